/*
 * Chooses an icon for a file using tables that are built once when the class loads. The static
 * initializer pairs fixed paths with bundled images: the home, network and user folders plus the
 * boot volume on macOS, and the home folder on Linux. It also loads generic file and folder icons,
 * and on Windows registers library entries that carry two icon sizes. getFileIcon first tries a
 * fixed-path match on macOS and Linux, then the platform's own icon through getSystemIcon, and
 * finally a generic icon chosen by file type; getLargeIcon serves Windows only. Images missing
 * from images/icons/ are skipped, which leaves those lookups empty.
 */
package com.lannefen.uploader.imaging;

import com.lannefen.uploader.Uploader;
import com.lannefen.uploader.filebrowser.AppLog;
import com.lannefen.uploader.filebrowser.PlatformInfo;
import com.lannefen.uploader.util.CommonUtils;

import java.awt.Image;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;

import sun.awt.shell.ShellFolder;

public final class FileIcons {
    /**
     * Path-and-icon pairs that getFileIcon checks on macOS and Linux; they are filled only in the
     * static initializer, so an entry whose icon resource is missing is simply absent.
     */
    private static ArrayList fileEntries;
    /**
     * LibraryIcon entries for Windows libraries, consulted by file name only when the shell icon
     * lookup throws.
     */
    private static ArrayList libraryEntries;
    /**
     * Generic Linux icons for getFileIcon's last-resort fallback; they stay null if the image is
     * not bundled, and that fallback then returns null.
     */
    private static Icon unixFileIcon;
    private static Icon unixFolderIcon;
    /**
     * Folder icon for the macOS fallback in getFileIcon; null when MacFolder.png is not bundled.
     */
    private static Icon macFolderIcon;
    /**
     * Fallback on every platform, loaded from the bundled 16x16 uploader image.
     */
    private static ImageIcon defaultIcon;
    /**
     * Shared chooser whose getIcon supplies macOS icons in getSystemIcon; it is created at class
     * load on any platform.
     */
    private static final JFileChooser fileChooser;

    static {
        FileIcons.fileEntries = new ArrayList();
        FileIcons.libraryEntries = new ArrayList();
        FileIcons.unixFileIcon = null;
        FileIcons.unixFolderIcon = null;
        FileIcons.macFolderIcon = null;
        fileChooser = new JFileChooser();
        // On macOS the user folders are built from PlatformInfo.userName under /Users, while the
        // home entry uses the user.home property, so the two can differ.
        if (PlatformInfo.isMacOs) {
            ImageDecoder entry;
            if ((entry = createFileEntry(System.getProperty("user.home"), "MacHome.png")) != null) {
                FileIcons.fileEntries.add(entry);
            }
            if ((entry = createFileEntry("/Network", "MacNetwork.png")) != null) {
                FileIcons.fileEntries.add(entry);
            }
            if ((entry = createFileEntry("/Users/" + PlatformInfo.userName + "/Desktop", "MacDesktop.png")) != null) {
                FileIcons.fileEntries.add(entry);
            }
            if ((entry = createFileEntry("/Users/" + PlatformInfo.userName + "/Documents", "MacDocuments.png")) != null) {
                FileIcons.fileEntries.add(entry);
            }
            if ((entry = createFileEntry("/Users/" + PlatformInfo.userName + "/Movies", "MacMovies.png")) != null) {
                FileIcons.fileEntries.add(entry);
            }
            if ((entry = createFileEntry("/Users/" + PlatformInfo.userName + "/Music", "MacMusic.png")) != null) {
                FileIcons.fileEntries.add(entry);
            }
            if ((entry = createFileEntry("/Users/" + PlatformInfo.userName + "/Pictures", "MacPictures.png")) != null) {
                FileIcons.fileEntries.add(entry);
            }
            // The boot volume gets MacHD.png only when findMacHardDrive returns a volume and the
            // image is bundled; otherwise entry ends null and nothing is added.
            final File hardDrive = findMacHardDrive();
            if (hardDrive != null) {
                final URL resource = Uploader.class.getClassLoader().getResource("images/icons/" + "MacHD.png");
                if (resource != null) {
                    final ImageIcon imageIcon = new ImageIcon(resource);
                    entry = new ImageDecoder(hardDrive, imageIcon);
                }
                else {
                    entry = null;
                }
            }
            else {
                entry = null;
            }
            final ImageDecoder imageDecoder;
            if ((imageDecoder = entry) != null) {
                FileIcons.fileEntries.add(imageDecoder);
            }
            final URL resource;
            if ((resource = Uploader.class.getClassLoader().getResource("images/icons/" + "MacFolder.png")) != null) {
                FileIcons.macFolderIcon = new ImageIcon(resource);
            }
        }
        else if (PlatformInfo.isLinux) {
            final ImageDecoder entry2;
            if ((entry2 = createFileEntry(System.getProperty("user.home"), "UnixHomeFolder.png")) != null) {
                FileIcons.fileEntries.add(entry2);
            }
            final URL resource2;
            if ((resource2 = Uploader.class.getClassLoader().getResource("images/icons/" + "UnixFile.png")) != null) {
                FileIcons.unixFileIcon = new ImageIcon(resource2);
            }
            final URL resource3;
            if ((resource3 = Uploader.class.getClassLoader().getResource("images/icons/" + "UnixFolder.png")) != null) {
                FileIcons.unixFolderIcon = new ImageIcon(resource3);
            }
        }
        final URL resource4;
        if ((resource4 = Uploader.class.getClassLoader().getResource("images/icons/" + "ImageUploader16x16.png")) != null) {
            FileIcons.defaultIcon = new ImageIcon(resource4);
        }
        // Windows library entries carry a small and a large icon, so getSystemIcon and
        // getLargeIcon can each fall back to the matching size.
        if (PlatformInfo.isWindows) {
            final LibraryIcon libraryEntry;
            if ((libraryEntry = createLibraryEntry("Documents.library-ms", "LibraryDocuments_16x16.png", "LibraryDocuments_32x32.png")) != null) {
                FileIcons.libraryEntries.add(libraryEntry);
            }
            final LibraryIcon libraryEntry2;
            if ((libraryEntry2 = createLibraryEntry("Music.library-ms", "LibraryMusic_16x16.png", "LibraryMusic_32x32.png")) != null) {
                FileIcons.libraryEntries.add(libraryEntry2);
            }
            final LibraryIcon libraryEntry3;
            if ((libraryEntry3 = createLibraryEntry("Pictures.library-ms", "LibraryPictures_16x16.png", "LibraryPictures_32x32.png")) != null) {
                FileIcons.libraryEntries.add(libraryEntry3);
            }
            final LibraryIcon libraryEntry4;
            if ((libraryEntry4 = createLibraryEntry("Videos.library-ms", "LibraryVideo_16x16.png", "LibraryVideo_32x32.png")) != null) {
                FileIcons.libraryEntries.add(libraryEntry4);
            }
        }
    }
    
