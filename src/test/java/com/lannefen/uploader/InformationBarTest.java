/*
 * Opens the Uploader with a 1000-byte MaxFileSize, adds a 5000-byte file through the tester hook,
 * waits for the information bar to become active and show the refusal, then clicks the bar's cross
 * and checks that, once the layout is validated, the bar is inactive with zero height.
 */
package com.lannefen.uploader;

import static org.junit.Assert.assertEquals;
import static com.lannefen.uploader.TestGui.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import browser.BrowserStandIn;
import com.lannefen.uploader.gui.buttons.StatefulIconButton;
import com.lannefen.uploader.gui.infobar.InfoBar;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A file over MaxFileSize is refused with its message in the information bar, whose cross closes it. */
public class InformationBarTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void tooBigFileShowsItsMessageAndTheCrossClosesIt() throws Exception {
        File big = folder.newFile("big.bin");
        // 5000 zero bytes, five times the 1000-byte limit.
        Files.write(big.toPath(), new byte[5000]);
        BrowserStandIn browser = new BrowserStandIn(new URL("http://localhost/uploader/index.html"));
        browser.open("<applet code=com.lannefen.uploader.Uploader name=Uploader1 width=760 height=500>"
                + "<param name=MaxFileSize value=1000></applet>");
        try {
            Uploader uploader = (Uploader) browser.getApplet("Uploader1");
            // The bar lives in the host's information bar, not in the upload panel.
            InfoBar bar = uploader.context.host.getInformationBar().getBar();
            uploader.panel.addFileForTester(big.getPath());
            // Polls for up to 5 s, since the refusal is reported in the background.
            for (int i = 0; i < 100 && !bar.isActive(); i++) {
                Thread.sleep(50);
            }
            assertTrue(bar.isActive());
            Thread.sleep(500); // the bar slides in
            assertTrue(bar.getHeight() > 0);
            assertEquals("The file 'big.bin' cannot be selected. This file size exceeds the limit.", find(bar, JLabel.class).getText());

            SwingUtilities.invokeAndWait(() -> find(bar, StatefulIconButton.class).doClick());
            // Validates the parent so the layout runs again and the closed bar's height drops to
            // 0.
            SwingUtilities.invokeAndWait(() -> bar.getParent().validate());
            assertFalse(bar.isActive());
            assertEquals(0, bar.getHeight());
        } finally {
            // Closes the browser even when an assertion fails.
            browser.close();
        }
    }
}
