package com.lannefen.uploader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lannefen.uploader.util.ZipEntryWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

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

		assertTrue(ZipEntryWriter.writeZipEntry(source, zip));

		ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip.toByteArray()));
		ZipEntry entry = in.getNextEntry();
		assertEquals("photo.jpg", entry.getName());
		ByteArrayOutputStream read = new ByteArrayOutputStream();
		in.transferTo(read);
		assertArrayEquals(content, read.toByteArray());
		assertNull(in.getNextEntry());

		assertFalse(ZipEntryWriter.writeZipEntry(new File(tmp.getRoot(), "missing.jpg"), new ByteArrayOutputStream()));
	}
}
