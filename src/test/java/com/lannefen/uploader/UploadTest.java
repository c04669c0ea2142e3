/*
 * Sends the upload list of one shared Uploader applet to one Jetty server on a free local port.
 * The handler's behaviour is chosen per test through the static mode, and each multipart request
 * it accepts is parsed and added to received. Tests drive the applet with browser.call commands,
 * wait for the page calls printed to the captured System.out, then check received. Before each
 * test, emptyList() clears the list, received and the captured output, so each wait sees only its
 * own test's events. Tests that change shared settings restore them in finally blocks.
 */
package com.lannefen.uploader;

import static org.junit.Assert.assertEquals;
import static com.lannefen.uploader.TestGui.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import browser.BrowserStandIn;
import com.lannefen.uploader.gui.dialogs.CredentialsDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.servlet.MultipartConfigElement;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.Part;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.AbstractHandler;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The upload list sent to a local server (Jetty) from the applet in the browser stand-in, as the page's script
 * drives it: converters, packages, fields, progress and after-upload events; a server error, a login, a cancel.
 */
public class UploadTest {
    /**
     * A class rule, so the files and the multipart temp area last for the whole class.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Reset before each test, unlike the list of requests, which is cleared as well.
     */
    private static final ByteArrayOutputStream page = new ByteArrayOutputStream();
    private static PrintStream stdout;
    private static BrowserStandIn browser;
    private static Uploader uploader;
    private static Server server;
    private static File dir;

    /** What the server does: ok, 500, auth (Basic joe:secret) or slow (reads the body slowly). */
    private static volatile String mode;
    /** The parts of each request received (name: filename or value, name + "#": the bytes), in order. */
    private static final List<Map<String, Object>> received = Collections.synchronizedList(new ArrayList<>());
    /**
     * Written by the server's thread and polled by the test's thread, hence volatile.
     */
    private static volatile long slowRead;
    private static volatile boolean slowEnded;

    @BeforeClass
    public static void open() throws Exception {
        // a.jpg is 640 by 480 and b.jpg 300 by 800; c.txt holds 9 bytes of text.
        dir = tmp.newFolder("upload");
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", new File(dir, "a.jpg"));
        ImageIO.write(new BufferedImage(300, 800, BufferedImage.TYPE_INT_RGB), "jpg", new File(dir, "b.jpg"));
        Files.write(new File(dir, "c.txt").toPath(), "some text".getBytes());
        // 16 << 20 is 16777216 bytes. The fixed seed 1 makes the data the same on every run, and
        // d.bin takes its first 12000 bytes.
        byte[] big = new byte[16 << 20];
        new java.util.Random(1).nextBytes(big);
        Files.write(new File(dir, "big.bin").toPath(), big);
        Files.write(new File(dir, "d.bin").toPath(), java.util.Arrays.copyOf(big, 12000));

        // Port 0 lets the system choose a free port, which is read back from the connector once
        // the server has started.
        server = new Server(0);
        server.setHandler(new AbstractHandler() {
            @Override
            public void handle(String target, Request base, HttpServletRequest request, HttpServletResponse response)
                    throws java.io.IOException {
                // Marks the request handled, so Jetty does not look for another handler.
                base.setHandled(true);
                if (mode.equals("slow")) {
                    readSlowly(request.getInputStream());
                } else if (mode.equals("500")) {
                    // Reads the whole body before answering 500, then writes "boom" as the
                    // response body.
                    request.getInputStream().readAllBytes();
                    response.setStatus(500);
                    response.getWriter().print("boom");
                    return;
                } else if (mode.equals("auth") && !"Basic am9lOnNlY3JldA==".equals(request.getHeader("Authorization"))) {
                    request.getInputStream().readAllBytes();
                    response.setStatus(401);
                    response.setHeader("WWW-Authenticate", "Basic realm=\"uploads\"");
                    return;
                } else {
                    // The multipart config must be set on the base request before getParts();
                    // uploaded parts use the temp folder's root.
                    base.setAttribute(Request.MULTIPART_CONFIG_ELEMENT, new MultipartConfigElement(tmp.getRoot().getPath()));
                    Map<String, Object> parts = new HashMap<>();
                    try {
                        for (Part part : request.getParts()) {
                            byte[] bytes = part.getInputStream().readAllBytes();
                            // A file part is stored under its name with its file name; any other
                            // part with its value decoded as UTF-8. The "#" key keeps the raw
                            // bytes.
                            parts.put(part.getName(), part.getSubmittedFileName() != null ? part.getSubmittedFileName() : new String(bytes, "UTF-8"));
                            parts.put(part.getName() + "#", bytes);
                        }
                    } catch (javax.servlet.ServletException e) {
                        throw new java.io.IOException(e);
                    }
                    // Only requests parsed here are recorded; the 500, 401 and slow cases add
                    // nothing.
                    received.add(parts);
                }
                // The ok and slow cases both answer "OK".
                response.getWriter().print("OK");
            }
        });
        server.start();
        int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();

        stdout = System.out;
        // Captured before the applet opens, so every page call it makes is recorded.
        System.setOut(new PrintStream(page, true));
        browser = new BrowserStandIn(new URL("http://localhost/uploader/index.html"));
        // FilesPerPackage 2 is the default that tests restore after changing it.
        browser.open("<applet code=com.lannefen.uploader.Uploader name=Uploader1 width=760 height=500>"
                + "<param name=ActionUrl value=http://localhost:" + port + "/upload><param name=RedirectUrl value=done.html>"
                + "<param name=FilesPerPackage value=2><param name=ConnectionTimeout value=60000>"
                + "<param name=ProgressListener value=progress><param name=AfterUploadListener value=afterUpload>"
                + "<param name=ErrorListener value=error></applet>");
        uploader = (Uploader) browser.getApplet("Uploader1");
        // Converter 0 sends every source file. Converter 1 adds a thumbnail for each jpg, bounded
        // to 200 by 200.
        browser.call("AddConverter *.*=SourceFile");
        browser.call("AddConverter *.jpg=Thumbnail");
        browser.call("setConverterThumbnailWidth 1 200");
        browser.call("setConverterThumbnailHeight 1 200");
    }

