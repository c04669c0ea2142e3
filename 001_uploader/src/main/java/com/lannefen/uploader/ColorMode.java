/*
 * Enumerates color modes: Undefined, CMYK and non-CMYK.
 */
package com.lannefen.uploader;

enum ColorMode {
    Undefined,
    Cmyk,
    NonCmyk
}
