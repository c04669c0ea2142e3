/*
 * Gathers the component planes of one raster stripe for the JPEG encoder. loadStripe copies the
 * first count bands, then either builds the single grayscale plane itself or hands the copy to a
 * PlaneSplitter, which stores each plane through setComponent. getData, getWidth and getHeight
 * then read the planes by component index until reset clears them.
 */
package com.lannefen.uploader.imaging.jpeg.encoder;

import com.lannefen.uploader.imaging.jpeg.dct.PlaneSplitter;
import com.lannefen.uploader.imaging.jpeg.dct.RasterSampler;
import com.lannefen.uploader.imaging.jpeg.dct.SamplingLayout;
import com.lannefen.uploader.imaging.pipeline.JpegColorSpace;

import java.awt.image.WritableRaster;

/**
 * Holds the component planes of one stripe for the JPEG encoder: Y (grayscale), YCbCr or YCCK,
 * each plane padded to whole MCUs and subsampled as the frame header says.
 */
final class ColorConverter implements RasterSampler
{
    private final int count;
    private float[][] data;
    private int[] widths;
    private int[] heights;

    ColorConverter(JpegColorSpace colorSpace)
    {
        // Grayscale gives 1 component, YCbCr 3, and any other color space 4.
        count = colorSpace == JpegColorSpace.Grayscale ? 1 : colorSpace == JpegColorSpace.YCbCr ? 3 : 4;
        // reset sizes its arrays by count, so count must already be set.
        reset();
    }

    int componentCount()
    {
        return count;
    }

    void loadStripe(WritableRaster raster, int[] horizontal, int[] vertical)
    {
        // the splitter converts in place, so it works on a copy of the first bands
        WritableRaster copy = raster.createCompatibleWritableRaster().createWritableChild(0, 0, raster.getWidth(), raster.getHeight(), 0, 0, bands());
        // The source child starts at the raster's min corner but is translated to 0,0, so it lines
        // up with the copy.
        copy.setRect(raster.createWritableChild(raster.getMinX(), raster.getMinY(), raster.getWidth(), raster.getHeight(), 0, 0, bands()));
        if (count == 1)
        {
            SamplingLayout layout = new SamplingLayout(raster.getWidth(), 1, horizontal, vertical);
            int w = layout.getComponentWidth(0);
            int h = layout.getComponentHeight(0, raster.getHeight());
            float[] plane = new float[w * h];
            float[] row = new float[raster.getWidth()];
            for (int y = 0; y < h; ++y)
            {
                // Rows past the raster's height keep the last row read, so the bottom padding
                // repeats the final row.
                if (y < raster.getHeight())
                    copy.getSamples(0, y, raster.getWidth(), 1, 0, row);
                // Columns past the width repeat the last sample: width 10 padded to 16 fills x 10
                // to 15 with row[9].
                for (int x = 0; x < w; ++x)
                    plane[y * w + x] = row[Math.min(x, row.length - 1)];
            }
            setComponent(0, plane, w, h);
            return;
        }
        // The initializer sets componentCount before process runs, and the splitter reports each
        // plane back through setComponent.
        new PlaneSplitter(horizontal, vertical) { { componentCount = count; } }.process(copy, this);
    }

    private int[] bands()
    {
        int[] bands = new int[count];
        for (int i = 0; i < count; ++i)
            bands[i] = i;
        return bands;
    }

    public void setComponent(int index, float[] plane, int width, int height)
    {
        data[index] = plane;
        widths[index] = width;
        heights[index] = height;
    }

    float[] getData(int id)
    {
        return data[id];
    }

    int getWidth(int id)
    {
        return widths[id];
    }

    int getHeight(int id)
    {
        return heights[id];
    }

    void reset()
    {
        // Drops the previous stripe's planes.
        data = new float[count][];
        widths = new int[count];
        heights = new int[count];
    }
}