    @AfterClass
    public static void close() throws Exception {
        browser.close();
        System.setOut(stdout);
        server.stop();
    }

    @Before
    public void emptyList() throws Exception {
        browser.call("RemoveAllFiles");
        waitFor(() -> uploader.getUploadFileCount() == 0);
        received.clear();
        page.reset();
    }

    @Test
    public void listGoesOutInPackagesWithFieldsAndConvertedFiles() throws Exception {
        mode = "ok";
        browser.call("AddCustomField album Holidays false");
        // Renames the description field; the loop below checks that the old name is gone from each
        // request.
        browser.call("RenameStandardField Description_[ItemIndex] Desc_[ItemIndex]");
        add("a.jpg", "b.jpg", "c.txt");
        browser.call("Upload");
        // The redirect is resolved against the page URL and is the last step after a successful
        // upload.
        waitFor(() -> page.toString().contains("[browser] showDocument http://localhost/uploader/done.html"));

        assertTrue(page.toString().contains("window.afterUpload(OK)"));
        // Progress of 100 with 3 of 3 files.
        assertTrue(page.toString().contains("window.progress(100, 3, 3, "));
        // Three files at two per package make two requests, and each states a package count of 2.
        assertEquals(2, received.size());
        Map<String, String> item = new HashMap<>(); // source name: the fields of its item, as "name=value;"
        for (Map<String, Object> request : received) {
            assertEquals("2", request.get("PackageCount"));
            assertEquals("Holidays", request.get("album"));
            // Field suffixes are the item's index within its package, counted from
            // PackageFileCount.
            for (int i = 0; i < Integer.parseInt((String) request.get("PackageFileCount")); i++) {
                assertFalse(request.containsKey("Description_" + i));
                // Gathers each item's fields into one string, keyed by its source name, so the
                // check does not depend on which request carried the item.
                item.put((String) request.get("SourceName_" + i), "Desc=" + request.get("Desc_" + i) + ";File0=" + request.get("File0_" + i)
                        + ";" + ((byte[]) request.get("File0_" + i + "#")).length + ";Mode1=" + request.get("File1Mode_" + i)
                        + ";Height1=" + request.get("File1Height_" + i) + ";File1=" + request.get("File1_" + i));
                if (request.containsKey("File1_" + i + "#"))
                    item.put(request.get("SourceName_" + i) + "#", size(ImageIO.read(new java.io.ByteArrayInputStream((byte[]) request.get("File1_" + i + "#")))));
            }
        }
        // Thumbnails keep their aspect ratio: 640 by 480 scaled into 200 by 200 gives 200 by 150,
        // and 300 by 800 gives 200 x 300 / 800 = 75 by 200.
        assertEquals("Desc=;File0=a.jpg;" + new File(dir, "a.jpg").length() + ";Mode1=thumbnail;Height1=150;File1=a.jpg_Thumbnail1.jpg", item.get("a.jpg"));
        assertEquals("200x150", item.get("a.jpg#"));
        assertEquals("75x200", item.get("b.jpg#"));
        // c.txt matches only the all-files converter, so its second file has mode none, height 0
        // and no name.
        assertEquals("Desc=;File0=c.txt;9;Mode1=none;Height1=0;File1=null", item.get("c.txt"));
    }

