/*
 * Encodes an image, delivered as horizontal stripes of rows, into a baseline JPEG stream written
 * to the given output. The caller constructs the sink with a quality, may set EXIF, IPTC and
 * density, then calls onImageInfo, which chooses the component ids, sampling factors and table
 * ids, and then calls onRaster once per stripe. The first stripe writes every header segment,
 * using whatever metadata was set up to that point. Each stripe is loaded into ColorConverter,
 * split into MCUs, transformed and quantized by DctQuantizer and entropy-coded by HuffmanTables.
 * The stripe that reaches the last image row also ends the stream and closes it.
 */
package com.lannefen.uploader.imaging.jpeg.encoder;

import com.lannefen.uploader.util.CommonUtils;
import com.lannefen.uploader.imaging.jpeg.dct.DctQuantizer;
import com.lannefen.uploader.imaging.jpeg.dct.SamplingLayout;
import com.lannefen.uploader.imaging.pipeline.ImageInfo;
import com.lannefen.uploader.imaging.pipeline.JpegColorSpace;
import com.lannefen.uploader.imaging.pipeline.ImageConsumer;

import java.awt.Dimension;
import java.awt.image.WritableRaster;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ThumbnailSink implements ImageConsumer
{
    private BufferedOutputStream out;
    private HuffmanTables huffmanTables;
    private DctQuantizer quantTables;
    private ImageInfo imageInfo;
    private ColorConverter components;
    private SamplingLayout mcuLayout;
    private byte[] exifData;
    private byte[] iptcData;
    /**
     * Pixel density written into the JFIF header; it stays 72 by 72 unless setDensity is called
     * before the first stripe.
     */
    private Dimension density = new Dimension(72, 72);
    private final byte[] soiMarker = new byte[]{(byte)0xFF, (byte)0xD8};
    private final byte[] app1Marker = new byte[]{(byte)0xFF, (byte)0xE1};
    private final byte[] app2Marker = new byte[]{(byte)0xFF, (byte)0xE2};
    private final byte[] app13Marker = new byte[]{(byte)0xFF, (byte)0xED};
    private final byte[] app14Marker = new byte[]{(byte)0xFF, (byte)0xEE};
    /**
     * The six arrays below are parallel, with one entry per component; onImageInfo fills them, and
     * both the frame and scan headers and the block encoder read them.
     */
    private int[] componentIds; 
    private int[] horizontalSampling;
    private int[] verticalSampling;
    private int[] quantTableIds;
    private int[] dcTableIds;
    private int[] acTableIds;
    /**
     * Index of the last encoded row, or -1 before any stripe; onRaster compares it plus the stripe
     * height against the image height to detect the final stripe.
     */
    private int rowsEncoded; 
    /**
     * True from onImageInfo until the first stripe has written the headers.
     */
    private boolean headerWritten; 
    /**
     * Previous quantized DC coefficient of each component, passed to the Huffman coder so that DC
     * values are coded as differences.
     */
    private int[] lastDcValues;
    
    public ThumbnailSink(int quality, OutputStream stream_) 
    {
    	imageInfo = null;
        quantTables = new DctQuantizer(quality);
        huffmanTables = new HuffmanTables();
        out = new BufferedOutputStream(stream_);
    }
    
    public final void onImageInfo(ImageInfo imageInfo_) 
    {
        imageInfo = imageInfo_;
        
        if (imageInfo.colorSpace == JpegColorSpace.Grayscale)
        {
            // Grayscale uses one component at 1x1 sampling with table 0, so each MCU is a single
            // 8x8 block.
            componentIds = new int[]{1};
            horizontalSampling = new int[]{1};
            verticalSampling = new int[]{1};
            quantTableIds = new int[]{0};
            dcTableIds = new int[]{0};
            acTableIds = new int[]{0};
        }
        else if(imageInfo.colorSpace == JpegColorSpace.YCbCr)
        {
            // Luma is sampled 2x2 and both chroma components 1x1, which gives a 16x16 MCU with
            // four luma blocks and one Cb and one Cr block; the two chroma components share table
            // 1.
            componentIds = new int[]{1,2,3};
            horizontalSampling = new int[]{2,1,1};
            verticalSampling = new int[]{2,1,1};
            quantTableIds = new int[]{0,1,1};
            dcTableIds = new int[]{0,1,1};
            acTableIds = new int[]{0,1,1};
        }
        else
        {
            // Any other color space is treated as four components: the first and fourth use 2x2
            // sampling and table 0, and the middle two use 1x1 sampling and table 1.
            componentIds = new int[]{1,2,3,4};
            horizontalSampling = new int[]{2,1,1,2};
            verticalSampling = new int[]{2,1,1,2};
            quantTableIds = new int[]{0,1,1,0};
            dcTableIds = new int[]{0,1,1,0};
            acTableIds = new int[]{0,1,1,0};
        }
        
    	// The MCU height of this layout is the unit that every non-final stripe height must be a
    	// multiple of.
    	mcuLayout = new SamplingLayout(imageInfo.width, componentIds.length, horizontalSampling, verticalSampling);
        components = new ColorConverter(imageInfo_.colorSpace);
        rowsEncoded = -1;
        headerWritten = true;
    }
    
    public final void setExifData(byte[] data)
    {
    	exifData = data;
    }
    
    public final void setIptcData(byte[] data)
    {
    	iptcData = data;
    }
    
    public final void setDensity(Dimension density_)
    {
    	// Copied, so later changes to the caller's Dimension do not alter the header.
    	density = new Dimension(density_);
    }
    
    /**
     * Writes SOI, JFIF APP0, optional EXIF APP1, ICC APP2 chunks, IPTC APP13, Adobe APP14, DQT,
     * SOF0, DHT and SOS, in that order; it must run before the first block is coded.
     */
    private void writeHeaders()
    {
        BufferedOutputStream stream = out;
        int segmentLength;

        writeMarker(soiMarker, stream);

        // Write JFIF segment
        byte[] jfif = new byte[] { (byte)0xFF, (byte)0xE0, (byte)0x0, (byte)0x10, 'J', 'F', 'I', 'F', (byte)0x00, (byte)0x01, (byte)0x02,
                                                                                                                    (byte)0x01, (byte)((density.width >> 8) & 0xff), (byte)(density.width & 0xff), (byte)((density.height >> 8) & 0xff), (byte)(density.height & 0xff), (byte)0x00, (byte)0x00};
      
        // The array carries length 16, version 1.02, units byte 1 (dots per inch), X and Y density
        // as 16-bit big-endian values and a zero thumbnail size; writeSegment reads that length
        // back and writes 18 bytes including the marker.
        writeSegment(jfif, stream);

        writeExif(stream);

        writeIcc(stream);
        
        writeIptc(stream);
        
        writeAdobe(stream);
        
        // Write quantization tables (two tables of 64 entries each)
        segmentLength = 2 + 2 * (1 + 64);
        // The length of 132 covers 2 length bytes plus, for each of two tables, one id byte and 64
        // one-byte entries; the buffer adds 2 more bytes for the marker.
        byte[] dqt = new byte[segmentLength + 2];
        dqt[0] = (byte)0xFF;
        dqt[1] = (byte)0xDB;
        dqt[2] = (byte)(segmentLength >> 8);
        dqt[3] = (byte)(segmentLength);
        int s = 4;
        for (int i = 0; i < 2; i++)
        {
            // A high nibble of 0 marks 8-bit precision, and the low nibble is the table id that
            // quantTableIds refers to.
            dqt[s++] = (byte)(0 + i);

            int[] table = (int[])quantTables.tables[i];
            for (int j = 0; j < 64; j++)
            {
                // Entries are emitted in zigzag order, so output position j takes the row-major
                // entry zigzag[j]; for example, position 2 takes index 8, which is row 1, column
                // 0.
                dqt[s++] = (byte)table[zigzag[j]];
            }
        }
        writeSegment(dqt, stream);

        // Write frame header
        segmentLength = 2 + 5 + 1 + 3 * components.componentCount();
        // For three components the length is 2 + 5 + 1 + 9 = 17: the length bytes, precision plus
        // height and width, the component count, and three bytes per component.
        byte[] sof = new byte[segmentLength + 2];
        sof[0] = (byte)0xFF;
        sof[1] = (byte)0xC0;
        sof[2] = (byte)(segmentLength >> 8);
        sof[3] = (byte)(segmentLength);
        sof[4] = 8;
        sof[5] = (byte)(imageInfo.height >> 8);
        sof[6] = (byte)(imageInfo.height);
        sof[7] = (byte)(imageInfo.width >> 8);
        sof[8] = (byte)(imageInfo.width);
        sof[9] = (byte)components.componentCount();

        int ss = 10;
        for (int i = 0; i < sof[9]; i++)
        {
            sof[ss++] = (byte)componentIds[i];
            // The horizontal factor goes in the high nibble and the vertical factor in the low
            // nibble, so 2x2 luma becomes 0x22.
            sof[ss++] = (byte)((horizontalSampling[i] << 4) + verticalSampling[i]);
            sof[ss++] = (byte)quantTableIds[i];
        }

        writeSegment(sof, stream);

        // Write Huffman tables; the segment length is filled in after all tables are appended
        byte[] sectionLength;
        // dht starts as the marker plus a zero length, and each table appended below replaces it
        // with a larger copy.
        byte[] dht = new byte[] { (byte)0xFF, (byte)0xC4, 0, 0 };
        s = 4;
        int dhtLength = 4;
        byte[] dhtSection1 = new byte[17];
        // For each of the four tables, the byte at bits[0], which sits in the class and id
        // position, and the 16 code-length counts go into dhtSection1, and the symbol values (as
        // many as the counts sum to) go into dhtSection2. s counts all bytes so far, so s -
        // dhtLength starts at 0 for each table.
        for (int i = 0; i < 4; i++)
        {
        	// Fill first section
            int count = 0;
            dhtSection1[s++ - dhtLength] = (byte)(((int[])huffmanTables.bits.elementAt(i))[0]);
            for (int k = 1; k < 17; k++)
            {
            	int bitCount = ((int[])huffmanTables.bits.elementAt(i))[k];
            	dhtSection1[s++ - dhtLength] = (byte)bitCount;
                count += bitCount;
            }
            
            // Fill second section
            int index = s;
            byte[] dhtSection2 = new byte[count];
            for (int k = 0; k < count; k++)
            {
            	dhtSection2[s++ - index] = (byte)(((int[])huffmanTables.values.elementAt(i))[k]);
            }
            
            // Concatenate sections to byte[] dht
            sectionLength = new byte[s];
            System.arraycopy(dht, 0, sectionLength, 0, dhtLength);
            System.arraycopy(dhtSection1, 0, sectionLength, dhtLength, 17);
            System.arraycopy(dhtSection2, 0, sectionLength, dhtLength + 17, count);
            dht = sectionLength;
            dhtLength = s;
        }

        // Size of the section
        segmentLength = s - 2;
        // The length excludes the two marker bytes, hence s - 2.
        dht[2] = (byte)(segmentLength >> 8);
        dht[3] = (byte)(segmentLength);

        writeSegment(dht, stream);

        // Write start of scan
        segmentLength = 2 + 1 + 2 * components.componentCount() + 3;
        // For three components the length is 6 + 6 = 12: the length bytes, the count, two bytes
        // per component, and three spectral bytes.
        byte[] sos = new byte[segmentLength + 2];
        sos[0] = (byte)0xFF;
        sos[1] = (byte)0xDA;
        sos[2] = (byte)(segmentLength >> 8);
        sos[3] = (byte)(segmentLength);
        sos[4] = (byte)components.componentCount();
        int ss2 = 5;
        for (int i = 0; i < sos[4]; i++)
        {
            sos[ss2++] = (byte)componentIds[i];
            // The DC table id goes in the high nibble and the AC table id in the low nibble.
            sos[ss2++] = (byte)((dcTableIds[i] << 4) + acTableIds[i]);
        }

        // A spectral range of 0 to 63 with zero approximation bits makes a single baseline scan
        // over all coefficients.
        sos[ss2++] = 0;
        sos[ss2++] = 63;
        sos[ss2] = (byte)((0 << 4) + 0);

        writeSegment(sos, stream);
        // Zeroed here, so the first block of each component codes its DC value against 0.
        lastDcValues = new int[components.componentCount()];
    }
    
    public final void onRaster(WritableRaster stripeRaster) 
    {
        if (stripeRaster == null)
        {
        	throw new RuntimeException("Argument is null");
        }

        if (stripeRaster.getWidth() != imageInfo.width)
        {
        	throw new RuntimeException("Invalid argument. Stripe width is not equal to the image width.");
        }

        if (imageInfo != null && components != null)
        {
        	boolean lastStripe = false;

        	// Example: with a height of 16 and a first stripe of 16 rows, -1 + 16 = 15 is at least
        	// 15, so that stripe is the last; a first stripe of 8 rows gives 7, which is not.
        	if (rowsEncoded + stripeRaster.getHeight() >= imageInfo.height - 1)
        	{
        		lastStripe = true;
        	}

        	// Non-final stripes must end on an MCU boundary because encodeMcus consumes only whole
        	// MCU rows.
        	if (!lastStripe && stripeRaster.getHeight() % mcuLayout.getMcuHeight() != 0)
        	{
        		throw new RuntimeException("Invalid internal state. Size of the stripe to encode is not multiple to the MCU size and it is not the last stripe");
        	}

        	if (headerWritten)
        	{
        		// Headers are written on the first stripe, so EXIF, IPTC and density set before
        		// then are included.
        		writeHeaders();
        		headerWritten = false;
        	}

        	CommonUtils.checkInterrupted();
        	components.loadStripe(stripeRaster, horizontalSampling, verticalSampling);
        	encodeMcus();

        	CommonUtils.checkInterrupted();

        	components.reset();

        	if (lastStripe)
        	{
                // Pending Huffman output is flushed before the EOI marker so that all coded data
                // precedes it.
                huffmanTables.flush(out);

                byte[] eoi = new byte[] {(byte)0xFF, (byte)0xD9};
                writeMarker(eoi, out);

                try
                {
                    out.flush();
                    out.close();
                }
                catch (IOException e)
                {
                	throw new RuntimeException(e.getMessage());
                }

                // After the stream is closed, the references are dropped, so another image needs a
                // new sink.
                out = null;
                quantTables = null;
                huffmanTables = null;
                components = null;
                imageInfo = null;
        	}
        }
        else
        {
        	throw new RuntimeException("Invalid internal state. JpegEncoder object is used without initialization.");
        }
    }

    /**
     * Walks the MCU grid row by row. Within each MCU it visits every component, and for each
     * component it takes vertical-factor by horizontal-factor 8x8 blocks in row-major order. Each
     * block is copied from the component buffer, transformed, quantized and Huffman-coded.
     */
    private void encodeMcus()
    {
        float[][] tile = new float[8][8];
        float[] buffer = null;
        int bufferWidth = 0;
        int mcuPerRow = mcuLayout.getMcusPerRow();
        // The MCU row count comes from the height of component 0 in the stripe just loaded.
        int mcuRows = mcuLayout.getMcuRows(components.getHeight(0));
        
        try
        {
        	for (int i = 0; i < mcuRows; i++)
        	{
        		for (int j = 0; j < mcuPerRow; j++)
        		{
        			for (int id = 0; id < components.componentCount(); id++)
        			{
        				buffer = components.getData(id);
        				bufferWidth = components.getWidth(id);

        				// The block origin in component samples is the MCU index times the
        				// sampling factor, times 8 after the shifts below.
        				int mcuCol = j * horizontalSampling[id];
        				int mcuRow = i * verticalSampling[id];

        				mcuCol = mcuCol << 3;
        				mcuRow = mcuRow << 3;

        				for (int k = 0; k < verticalSampling[id]; k++)
        				{
        					int offsetY = k << 3;
        					for (int l = 0; l < horizontalSampling[id]; l++)
        					{
        						int offsetX = l << 3;
        						for (int y = 0; y < 8; y++)
        						{
        							for (int x = 0; x < 8; x++)
        							{
        							  // Example: for luma at MCU i=0, j=1 with k=1 and l=0, mcuCol
        							  // is 16 and offsetY is 8, so the block covers rows 8 to 15
        							  // and columns 16 to 23.
        							  int r = (mcuRow + offsetY + y) * bufferWidth + (mcuCol + offsetX + x);
        							  tile[y][x] = buffer[r];
        							}
        						}

        						double[][] block = quantTables.forwardDct(tile);
        						int[] result = quantTables.quantize(block, quantTableIds[id]);
        						huffmanTables.encodeBlock(out, result, lastDcValues[id], dcTableIds[id], acTableIds[id]);
        						// The stored DC value becomes the predictor for this component's
        						// next block.
        						lastDcValues[id] = result[0];
        					}
        				}
        			}
        		}
        	}
        }
        catch (IOException e)
        {
        	// I/O failures while coding become unchecked exceptions, which onRaster does not
        	// catch.
        	throw new RuntimeException(e.toString(), e);
        }

        // rowsEncoded advances by the height of component 0.
        rowsEncoded += components.getHeight(0);
    }

    private static void writeMarker(byte[] marker, BufferedOutputStream stream)
    {
        try
        {
            // Only the first two bytes are written; IOExceptions are logged, not rethrown.
            stream.write(marker, 0, 2);
        }
        catch (IOException ex)
        {
        	CommonUtils.logException(ex);
        }
    }

    private static void writeSegment(byte[] segment, BufferedOutputStream stream)
    {
        try
        {
        	// The write length is the big-endian value in bytes 2 and 3 plus 2 for the marker, so
        	// that field must be filled in before the call.
        	stream.write(segment, 0, ((segment[2] & 0xFF) << 8) + (segment[3] & 0xFF) + 2);
        }
        catch (IOException ex)
        {
        	CommonUtils.logException(ex);
        }
    }
    
    private void writeExif(BufferedOutputStream stream)
    {
    	if (exifData == null)
    		return;

    	if(exifData.length < 8)
    	{
    		throw new RuntimeException("Internal error. EXIF buffer is too small.");
    	}

		try
		{
			stream.write(app1Marker);
			// The length counts its own two bytes; the buffer follows verbatim, so any identifier
			// must already be part of it.
			int length = 2 + exifData.length;
			stream.write((byte)((length>>8)&0xFF));
			stream.write((byte)(length));
			stream.write(exifData);
		}
		catch (Exception exc)
		{
			throw new RuntimeException(exc);
		}
    }
    
    private void writeIcc(BufferedOutputStream stream)
    {
    	if (imageInfo.iccProfile == null)
    		return;
    	
    	byte[] iccData = null;
    	try
    	{
    		// If the profile data cannot be read, no ICC segment is written.
    		iccData = imageInfo.iccProfile.getData();
    	}
    	catch (Exception exc)
    	{
    		return;
    	}

		int iccSize = iccData.length;
		if (iccSize < 128)
		{
			throw new RuntimeException("Internal error. ICC profile buffer is too small.");
		}
		
    	byte[] header = new byte[]{'I', 'C', 'C', '_', 'P', 'R', 'O', 'F', 'I', 'L', 'E', 0};

		// The 14 header bytes are the 12-byte ICC_PROFILE tag with its terminator, plus the chunk
		// number and the chunk count, leaving at most 65517 data bytes per segment.
		final int iccMarkerHeaderSize = 14; 
		final int iccMaxChunkPerTag = 0xFFFF - 2 - 2 - iccMarkerHeaderSize;
		int size = 0;
		int chunkNumber = 1;
		// Ceiling division: for 70000 bytes, (70000 + 65516) / 65517 gives 2.07, truncated to 2,
		// so one full chunk of 65517 bytes and one of 4483 bytes are written.
		int chunkCount = (int)((iccSize + iccMaxChunkPerTag - 1) / (float)iccMaxChunkPerTag);

		try
		{
			while (size < iccSize)
			{
				stream.write(app2Marker);

				int s = iccSize - size;
				if (s > iccMaxChunkPerTag)
				{
					s = iccMaxChunkPerTag;
				}

				// The segment length adds 2 length bytes and the 14-byte header to the data size,
				// giving 65533 for a full chunk.
				s += 2 + iccMarkerHeaderSize;
				stream.write((byte)((s >> 8) & 0xFF));
				stream.write((byte)(s));
				stream.write(header);

				// Chunk numbers start at 1, and write(int) emits only the low 8 bits.
				stream.write(chunkNumber++);
				stream.write(chunkCount);

				stream.write(iccData, size, s - 2 - iccMarkerHeaderSize);
				size += s - 2 - iccMarkerHeaderSize;
			}

		}
		catch (Exception exc)
		{
			throw new RuntimeException(exc);
		}
	}
    
    private void writeIptc(BufferedOutputStream stream)
    {
    	if (iptcData == null)
    		return;

		if (iptcData.length < 8)
		{
			throw new RuntimeException("Internal error. IPTC buffer is too small.");
		}

		try
		{
			stream.write(app13Marker);
			int length = 2 + iptcData.length;
			stream.write((byte)((length>>8)&0xFF));
			stream.write((byte)(length));
			stream.write(iptcData);
		}
		catch (Exception exc)
		{
			throw new RuntimeException(exc);
		}
	}
    
    private void writeAdobe(BufferedOutputStream stream)
    {
        // Grayscale output has no Adobe segment.
        if (imageInfo.colorSpace == JpegColorSpace.Grayscale)
        {
        	return;
        } 

		// Length 14 is the 2 length bytes, 5 for "Adobe", 2 version bytes, two 2-byte flag fields
		// and one transform byte.
		final int length = 14;

		try
		{
			stream.write(app14Marker);
			stream.write(0);
			stream.write(length);
			stream.write(new byte[]{'A', 'd', 'o', 'b', 'e'});
			stream.write(0);
			stream.write(100);
			stream.write(0);
			stream.write(0);
			stream.write(0);
			stream.write(0);
			if (imageInfo.colorSpace == JpegColorSpace.YCbCr)
			{
			    // The transform byte is 1 for YCbCr and 2 for the four-component case.
			    stream.write(1); 
			}
			else
			{
            	stream.write(2);
			}
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
    }
    
    /**
     * Maps each zigzag position to its row-major index in an 8x8 block.
     */
    protected static final int[] zigzag = 
    {
        0, 1, 8, 16, 9, 2, 3, 10, 17, 24, 32, 25, 18, 11, 4, 5, 12, 19, 26, 33, 40, 48, 41, 34, 27, 20, 13, 6, 7, 14, 21, 28,
        35, 42, 49, 56, 57, 50, 43, 36, 29, 22, 15, 23, 30, 37, 44, 51, 58, 59, 52, 45, 38, 31, 39, 46, 53, 60, 61, 54, 47, 55, 62, 63
    };
}
