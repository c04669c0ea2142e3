/*
 * Holds the sampling layout built for the current raster and supplies the edge padding used on
 * both full-size and downsampled planes. Both padEdges arguments describe one array whose row
 * stride is the destination width.
 */
package com.lannefen.uploader.imaging.jpeg.dct;

import java.awt.Dimension;

abstract class SubsamplingBase
{
  protected SamplingLayout sampling;
  
  protected SubsamplingBase()
  {
  }
  
  // Fills the area outside the source size by repeating the last column and the last row.
  protected static void padEdges(float[] plane, Dimension size, Dimension paddedSize)
  {
    if (paddedSize.width > size.width)
    {
      int i = size.width - 1;
      for (int k = 0; k < size.height; ++k)
        for (int m = size.width; m < paddedSize.width; ++m)
          plane[(k * paddedSize.width + m)] = plane[(k * paddedSize.width + i)];
    }
    // Rows run after columns and copy the full destination width, so the bottom-right corner takes
    // the value already padded into the last source row.
    if (paddedSize.height > size.height)
    {
      int j = size.height - 1;
      for (int k = size.height; k < paddedSize.height; ++k)
        for (int m = 0; m < paddedSize.width; ++m)
          plane[(k * paddedSize.width + m)] = plane[(j * paddedSize.width + m)];
    }
  }
}
