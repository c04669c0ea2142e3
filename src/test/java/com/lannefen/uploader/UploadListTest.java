/*
 * Drives the folder view and the upload list of one Uploader applet that is shared by every test
 * in the class. openFolder() writes the test folder, captures System.out (where the page's script
 * calls are printed), opens the applet on that folder and waits until the listing is shown. Before
 * each test the upload list is emptied through RemoveAllFiles. Tests act through browser.call
 * commands, Robot clicks and direct calls on the event thread, then poll with waitFor. The folder
 * pane must stay on the test folder between tests, so the tree test navigates back in a finally
 * block.
 */
package com.lannefen.uploader;

import static org.junit.Assert.assertEquals;
import static com.lannefen.uploader.TestGui.*;
import static org.junit.Assert.assertTrue;

import browser.BrowserStandIn;
import com.lannefen.uploader.gui.FolderPaneHeader;
import com.lannefen.uploader.gui.filelist.FolderPane;
import com.lannefen.uploader.gui.foldertree.FileTree;
import com.lannefen.uploader.gui.listviews.ListViewTable;
import com.lannefen.uploader.gui.listviews.model.NameFilter;
import com.lannefen.uploader.gui.listviews.model.SortableItemModel;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.InputEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The folder view and the upload list as a user and the page's script drive them in the browser stand-in: a folder
 * of three images (one over MaxFileSize) and a text file.
 */
public class UploadListTest {
    /**
     * A class rule, so the folder outlives every test that shares the applet.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Never reset in this class, so text printed by earlier tests stays, and each wait matches a
     * message specific to its test.
     */
    private static final ByteArrayOutputStream page = new ByteArrayOutputStream();
    private static PrintStream stdout;
    private static BrowserStandIn browser;
    private static Uploader uploader;
    private static FolderPane folderPane;
    private static File dir;

    @BeforeClass
    public static void openFolder() throws Exception {
        dir = tmp.newFolder("pictures");
        // a.jpg and b.png are black images that compress small, while c.bmp, uncompressed at 1200
        // x 900 x 3 bytes, is about 3.2 MB, far over the 100000-byte MaxFileSize.
        image(300, 200, "a.jpg");
        image(200, 300, "b.png");
        image(1200, 900, "c.bmp"); // over MaxFileSize
        Files.write(new File(dir, "notes.txt").toPath(), "hello".getBytes());

        // Capture starts before the applet opens, so page calls made while it starts up are
        // recorded too.
        stdout = System.out;
        System.setOut(new PrintStream(page, true));
        browser = new BrowserStandIn(new URL("http://localhost/uploader/index.html"));
        // Details mode makes the folder view a table (check() casts it to JTable).
        // RestrictionFailedListener names the page function for refused files.
        browser.open("<applet code=com.lannefen.uploader.Uploader name=Uploader1 width=760 height=500>"
                + "<param name=MaxFileSize value=100000><param name=FolderPaneViewMode value=Details><param name=FolderPaneHeight value=250>"
                + "<param name=RestrictionFailedListener value=restrictionFailed></applet>");
        uploader = (Uploader) browser.getApplet("Uploader1");
        // The call returns Boolean.TRUE when the applet accepts the folder.
        assertEquals(Boolean.TRUE, browser.call("GoToFolder " + dir.getPath()));
        // The folder pane is reached as the parent pane of the upload pane.
        folderPane = (FolderPane) uploader.panel.uploadPane.getParentPane();
        // Waits until the listing is read and the list is showing again.
        waitFor(UploadListTest::folderShown);
    }

    @AfterClass
    public static void close() {
        // The browser closes first, while page output still goes to the capture; then the real
        // stream is restored.
        browser.close();
        System.setOut(stdout);
    }

    @Before
    public void emptyList() throws Exception {
        // Removal is asynchronous, so the wait below holds every test until the list is really
        // empty.
        browser.call("RemoveAllFiles");
        waitFor(() -> uploader.getUploadFileCount() == 0);
    }

    @Test
    public void checkingTwoImagesAddsThemAndRemovingEmptiesTheList() throws Exception {
        check("a.jpg", "b.png");
        assertEquals(Arrays.asList("a.jpg", "b.png"), Arrays.asList(uploader.getUploadFileName(0), uploader.getUploadFileName(1)));
        // The total is the plain sum of the two files' byte sizes.
        assertEquals(new File(dir, "a.jpg").length() + new File(dir, "b.png").length(), uploader.getTotalFileSize());
        // a.jpg is 300 by 200.
        assertEquals(200, uploader.getUploadFileHeight(0));

        // Removing index 0 takes a.jpg and leaves b.png at index 0.
        browser.call("UploadFileRemove 0");
        waitFor(() -> uploader.getUploadFileCount() == 1);
        assertEquals("b.png", uploader.getUploadFileName(0));
        // Re-adding a.jpg puts it at index 1, so selecting 1 and removing the selected files takes
        // only a.jpg again.
        check("a.jpg");
        browser.call("setUploadFileSelected 1 true");
        browser.call("RemoveSelectedFiles");
        waitFor(() -> uploader.getUploadFileCount() == 1);
        assertEquals("b.png", uploader.getUploadFileName(0));
        browser.call("RemoveAllFiles");
        waitFor(() -> uploader.getUploadFileCount() == 0);
    }