    /**
     * Gives null for a null or empty path, checked through AppLog.isNullOrEmpty, and for any
     * exception from the File constructor.
     */
    private static File toFile(final String path) {
        if (AppLog.isNullOrEmpty(path)) {
            return null;
        }
        try {
            return new File(path);
        }
        catch (Exception ex) {
            return null;
        }
    }
    
    /**
     * Pairs a path with a bundled image from images/icons/ and returns null when the path is empty
     * or the resource is missing; callers skip null results. The path need not exist.
     */
    private static ImageDecoder createFileEntry(final String path, final String iconName) {
        final File file;
        if ((file = toFile(path)) != null) {
            final URL resource;
            if ((resource = Uploader.class.getClassLoader().getResource("images/icons/" + iconName)) != null) {
                final ImageIcon imageIcon = new ImageIcon(resource);
                return new ImageDecoder(file, imageIcon);
            }
        }
        return null;
    }
    
    /**
     * Builds an entry only when the name is non-empty and both sizes are bundled; a single missing
     * size drops the whole entry.
     */
    private static LibraryIcon createLibraryEntry(final String name, final String smallIconName, final String largeIconName) {
        URL resource = null;
        URL resource2 = null;
        if (!AppLog.isNullOrEmpty(name)) {
            resource = Uploader.class.getClassLoader().getResource("images/icons/" + smallIconName);
            resource2 = Uploader.class.getClassLoader().getResource("images/icons/" + largeIconName);
        }
        if (resource != null && resource2 != null) {
            return new LibraryIcon(name, new ImageIcon(resource), new ImageIcon(resource2));
        }
        return null;
    }
    
    /**
     * Lists /Volumes and returns the first volume whose display name, lower-cased, ends in "hd";
     * for example, "Macintosh HD" becomes "macintosh hd" and matches. It returns null when none
     * matches or anything throws.
     */
    private static File findMacHardDrive() {
        try {
            final File file;
            if ((file = toFile("/Volumes")) == null) {
                return null;
            }
            final File[] volumes;
            if ((volumes = AppLog.getFileSystemView().getFiles(file, false)) == null) {
                return null;
            }
            for (int i = 0; i < volumes.length; ++i) {
                final File volume;
                if ((volume = volumes[i]) != null && AppLog.getFileSystemView().getSystemDisplayName(volume).toLowerCase().endsWith("hd")) {
                    return volume;
                }
            }
            return null;
        }
        catch (Exception ex) {
            return null;
        }
    }
    
