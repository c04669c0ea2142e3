/*
 * Exercises image items of the upload list through the Uploader applet opened in BrowserStandIn.
 * Each test calls open() with its own applet params, adds files through the panel's tester hook,
 * and polls in 50 ms steps because items, thumbnails and dialogs appear in the background. Results
 * are read back through the applet's getters and through System.out, which two tests capture
 * because the page's script calls are printed there as "[page] ..." lines. close() runs after
 * every test and restores System.out, so a capture does not leak into the next test. The private
 * helpers find components depth-first and click editor buttons on the event thread.
 */
package com.lannefen.uploader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import browser.BrowserStandIn;
import com.lannefen.uploader.gui.buttons.StatefulIconButton;
import com.lannefen.uploader.gui.imageeditor.ImageEditorDialog;
import com.lannefen.uploader.gui.imageeditor.ImageView;
import com.lannefen.uploader.gui.imageeditor.PlaceholderTextArea;
import com.lannefen.uploader.imaging.ImageMetadataTest;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Images in the upload list as the page and the user meet them: EXIF orientation, CMYK, the image editor. */
public class ImageItemTest {
    /**
     * A fresh folder per test, so the generated JPEGs never collide between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private BrowserStandIn browser;
    /**
     * Taken when the test instance is built, before any test swaps System.out for a capture
     * buffer.
     */
    private final PrintStream stdout = System.out;

    /**
     * The params are spliced in before the closing tag. The Thumbnail test passes a string that
     * starts with "</applet>", so the Uploader tag closes early and the "</applet>" appended here
     * closes the second applet instead.
     */
    private Uploader open(String params) throws Exception {
        browser = new BrowserStandIn(new URL("http://localhost/uploader/index.html"));
        browser.open("<applet code=com.lannefen.uploader.Uploader name=Uploader1 width=760 height=500>" + params + "</applet>");
        return (Uploader) browser.getApplet("Uploader1");
    }

    @After
    public void close() {
        // Restored before closing the browser, so the real stream comes back even if close()
        // throws.
        System.setOut(stdout);
        // Null when open() was never reached, or failed before the assignment.
        if (browser != null) {
            browser.close();
        }
    }

    /** Auto rotation (on by default) turns an EXIF-rotated photo upright; EnableCmyk=false keeps a CMYK JPEG out. */
    @Test
    public void exifRotatedImageStandsUprightAndCmykIsRefused() throws Exception {
        // With EnableCmyk=false the CMYK file is refused, so the single item counted below must be
        // the photo.
        Uploader uploader = open("<param name=EnableCmyk value=false>");
        uploader.panel.addFileForTester(ImageMetadataTest.cmykJpeg(folder.newFile("cmyk.jpg")).getPath());
        // A 200 by 100 JPEG with EXIF orientation 6, a quarter turn, which the angle assertion
        // below expects as 90.
        uploader.panel.addFileForTester(ImageMetadataTest.exifJpeg(folder.newFile("photo.jpg"), 200, 100, 6, "Sea view").getPath());
        // Also waits for the background add, so the count and name checks after it see a settled
        // list.
        BufferedImage thumbnail = thumbnail(uploader);
        assertEquals(1, uploader.getUploadFileCount());
        assertEquals("photo.jpg", uploader.getUploadFileName(0));
        assertEquals(90, uploader.getUploadFileAngle(0));
        // A landscape source shown portrait proves the turn is in the thumbnail's pixels, not only
        // in the stored angle.
        assertTrue(thumbnail.getHeight() > thumbnail.getWidth());
        // the black mark of the top left corner turned clockwise to the top right
        int w = thumbnail.getWidth();
        // The mask keeps the blue channel. Dark, under 60, near the top right and light, over 150,
        // near the top left; the 2 and 3 pixel offsets keep clear of the border.
        assertTrue((thumbnail.getRGB(w - 3, 3) & 0xFF) < 60);
        assertTrue((thumbnail.getRGB(2, 3) & 0xFF) > 150);
    }

