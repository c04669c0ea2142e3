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
  protected static void padEdges(float[] paramArrayOfFloat, Dimension paramDimension1, Dimension paramDimension2)
  {
    if (paramDimension2.width > paramDimension1.width)
    {
      int i = paramDimension1.width - 1;
      for (int k = 0; k < paramDimension1.height; ++k)
        for (int m = paramDimension1.width; m < paramDimension2.width; ++m)
          paramArrayOfFloat[(k * paramDimension2.width + m)] = paramArrayOfFloat[(k * paramDimension2.width + i)];
    }
    // Rows run after columns and copy the full destination width, so the bottom-right corner takes
    // the value already padded into the last source row.
    if (paramDimension2.height > paramDimension1.height)
    {
      int j = paramDimension1.height - 1;
      for (int k = paramDimension1.height; k < paramDimension2.height; ++k)
        for (int m = 0; m < paramDimension2.width; ++m)
          paramArrayOfFloat[(k * paramDimension2.width + m)] = paramArrayOfFloat[(j * paramDimension2.width + m)];
    }
  }
}