    @Test
    public void folderHeaderCountsAllAndAllowedFiles() throws Exception {
        FolderPaneHeader header = find(folderPane.getParentView(), FolderPaneHeader.class);
        StringBuilder text = new StringBuilder();
        // Joins only the visible labels, so hidden parts of the header add nothing to the text.
        for (Component label : header.getComponents())
            if (label.isVisible())
                text.append(((JLabel) label).getText());
        assertEquals("Total files: 4, allowed: 3", text.toString().trim());
    }

    @Test
    public void droppedFileOverMaxFileSizeIsRefusedAndThePageHearsOfIt() throws Exception {
        JComponent list = uploader.panel.uploadPane.getListView().getComponent();
        Rectangle shown = list.getVisibleRect();
        Point at = list.getLocationOnScreen();
        // Puts the real pointer over the middle of the list's visible area, in screen coordinates,
        // before the import.
        new Robot().mouseMove(at.x + shown.x + shown.width / 2, at.y + shown.y + shown.height / 2);
        // A drag payload that offers only the Java file-list flavor, carrying c.bmp and then
        // b.png.
        Transferable files = new Transferable() {
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[] { DataFlavor.javaFileListFlavor };
            }

            public boolean isDataFlavorSupported(DataFlavor flavor) {
                return DataFlavor.javaFileListFlavor.equals(flavor);
            }

            public Object getTransferData(DataFlavor flavor) {
                return Arrays.asList(new File(dir, "c.bmp"), new File(dir, "b.png"));
            }
        };
        // importData is called directly on the event thread; it reports true even though one of
        // the two files is refused.
        SwingUtilities.invokeAndWait(() -> assertTrue(list.getTransferHandler().importData(list, files)));
        waitFor(() -> uploader.getUploadFileCount() == 1);
        assertEquals("b.png", uploader.getUploadFileName(0));
        // The restriction listener receives index 0, the file name and the same refusal text the
        // information bar shows.
        waitFor(() -> page.toString().contains("restrictionFailed(0, c.bmp, The file 'c.bmp' cannot be selected. This file size exceeds the limit.)"));
    }

    @Test
    public void savedListComesBackWithItsEditsAndResetForgetsIt() throws Exception {
        // nanoTime gives each run its own list name, so a list saved by an earlier run cannot be
        // the one loaded here.
        String name = "UploadListTest" + System.nanoTime();
        check("a.jpg", "b.png");
        // The description and the angle go to index 1, b.png, and must come back with the list.
        browser.call("setUploadFileDescription 1 holiday");
        browser.call("setUploadFileAngle 1 90");
        browser.call("SaveUploadList " + name);
        browser.call("RemoveAllFiles");
        waitFor(() -> uploader.getUploadFileCount() == 0);

        browser.call("LoadUploadList " + name);
        waitFor(() -> uploader.getUploadFileCount() == 2);
        assertEquals("b.png", uploader.getUploadFileName(1));
        assertEquals("holiday", uploader.getUploadFileDescription(1));
        assertEquals(90, uploader.getUploadFileAngle(1));

        // After the reset, the next load must add nothing.
        browser.call("ResetUploadList " + name);
        browser.call("RemoveAllFiles");
        waitFor(() -> uploader.getUploadFileCount() == 0);
        // the load hands what it read to the applet's pool: wait until the pool has run it
        ThreadPoolExecutor pool = (ThreadPoolExecutor) uploader.context.executor;
        // The count before the load; the wait below needs a newer completed task and an idle pool,
        // so the load has run before the count is read.
        long done = pool.getCompletedTaskCount();
        browser.call("LoadUploadList " + name);
        waitFor(() -> pool.getCompletedTaskCount() > done && pool.getActiveCount() == 0);
        assertEquals(0, uploader.getUploadFileCount());
    }

    @Test
    public void folderViewSortsBySizeAndDimensions() throws Exception {
        browser.call("setFolderPaneSortMode Size");
        // Ascending size: notes.txt is 5 bytes, then the two small images, then the large bitmap.
        waitFor(() -> names().equals(Arrays.asList("notes.txt", "b.png", "a.jpg", "c.bmp")));
        browser.call("setFolderPaneSortMode Dimensions");
        // a.jpg and b.png have the same 60000-pixel area, so only c.bmp's last place and a.jpg
        // before c.bmp are checked.
        waitFor(() -> names().get(3).equals("c.bmp") && names().indexOf("a.jpg") < names().indexOf("c.bmp"));
        browser.call("setFolderPaneSortMode Name");
        waitFor(() -> names().equals(Arrays.asList("a.jpg", "b.png", "c.bmp", "notes.txt")));
    }

    @Test
    public void treeShowsTheFolderAndAClickOnItsParentOpensIt() throws Exception {
        FileTree tree = find(uploader, FileTree.class);
        // The first visit lists the folders on the way in the background, and a listing that reaches a busy event
        // thread after the selection clears it (JTree drops a selection below a changed node): visit again.
        browser.call("GoToFolder " + dir.getParent());
        browser.call("GoToFolder " + dir.getPath());
        // The selected node is the test folder, and its parent path is the row to click.
        TreePath parent = tree.getSelectionPath().getParentPath();
        assertEquals("pictures", tree.getSelectionPath().getLastPathComponent().toString());
        // Scrolled first, so the row has bounds that lie on screen.
        SwingUtilities.invokeAndWait(() -> tree.scrollPathToVisible(parent));
        Rectangle row = tree.getPathBounds(parent);
        Point at = tree.getLocationOnScreen();
        Robot robot = new Robot();
        // A real mouse click in the middle of the parent's row, in screen coordinates.
        robot.mouseMove(at.x + row.x + row.width / 2, at.y + row.y + row.height / 2);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        try {
            // The click opens the parent folder in the folder pane.
            waitFor(() -> dir.getParentFile().equals(folderPane.getPath().getFile()));
        } finally {
            // Goes back and waits for the listing, so the tests after this one still see the test
            // folder.
            browser.call("GoToFolder " + dir.getPath());
            waitFor(UploadListTest::folderShown);
        }
    }

    @Test
    public void filterFieldShowsMatchingNamesOnly() throws Exception {
        // The first text field under the folder pane's parent view is the name filter.
        JTextField field = find(folderPane.getParentView(), JTextField.class);
        // "png" matches only b.png, giving one row.
        SwingUtilities.invokeAndWait(() -> field.setText("png"));
        waitFor(() -> folderPane.getListView().getItemModel().getRowCount() == 1);
        SwingUtilities.invokeAndWait(() -> field.setText(""));
        // An empty filter shows all four files again.
        waitFor(() -> folderPane.getListView().getItemModel().getRowCount() == 4);

        // a row read under a new filter leaves the count of the old one behind
        SortableItemModel model = folderPane.getListView().getItemModel();
        int[] rows = new int[1];
        // Setting the filter, reading a row, counting and clearing run in one event, so nothing
        // else touches the model between these steps.
        SwingUtilities.invokeAndWait(() -> {
            model.setFilter(new NameFilter("png"));
            model.getValueAt(0, 0);
            rows[0] = model.getRowCount();
            model.setFilter(null);
        });
        // One row, the count for the png filter just set.
        assertEquals(1, rows[0]);
    }

    @Test
    public void scrollingUpByOneRowStepsOneRowBack() throws Exception {
        ListViewTable view = (ListViewTable) folderPane.getListView();
        // the scroll bar turns the step's sign itself
        assertEquals(view.getRowHeight(), view.getScrollableUnitIncrement(view.getVisibleRect(), SwingConstants.VERTICAL, -1));
    }

    /** Clicks the check box of each named item in the folder view, as the user does. */
    private static void check(String... names) throws Exception {
        Robot robot = new Robot();
        // Each click must add exactly one item, so the expected count rises by one per name.
        int count = uploader.getUploadFileCount();
        for (String name : names) {
            // The row is looked up in the folder view's current order, so sorting changes where
            // the click lands.
            int index = names().indexOf(name);
            JComponent list = folderPane.getListView().getComponent();
            Rectangle cell = ((JTable) list).getCellRect(index, 0, true);
            Point at = list.getLocationOnScreen();
            // The pointer lands 11 pixels into the first column, at the row's middle height.
            robot.mouseMove(at.x + cell.x + 11, at.y + cell.y + cell.height / 2);
            robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
            robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
            // An effectively final copy of the new count, for the lambda below.
            int expected = ++count;
            waitFor(() -> {
                try {
                    // Also waits until the new item's row can be read from the upload list's
                    // model, not only counted.
                    return uploader.getUploadFileCount() == expected
                            && uploader.panel.uploadPane.getListView().getItemModel().getValueAt(expected - 1, 0) != null;
                } catch (IndexOutOfBoundsException stale) {
                    return false; // the upload list's sorted rows are not rebuilt yet
                }
            });
        }
    }

    /** The folder's files are read and their list is back in the folder pane, which shows "loading" meanwhile. */
    private static boolean folderShown() {
        // Three conditions: four files in the model, the pane on the test folder, and the viewport
        // showing the list again.
        return folderPane.getFolderModel().size() == 4 && dir.equals(folderPane.getPath().getFile())
                && folderPane.getViewport().getView() == folderPane.getListView().getComponent();
    }

    private static List<String> names() {
        // Names in the order the view shows them, one for each file in the folder model.
        ListViewTable view = (ListViewTable) folderPane.getListView();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < folderPane.getFolderModel().size(); i++)
            names.add(view.getItemAt(i).getName());
        return names;
    }

    /**
     * The ImageIO format is the part of the name after its first dot; the image is all black.
     */
    private static void image(int width, int height, String name) throws Exception {
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB),
                name.substring(name.indexOf('.') + 1), new File(dir, name));
    }
}
