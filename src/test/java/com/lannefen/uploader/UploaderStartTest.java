/*
 * Drives the Uploader applet through BrowserStandIn the way a page script would. openPage captures
 * System.out and opens a page with one Uploader1 applet whose parameters name a script function
 * for each event. Each test then calls getters, setters and commands by name and waits for the
 * matching event lines to appear in the captured output. closePage closes the browser and puts the
 * real System.out back, so the two always run as a pair around every test.
 */
package com.lannefen.uploader;

import static org.junit.Assert.assertEquals;
import static com.lannefen.uploader.TestGui.*;
import static org.junit.Assert.assertTrue;

import browser.BrowserStandIn;
import com.lannefen.uploader.gui.controls.DetailsButton;

import java.awt.Container;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The Uploader started as the browser stand-in starts it: the page's script calls it and hears its events. */
public class UploaderStartTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final ByteArrayOutputStream page = new ByteArrayOutputStream();
    private PrintStream out;
    private BrowserStandIn browser;

    @Before
    public void openPage() throws Exception {
        this.out = System.out;
        // Autoflush is on so each println reaches the buffer at once, where awaitPage can find it
        // while the applet is still working.
        System.setOut(new PrintStream(this.page, true));
        this.browser = new BrowserStandIn(new URL("http://localhost/uploader/index.html"));
        this.browser.open("<applet code=com.lannefen.uploader.Uploader name=Uploader1 width=760 height=500>"
                + "<param name=ActionUrl value=http://localhost:8080/upload><param name=InitCompleteListener value=initDone>"
                + "<param name=ViewChangeListener value=viewChanged><param name=FolderChangeListener value=folderChanged>"
                + "<param name=UploadFileCountChangeListener value=countChanged>"
                + "<param name=SelectionChangeListener value=selectionChanged></applet>");
    }

    @After
    public void closePage() {
        this.browser.close();
        System.setOut(this.out);
    }

    @Test
    public void settersChangeWhatTheyNameAndTheInitEventReachesThePage() throws Exception {
        assertEquals("http://localhost:8080/upload", this.browser.call("getActionUrl"));
        this.browser.call("setUploadButtonText Send");
        assertEquals("Send", this.browser.call("getUploadButtonText"));
        // Queues an empty task on the Swing event thread and waits for it, so the button update
        // queued by the setter has run before the label is read.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals("Send", find((Container) this.browser.getApplet("Uploader1"), DetailsButton.class).getText());
        this.browser.call("setMaxFileCount 5");
        assertEquals("5", this.browser.call("getMaxFileCount"));
        awaitPage("eval initDone();", 1);
    }

    @Test
    public void eventsReachThePageUnderItsListenerNames() throws Exception {
        File file = this.folder.newFile("a.txt");
        Uploader uploader = (Uploader) this.browser.getApplet("Uploader1");
        this.browser.call("setUploadPaneViewMode Details");
        awaitPage("window.viewChanged(UploadPane)", 1);
        this.browser.call("GoToFolder " + this.folder.getRoot().getPath());
        awaitPage("eval folderChanged();", 1);
        uploader.panel.addFileForTester(file.getPath());
        awaitPage("eval countChanged();", 1);
        // The int is boxed and compared as an object, so this call must answer an Integer, whereas
        // getMaxFileCount above answers the text "5".
        assertEquals(1, this.browser.call("getUploadFileCount"));
        this.browser.call("setUploadFileSelected 0 true");
        awaitPage("eval selectionChanged();", 1);
        this.browser.call("RemoveAllFiles");
        // Occurrences are counted over the whole output, so 2 means one from adding the file and
        // one from removing it.
        awaitPage("eval countChanged();", 2);
        assertEquals(0, this.browser.call("getUploadFileCount"));
    }

    private void awaitPage(String line, int times) throws InterruptedException {
        int seen = 0;
        // Polls at most 200 times with 50 ms pauses, about ten seconds, before the assertion
        // fails.
        for (int i = 0; i < 200 && seen < times; i++) {
            Thread.sleep(50);
            // Pattern.quote keeps the parentheses and dots literal, and limit -1 keeps trailing
            // empty parts, so n occurrences give n + 1 parts even when the last one ends the text.
            seen = this.page.toString().split(java.util.regex.Pattern.quote("[page] " + line), -1).length - 1;
        }
        assertTrue(line + " reaches the page " + times + " time(s):\n" + this.page, seen >= times);
    }
}
