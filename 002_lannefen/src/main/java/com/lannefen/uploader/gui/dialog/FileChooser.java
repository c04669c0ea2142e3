/*
 * Lets the user pick files or a folder. On macOS with the native look and feel it uses the AWT
 * native dialog, and a Swing JFileChooser everywhere else. choose shows the dialog modally and, on
 * approval, stores the chosen files and the folder they came from. getSelectedFiles and
 * getDirectory read these back, and the stored folder becomes the starting folder of the next
 * choose call on the same instance.
 */
package com.lannefen.uploader.gui.dialog;

import com.lannefen.uploader.filebrowser.AppLog;
import com.lannefen.uploader.filebrowser.ChooserFileFilter;
import com.lannefen.uploader.filebrowser.LookAndFeelType;
import com.lannefen.uploader.filebrowser.PlatformInfo;
import com.lannefen.uploader.view.UploaderContext;

import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;

import javax.swing.JFileChooser;

public class FileChooser {
   private File selectedDirectory;
   /**
    * Null until a choice is approved.
    */
   private File[] selectedFiles;
   private boolean directoryMode;
   private UploaderContext uploader;

   private FileChooser() {
      this.selectedDirectory = null;
      this.directoryMode = false;
   }

   public FileChooser(UploaderContext uploader, File directory, boolean isFolderSelector) {
      this.selectedDirectory = null;
      this.directoryMode = false;
      this.uploader = uploader;
      this.selectedDirectory = directory;
      this.directoryMode = isFolderSelector;
   }

   public final File getDirectory() {
      return this.selectedDirectory;
   }

   public final File[] getSelectedFiles() {
      return this.selectedFiles;
   }

   /**
    * Returns true on approval and false on cancel; a false result leaves the earlier selection and
    * folder in place.
    */
   public final boolean choose(Component parent) {
      if (PlatformInfo.isMacOs && this.uploader.lookAndFeel.getType() == LookAndFeelType.MacOSNative) {
         // The native dialog picks folders only while this property is set
         if (this.directoryMode) {
            System.setProperty("apple.awt.fileDialogForDirectories", "true");
         }

         Frame frame = new Frame();
         FileDialog dialog = new FileDialog(frame);
         if (this.selectedDirectory != null) {
            dialog.setDirectory(this.selectedDirectory.getAbsolutePath());
         }

         // Blocks until the dialog closes; an empty file name means the user cancelled.
         dialog.setVisible(true);
         if (AppLog.isEmpty(dialog.getFile())) {
            dialog.dispose();
            frame.dispose();
            if (this.directoryMode) {
               // The property applies to the whole JVM, so it is reset on both exits to keep later
               // dialogs from picking folders.
               System.setProperty("apple.awt.fileDialogForDirectories", "false");
            }
            return false;
         }

         this.selectedDirectory = new File(dialog.getDirectory());
         // The native dialog yields a single entry, built from its folder and file name.
         this.selectedFiles = new File[]{new File(dialog.getDirectory() + File.separator + dialog.getFile())};
         dialog.dispose();
         frame.dispose();
         if (this.directoryMode) {
            System.setProperty("apple.awt.fileDialogForDirectories", "false");
         }
      } else {
         final JFileChooser chooser = new JFileChooser();
         chooser.setFileHidingEnabled(true);
         chooser.setControlButtonsAreShown(true);
         chooser.setMultiSelectionEnabled(true);
         boolean isFolder = this.directoryMode;
         if (!isFolder) {
            String defaultFilePattern = this.uploader.fileFilter.getPattern();
            // A pattern of *.* after trimming means no filter and keeps the accept-all option; any
            // other pattern replaces it with the context's filter.
            if (!defaultFilePattern.trim().equals("*.*")) {
               chooser.setAcceptAllFileFilterUsed(false);
               chooser.setFileFilter(new ChooserFileFilter(this.uploader.fileFilter));
            }

            chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
         } else {
            chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
         }

         if (this.selectedDirectory != null) {
            chooser.setCurrentDirectory(this.selectedDirectory);
         }

         int returnValue;

         returnValue = chooser.showOpenDialog(parent);
         if (returnValue == JFileChooser.APPROVE_OPTION) {
            // The folder the chooser was showing is stored, not the parent of each selected file.
            this.selectedDirectory = chooser.getCurrentDirectory();
            this.selectedFiles = chooser.getSelectedFiles();
            return true;
         } else {
            return false;
         }
      }

      // Reached only after an approved native dialog.
      return true;
   }

   /**
    * Only space, tab, carriage return and line feed count; other Unicode whitespace does not.
    */
   public static boolean isWhitespace(char c) {
      return c == ' ' || c == '\t' || c == '\r' || c == '\n';
   }
}
