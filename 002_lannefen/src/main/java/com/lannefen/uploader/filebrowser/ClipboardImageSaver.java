/*
 * Writes a BufferedImage as a PNG under a named subdirectory of the system temp directory, with
 * the file name built from a template whose [date] and [time] placeholders are filled with the
 * current day and time. saveImage returns the written file, or null if the directory can't be
 * created or writing fails. deleteTempFiles removes that temp subdirectory recursively and
 * swallows any exception.
 */
package com.lannefen.uploader.filebrowser;

import com.lannefen.uploader.util.CommonUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;

import com.lannefen.uploader.view.UploaderContext;

public final class ClipboardImageSaver {

    public ClipboardImageSaver() {
    }

    public static File saveImage(BufferedImage img, String outputDirectoryName, String outputFileNameTemplate) {
        StringBuffer sb = new StringBuffer();
        String filePath = System.getProperty("java.io.tmpdir");
        // Adds a separator only when tmpdir lacks one, so "/tmp" becomes "/tmp/" while "/tmp/"
        // stays as it is.
        if (!filePath.endsWith("/") && !filePath.endsWith("\\")) {
            filePath += System.getProperty("file.separator");
        }
        sb.append(filePath);
        sb.append(outputDirectoryName);
        File pngFile;
        // Writing is attempted only when CommonUtils.createDirectory reports true; otherwise the
        // method falls through to return null.
        if (CommonUtils.createDirectory(sb.toString())) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            String currentDate = formatter.format(new Date());
            formatter = new SimpleDateFormat("HH-mm-ss");
            String currentTime = formatter.format(new Date());
            String outputFileName = outputFileNameTemplate;
            outputFileName = AppLog.replace(outputFileName, "[date]", currentDate);
            outputFileName = AppLog.replace(outputFileName, "[time]", currentTime);
            // Java's File accepts "/" as a separator on every platform, so this works alongside
            // the system separator added above.
            sb.append("/");
            sb.append(outputFileName);
            sb.append(".png");
            try {
                pngFile = new File(sb.toString());
                ImageIO.write(img, "png", pngFile);
                return pngFile;
            } catch (IOException ex) {
                CommonUtils.logException(ex);
                return null;
            } catch (Exception ex) {
                CommonUtils.logException(ex);
                return null;
            }
        }
        return null;
    }

    public static void deleteTempFiles(UploaderContext context) {
        try {
            StringBuffer sb = new StringBuffer();
            sb.append(System.getProperty("java.io.tmpdir"));
            sb.append(context.getTempDirName());
            File currentDirS = new File(sb.toString());
            deleteRecursively(currentDirS);
        } catch (Exception e) {
        }
    }

    /**
     * Children are removed before their directory, because File.delete only removes empty
     * directories.
     */
    private static void deleteRecursively(File sequence) {
        if (!sequence.exists()) {
            return;
        }
        if (sequence.isDirectory()) {
            File[] files = sequence.listFiles();

            for (File file : files) {
                deleteRecursively(file);
            }
            sequence.delete();
            return;
        }
        // A plain file is deleted only when canWrite is true; otherwise it is left in place.
        if (sequence.canWrite()) sequence.delete();
    }
}
