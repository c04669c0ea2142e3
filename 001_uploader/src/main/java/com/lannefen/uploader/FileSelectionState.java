/*
 * Gathers the files of one selection and what validation decided about them. Counts start from the
 * FileQueue when one is given, so fileCount and totalSize cover queued files plus those passed to
 * addFile, while getFiles holds only the latter. Validation failures become configured texts with
 * "[name]" filled in. They are shown to the user and passed to the uploader state. The static
 * helpers parse configuration strings into folder codes, placements and integers.
 */
package com.lannefen.uploader;

import java.util.ArrayList;

import com.lannefen.uploader.view.UploaderContext;
import com.lannefen.uploader.util.CommonUtils;
import com.lannefen.uploader.util.Placement;

public class FileSelectionState {
    private UploaderContext config;
    /**
     * Set true and never changed in this class, so every report also shows a message.
     */
    private boolean reportMessages = true;
    private ArrayList files;
    private com.lannefen.uploader.gui.filelist.FileQueue dialogInfo;
    private String lastFileName;
    private int fileCount;
    private long totalSize;
    private ValidationAction status = ValidationAction.Ok;
    
    public FileSelectionState(com.lannefen.uploader.gui.filelist.FileQueue dialogInfo, UploaderContext config) {
        this.config = config;
        this.dialogInfo = dialogInfo;

        files = new ArrayList();
        lastFileName = "";

        if (this.dialogInfo != null) {
            fileCount = dialogInfo.getCount();
            totalSize = dialogInfo.getTotalSize();
        }
        else {
            fileCount = 0;
            totalSize = 0;
        }
    }
    
    public final void setStatus(ValidationAction value) {
        status = value;
    }
    
    public final ValidationAction getStatus() {
        return status;
    }
    
    /**
     * Returns the list itself, without locking, not a copy.
     */
    public final ArrayList getFiles() {
        return files;
    }
    
    public final synchronized int getFileCount() {
        return fileCount;
    }
    
    public final synchronized String getLastFileName() {
        return lastFileName;
    }
    
    public final synchronized long getTotalSize() {
        return totalSize;
    }
    
    public final com.lannefen.uploader.gui.filelist.FileQueue getDialogInfo() {
        return dialogInfo;
    }

    /**
     * Each of the eight FileValidationError constants has a case, so the empty default pattern is
     * reached only by constants added later.
     */
    public final String getMessage(FileValidationError messageType, ImageFile file)
    {
        String pattern;
        
        switch (messageType)
        {
            case IsTooBig: pattern = config.fileTooBigMessage.getValue(); break;
            case IsTooSmall: pattern = config.fileTooSmallMessage.getValue(); break;
            case ImageIsCmyk: pattern = config.imageIsCmykMessage.getValue(); break;
            case ImageIsTooLarge: pattern = config.imageTooLargeMessage.getValue(); break;
            case ImageIsTooSmall: pattern = config.imageTooSmallMessage.getValue(); break;
            case FileNameIsNotAllowed: pattern = config.fileNameNotAllowedMessage.getValue(); break;
            case MaxFileCount: pattern = config.maxFileCountMessage.getValue(); break;
            case MaxTotalFileSize: pattern = config.maxTotalFileSizeMessage.getValue(); break;
            default:
				pattern = "";
            	break;
        }
        
        return CommonUtils.replaceLiteralFirst(pattern, "[name]", file.getName());
    }
    
    /**
     * The uploader state always receives the error, keyed by ordinal, e.g. MaxFileCount gives 6.
     */
    public final void reportMessage(FileValidationError messageType, ImageFile file)
    {
        String message = getMessage(messageType, file);
        
        if (reportMessages)
            config.components.getMessenger().showMessage(message);
        
        config.components.getUploader().getState().reportValidationError(messageType.ordinal(), file.getName(), message);
    }

