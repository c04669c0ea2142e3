/*
 * Enum of two constants, ByPackageSize and BySourceSize, with no fields or behaviour of its own.
 */
package com.lannefen.uploader.util;

public enum ProgressBytesMode
{
    ByPackageSize, 
    BySourceSize;
}
