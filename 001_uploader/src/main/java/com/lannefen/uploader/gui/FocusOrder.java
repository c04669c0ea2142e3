package com.lannefen.uploader.gui;

import java.util.List;

/** 001's name of FocusItemList: the focus order of a fixed list of components. */
public class FocusOrder extends FocusItemList {

    public FocusOrder(List items) {
        super(items);
    }
}
