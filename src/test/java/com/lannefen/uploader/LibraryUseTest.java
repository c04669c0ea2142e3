package com.lannefen.uploader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lannefen.uploader.filebrowser.ZipArchiver;
import com.lannefen.uploader.imaging.ImageMetadataHelper;
import com.lannefen.uploader.upload.PackageField;
import com.lannefen.uploader.upload.PackageRequest;
import com.lannefen.uploader.view.UploaderContext;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.AbstractHandler;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The libraries the upload jobs hand their work to, driven through the project's own classes. */
public class LibraryUseTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** An original file sent as a zip (TrueZIP): one entry under the file's name, its bytes unchanged. */
	@Test
	public void zipsAFileThatReadsBack() throws Exception {
		File source = tmp.newFile("photo.jpg");
		byte[] content = new byte[10000];
		for (int i = 0; i < content.length; i++) {
			content[i] = (byte) (i * 31 % 251);
		}
		Files.write(source.toPath(), content);
		ByteArrayOutputStream zip = new ByteArrayOutputStream();

		assertTrue(ZipArchiver.zipFile(source, zip));

		ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip.toByteArray()));
		ZipEntry entry = in.getNextEntry();
		assertEquals("photo.jpg", entry.getName());
		ByteArrayOutputStream read = new ByteArrayOutputStream();
		in.transferTo(read);
		assertArrayEquals(content, read.toByteArray());
		assertNull(in.getNextEntry());

		assertFalse(ZipArchiver.zipFile(new File(tmp.getRoot(), "missing.jpg"), new ByteArrayOutputStream()));
	}

	/** A package POSTed as multipart/form-data (HttpClient, httpmime): a local server receives each named part. */
	@Test
	public void sendsAMultipartRequestThatALocalServerReceives() throws Exception {
		final String[] received = new String[2];
		Server server = new Server(0);
		server.setHandler(new AbstractHandler() {
			@Override
			public void handle(String target, Request base, HttpServletRequest request, HttpServletResponse response)
					throws java.io.IOException {
				received[0] = request.getContentType();
				received[1] = new String(request.getInputStream().readAllBytes(), StandardCharsets.ISO_8859_1);
				response.getOutputStream().write("saved".getBytes(StandardCharsets.ISO_8859_1));
				base.setHandled(true);
			}
		});
		server.start();
		try {
			PackageRequest request = new PackageRequest(new UploaderContext());
			request.addField(Integer.valueOf(3), PackageField.PackageIndex);
			byte[] data = "file bytes".getBytes(StandardCharsets.ISO_8859_1);
			request.addFile(new ByteArrayInputStream(data), 0, data.length, data.length, "text/plain", "a.txt", 0,
					PackageField.File, Integer.valueOf(0), Integer.valueOf(0));
			int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
			request.send(new URL("http://localhost:" + port + "/upload"), new DefaultHttpClient(), new BasicHttpContext());
			assertEquals(200, request.getStatusCode());
			assertEquals("saved", request.getResponseText());
		} finally {
			server.stop();
		}
		assertTrue(received[0].startsWith("multipart/form-data; boundary="));
		assertTrue(received[1].contains("name=\"PackageIndex\"\r\nContent-Type: text/plain; charset="));
		assertTrue(received[1].contains("name=\"File0_0\"; filename=\"a.txt\"\r\nContent-Type: text/plain;"));
		assertTrue(received[1].contains("\r\n\r\nfile bytes\r\n--"));
	}

	/** EXIF of a photo (metadata-extractor): the orientation gives the rotation angle, tags are read for the POST. */
	@Test
	public void readsExifFieldsOfAJpeg() throws Exception {
		File photo = tmp.newFile("exif.jpg");
		Files.write(photo.toPath(), jpegWithExif());

		assertEquals(90, ImageMetadataHelper.getOrientationAngle(photo));
		String[][] exif = { { "ExifMake", "ExifXResolution", "ExifBitsPerSample", "ExifArtist" }, new String[4] };
		ImageMetadataHelper.readTagValues(new FileInputStream(photo), exif, null, "utf-8");
		assertArrayEquals(new String[] { "Lannefen", "300", "8 8 8", "" }, exif[1]);
	}

	/** A small JPEG whose APP1 holds BitsPerSample 8,8,8, Make, Orientation 6 and XResolution 300/1. */
	private static byte[] jpegWithExif() throws Exception {
		ByteArrayOutputStream plain = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", plain);
		int data = 8 + 2 + 4 * 12 + 4;
		ByteBuffer exif = ByteBuffer.allocate(6 + data + 9 + 1 + 8 + 6);
		exif.put("Exif\0\0MM".getBytes(StandardCharsets.US_ASCII)).putShort((short) 42).putInt(8).putShort((short) 4);
		exif.putShort((short) 258).putShort((short) 3).putInt(3).putInt(data + 9 + 1 + 8);
		exif.putShort((short) 271).putShort((short) 2).putInt(9).putInt(data);
		exif.putShort((short) 274).putShort((short) 3).putInt(1).putShort((short) 6).putShort((short) 0);
		exif.putShort((short) 282).putShort((short) 5).putInt(1).putInt(data + 9 + 1);
		exif.putInt(0).put("Lannefen\0".getBytes(StandardCharsets.US_ASCII)).put((byte) 0).putInt(300).putInt(1);
		exif.putShort((short) 8).putShort((short) 8).putShort((short) 8);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		jpeg.write(plain.toByteArray(), 0, 2);
		jpeg.write(new byte[] { (byte) 0xFF, (byte) 0xE1, 0, (byte) (exif.capacity() + 2) });
		jpeg.write(exif.array());
		jpeg.write(plain.toByteArray(), 2, plain.size() - 2);
		return jpeg.toByteArray();
	}
}