    /**
     * The count, total size and last name change together under the lock, so synchronized getters
     * see them consistently.
     */
    public final synchronized void addFile(ImageFile file)
    {
        files.add(file);
        fileCount++;
        totalSize += file.getSize();
        lastFileName = file.getName();
    }
    
    public FileSelectionState() {}

    /**
     * Matching ignores case and accepts either a name or its digit, e.g. "desktop" or "1" gives 1,
     * and "9" gives 9. Anything else, such as "8", returns nValue. A null sValue throws.
     */
    public static int parseSpecialFolder(String sValue, int nValue)
	{
    	if (sValue.compareToIgnoreCase("HomeDirectory") == 0 || sValue.compareToIgnoreCase("Desktop") == 0 || sValue.compareToIgnoreCase(String.valueOf(1)) == 0)
    		return 1;
    	else if (sValue.compareToIgnoreCase("MyComputer") == 0 || sValue.compareToIgnoreCase(String.valueOf(2)) == 0)
    		return 2;
    	else if (sValue.compareToIgnoreCase("DefaultDirectory") == 0 || sValue.compareToIgnoreCase("MyDocuments") == 0 || sValue.compareToIgnoreCase(String.valueOf(3)) == 0)
    		return 3;
    	else if (sValue.compareToIgnoreCase("MyMusic") == 0 || sValue.compareToIgnoreCase(String.valueOf(4)) == 0)
    		return 4;
    	else if (sValue.compareToIgnoreCase("MyPictures") == 0 || sValue.compareToIgnoreCase(String.valueOf(5)) == 0)
    		return 5;
    	else if (sValue.compareToIgnoreCase("MyVideo") == 0 || sValue.compareToIgnoreCase(String.valueOf(6)) == 0)
    		return 6;
    	else if (sValue.compareToIgnoreCase("MyNetwork") == 0 || sValue.compareToIgnoreCase(String.valueOf(7)) == 0)
    		return 7;
    	else if (sValue.compareToIgnoreCase(String.valueOf(9)) == 0)
    		return 9;    	
    	else 
    		return nValue;
    }
    
    /**
     * Null or unrecognised text gives Center.
     */
    public static Placement parseAlignment(String sValue)	 
	{
    	if ("topleft".equalsIgnoreCase(sValue))
    		return Placement.TopLeft;
    	else if ("topcenter".equalsIgnoreCase(sValue))
    		return Placement.TopCenter;
    	else if ("topright".equalsIgnoreCase(sValue))
    		return Placement.TopRight;
    	else if ("centerleft".equalsIgnoreCase(sValue))
    		return Placement.CenterLeft;
    	else if ("centerright".equalsIgnoreCase(sValue))
    		return Placement.CenterRight;
    	else if ("bottomleft".equalsIgnoreCase(sValue))
    		return Placement.BottomLeft;
    	else if ("bottomcenter".equalsIgnoreCase(sValue))
    		return Placement.BottomCenter;
    	else if ("bottomright".equalsIgnoreCase(sValue))
    		return Placement.BottomRight;
    	else
    		return Placement.Center;
    }
    
    /**
     * A string made only of hex digits gets "0x" and is read as hex, so "10" yields 16 and "ff"
     * yields 255. "#FF" and "0x1A" decode directly to 255 and 26. "-5" falls to parseInt and
     * yields -5. Null, unparsable or out-of-range input such as "FFFFFFFF" returns null.
     */
    public static Integer parseInteger(String sValue)
    {
    	Integer num = null;

    	try
    	{
    		if (sValue.matches("(0x|#)?[0-9a-fA-F]+"))
    		{
    			String value = "";

    			if (sValue.indexOf("0x") == -1 && sValue.indexOf("#") == -1)
    				value += "0x";

    			value += sValue;

    			num = Integer.decode(value);
    		}
    		else
    			num = Integer.parseInt(sValue);
    	}
    	catch (NumberFormatException e)
    	{
    		return null;
    	}
    	catch (Exception e)
    	{
    		return null;
    	}

    	return num;
    }
}
