/*
 * Names two file dialog kinds: the standard one or the macOS native one.
 */
package com.lannefen.uploader.util;

public enum FileDialogMode
{
    Standard, 
    MacOSNative;
}
