/*
 * 002's name for the static helpers of util.CommonUtils: logging, strings, streams, colors and
 * files. Each member hands on to the CommonUtils member it stands for; toUnsigned has no twin there.
 */
package com.lannefen.uploader.filebrowser;

import com.lannefen.uploader.util.CommonUtils;

import java.awt.Color;
import java.io.Closeable;
import java.util.ArrayList;

import javax.swing.filechooser.FileSystemView;

/**
 * Every member is a one-line static forwarder, so behaviour, null handling and exceptions are
 * those of the CommonUtils member called; only toUnsigned computes its own result.
 */
public final class AppLog {

    public static void log(String message) { CommonUtils.printLog(message); }

    public static void log(Throwable t) { CommonUtils.logException(t); }

    /**
     * trace, debug and logWarning call printLog exactly as log(String) does, so no level or prefix
     * tells them apart here.
     */
    public static void trace(String message) { CommonUtils.printLog(message); }

    public static void debug(String message) { CommonUtils.printLog(message); }

    public static void logWarning(String message) { CommonUtils.printLog(message); }

    /**
     * logException and logError(Throwable) both reach CommonUtils.logException, as log(Throwable)
     * does.
     */
    public static void logException(Throwable t) { CommonUtils.logException(t); }

    public static void logError(Throwable t) { CommonUtils.logException(t); }

    public static void logError(String message, Throwable t) { CommonUtils.logError(message, t); }

    public static void traceException(String message, Throwable t) { CommonUtils.logError(message, t); }

    public static void checkInterrupted() { CommonUtils.checkInterrupted(); }

    /**
     * checkpoint is the same call as checkInterrupted.
     */
    public static void checkpoint() { CommonUtils.checkInterrupted(); }

    public static void closeQuietly(Closeable stream) { CommonUtils.closeQuietly(stream); }

    public static boolean createDirectory(String path) { return CommonUtils.createDirectory(path); }

    public static FileSystemView getFileSystemView() { return CommonUtils.getFileSystemView(); }

    public static boolean isNullOrEmpty(String value) { return CommonUtils.isNullOrEmpty(value); }

    /**
     * isEmpty and isBlank give exactly what isNullOrEmpty gives, so isBlank applies no trimming of
     * its own.
     */
    public static boolean isEmpty(String value) { return CommonUtils.isNullOrEmpty(value); }

    public static boolean isBlank(String value) { return CommonUtils.isNullOrEmpty(value); }

    /**
     * replace forwards to replaceLiteralFirst rather than String.replace, so its matching is that
     * helper's.
     */
    public static String replace(String str, String from, String to) { return CommonUtils.replaceLiteralFirst(str, from, to); }

    public static ArrayList splitList(String str) { return CommonUtils.parseQuotedValues(str); }

    /** The filter text is "masks=kind;...": the masks go to matchGroups, the kinds to kindGroups. */
    public static void parseFilterGroups(String filters, ArrayList matchGroups, ArrayList kindGroups) { CommonUtils.parseKeyValuePairs(filters, matchGroups, kindGroups); }

    public static String[] subArray(String[] array, int from, int to) { return CommonUtils.copyStringRange(array, from, to); }

    public static Color contrastColor(Color c) { return CommonUtils.shadeColor(c); }

    /**
     * Masking with 0xFF drops the sign extension of the byte: (byte) -1 gives 255 and (byte) 0x80
     * gives 128, so results lie in 0 to 255.
     */
    public static int toUnsigned(byte b) {
        return b & 0xFF;
    }
}
