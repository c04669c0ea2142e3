package com.lannefen.uploader;

import com.lannefen.uploader.util.Alignment;

import java.util.ArrayList;

/**
 * Contains information about a set of files being processed.
 */
public class SelectionSummary {
    private com.lannefen.uploader.config.AppContext context;
    private boolean notifyEnabled;
    private ItemStatus status;
    /**
     * The source that was initiated processing.
     */
    private com.lannefen.uploader.gui.files.FileSetInfo source;
    /**
     * List of <code>ImageItem</code> objects to process.
     */
    private ArrayList items;
    /**
     * Name of a last processed file from current batch.
     */
    private String lastName;
    /**
     * Number of files counted so far.
     */
    private int count;
    private long totalSize;

    /**
     * Creates the summary, taking the initial count and size from the source when there is one.
     *
     * @param source the source containing the initial list of files/folders to process.
     */
    public SelectionSummary(com.lannefen.uploader.gui.files.FileSetInfo source, com.lannefen.uploader.config.AppContext context) {
        this.notifyEnabled = true;
        this.status = ItemStatus.Ok;
        this.context = context;
        this.source = source;
        this.items = new ArrayList();
        this.lastName = "";
        if (this.source != null) {
            this.count = source.getFileCount();
            this.totalSize = source.getTotalSize();
        } else {
            this.count = 0;
            this.totalSize = 0L;
        }

    }

    /**
     * Allows to set the status of the selected files. This value is supposed to indicate
     * the type of current files selection. By default it's value is <code>Ok</code>.
     *
     * @param value the new status value.
     */
    public final void setStatus(ItemStatus value) {
        this.status = value;
    }

    /**
     * Allows to get the status of the selected files. This value indicates
     * the type of current files selection. By default it's value is <code>Ok</code>.
     */
    public final ItemStatus getStatus() {
        return this.status;
    }

    /**
     * Provides access to the list of <code>ImageItem</code> objects to process.
     */
    public final ArrayList getItems() {
        return this.items;
    }

    /**
     * Returns number of objects passed through the processor.
     */
    public final synchronized int getCount() {
        return this.count;
    }

    /**
     * Returns the name of the last processed object.
     */
    public final synchronized String getLastName() {
        return this.lastName;
    }

    /**
     * Returns the sum of files byte sizes.
     */
    public final synchronized long getTotalSize() {
        return this.totalSize;
    }

    /**
     * Returns current source of files set.
     */
    public final com.lannefen.uploader.gui.files.FileSetInfo getSource() {
        return this.source;
    }

    public final String buildMessage(MessageType messageType, ImageItem item) {
        String msg = "";
        switch (MessageTypeMap.caseIndex[messageType.ordinal()]) {
            case 1:
                msg = this.context.maxTotalSizeMessage.getValue();
                break;
            case 2:
                msg = this.context.maxFileSizeMessage.getValue();
                break;
            case 3:
                msg = this.context.minFileSizeMessage.getValue();
                break;
            case 4:
                msg = this.context.maxDimensionsMessage.getValue();
                break;
            case 5:
                msg = this.context.minDimensionsMessage.getValue();
                break;
            case 6:
                msg = this.context.maxFileCountMessage.getValue();
                break;
            case 7:
                msg = this.context.duplicateFileMessage.getValue();
                break;
            case 8:
                msg = this.context.fileTypeMessage.getValue();
        }

        msg = com.lannefen.uploader.util.Log.replace(msg, "[name]", item.getDisplayName());
        return msg;
    }

    /**
     * Builds the notification message for the item, shows it in the status bar when
     * notifications are enabled and passes it to the script events.
     */
    public final void report(MessageType messageType, ImageItem item) {
        String msg = this.buildMessage(messageType, item);
        if (this.notifyEnabled) {
            this.context.host.getStatusBar().showNotice(msg);
        }

        this.context.host.getBridge().getEvents().fireNotify(messageType.ordinal(), item.getDisplayName(), msg);
    }

    public final synchronized void add(ImageItem item) {
        this.items.add(item);
        ++this.count;
        this.totalSize += item.getFileSize();
        this.lastName = item.getDisplayName();
    }

    public SelectionSummary() {
    }

    /**
     * Maps a special folder name or its number to the folder number; anything else gives 9.
     */
    public static int parseSpecialFolder(String value, int reserved) {
        if (value.compareToIgnoreCase("HomeDirectory") == 0 || value.compareToIgnoreCase("Desktop") == 0
                || value.compareToIgnoreCase(String.valueOf(1)) == 0) {
            return 1;
        }
        if (value.compareToIgnoreCase("MyComputer") == 0 || value.compareToIgnoreCase(String.valueOf(2)) == 0) {
            return 2;
        }
        if (value.compareToIgnoreCase("DefaultDirectory") == 0 || value.compareToIgnoreCase("MyDocuments") == 0
                || value.compareToIgnoreCase(String.valueOf(3)) == 0) {
            return 3;
        }
        if (value.compareToIgnoreCase("MyMusic") == 0 || value.compareToIgnoreCase(String.valueOf(4)) == 0) {
            return 4;
        }
        if (value.compareToIgnoreCase("MyPictures") == 0 || value.compareToIgnoreCase(String.valueOf(5)) == 0) {
            return 5;
        }
        if (value.compareToIgnoreCase("MyVideo") == 0 || value.compareToIgnoreCase(String.valueOf(6)) == 0) {
            return 6;
        }
        if (value.compareToIgnoreCase("MyNetwork") == 0 || value.compareToIgnoreCase(String.valueOf(7)) == 0) {
            return 7;
        }
        if (value.compareToIgnoreCase(String.valueOf(9)) == 0) {
            return 9;
        }
        return 9;
    }

    public static Alignment parseAlignment(String value) {
        if ("topleft".equalsIgnoreCase(value)) {
            return Alignment.TopLeft;
        }
        if ("topcenter".equalsIgnoreCase(value)) {
            return Alignment.TopCenter;
        }
        if ("topright".equalsIgnoreCase(value)) {
            return Alignment.TopRight;
        }
        if ("centerleft".equalsIgnoreCase(value)) {
            return Alignment.CenterLeft;
        }
        if ("centerright".equalsIgnoreCase(value)) {
            return Alignment.CenterRight;
        }
        if ("bottomleft".equalsIgnoreCase(value)) {
            return Alignment.BottomLeft;
        }
        if ("bottomcenter".equalsIgnoreCase(value)) {
            return Alignment.BottomCenter;
        }
        if ("bottomright".equalsIgnoreCase(value)) {
            return Alignment.BottomRight;
        }
        return Alignment.Center;
    }

    /**
     * Parses a color given as hex digits (optionally prefixed with 0x or #) or as a decimal number.
     * Returns null when the value cannot be parsed.
     */
    public static Integer parseColor(String value) {
        try {
            if (value.matches("(0x|#)?[0-9a-fA-F]+")) {
                if (value.indexOf("0x") == -1 && value.indexOf("#") == -1) {
                    value = "0x" + value;
                }
                return Integer.decode(value);
            }
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return null;
        } catch (Exception e) {
            return null;
        }
    }
}
