package com.lannefen.uploader.imaging.jpeg.dct;

/**
 * Receives the component planes that a PlaneSplitter makes from a raster, one call per component.
 */
public interface RasterSampler
{
  void setComponent(int index, float[] data, int width, int height);
}
