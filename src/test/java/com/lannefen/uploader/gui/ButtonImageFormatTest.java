/*
 * Checks both halves of the button image formats. ButtonStyle.parse turns a semicolon-separated
 * list of key=value pairs into image URLs, a size and a Placement. UploaderContext then downloads
 * the named images over HTTP and answers an icon for each ButtonState. The second test starts a
 * tiny HTTP server on a free port, sets the format, starts loading and polls until the normal icon
 * arrives. It then checks that states whose image failed to download reuse that very same icon
 * object.
 */
package com.lannefen.uploader.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.lannefen.uploader.gui.buttons.ButtonStyle;
import com.lannefen.uploader.util.ButtonState;
import com.lannefen.uploader.util.Placement;
import com.lannefen.uploader.view.UploaderContext;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import org.junit.Test;

/** The *ImageFormat parameters: parsed into button states, downloaded and put on the buttons. */
public class ButtonImageFormatTest {

    @Test
    public void formatStringGivesTheImageOfEachState() {
        // Values may be single-quoted, double-quoted or bare, and the quotes are not part of the
        // result.
        ButtonStyle style = ButtonStyle.parse("UrlNormal='up.png'; UrlHover=\"up_h.png\"; UrlDisabled=up_d.png; Width=80; Height=24; Position=TopLeft");
        assertEquals("up.png", style.getNormalUrl());
        assertEquals("up_h.png", style.getHoverUrl());
        assertEquals("up_d.png", style.getDisabledUrl());
        assertEquals(80, style.getWidth());
        assertEquals(24, style.getHeight());
        assertEquals(Placement.TopLeft, style.getPosition());
        // "ImageUrl" names the normal image too; a bad number leaves the size at 0
        style = ButtonStyle.parse("imageurl=a.png;width=wide");
        assertEquals("a.png", style.getNormalUrl());
        assertEquals(0, style.getWidth());
        // without a normal image the format is not used
        assertNull(ButtonStyle.parse("UrlHover=up_h.png"));
    }

    @Test
    public void uploadButtonShowsTheImageTheFormatNames() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        byte[] bytes = png.toByteArray();
        // Port 0 lets the system pick a free port, which is read back through getLocalPort.
        ServerSocket server = new ServerSocket(0);
        new Thread(() -> { // a page server that has up.png alone
            while (true) {
                try (Socket client = server.accept(); OutputStream out = client.getOutputStream()) {
                    // Only the request line is read, and the trailing space makes the match end
                    // right after the path, so /missing.png gets a 404 with an empty body.
                    boolean found = new BufferedReader(new InputStreamReader(client.getInputStream())).readLine().contains("/up.png ");
                    out.write(((found ? "HTTP/1.0 200 OK" : "HTTP/1.0 404 Not Found") + "\r\nContent-Length: " + (found ? bytes.length : 0) + "\r\n\r\n").getBytes());
                    out.write(found ? bytes : new byte[0]);
                } catch (Exception e) {
                    // Closing the server socket in the finally block makes accept throw, which
                    // ends this thread.
                    return;
                }
            }
        }).start();
        try {
            String base = "http://localhost:" + server.getLocalPort();
            UploaderContext context = new UploaderContext();
            context.componentSettings.setImageFormat(CustomizableComponent.UploadButton, "UrlNormal=" + base + "/up.png;UrlHover=" + base + "/missing.png");
            context.iconCache.load();
            ImageIcon normal = null;
            // The assignment in the condition ends the loop once an icon is there, after at most
            // 100 tries of 50 ms each.
            for (int i = 0; i < 100 && (normal = context.componentSettings.getIcon(CustomizableComponent.UploadButton, ButtonState.Normal)) == null; i++) {
                Thread.sleep(50);
            }
            assertNotNull(normal);
            assertEquals(30, normal.getIconWidth());
            assertEquals(20, normal.getIconHeight());
            // the hover image failed to download: hover and the focused states keep the normal look
            Thread.sleep(300);
            assertSame(normal, context.componentSettings.getIcon(CustomizableComponent.UploadButton, ButtonState.Hovered));
            assertSame(normal, context.componentSettings.getIcon(CustomizableComponent.UploadButton, ButtonState.HoveredFocused));
        } finally {
            server.close();
        }
    }
}
