/*
 * Two pane layout choices, one pane or three, without behavior.
 */
package com.lannefen.uploader.util;

public enum PaneLayout
{
    OnePane, 
    ThreePanes;
}