    private static String size(BufferedImage image) {
        return image.getWidth() + "x" + image.getHeight();
    }

    @Test
    public void chunksAFileOverRequestsAndZipsWhatTheModeSays() throws Exception {
        mode = "ok";
        // Chunks of 5000 bytes split d.bin's 12000 bytes into 3 requests: 5000, 5000 and 2000.
        browser.call("setChunkSize 5000");
        // Converter 0 now zips .txt files and still sends every other file as it is.
        browser.call("setConverterMode 0 *.txt=Zip;*.*=SourceFile");
        try {
            add("d.bin", "c.txt");
            browser.call("Upload");
            waitFor(() -> page.toString().contains("window.afterUpload(OK)"));
        } finally {
            // The applet is shared, so the defaults come back even if the upload fails.
            browser.call("setChunkSize 0");
            browser.call("setConverterMode 0 *.*=SourceFile");
        }
        assertEquals(3, received.size());
        // d is d.bin's item index in each request and c is c.txt's, depending on which was listed
        // first.
        int d = "d.bin".equals(received.get(0).get("SourceName_0")) ? 0 : 1, c = 1 - d; // the items' order in the list
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        byte[] zipped = null;
        for (int i = 0; i < 3; i++) {
            // Chunk i arrives in request i, and each request states a count of 3.
            assertEquals(String.valueOf(i), received.get(i).get("File0ChunkIndex_" + d));
            assertEquals("3", received.get(i).get("File0ChunkCount_" + d));
            file.write((byte[]) received.get(i).get("File0_" + d + "#"));
            // c.txt travels in one of the three requests, zipped; its bytes are kept for the check
            // below.
            if (received.get(i).containsKey("File0_" + c + "#")) {
                assertEquals("zip", received.get(i).get("File0Mode_" + c));
                zipped = (byte[]) received.get(i).get("File0_" + c + "#");
            }
        }
        // Joined in order, the chunks give back all 12000 bytes.
        assertEquals(12000, file.size());
        java.util.zip.ZipInputStream zip = new java.util.zip.ZipInputStream(new java.io.ByteArrayInputStream(zipped));
        assertEquals("c.txt", zip.getNextEntry().getName());
        assertEquals("some text", new String(zip.readAllBytes()));
    }

    @Test
    public void packagesBuiltOnSeveralConnectionsAreSentOneAtATime() throws Exception {
        mode = "ok";
        // Five files at one per package make five packages, spread over up to three connections.
        browser.call("setMaxConnectionCount 3");
        browser.call("setFilesPerPackage 1");
        try {
            add("a.jpg", "b.jpg", "c.txt", "d.bin", "big.bin");
            browser.call("Upload");
            // Waits for either the success or the error event, so a failure ends the wait early
            // and is reported by the assertion below.
            waitFor(() -> page.toString().contains("window.afterUpload(") || page.toString().contains("window.error("));
        } finally {
            browser.call("setMaxConnectionCount 1");
            browser.call("setFilesPerPackage 2");
        }
        assertTrue(page.toString().contains("window.afterUpload(OK)"));
        // One request for each of the five packages.
        assertEquals(5, received.size());
    }

    @Test
    public void serverErrorGivesTheErrorEventAndKeepsTheList() throws Exception {
        mode = "500";
        add("c.txt");
        browser.call("Upload");
        // Error code 4 with the server's 500 status and its body "boom".
        waitFor(() -> page.toString().contains("window.error(4, 500, boom, "));
        assertFalse(page.toString().contains("afterUpload"));
        // A failed upload leaves the item in the list.
        assertEquals(1, uploader.getUploadFileCount());
    }

    @Test
    public void aPageThatAnswersFalseToBeforeUploadStopsIt() throws Exception {
        mode = "ok";
        browser.call("setBeforeUploadListener veto");
        // The property makes the page's veto function answer false; it is cleared in the finally
        // block so later tests are unaffected.
        System.setProperty("browser.returns", "veto=false");
        try {
            add("c.txt");
            browser.call("Upload");
            // Error code 12 is reported when the upload is stopped this way.
            waitFor(() -> page.toString().contains("window.error(12, "));
        } finally {
            System.clearProperty("browser.returns");
            browser.call("setBeforeUploadListener \"\"");
        }
        // Nothing reached the server, and the list is kept.
        assertTrue(received.isEmpty());
        assertEquals(1, uploader.getUploadFileCount());
    }