    /** ShowImageEditor: rotate, crop and a description are saved into the item, and the page hears of it. */
    @Test
    public void editorSavesRotationCropAndDescription() throws Exception {
        // Turns the crop tool on and names the page functions for the rotate event and the
        // editor-close event.
        Uploader uploader = open("<param name=ImageEditorEnableCrop value=true><param name=ImageRotatedListener value=rotated><param name=ImageEditorCloseListener value=closed>");
        File photo = ImageMetadataTest.exifJpeg(folder.newFile("photo.jpg"), 300, 200, 1, "Sea view");
        uploader.panel.addFileForTester(photo.getPath());
        thumbnail(uploader); // the editor opens an image once it has been read
        ByteArrayOutputStream page = new ByteArrayOutputStream();
        // Autoflush makes each printed page call land in the buffer at once, so the later polling
        // sees it.
        System.setOut(new PrintStream(page, true));

        // The dialog opens asynchronously, so the loop below scans the open windows every 50 ms,
        // for up to 5 s.
        uploader.ShowImageEditor(0);
        ImageEditorDialog dialog = null;
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(50);
            for (Window window : Window.getWindows()) {
                // Keeps the last showing editor found; the outer loop stops as soon as one is set.
                dialog = window instanceof ImageEditorDialog && window.isShowing() ? (ImageEditorDialog) window : dialog;
            }
        }
        assertNotNull(dialog);
        // An effectively final copy, which the lambdas below need.
        ImageEditorDialog editor = dialog;
        click(editor, "Rotate");
        // a crop of 100 x 150 in the turned (200 x 300) image, centred
        SwingUtilities.invokeAndWait(() -> find(editor, ImageView.class, null).getViewport().setBounds(new Rectangle(100, 150)));
        click(editor, "Crop");
        SwingUtilities.invokeAndWait(() -> find(editor, PlaceholderTextArea.class, null).setText("Sunset"));
        click(editor, "Save and close");

