package com.lannefen.uploader.imaging.jpeg.encoder;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import javax.imageio.plugins.jpeg.JPEGHuffmanTable;

/**
 * The standard Huffman tables of the JPEG specification (DC and AC, luminance and chrominance)
 * and the baseline entropy coder that writes 8x8 blocks with them.
 * bits holds, per table, the table class and id byte followed by the 16 code counts; values holds
 * the symbols. Tables 0 and 1 are luminance DC and AC, 2 and 3 chrominance DC and AC.
 */
final class HuffmanTables
{
    final Vector bits = new Vector();
    final Vector values = new Vector();
    private final int[][] dcCodes = new int[2][];
    private final int[][] dcSizes = new int[2][];
    private final int[][] acCodes = new int[2][];
    private final int[][] acSizes = new int[2][];
    private int buffer;
    private int bufferBits;

    HuffmanTables()
    {
        add(0x00, JPEGHuffmanTable.StdDCLuminance, dcCodes, dcSizes, 0);
        add(0x10, JPEGHuffmanTable.StdACLuminance, acCodes, acSizes, 0);
        add(0x01, JPEGHuffmanTable.StdDCChrominance, dcCodes, dcSizes, 1);
        add(0x11, JPEGHuffmanTable.StdACChrominance, acCodes, acSizes, 1);
    }

    private void add(int classAndId, JPEGHuffmanTable table, int[][] codes, int[][] sizes, int slot)
    {
        short[] lengths = table.getLengths();
        short[] symbols = table.getValues();
        int[] b = new int[17];
        b[0] = classAndId;
        for (int i = 0; i < 16; ++i)
            b[i + 1] = i < lengths.length ? lengths[i] : 0;
        int[] v = new int[symbols.length];
        for (int i = 0; i < v.length; ++i)
            v[i] = symbols[i] & 0xFF;
        bits.addElement(b);
        values.addElement(v);
        // canonical codes: consecutive within a length, doubled when the length grows
        codes[slot] = new int[256];
        sizes[slot] = new int[256];
        int code = 0, k = 0;
        for (int len = 1; len <= 16; ++len)
        {
            for (int i = 0; i < b[len]; ++i, ++k, ++code)
            {
                codes[slot][v[k]] = code;
                sizes[slot][v[k]] = len;
            }
            code <<= 1;
        }
    }

    /** Encodes one quantized block given in natural (row-major) order. */
    void encodeBlock(OutputStream out, int[] block, int lastDc, int dcTable, int acTable) throws IOException
    {
        int diff = block[0] - lastDc;
        int category = category(diff);
        write(out, dcCodes[dcTable][category], dcSizes[dcTable][category]);
        if (category > 0)
            write(out, diff < 0 ? diff - 1 : diff, category);

        int run = 0;
        for (int k = 1; k < 64; ++k)
        {
            int value = block[ThumbnailSink.zigzag[k]];
            if (value == 0)
            {
                ++run;
                continue;
            }
            while (run > 15)
            {
                write(out, acCodes[acTable][0xF0], acSizes[acTable][0xF0]);
                run -= 16;
            }
            category = category(value);
            int symbol = (run << 4) | category;
            write(out, acCodes[acTable][symbol], acSizes[acTable][symbol]);
            write(out, value < 0 ? value - 1 : value, category);
            run = 0;
        }
        if (run > 0)
            write(out, acCodes[acTable][0x00], acSizes[acTable][0x00]);
    }

    private static int category(int value)
    {
        int v = Math.abs(value), n = 0;
        while (v > 0)
        {
            v >>= 1;
            ++n;
        }
        return n;
    }

    private void write(OutputStream out, int code, int size) throws IOException
    {
        buffer = (buffer << size) | (code & ((1 << size) - 1));
        bufferBits += size;
        while (bufferBits >= 8)
        {
            int b = (buffer >> (bufferBits - 8)) & 0xFF;
            out.write(b);
            if (b == 0xFF)
                out.write(0);
            bufferBits -= 8;
        }
        buffer &= (1 << bufferBits) - 1;
    }

    /** Pads the last byte with one bits and writes it. */
    void flush(OutputStream out)
    {
        try
        {
            if (bufferBits > 0)
                write(out, 0x7F, 8 - bufferBits);
        }
        catch (IOException e)
        {
            throw new RuntimeException(e.toString(), e);
        }
    }
}
