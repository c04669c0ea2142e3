package com.lannefen.imageuploaderflash;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;

class ServletInputStreamWrapper extends ServletInputStream {

	public static final byte E = 0x65;
	public static final byte CR = 0x0d;
	public static final byte LF = 0x0a;
    public static final byte DASH = 0x2d;
	
    // Maximum size of the MIME headers.
    public static final int HEADER_PART_SIZE_MAX = 10240;
    // Default size of the in-memory buffer used to store MIME headers
    protected static final int DEFAULT_BUFSIZE = 4096;
    // A byte sequence that marks the end of <code>header-part</code>
    // (<code>CRLFCRLF</code>).
    protected static final byte[] HEADER_SEPARATOR = {CR, LF, CR, LF};

    // CRLF, see RFC 2046
    protected static final byte[] FIELD_SEPARATOR = {CR, LF};
    // '--', see RFC 2046
    protected static final byte[] STREAM_TERMINATOR = {DASH, DASH};
    // CRLF followed by '--', see RFC 2046
    protected static final byte[] BOUNDARY_PREFIX = {CR, LF, DASH, DASH};

    protected static final String CONTENT_DISPOSITION = "\r\nContent-Disposition:";
    protected static final String FILENAME = "filenam_";

    byte[] _contentDisposition;
    int _contentDispositionIndex;
    byte[] _filename;
    int _filenameIndex;
     // Whether a Content-Disposition header line is currently being scanned.
     boolean _headerFound = false;

    // Lookahead buffer holding the two values read after a CR
    int[] _buff;
    int _buffIndex = -1;



    ServletInputStream _baseStream;

    public ServletInputStreamWrapper(ServletInputStream baseStream) throws UnsupportedEncodingException {
        _baseStream = baseStream;
        _contentDisposition = CONTENT_DISPOSITION.getBytes("ASCII");
        _contentDispositionIndex = 0;

        _filename = FILENAME.getBytes("ASCII");
        _filenameIndex = 0;

        _buff = new int[2];
    }

    public int read() throws IOException, UnsupportedEncodingException {

        int b;
        boolean readFormBuffer = (_buffIndex>-1);
        b = (readFormBuffer)?_buff[_buffIndex--]:_baseStream.read();


        // If the read character is CR
        if ( ( b == CR ) && (! readFormBuffer) )  {
            _buff[1] = _baseStream.read();
            _buff[0] = _baseStream.read();
            _buffIndex = 1;

            // Stream ended right after CR: emit a terminating "--"
            if (_buff[0] == -1) {
                b = DASH;
                _buff[1] = DASH;
            }
        }

        // Finding Content-Disposition header
        if (!_headerFound) {
            if ( b == _contentDisposition[_contentDispositionIndex])
                _contentDispositionIndex++;
            else
              _contentDispositionIndex = 0;

            if ( _contentDispositionIndex == _contentDisposition.length ) {
              _headerFound = true;
              _contentDispositionIndex = 0;
            }

        }
        // Skip content-disposition header and find filename attribute
        else {
            if ( b == CR ) {
                 _headerFound = false;
                 _contentDispositionIndex = 0;
            } else {
                if ( b == _filename[_filenameIndex] ) {
                    _filenameIndex++;
                } else {
                    _filenameIndex = 0;
                }

                // Replace the trailing '_' of "filenam_" with 'e'
                if ( _filenameIndex == _filename.length) {
                    _filenameIndex = 0;
                    return E;
                }
            }
        }

        // Returned read character
        return b;
    }

    public boolean isFinished() {
        return _buffIndex < 0 && _baseStream.isFinished();
    }

    public boolean isReady() {
        return _baseStream.isReady();
    }

    public void setReadListener(ReadListener readListener) {
        _baseStream.setReadListener(readListener);
    }
}
