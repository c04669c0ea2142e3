/*
 * Quantizes 8x8 sample blocks: the constructor builds scaled luma and chroma quantization tables
 * from a quality value, forwardDct transforms one block, and quantize scales the result by one of
 * the two tables. Each table is kept twice, as integers in tables and as reciprocal divisors in
 * scales, with slot 0 for luma and slot 1 for chroma. The divisors also carry per-row and
 * per-column factors and a factor of 8, so forwardDct leaves its output unnormalized and quantize
 * needs one multiply per coefficient. The two steps give correctly scaled values only when used
 * together.
 */
package com.lannefen.uploader.imaging.jpeg.dct;

public final class DctQuantizer
{
  /**
   * The loops below use 8 and 64 directly, so blockSize must stay 8 for the array sizes to match
   * them.
   */
  private int blockSize = 8;
  /**
   * Typed as Object so the int tables fit; slot 0 is luma and slot 1 chroma.
   */
  public Object[] tables = new Object[2];
  /**
   * Holds the double divisors in the same slots; quantize casts the chosen slot to double[], so
   * its table index may only be 0 or 1.
   */
  private Object[] scales = new Object[2];
  private int[] lumaTable = new int[blockSize * blockSize];
  private double[] lumaDivisors = new double[blockSize * blockSize];
  private int[] chromaTable = new int[blockSize * blockSize];
  private double[] chromaDivisors = new double[blockSize * blockSize];

  public DctQuantizer(int quality)
  {
      setQuality(quality);
  }

