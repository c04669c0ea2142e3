/*
 * Nine placements: the center plus four edge and four corner positions.
 */
package com.lannefen.uploader.util;

public enum Placement
{
    Center, 
    TopLeft, 
    TopCenter, 
    TopRight, 
    CenterLeft, 
    CenterRight, 
    BottomLeft, 
    BottomCenter, 
    BottomRight;
}
