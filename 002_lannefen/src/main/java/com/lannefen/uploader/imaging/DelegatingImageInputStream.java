/*
 * Lets image readers read through an ImageInputStream while also holding the InputStream it was
 * built on, so one close releases both. Each read, seek, mark and flush call goes straight to the
 * wrapped image stream, and only close and finalize touch the input stream. All use must end
 * before close: close nulls both fields, so any forwarding call after it throws
 * NullPointerException.
 */
package com.lannefen.uploader.imaging;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteOrder;

import javax.imageio.stream.IIOByteBuffer;
import javax.imageio.stream.ImageInputStream;

final class DelegatingImageInputStream implements ImageInputStream {
	/**
	 * Closed second in close, then set to null so a repeated close skips it.
	 */
	private InputStream inputStream;
	/**
	 * The stream position, byte order, bit offset and cache state all live in this object, not in
	 * the wrapper.
	 */
	private ImageInputStream imageInput;
	
	/**
	 * Neither argument is checked. A null image stream is skipped by close, but every forwarding
	 * method would throw NullPointerException.
	 */
	protected DelegatingImageInputStream(final InputStream stream, ImageInputStream input) {
		inputStream = stream;
		imageInput = input;
	}	
	
	/**
	 * Closes the image stream before the stream beneath it, and nulls each field so repeat calls
	 * do nothing. If the first close throws, both fields stay set, so a later close tries both
	 * again.
	 */
	public void close() throws IOException {
		if(imageInput != null) {
			imageInput.close();
			imageInput = null;
		}
		if(inputStream != null) {
			inputStream.close();
			inputStream = null;
		}
	}

	/**
	 * Runs close on collection. After an explicit close both fields are null, so this does
	 * nothing.
	 */
	protected void finalize() throws IOException {
		close();
	}
	
	public void flush() throws IOException {
		imageInput.flush();
	}

	/**
	 * Once flushed, positions below pos can no longer be reached by seek on the wrapped stream.
	 */
	public void flushBefore(long pos) throws IOException {
		imageInput.flushBefore(pos);
	}

	public int getBitOffset() throws IOException {
		return imageInput.getBitOffset();
	}

	public ByteOrder getByteOrder() {
		return imageInput.getByteOrder();
	}

	public long getFlushedPosition() {
		return imageInput.getFlushedPosition();
	}

	public long getStreamPosition() throws IOException {
		return imageInput.getStreamPosition();
	}

	public boolean isCached() {
		return imageInput.isCached();
	}

	public boolean isCachedFile() {
		return imageInput.isCachedFile();
	}

	public boolean isCachedMemory() {
		return imageInput.isCachedMemory();
	}

	public long length() throws IOException {
		return imageInput.length();
	}

	public void mark() {
		imageInput.mark();
	}

	public int read() throws IOException {
		return imageInput.read();
	}

	public int read(byte[] b) throws IOException {
		return imageInput.read(b);
	}

	public int read(byte[] b, int off, int len) throws IOException {
		return imageInput.read(b, off, len);
	}

	public int readBit() throws IOException {
		return imageInput.readBit();
	}

	/**
	 * Bits are read from the wrapped stream's current bit offset, so numBits 3 at offset 6 uses
	 * two bits of this byte and one bit of the next.
	 */
	public long readBits(int numBits) throws IOException {
		return imageInput.readBits(numBits);
	}

	public boolean readBoolean() throws IOException {
		return imageInput.readBoolean();
	}

	public byte readByte() throws IOException {
		return imageInput.readByte();
	}

	public void readBytes(IIOByteBuffer buf, int len) throws IOException {
		imageInput.readBytes(buf, len);
	}

	public char readChar() throws IOException {
		return imageInput.readChar();
	}

	public double readDouble() throws IOException {
		return imageInput.readDouble();
	}

	public float readFloat() throws IOException {
		return imageInput.readFloat();
	}

	public void readFully(byte[] b) throws IOException {
		imageInput.readFully(b);
	}

	public void readFully(byte[] b, int off, int len) throws IOException {
		imageInput.readFully(b, off, len);
	}

	public void readFully(short[] s, int off, int len) throws IOException {
			imageInput.readFully(s, off, len);
	}

	public void readFully(char[] c, int off, int len) throws IOException {
			imageInput.readFully(c, off, len);
	}

	public void readFully(int[] i, int off, int len) throws IOException {
			imageInput.readFully(i, off, len);
	}

	public void readFully(long[] l, int off, int len) throws IOException {
			imageInput.readFully(l, off, len);
	}

	public void readFully(float[] f, int off, int len) throws IOException {
			imageInput.readFully(f, off, len);
	}

	public void readFully(double[] d, int off, int len) throws IOException {
			imageInput.readFully(d, off, len);
	}

	public int readInt() throws IOException {
		return imageInput.readInt();
	}

	public String readLine() throws IOException {
		return imageInput.readLine();
	}

	public long readLong() throws IOException {
		return imageInput.readLong();
	}

	public short readShort() throws IOException {
		return imageInput.readShort();
	}

	public String readUTF() throws IOException {
			return imageInput.readUTF();
	}

	public int readUnsignedByte() throws IOException {

		return imageInput.readUnsignedByte();
	}

	public long readUnsignedInt() throws IOException {
			return imageInput.readUnsignedInt();
	}

	public int readUnsignedShort() throws IOException {
		return imageInput.readUnsignedShort();
	}

	public void reset() throws IOException {
			imageInput.reset();
	}

	/**
	 * Moves only the wrapped stream's position. The input stream field is not repositioned.
	 */
	public void seek(long pos) throws IOException {
			imageInput.seek(pos);
	}

	public void setBitOffset(int bitOffset) throws IOException {
			imageInput.setBitOffset(bitOffset);
	}

	public void setByteOrder(ByteOrder byteOrder) {
		imageInput.setByteOrder(byteOrder);
	}

	public int skipBytes(int i) throws IOException {
			return imageInput.skipBytes(i);
	}

	/**
	 * Returns the count the wrapped stream actually skipped, which can be less than i near the end
	 * of the data.
	 */
	public long skipBytes(long i) throws IOException {
			return imageInput.skipBytes(i);
	}
}