    @Test
    public void loginIsAskedAndTheRetryCarriesIt() throws Exception {
        mode = "auth";
        add("c.txt");
        browser.call("Upload");
        // A one-element array, so the lambda can hand the dialog back out.
        CredentialsDialog[] dialog = new CredentialsDialog[1];
        waitFor(() -> {
            for (Window window : Window.getWindows())
                if (window instanceof CredentialsDialog && window.isShowing())
                    dialog[0] = (CredentialsDialog) window;
            return dialog[0] != null;
        });
        SwingUtilities.invokeAndWait(() -> {
            // The field that is not a password field takes the user name, and the password field
            // takes the password.
            find(dialog[0], JTextField.class, false).setText("joe");
            find(dialog[0], JPasswordField.class, true).setText("secret");
            for (Component button : all(dialog[0], JButton.class))
                if (((JButton) button).getText().equals(uploader.context.credentialsOkButtonText.getValue()))
                    ((JButton) button).doClick();
        });
        waitFor(() -> page.toString().contains("window.afterUpload(OK)"));
        // The refused first attempt is not recorded, so only the retry with the login is.
        assertEquals(1, received.size());
        assertEquals("c.txt", received.get(0).get("SourceName_0"));
    }

    @Test
    public void cancelStopsASlowUpload() throws Exception {
        mode = "slow";
        slowRead = 0;
        slowEnded = false;
        // All three files go in one package, so the cancel lands in the middle of a single request
        // body.
        browser.call("setFilesPerPackage 3");
        try {
            add("c.txt", "d.bin", "big.bin");
            browser.call("Upload");
            // progress events come while the last file is being sent
            waitFor(() -> java.util.regex.Pattern.compile("window\\.progress\\(\\d+, \\d+, \\d+, [1-9]").matcher(page.toString()).find() && slowRead > 100000);
            browser.call("CancelUpload");
            // The server's read loop has ended, either at end of body or because the client closed
            // the connection.
            waitFor(() -> slowEnded);
        } finally {
            browser.call("setFilesPerPackage 2");
        }
        // Fewer bytes than big.bin alone were read, so the upload was cut short.
        assertTrue(slowRead < new File(dir, "big.bin").length());
        waitFor(() -> page.toString().contains("window.error(9, 0, , )"));
        // Waits a further 500 ms, then splitting on the cancel error gives 2 pieces only if it
        // appeared exactly once.
        Thread.sleep(500);
        assertEquals("one cancel event", 2, page.toString().split("window.error\\(9,").length);
        assertEquals(3, uploader.getUploadFileCount());
        // The status row counts the three kept files again.
        assertEquals("the row counts the list again", "Files selected to upload: 3", rowText());
    }

    /** Reads the request body at about 1.6 MB/s until it ends or the client goes away. */
    private static void readSlowly(InputStream in) {
        byte[] buffer = new byte[8192];
        try {
            // 8192 bytes every 5 ms is about 1.6 MB/s; the loop stops at the end of the stream or
            // on an empty read.
            for (int n; (n = in.read(buffer)) > 0; Thread.sleep(5))
                slowRead += n;
        } catch (Exception e) {
            // the client closed the connection
        }
        // Set on both paths, ended or cut off, so the cancel test can wait on it.
        slowEnded = true;
    }

    private static void add(String... names) throws Exception {
        for (int i = 0; i < names.length; i++) { // one at a time, as a user adds them: two adds at once may race
            int count = i + 1;
            uploader.panel.addFileForTester(new File(dir, names[i]).getPath());
            // Waits for each add to land before starting the next one.
            waitFor(() -> uploader.getUploadFileCount() == count);
        }
    }

    private static String rowText() throws Exception {
        String[] text = new String[1];
        // Reads the first label under the upload pane's host, on the event thread.
        SwingUtilities.invokeAndWait(() -> text[0] = ((JLabel) all(uploader.panel.uploadPane.getHost(), JLabel.class).get(0)).getText());
        return text[0];
    }

    /**
     * Depth-first, including matches nested inside matching containers.
     */
    private static List<Component> all(Container parent, Class<?> type) {
        List<Component> found = new ArrayList<>();
        for (Component child : parent.getComponents()) {
            if (type.isInstance(child))
                found.add(child);
            if (child instanceof Container)
                found.addAll(all((Container) child, type));
        }
        return found;
    }

    /**
     * Returns the first component of the type that is a password field exactly when asked for one,
     * or null if there is none.
     */
    private static <T> T find(Container parent, Class<T> type, boolean password) {
        for (Component c : all(parent, type))
            if (password == (c instanceof JPasswordField))
                return type.cast(c);
        return null;
    }
}