    /**
     * Asks the platform for an icon. On Windows it uses the shell folder's large icon scaled to
     * the system icon height; on macOS it uses the chooser's icon, then FileSystemView's. Other
     * platforms get null.
     */
    private static Icon getSystemIcon(final File file) {
        Icon icon = null;
        if (PlatformInfo.isWindows) {
            try {
                final int iconSize = CommonUtils.getSystemIconHeight();
                // Width -1 keeps the aspect ratio, so if the system height is 16 a 32x32 shell
                // icon becomes 16x16; the hint 4 is Image.SCALE_SMOOTH.
                final Image scaledInstance = ShellFolder.getShellFolder(file).getIcon(true).getScaledInstance(-1, iconSize, 4);
                icon = new ImageIcon(scaledInstance);
            }
            catch (Exception ex) {
                // When the shell lookup throws, a library is matched by file name ignoring case,
                // so a file named pictures.library-ms gets the bundled small Pictures icon; with
                // no match, icon stays null.
                for (int i = 0; i < FileIcons.libraryEntries.size(); ++i) {
                    LibraryIcon libraryIcon;
                    if ((libraryIcon = (LibraryIcon)FileIcons.libraryEntries.get(i)) != null && libraryIcon.name.equalsIgnoreCase(file.getName())) {
                        icon = libraryIcon.smallIcon;
                        break;
                    }
                }
            }
        }
        else if (PlatformInfo.isMacOs && (icon = FileIcons.fileChooser.getIcon(file)) == null) {
            icon = AppLog.getFileSystemView().getSystemIcon(file);
        }
        return icon;
    }
    
    /**
     * Returns null for null input. Windows goes straight to the system icon; macOS and Linux first
     * look for a fixed entry with the same path, then ask the system. Whatever is still null gets
     * a generic icon.
     */
    public static Icon getFileIcon(final File file) {
        if (file == null) {
            return null;
        }
        Icon icon = null;
        if (PlatformInfo.isWindows) {
            icon = getSystemIcon(file);
        }
        else if (PlatformInfo.isMacOs || PlatformInfo.isLinux) {
            for (int i = 0; i < FileIcons.fileEntries.size(); ++i) {
                ImageDecoder imageDecoder;
                if ((imageDecoder = (ImageDecoder)FileIcons.fileEntries.get(i)) != null) {
                    final File file2 = imageDecoder.file;
                    boolean matches;
                    if (file2 != null && file != null) {
                        // Matches by equals or by identical absolute path, so a relative File that
                        // resolves to the home folder still gets the home icon.
                        matches = (file2.equals(file) || file2.getAbsolutePath().equals(file.getAbsolutePath()));
                    }
                    else {
                        matches = false;
                    }
                    if (matches) {
                        icon = imageDecoder.icon;
                        break;
                    }
                }
            }
            if (icon == null) {
                icon = getSystemIcon(file);
            }
        }
        // An existing regular file gets the Linux file icon on Linux and the default icon
        // elsewhere. Anything else, including folders and paths that do not exist, gets the macOS
        // or Linux folder icon, or the default icon.
        if (icon == null) {
            boolean isFile;
            if (isFile = file.isFile()) {
                if (!PlatformInfo.isMacOs && PlatformInfo.isLinux) {
                    icon = FileIcons.unixFileIcon;
                }
                else {
                    icon = FileIcons.defaultIcon;
                }
            }
            else if (!isFile) {
                if (PlatformInfo.isMacOs) {
                    icon = FileIcons.macFolderIcon;
                }
                else if (PlatformInfo.isLinux) {
                    icon = FileIcons.unixFolderIcon;
                }
                else {
                    icon = FileIcons.defaultIcon;
                }
            }
        }
        return icon;
    }
    
    /**
     * Identical to getFileIcon; there is no separate small-size lookup.
     */
    public static Icon getSmallIcon(final File file) {
        return getFileIcon(file);
    }

    /**
     * Windows only; other platforms get null. The shell icon is scaled to exactly 32x32 when
     * either side exceeds 32 (48x48 becomes 32x32), and smaller icons keep their size. On failure,
     * the matching library's large icon is used.
     */
    public static Icon getLargeIcon(final File file) {
        Icon icon = null;
        if (PlatformInfo.isWindows) {
            try {
                Image image;
                if ((image = ShellFolder.getShellFolder(file).getIcon(true)).getWidth(null) > 32 || image.getHeight(null) > 32) {
                    image = image.getScaledInstance(32, 32, Image.SCALE_SMOOTH);
                }
                icon = new ImageIcon(image);
            }
            catch (Exception ex) {
                for (int i = 0; i < FileIcons.libraryEntries.size(); ++i) {
                    LibraryIcon libraryIcon;
                    if ((libraryIcon = (LibraryIcon)FileIcons.libraryEntries.get(i)) != null && libraryIcon.name.equalsIgnoreCase(file.getName())) {
                        icon = libraryIcon.largeIcon;
                        break;
                    }
                }
            }
        }
        return icon;
    }
}
