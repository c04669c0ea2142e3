package com.lannefen.uploader.imaging.jpeg.dct;

/**
 * The MCU layout of a JPEG frame: one MCU covers 8 times the largest horizontal and vertical
 * sampling factor, and each component plane covers whole MCUs at its own factors.
 */
public final class SamplingLayout
{
  private final int width;
  private final int[] horizontal;
  private final int[] vertical;
  private int maxHorizontal = 1;
  private int maxVertical = 1;

  public SamplingLayout(int width, int componentCount, int[] horizontal, int[] vertical)
  {
    if (horizontal.length < componentCount || vertical.length < componentCount)
      throw new RuntimeException("Internal error. Invalid sampling value");
    this.width = width;
    this.horizontal = horizontal;
    this.vertical = vertical;
    for (int i = 0; i < componentCount; ++i)
    {
      maxHorizontal = Math.max(maxHorizontal, horizontal[i]);
      maxVertical = Math.max(maxVertical, vertical[i]);
    }
  }

  public int getMcuWidth()
  {
    return 8 * maxHorizontal;
  }

  public int getMcuHeight()
  {
    return 8 * maxVertical;
  }

  public int getMcusPerRow()
  {
    return (width + getMcuWidth() - 1) / getMcuWidth();
  }

  // Number of MCU rows that cover the given number of full-resolution rows.
  public int getMcuRows(int height)
  {
    return (height + getMcuHeight() - 1) / getMcuHeight();
  }

  public boolean isSubsampled(int component)
  {
    return horizontal[component] < maxHorizontal || vertical[component] < maxVertical;
  }

  public int getHorizontalScale(int component)
  {
    return maxHorizontal / horizontal[component];
  }

  public int getVerticalScale(int component)
  {
    return maxVertical / vertical[component];
  }

  public int getComponentWidth(int component)
  {
    return getMcusPerRow() * 8 * horizontal[component];
  }

  public int getComponentHeight(int component, int rasterHeight)
  {
    return getMcuRows(rasterHeight) * 8 * vertical[component];
  }
}
