/*
 * 002's name for the static helpers of util.CommonUtils: logging, strings, streams, colors and
 * files. Each member hands on to the CommonUtils member it stands for (splitPairs takes List where
 * CommonUtils takes ArrayList); toUnsigned has no twin there.
 */
package com.lannefen.uploader.filebrowser;

import com.lannefen.uploader.util.CommonUtils;

import java.awt.Color;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.filechooser.FileSystemView;

public final class AppLog {

    public static void log(String message) { CommonUtils.printLog(message); }

    public static void log(Throwable t) { CommonUtils.logException(t); }

    public static void trace(String message) { CommonUtils.printLog(message); }

    public static void debug(String message) { CommonUtils.printLog(message); }

    public static void logWarning(String message) { CommonUtils.printLog(message); }

    public static void logException(Throwable t) { CommonUtils.logException(t); }

    public static void logError(Throwable t) { CommonUtils.logException(t); }

    public static void logError(String message, Throwable t) { CommonUtils.logError(message, t); }

    public static void traceException(String message, Throwable t) { CommonUtils.logError(message, t); }

    public static void checkInterrupted() { CommonUtils.checkInterrupted(); }

    public static void checkpoint() { CommonUtils.checkInterrupted(); }

    public static void closeQuietly(Closeable stream) { CommonUtils.closeQuietly(stream); }

    public static boolean createDirectory(String path) { return CommonUtils.createDirectory(path); }

    public static FileSystemView getFileSystemView() { return CommonUtils.getFileSystemView(); }

    public static boolean isImage(File file) { return CommonUtils.isNavigableFile(file); }

    public static boolean isNullOrEmpty(String value) { return CommonUtils.isNullOrEmpty(value); }

    public static boolean isEmpty(String value) { return CommonUtils.isNullOrEmpty(value); }

    public static boolean isBlank(String value) { return CommonUtils.isNullOrEmpty(value); }

    public static String replace(String str, String from, String to) { return CommonUtils.replaceLiteralFirst(str, from, to); }

    public static String replacePlaceholder(String str, String from, String to) { return CommonUtils.replaceLiteralFirst(str, from, to); }

    public static String wrapHtml(String str, boolean isJbApplet) { return CommonUtils.toHtml(str, isJbApplet); }

    public static String encode(String fileName) { return CommonUtils.sanitizeLooseName(fileName); }

    public static String newGuid() { return CommonUtils.generateGuid(); }

    public static String uniqueId() { return CommonUtils.generateGuid(); }

    public static String hash(InputStream stream, String algorithm) throws IOException { return CommonUtils.hashStream(stream, algorithm); }

    public static ArrayList splitList(String str) { return CommonUtils.parseQuotedValues(str); }

    /** As CommonUtils.parseKeyValuePairs, for callers that hold the two lists as List. */
    public static void splitPairs(String str, List keys, List values) {
        if (CommonUtils.isNullOrEmpty(str))
            return;

        ArrayList parsedKeys = new ArrayList();
        ArrayList parsedValues = new ArrayList();
        CommonUtils.parseKeyValuePairs(str, parsedKeys, parsedValues);
        keys.clear();
        values.clear();
        keys.addAll(parsedKeys);
        values.addAll(parsedValues);
    }

    public static void parseKeyValues(String str, ArrayList keys, ArrayList values) { CommonUtils.parseKeyValuePairs(str, keys, values); }

    /** The filter text is "masks=kind;...": the masks go to matchGroups, the kinds to kindGroups. */
    public static void parseFilterGroups(String filters, ArrayList matchGroups, ArrayList kindGroups) { CommonUtils.parseKeyValuePairs(filters, matchGroups, kindGroups); }

    public static String[] subArray(String[] array, int from, int to) { return CommonUtils.copyStringRange(array, from, to); }

    public static int[] truncate(int[] array, int length) { return CommonUtils.resizeIntArray(array, length); }

    public static int normalizeAngle(int angle) { return CommonUtils.normalizeAngle(angle); }

    public static Color parseColor(Color c) { return CommonUtils.shadeColor(c); }

    public static Color contrastColor(Color c) { return CommonUtils.shadeColor(c); }

    public static Color deriveBorderColor(Color c) { return CommonUtils.shadeColor(c); }

    public static int toUnsigned(byte b) {
        return b & 0xFF;
    }
}