  // Scales the standard luminance and chrominance tables by the quality (1..100).
  private void setQuality(int quality)
  {
    // Per-position factors applied when the divisors are built: entry m weights row m and entry n
    // weights column n.
    double[] arrayOfDouble = { 1.0, 1.387039845, 1.306562965, 1.175875602, 1.0, 0.785694958, 0.5411961, 0.275899379 };
    int i = quality;
    // Quality is clamped to 1..100 so the division below never sees zero.
    if (i <= 0)
      i = 1;
    if (i > 100)
      i = 100;
    int j;
    // The scale is a percentage: quality 50 gives 100 and leaves the tables unchanged, 75 gives
    // 50, 10 gives 500 and 100 gives 0.
    if (i < 50)
      j = 5000 / i;
    else
      j = 200 - (i << 1);
    lumaTable[0] = 16;
    lumaTable[1] = 11;
    lumaTable[2] = 10;
    lumaTable[3] = 16;
    lumaTable[4] = 24;
    lumaTable[5] = 40;
    lumaTable[6] = 51;
    lumaTable[7] = 61;
    lumaTable[8] = 12;
    lumaTable[9] = 12;
    lumaTable[10] = 14;
    lumaTable[11] = 19;
    lumaTable[12] = 26;
    lumaTable[13] = 58;
    lumaTable[14] = 60;
    lumaTable[15] = 55;
    lumaTable[16] = 14;
    lumaTable[17] = 13;
    lumaTable[18] = 16;
    lumaTable[19] = 24;
    lumaTable[20] = 40;
    lumaTable[21] = 57;
    lumaTable[22] = 69;
    lumaTable[23] = 56;
    lumaTable[24] = 14;
    lumaTable[25] = 17;
    lumaTable[26] = 22;
    lumaTable[27] = 29;
    lumaTable[28] = 51;
    lumaTable[29] = 87;
    lumaTable[30] = 80;
    lumaTable[31] = 62;
    lumaTable[32] = 18;
    lumaTable[33] = 22;
    lumaTable[34] = 37;
    lumaTable[35] = 56;
    lumaTable[36] = 68;
    lumaTable[37] = 109;
    lumaTable[38] = 103;
    lumaTable[39] = 77;
    lumaTable[40] = 24;
    lumaTable[41] = 35;
    lumaTable[42] = 55;
    lumaTable[43] = 64;
    lumaTable[44] = 81;
    lumaTable[45] = 104;
    lumaTable[46] = 113;
    lumaTable[47] = 92;
    lumaTable[48] = 49;
    lumaTable[49] = 64;
    lumaTable[50] = 78;
    lumaTable[51] = 87;
    lumaTable[52] = 103;
    lumaTable[53] = 121;
    lumaTable[54] = 120;
    lumaTable[55] = 101;
    lumaTable[56] = 72;
    lumaTable[57] = 92;
    lumaTable[58] = 95;
    lumaTable[59] = 98;
    lumaTable[60] = 112;
    lumaTable[61] = 100;
    lumaTable[62] = 103;
    lumaTable[63] = 99;
    for (int k = 0; k < 64; ++k)
    {
      int m = lumaTable[k];
      // Adding 50 rounds the integer division to nearest: at quality 75 the first entry becomes
      // (16*50+50)/100 = 8, and at quality 10 it becomes 80. The clamp to 1..255 turns every entry
      // into 1 at quality 100 and into 255 at quality 1.
      int n = (m * j + 50) / 100;
      if (n <= 0)
        n = 1;
      if (n > 255)
        n = 255;
      lumaTable[k] = n;
    }
    int k = 0;
    for (int m = 0; m < 8; ++m)
      for (int n = 0; n < 8; ++n)
      {
        // Stored as a reciprocal so quantize multiplies instead of divides; at quality 50 the
        // first divisor is 1/(16*1*1*8) = 1/128. Because k runs row by row, divisor k belongs to
        // row m, column n of the block.
        double d = 1.0 / (lumaTable[k] * arrayOfDouble[m] * arrayOfDouble[n] * 8.0);
        lumaDivisors[k] = d;
        ++k;
      }
    chromaTable[0] = 17;
    chromaTable[1] = 18;
    chromaTable[2] = 24;
    chromaTable[3] = 47;
    chromaTable[4] = 99;
    chromaTable[5] = 99;
    chromaTable[6] = 99;
    chromaTable[7] = 99;
    chromaTable[8] = 18;
    chromaTable[9] = 21;
    chromaTable[10] = 26;
    chromaTable[11] = 66;
    chromaTable[12] = 99;
    chromaTable[13] = 99;
    chromaTable[14] = 99;
    chromaTable[15] = 99;
    chromaTable[16] = 24;
    chromaTable[17] = 26;
    chromaTable[18] = 56;
    chromaTable[19] = 99;
    chromaTable[20] = 99;
    chromaTable[21] = 99;
    chromaTable[22] = 99;
    chromaTable[23] = 99;
    chromaTable[24] = 47;
    chromaTable[25] = 66;
    chromaTable[26] = 99;
    chromaTable[27] = 99;
    chromaTable[28] = 99;
    chromaTable[29] = 99;
    chromaTable[30] = 99;
    chromaTable[31] = 99;
    chromaTable[32] = 99;
    chromaTable[33] = 99;
    chromaTable[34] = 99;
    chromaTable[35] = 99;
    chromaTable[36] = 99;
    chromaTable[37] = 99;
    chromaTable[38] = 99;
    chromaTable[39] = 99;
    chromaTable[40] = 99;
    chromaTable[41] = 99;
    chromaTable[42] = 99;
    chromaTable[43] = 99;
    chromaTable[44] = 99;
    chromaTable[45] = 99;
    chromaTable[46] = 99;
    chromaTable[47] = 99;
    chromaTable[48] = 99;
    chromaTable[49] = 99;
    chromaTable[50] = 99;
    chromaTable[51] = 99;
    chromaTable[52] = 99;
    chromaTable[53] = 99;
    chromaTable[54] = 99;
    chromaTable[55] = 99;
    chromaTable[56] = 99;
    chromaTable[57] = 99;
    chromaTable[58] = 99;
    chromaTable[59] = 99;
    chromaTable[60] = 99;
    chromaTable[61] = 99;
    chromaTable[62] = 99;
    chromaTable[63] = 99;
    // Chroma uses the same scale and clamping as luma, so both tables move together with quality.
    for (int m = 0; m < 64; ++m)
    {
      int n = chromaTable[m];
      int i1 = (n * j + 50) / 100;
      if (i1 <= 0)
        i1 = 1;
      if (i1 >= 255)
        i1 = 255;
      chromaTable[m] = i1;
    }
    k = 0;
    for (int m = 0; m < 8; ++m)
      for (int n = 0; n < 8; ++n)
      {
        double d = 1.0 / (chromaTable[k] * arrayOfDouble[m] * arrayOfDouble[n] * 8.0);
        chromaDivisors[k] = d;
        ++k;
      }
    // The arrays are put into the slots only after both tables and both divisor sets are complete.
    tables[0] = lumaTable;
    scales[0] = lumaDivisors;
    tables[1] = chromaTable;
    scales[1] = chromaDivisors;
  }
  
