/*
 * Two outcomes of a dialog: confirmed with Ok, or Cancel.
 */
package com.lannefen.uploader.util;

public enum DialogResult
{
    Ok, 
    Cancel;
}
