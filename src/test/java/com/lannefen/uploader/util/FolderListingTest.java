/*
 * Builds one temporary folder of files and subfolders and checks which entries FolderOrFileFilter,
 * FolderFilter and FileOnlyFilter keep. It also checks the order ExplorerOrderComparator puts them
 * in, NaturalStringComparator on its own, and how FileTree looks up sibling folders whose names
 * share a prefix.
 */
package com.lannefen.uploader.util;
import com.lannefen.uploader.filebrowser.NaturalStringComparator;

import static org.junit.Assert.assertEquals;

import com.lannefen.uploader.tree.FileTree;
import com.lannefen.uploader.util.CommonUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Folder reading as FileListing.listFiles does it: its filters, then folders first in natural name order. */
public class FolderListingTest {
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static File dir;

    @BeforeClass
    public static void makeFolder() throws Exception {
        CommonUtils.initFileSystem();
        dir = tmp.newFolder("photos");
        // The dot-named file is expected in none of the listings.
        for (String name : new String[] { "img10.jpg", "img2.jpg", "Notes.txt", ".hidden.jpg" })
            new File(dir, name).createNewFile();
        new File(dir, "b").mkdir();
        new File(dir, "A").mkdir();
    }

    /**
     * Sorts because listFiles returns entries in no guaranteed order.
     */
    private static List<String> list(FileFilter filter) {
        File[] files = dir.listFiles(filter);
        Arrays.sort(files, new ExplorerOrderComparator());
        List<String> names = new ArrayList<String>();
        for (File f : files)
            names.add(f.getName());
        return names;
    }

    @Test
    public void foldersComeFirstAndNumbersSortNaturally() {
        // Notes.txt after img10.jpg shows that case is ignored, since plain String order puts 'N'
        // before 'i'; img2 before img10 shows that digit runs compare as numbers.
        assertEquals(Arrays.asList("A", "b", "img2.jpg", "img10.jpg", "Notes.txt"), list(new FolderOrFileFilter()));
        // digit runs compare by value, letters without case, a prefix first
        NaturalStringComparator c = new NaturalStringComparator();
        // 9 sorts before 010 by value, despite the leading zero and the extra digit.
        assertEquals(-1, Integer.signum(c.compare("photo 9", "photo 010")));
        assertEquals(0, c.compare("IMG1", "img1"));
        assertEquals(-1, Integer.signum(c.compare("img", "img1")));
    }

    @Test
    public void filtersSplitFoldersFromFilesAndSkipHiddenOnes() {
        assertEquals(Arrays.asList("A", "b"), list(new FolderFilter()));
        assertEquals(Arrays.asList("img2.jpg", "img10.jpg", "Notes.txt"), list(new FileOnlyFilter()));
    }

    @Test
    public void aFolderIsNotFoundUnderASiblingThatItsNameStartsWith() throws Exception {
        // The path tree/ab starts with the string tree/a, so the lookup must not return a's node
        // for ab.
        File a = tmp.newFolder("tree", "a");
        File ab = tmp.newFolder("tree", "ab");
        FileTree tree = new FileTree(null);
        tree.getOrCreateNode(a.getPath());
        assertEquals(ab.getPath(), tree.getOrCreateNode(ab.getPath()).path);
    }
}