  // Fast separable 8x8 forward DCT: rows first, then columns.
  public final double[][] forwardDct(float[][] block)
  {
      // A new result array is built on each call, so the input block is left unchanged; it must be
      // at least 8 by 8.
      double[][] arrayOfDouble = new double[blockSize][blockSize];
    for (int i = 0; i < 8; ++i)
      for (int j = 0; j < 8; ++j)
        arrayOfDouble[i][j] = (block[i][j] - 128.0);
    // Row pass: each row is transformed in place with butterflies on the mirrored pairs (0,7),
    // (1,6), (2,5), (3,4); even outputs come from the sums and odd outputs from the differences.
    for (int i = 0; i < 8; ++i)
    {
      double d1 = arrayOfDouble[i][0] + arrayOfDouble[i][7];
      double d2 = arrayOfDouble[i][0] - arrayOfDouble[i][7];
      double d3 = arrayOfDouble[i][1] + arrayOfDouble[i][6];
      double d4 = arrayOfDouble[i][1] - arrayOfDouble[i][6];
      double d5 = arrayOfDouble[i][2] + arrayOfDouble[i][5];
      double d6 = arrayOfDouble[i][2] - arrayOfDouble[i][5];
      double d7 = arrayOfDouble[i][3] + arrayOfDouble[i][4];
      double d8 = arrayOfDouble[i][3] - arrayOfDouble[i][4];
      double d9 = d1 + d7;
      double d10 = d1 - d7;
      double d11 = d3 + d5;
      double d12 = d3 - d5;
      arrayOfDouble[i][0] = (d9 + d11);
      arrayOfDouble[i][4] = (d9 - d11);
      double d13 = (d12 + d10) * 0.707106781;
      arrayOfDouble[i][2] = (d10 + d13);
      arrayOfDouble[i][6] = (d10 - d13);
      double d14 = d8 + d6;
      double d15 = d6 + d4;
      double d16 = d4 + d2;
      double d17 = (d14 - d16) * 0.382683433;
      double d18 = d14 * 0.5411961 + d17;
      double d19 = d16 * 1.306562965 + d17;
      double d20 = d15 * 0.707106781;
      double d21 = d2 + d20;
      double d22 = d2 - d20;
      arrayOfDouble[i][5] = (d22 + d18);
      arrayOfDouble[i][3] = (d22 - d18);
      arrayOfDouble[i][1] = (d21 + d19);
      arrayOfDouble[i][7] = (d21 - d19);
    }
    // The column pass works on the row results, so it must run second; a flat block of 200 gives
    // 72 per sample, 576 at position 0 of each row, then 4608 at [0][0] and zeros elsewhere.
    for (int i = 0; i < 8; ++i)
    {
      double d1 = arrayOfDouble[0][i] + arrayOfDouble[7][i];
      double d2 = arrayOfDouble[0][i] - arrayOfDouble[7][i];
      double d3 = arrayOfDouble[1][i] + arrayOfDouble[6][i];
      double d4 = arrayOfDouble[1][i] - arrayOfDouble[6][i];
      double d5 = arrayOfDouble[2][i] + arrayOfDouble[5][i];
      double d6 = arrayOfDouble[2][i] - arrayOfDouble[5][i];
      double d7 = arrayOfDouble[3][i] + arrayOfDouble[4][i];
      double d8 = arrayOfDouble[3][i] - arrayOfDouble[4][i];
      double d9 = d1 + d7;
      double d10 = d1 - d7;
      double d11 = d3 + d5;
      double d12 = d3 - d5;
      arrayOfDouble[0][i] = (d9 + d11);
      arrayOfDouble[4][i] = (d9 - d11);
      double d13 = (d12 + d10) * 0.707106781;
      arrayOfDouble[2][i] = (d10 + d13);
      arrayOfDouble[6][i] = (d10 - d13);
      double d14 = d8 + d6;
      double d15 = d6 + d4;
      double d16 = d4 + d2;
      double d17 = (d14 - d16) * 0.382683433;
      double d18 = d14 * 0.5411961 + d17;
      double d19 = d16 * 1.306562965 + d17;
      double d20 = d15 * 0.707106781;
      double d21 = d2 + d20;
      double d22 = d2 - d20;
      arrayOfDouble[5][i] = (d22 + d18);
      arrayOfDouble[3][i] = (d22 - d18);
      arrayOfDouble[1][i] = (d21 + d19);
      arrayOfDouble[7][i] = (d21 - d19);
    }
           
    // These coefficients are unnormalized; the scaling that matches them to the tables is applied
    // in quantize.
    return arrayOfDouble;
  }
  
  public final int[] quantize(double[][] coefficients, int table)
  {
    // Output is in row-major order with index j*8+k, the same layout as the divisors, not zigzag
    // order.
    int[] arrayOfInt = new int[blockSize * blockSize];
    int i = 0;
    for (int j = 0; j < 8; ++j)
      for (int k = 0; k < 8; ++k)
      {
        double d = coefficients[j][k] * ((double[])scales[table])[i];
        // Math.round rounds halves toward positive infinity; in the flat-200 example at quality
        // 50, 4608 times 1/128 gives 36 at index 0.
        arrayOfInt[i] = (int)Math.round(d);
        ++i;
      }
    return arrayOfInt;
  }
}
