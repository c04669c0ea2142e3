/*
 * Lists five fit modes as plain constants, with no sizing logic here.
 */
package com.lannefen.uploader.util;

public enum FitMode
{
    Fit, 
    Width, 
    Height, 
    ActualSize, 
    OrientationalFit;
}