        // One Rotate click gives 90 degrees, which Save and close keeps.
        assertEquals(90, uploader.getUploadFileAngle(0));
        // Read as x, y, width, height in the unturned 300 by 200 image. Turned back, the 100 by
        // 150 crop is 150 by 100, and centred that puts it at x = (300 - 150) / 2 = 75, y = (200 -
        // 100) / 2 = 50.
        assertArrayEquals(new int[] {75, 50, 150, 100}, uploader.getUploadFileCropBounds(0));
        assertEquals("Sunset", uploader.getUploadFileDescription(0));
        // The close event can reach the page after Save returns, so this polls for it for up to 5
        // s.
        for (int i = 0; i < 100 && !page.toString().contains("closed("); i++) {
            Thread.sleep(50);
        }
        // The rotate listener is evaluated with no arguments. The close listener is called with
        // the item index 0 and the result Ok.
        assertTrue(page.toString(), page.toString().contains("[page] eval rotated();"));
        assertTrue(page.toString(), page.toString().contains("[page] window.closed(0, Ok)"));
    }

    /**
     * The Thumbnail applet as the page's script binds it (its bind() and angle() calls): it shows the upload item's
     * file, turns when the item's rotate button turns the item, and hands a click on to the page.
     */
    @Test
    public void thumbnailAppletShowsTheBoundItemAndTurnsWithIt() throws Exception {
        // A second applet, Thumbnail1, shares the page and names Uploader1 as its parent control.
        Uploader uploader = open("</applet><applet code=com.lannefen.uploader.Thumbnail name=Thumbnail1 width=120 height=120>"
                + "<param name=control_id value=Thumbnail1><param name=ParentControlName value=Uploader1><param name=ClickListener value=clicked>");
        // Set through the setter because this page has no param for it.
        uploader.setImageRotatedListener("rotated");
        Thumbnail thumbnail = (Thumbnail) browser.getApplet("Thumbnail1");
        uploader.panel.addFileForTester(ImageMetadataTest.exifJpeg(folder.newFile("photo.jpg"), 300, 200, 1, "Sea view").getPath());
        thumbnail(uploader);
        ByteArrayOutputStream page = new ByteArrayOutputStream();
        System.setOut(new PrintStream(page, true));

        // Steps 126 to 129 do what the page's script does to bind a thumbnail: give it the item's
        // guid and file name, then tell the uploader which thumbnail shows that item.
        String guid = uploader.getUploadFileGuid(0);
        thumbnail.setGuid(guid);
        thumbnail.setFileName(uploader.getUploadFileName(guid));
        uploader.setUploadFileThumbnailId(guid, "Thumbnail1");
        Rectangle shown = shown(thumbnail);
        // The unturned 300 by 200 photo paints wider than it is tall.
        assertTrue(shown.toString(), shown.width > shown.height);

        // the item's rotate button
        SwingUtilities.invokeAndWait(() -> uploader.panel.uploadPane.getListView().getDelegate().rotateButtonClicked(0, new Point()));
        // The test passes the new angle back to the thumbnail itself, as the page's angle()
        // handler would.
        thumbnail.setAngle(uploader.getUploadFileAngle(guid));
        // Waits until both the angle eval and the rotate event have been printed.
        for (int i = 0; i < 100 && !(page.toString().contains(".angle(") && page.toString().contains("rotated();")); i++) {
            Thread.sleep(50);
        }
        // The binding makes the uploader evaluate bind(); the turn adds angle(90) for the same
        // thumbnail.
        assertTrue(page.toString(), page.toString().contains("[page] eval $au.thumbnail('Thumbnail1').bind();"));
        assertTrue(page.toString(), page.toString().contains("[page] eval $au.thumbnail('Thumbnail1').angle(90);"));
        assertTrue(page.toString(), page.toString().contains("[page] eval rotated();"));
        shown = shown(thumbnail);
        // After the quarter turn the painted area is taller than it is wide.
        assertTrue(shown.toString(), shown.height > shown.width);

        // The content pane's first child is the panel that paints the image and takes the clicks.
        Component panel = thumbnail.getContentPane().getComponent(0);
        // A synthetic single click at 60, 60, the middle of the 120 by 120 applet, sent on the
        // event thread.
        SwingUtilities.invokeAndWait(() -> panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_CLICKED, 0, 0, 60, 60, 1, false)));
        for (int i = 0; i < 100 && !page.toString().contains("clicked("); i++) {
            Thread.sleep(50);
        }
        // The ClickListener function is called with no arguments.
        assertTrue(page.toString(), page.toString().contains("[page] window.clicked()"));
    }

    // The bounds of what the Thumbnail applet paints over its background, once it paints an image (not the file's icon).
    private static Rectangle shown(Thumbnail thumbnail) throws Exception {
        Component panel = thumbnail.getContentPane().getComponent(0);
        Rectangle shown = null;
        // Repaints until the painted area is at least 60 pixels on its longer side, or after 100
        // tries returns whatever was last found.
        for (int i = 0; i < 100 && (shown == null || Math.max(shown.width, shown.height) < 60); i++) {
            Thread.sleep(50);
            // Paints the panel into an off-screen RGB image on the event thread and then scans it.
            BufferedImage screen = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
            SwingUtilities.invokeAndWait(() -> panel.paint(screen.getGraphics()));
            shown = null;
            for (int x = 0; x < screen.getWidth(); x++) {
                for (int y = 0; y < screen.getHeight(); y++) {
                    // The alpha bits are masked off on both sides, because getRGB on a Color
                    // includes alpha and an RGB image reports it as opaque.
                    if ((screen.getRGB(x, y) & 0xFFFFFF) != (panel.getBackground().getRGB() & 0xFFFFFF)) {
                        // Every differing pixel widens the union, giving the bounding box of all
                        // painted pixels.
                        shown = shown == null ? new Rectangle(x, y, 1, 1) : shown.union(new Rectangle(x, y, 1, 1));
                    }
                }
            }
        }
        return shown;
    }

    private static BufferedImage thumbnail(Uploader uploader) throws Exception {
        // Waits up to 5 s for the first item; the list adds it in the background.
        for (int i = 0; i < 100 && uploader.getUploadFileCount() == 0; i++) {
            Thread.sleep(50); // the list adds its items in the background
        }
        // The cast assumes that item 0 is an image.
        ImageFile item = (ImageFile) uploader.panel.uploadPane.getModel().getItem(0);
        BufferedImage thumbnail = null;
        for (int i = 0; i < 100 && thumbnail == null; i++) {
            Thread.sleep(50);
            // Polled, because the thumbnail stays null until the item has been read.
            thumbnail = item.getThumbnail(IconType.UploadPaneThumbnail);
        }
        assertNotNull(thumbnail);
        return thumbnail;
    }

    private static void click(Container editor, String text) throws Exception {
        // Finds the editor button by its text and clicks it on the event thread, so the click's
        // work runs in the order Swing expects.
        SwingUtilities.invokeAndWait(() -> find(editor, StatefulIconButton.class, text).doClick());
    }

    /**
     * Depth-first, returning the first match. With a text, only a component of the type whose
     * button text equals it matches; that check casts to AbstractButton, so a text is only
     * meaningful for button types.
     */
    private static <T extends Component> T find(Container parent, Class<T> type, String text) {
        for (Component child : parent.getComponents()) {
            T found = type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText())) ? type.cast(child)
                    : child instanceof Container ? find((Container) child, type, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
