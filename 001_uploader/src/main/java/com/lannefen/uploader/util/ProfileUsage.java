/*
 * Enum of three constants, Use, ProportionalOnly and DontUse, with no fields or behaviour of its
 * own.
 */
package com.lannefen.uploader.util;

public enum ProfileUsage
{
    Use, 
    ProportionalOnly, 
    DontUse;
}
