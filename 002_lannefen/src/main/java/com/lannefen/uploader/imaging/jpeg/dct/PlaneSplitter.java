/*
 * Converts an RGB or RGBA raster to YCbCr (plus alpha) component planes and hands each plane to a
 * RasterSampler at the size the sampling layout gives it. process checks the factor arrays and the
 * band count against componentCount, builds the layout from the raster width, then runs
 * extractPlanes and emitPlanes in that order. extractPlanes converts colours in place and copies
 * each band into a float array, and emitPlanes either passes a plane through or averages it down
 * first. This class never assigns componentCount, so a subclass must set it before process is
 * called.
 */
package com.lannefen.uploader.imaging.jpeg.dct;

import com.lannefen.uploader.util.CommonUtils;
import com.lannefen.uploader.imaging.ImageUtils;

import java.awt.Dimension;
import java.awt.image.WritableRaster;

public abstract class PlaneSplitter extends SubsamplingBase
{
  private int[] verticalFactors;
  private int[] horizontalFactors;
  protected int componentCount;
  
  /**
   * The first array holds horizontal factors and the second vertical, one per component; their
   * lengths are only checked later, in process.
   */
  protected PlaneSplitter(int[] horizontal, int[] vertical)
  {
    if ((horizontal == null) || (vertical == null))
      throw new RuntimeException("Internal error. Invalid sampling value");
    horizontalFactors = horizontal;
    verticalFactors = vertical;
  }
  
  public final void process(WritableRaster raster, RasterSampler sampler)
  {
    if ((horizontalFactors.length != componentCount) || (verticalFactors.length != componentCount))
      throw new RuntimeException("Internal error. Invalid sampling value");
    if (raster.getNumBands() != componentCount)
      throw new RuntimeException("Internal error. Unsupported pixel format");
    // The layout is rebuilt on every call from this raster's width, so one splitter can handle
    // rasters of different sizes; emitPlanes and downsamplePlane read it through the inherited
    // field.
    sampling = new SamplingLayout(raster.getWidth(), componentCount, horizontalFactors, verticalFactors);
    float[][] arrayOfFloat = extractPlanes(raster);
    CommonUtils.checkInterrupted();
    emitPlanes(raster.getWidth(), raster.getHeight(), arrayOfFloat, sampler);
    CommonUtils.checkInterrupted();
  }
  
  private float[][] extractPlanes(WritableRaster raster)
  {
    float[][] arrayOfFloat = new float[componentCount][];
    Dimension[] arrayOfDimension = new Dimension[componentCount];
    for (int i = 0; i < componentCount; ++i)
    {
      // A plane that is not subsampled is allocated at the layout's component size and padded
      // later; a subsampled plane is first read at the raster's own size and only shrinks in
      // emitPlanes.
      if (!sampling.isSubsampled(i))
        arrayOfDimension[i] = new Dimension(sampling.getComponentWidth(i), sampling.getComponentHeight(i, raster.getHeight()));
      else
        arrayOfDimension[i] = new Dimension(raster.getWidth(), raster.getHeight());
      arrayOfFloat[i] = new float[arrayOfDimension[i].height * arrayOfDimension[i].width];
    }
    // The color conversion is done in place on the given raster.
    if (componentCount == 3)
      ImageUtils.rgbToYcbcr(raster, raster);
    else
      ImageUtils.rgbaToYcbcrA(raster, raster);
    WritableRaster localObject = raster;
    int j = localObject.getWidth();
    int k = localObject.getHeight();
    // One row buffer of raster width is reused for every row of every full-resolution band.
    float[] arrayOfFloat1 = new float[j];
    for (int m = 0; m < componentCount; ++m)
      if (!sampling.isSubsampled(m))
      {
        float[] arrayOfFloat2 = arrayOfFloat[m];
        for (int n = 0; n < k; ++n)
        {
          localObject.getSamples(0, n, j, 1, m, arrayOfFloat1);
          // The destination row starts at n times the plane's own width, which can exceed the
          // raster width, so the copy cannot be one bulk read; a 10-pixel raster in a 16-wide
          // plane puts row 2 at index 32.
          int i1 = n * arrayOfDimension[m].width;
          for (int i2 = 0; i2 < j; ++i2)
            arrayOfFloat2[i1++] = arrayOfFloat1[i2];
        }
        // Padding must follow the copy of all rows, because it reads the last copied column and
        // the last copied row.
        padEdges(arrayOfFloat2, new Dimension(j, k), arrayOfDimension[m]);
      }
      else
      {
        // A subsampled band is read whole; its array was sized to the raster's width times height,
        // so getSamples fills it directly.
        arrayOfFloat[m] = localObject.getSamples(0, 0, j, k, m, arrayOfFloat[m]);
      }
    return arrayOfFloat;
  }
  
  private void emitPlanes(int width, int height, float[][] planes, RasterSampler sampler)
  {
    Dimension size = new Dimension(width, height);
    for (int i = 0; i < planes.length; ++i)
    {
      // Factors of 1 in both directions mean the extracted plane already has the layout's size and
      // is passed on unchanged.
      int j = sampling.getHorizontalScale(i);
      int k = sampling.getVerticalScale(i);
      Dimension componentSize = new Dimension(sampling.getComponentWidth(i), sampling.getComponentHeight(i, height));
      float[] arrayOfFloat = null;
      if ((j == 1) && (k == 1))
        arrayOfFloat = planes[i];
      else
      {
        arrayOfFloat = new float[componentSize.width * componentSize.height];
        downsamplePlane(planes[i], size, arrayOfFloat, componentSize, j, k);
      }
      // The sampler always receives the layout's width and height, never the raster's.
      sampler.setComponent(i, arrayOfFloat, componentSize.width, componentSize.height);
    }
  }
  
  // Averages each block of factorX x factorY source samples into one destination sample.
  private final void downsamplePlane(float[] src, Dimension srcSize, float[] dst, Dimension dstSize, int factorX, int factorY)
  {
    if ((factorX == 1) && (factorY == 1))
      throw new RuntimeException("Internal error. It is useless to call this method for non-subsampled color planes!");
    // Output size is rounded up so partial blocks at the right and bottom still produce a sample:
    // a 5x3 source with factors 2 and 2 gives 3x2.
    int i = (srcSize.width + factorX - 1) / factorX;
    int j = (srcSize.height + factorY - 1) / factorY;
    if ((i > dstSize.width) || (j > dstSize.height))
      throw new RuntimeException("Internal error. Check dst dimension calculations.");
    for (int k = 0; k < j; ++k)
    {
      int n = k * factorY;
      // Block bounds are clamped to the source and m counts only the samples actually summed, so
      // edge blocks average fewer values; in the 5x3 example the last block holds only column 4 of
      // row 2 and keeps that value.
      int i1 = Math.min(n + factorY, srcSize.height);
      int i2 = k * dstSize.width;
      for (int i3 = 0; i3 < i; ++i3)
      {
        int i4 = i3 * factorX;
        int i5 = Math.min(i4 + factorX, srcSize.width);
        int m = 0;
        float f1 = 0.0F;
        for (int i6 = n; i6 < i1; ++i6)
        {
          int i7 = i6 * srcSize.width;
          for (int i8 = i4; i8 < i5; ++i8)
          {
            f1 += src[(i7 + i8)];
            ++m;
          }
        }
        dst[(i2 + i3)] = (f1 / m);
      }
    }
    // Any area left up to the layout size is filled by repeating the last computed column and row.
    padEdges(dst, new Dimension(i, j), dstSize);
  }
}
