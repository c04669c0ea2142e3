package com.lannefen.uploader.imaging;

/**
 * An image could not be opened or decoded; the code tells the step that failed
 * (1 no reader, 2 format detection, 6 image I/O classes missing, 10 stream, 11 file not found).
 */
public class DecodeException extends Exception
{
    public DecodeException(int code)
    {
        this(code, null, null);
    }

    public DecodeException(int code, String message, Class cause)
    {
        super("Image decoding error " + code + (message == null ? "" : ": " + message) + (cause == null ? "" : " (" + cause.getName() + ")"));
    }
}
