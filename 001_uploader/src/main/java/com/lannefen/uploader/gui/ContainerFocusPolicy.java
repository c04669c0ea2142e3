package com.lannefen.uploader.gui;

/** 001's name of ComponentListFocusPolicy: focus traversal in the order a FocusItemProvider gives. */
public class ContainerFocusPolicy extends ComponentListFocusPolicy {

    public ContainerFocusPolicy(FocusItemProvider itemProvider) {
        super(itemProvider);
    }
}
