/*
 * Enum of three constants whose ordinals follow the declared order: Low, Medium, High.
 */
package com.lannefen.uploader.util;

public enum ResampleQuality
{
    Low, 
    Medium, 
    High;
}
