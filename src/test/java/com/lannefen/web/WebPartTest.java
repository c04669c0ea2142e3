/*
 * Starts the web app in an embedded Jetty on a free port and checks it over HTTP: the layout and
 * menu of the JSP pages, an S3 form upload that uses the key, policy and signature the page
 * renders, a Nirvanix token upload and folder listing through NirvanixHelper, and the multipart
 * filter behind echo.jsp. The server, its root URL and the amazon.s3.url and nirvanix.url system
 * properties are set once before all tests and shared by them.
 */
package com.lannefen.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.lannefen.web.imageuploader.AmazonS3Helper;
import com.lannefen.web.imageuploader.NirvanixHelper;

/** The web part's pages, with the S3 and Nirvanix stand-ins, in the same Jetty and descriptors as `mvn jetty:run -Pweb`. */
public class WebPartTest {

    private static Server server;
    private static String root;

    @BeforeClass
    public static void startHost() throws Exception {
        // Port 0 lets the system pick a free port, which is read back once the server has started.
        server = new Server(0);
        // Adding annotation scanning before the jetty-web.xml step makes Jetty pick up servlets
        // and listeners that the web app declares with annotations.
        Configuration.ClassList.setServerDefault(server).addBefore("org.eclipse.jetty.webapp.JettyWebXmlConfiguration",
                "org.eclipse.jetty.annotations.AnnotationConfiguration");
        // The path is relative to the working directory, so the test has to run from the folder
        // that holds 004_web.
        WebAppContext webApp = new WebAppContext("004_web/src/main/webapp", "/");
        // The override descriptor is applied on top of the app's own web.xml.
        webApp.setOverrideDescriptor("stubs/web-stand-ins.xml");
        // Classes on the test's class path win over the web app's, so the pages and the test load
        // the same helper classes.
        webApp.setParentLoaderPriority(true);
        server.setHandler(webApp);
        server.start();
        root = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
        // These need the real port, so they are set only after start; %s takes the bucket name,
        // which postToS3 fills in.
        System.setProperty("amazon.s3.url", root + "/s3/%s");
        System.setProperty("nirvanix.url", root + "/nirvanix");
    }

    @AfterClass
    public static void stopHost() throws Exception {
        server.stop();
    }

    @Test
    public void demoPageShowsItsSectionsInTheLayoutWithMenuAndDescription() throws Exception {
        String page = get("/storage/Nirvanix/default.jsp");
        assertTrue(page.contains("<title>Uploader&nbsp;&mdash;&nbsp;Storage Demos&nbsp;&mdash;&nbsp;Nirvanix</title>"));
        assertTrue(page.contains("Uploader / <a href=\"/index.jsp\">Storage Demos</a> / Nirvanix</div>"));
        assertTrue(page.contains("<li class=\"selected\"><a href=\"/storage/Nirvanix/default.jsp\">"));
        assertFalse(page.contains("<li class=\"selected\"><a href=\"/storage/AmazonS3"));
        assertTrue(page.contains("<h1 class=\"header2\">Nirvanix</h1>"));
        assertTrue(page.contains("<p class=\"description\">Uploads files to Nirvanix storage with an upload token.</p>"));
        assertTrue(page.contains("<div class=\"full-description\"><p>The page logs in,"));
        // (?s) lets . match across line breaks; the form action is protocol-relative and carries
        // the chosen port, and the content block must be followed by the aside.
        assertTrue(page.matches("(?s).*<div class=\"content\">.*<form action=\"//localhost:\\d+/nirvanix/upload.ashx\\?uploadToken=.*"
                + "</div>\\s*<div class=\"aside\"><p><a href=\"gallery.jsp\">.*"));
    }

    @Test
    public void subPageLinksBackToItsDemo() throws Exception {
        String page = get("/storage/AmazonS3/gallery.jsp?sort=name");
        // The sort query string is carried into the link back to the demo page.
        assertTrue(page.contains("<a href='/storage/AmazonS3/default.jsp?sort=name'>&larr; Amazon S3</a>"));
        assertTrue(page.contains("<h1 class=\"header2\"><a href=\"/storage/AmazonS3/default.jsp\">Amazon S3</a><span class=\"delimiter\">&nbsp;/&nbsp;</span>Gallery</h1>"));
        assertTrue(page.contains("<p class=\"description\"></p>"));
    }

    @Test
    public void pageMissingFromTheMenuGetsAnEmptyLayout() throws Exception {
        // layout.jsp is not in the menu, so the title, the selection and the content are all
        // empty.
        String page = get("/layout.jsp");
        assertTrue(page.contains("<title></title>"));
        assertFalse(page.contains("class=\"selected\""));
        assertTrue(page.contains("<div class=\"content\"></div>"));
    }

    @Test
    public void s3TakesAFileSignedByThePageAndListsIt() throws Exception {
        String page = get("/storage/AmazonS3/default.jsp");
        String key = field(page, "key"), policy = field(page, "policy"), signature = field(page, "signature");
        // The page leaves ${filename} in the key; the S3 servlet replaces it with the submitted
        // file name, giving originals/cat.jpg.
        assertEquals("originals/${filename}", key);
        assertEquals(200, postToS3(key, policy, signature, "cat.jpg"));

        assertTrue(get("/storage/AmazonS3/gallery.jsp").contains(">originals/cat.jpg</a>"));
        assertTrue(AmazonS3Helper.listBucket("demo", "originals/", "demo-access-key", "demo-secret-key").contains("originals/cat.jpg"));
    }

    @Test
    public void nirvanixGivesTokenUploadHostAndTheFolderItems() throws Exception {
        NirvanixHelper nirvanix = new NirvanixHelper("demo-app-key", "demo", "demo-password");
        assertNotNull(nirvanix.getSessionToken());
        String[] upload = nirvanix.getUploadHostAndToken("/photos", 1000, 60);
        // The upload host is the server's host and port without the scheme, followed by /nirvanix.
        assertEquals(root.substring("http://".length()) + "/nirvanix", upload[0]);

        MultipartEntity entity = new MultipartEntity();
        // Each part's content is its own name, so the downloads below can tell the parts apart;
        // the _Thumbnail0 and _Thumbnail1 files belong to cat.jpg, which is why only two items are
        // listed.
        for (String name : new String[]{"cat.jpg", "cat.jpg_Thumbnail0.jpg", "cat.jpg_Thumbnail1.jpg", "dog.jpg"}) {
            entity.addPart("file", new InputStreamBody(new ByteArrayInputStream(name.getBytes(StandardCharsets.UTF_8)), name));
        }
        assertEquals(200, post("http://" + upload[0] + "/upload.ashx?uploadToken=" + upload[1], entity));

        Collection<Map<String, String>> items = nirvanix.getItems("/photos");
        assertEquals(2, items.size());
        for (Map<String, String> item : items) {
            if (item.get("name").equals("cat.jpg")) {
                assertEquals("cat.jpg", read(new URL(item.get("originalImageUrl")).openStream()));
                assertEquals("cat.jpg_Thumbnail0.jpg", read(new URL(item.get("smallThumbnailUrl")).openStream()));
                assertEquals("cat.jpg_Thumbnail1.jpg", read(new URL(item.get("largeThumbnailUrl")).openStream()));
            } else {
                assertEquals("dog.jpg", item.get("name"));
                assertNull(item.get("smallThumbnailUrl"));
            }
        }
        // A folder that nothing was uploaded to gives null, not an empty collection.
        assertNull(nirvanix.getItems("/empty"));
    }

    private static int postToS3(String key, String policy, String signature, String fileName) throws Exception {
        MultipartEntity entity = new MultipartEntity();
        entity.addPart("key", new StringBody(key));
        entity.addPart("AWSAccessKeyId", new StringBody("demo-access-key"));
        entity.addPart("acl", new StringBody("public-read"));
        // Asking for 200 makes the S3 servlet answer 200 instead of its default 204.
        entity.addPart("success_action_status", new StringBody("200"));
        entity.addPart("policy", new StringBody(policy));
        entity.addPart("signature", new StringBody(signature));
        entity.addPart("file", new InputStreamBody(new ByteArrayInputStream(new byte[]{1, 2, 3}), fileName));
        return post(String.format(System.getProperty("amazon.s3.url"), "demo"), entity);
    }

    private static int post(String url, MultipartEntity entity) throws Exception {
        HttpPost post = new HttpPost(url);
        post.setEntity(entity);
        // A fresh client is made for each request; shutting its connection manager down in finally
        // releases the connection without reading the response body.
        DefaultHttpClient client = new DefaultHttpClient();
        try {
            return client.execute(post).getStatusLine().getStatusCode();
        } finally {
            client.getConnectionManager().shutdown();
        }
    }

    private static String field(String page, String name) {
        // Expects name to come before value in the input tag; a missing field fails with the field
        // name as the message.
        Matcher m = Pattern.compile("name=\"" + name + "\" value=\"([^\"]*)\"").matcher(page);
        assertTrue(name, m.find());
        return m.group(1);
    }

    private static String get(String path) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(root + path).openConnection();
        // The path is the failure message, so a broken page names itself.
        assertEquals(path, 200, conn.getResponseCode());
        return read(conn.getInputStream());
    }

    private static String read(InputStream in) throws Exception {
        try {
            // Reads to the end, and closes the stream even when reading fails.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    @Test
    public void uploadFilterExampleHandsOnTheMendedFileNameAndLastBoundary() throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(root + "/imageuploaderflash/echo.jsp").openConnection();
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=b");
        // The request misspells filename as filenam_ and ends with the delimiter --b without the
        // closing dashes; the expected response shows the filter restoring filename and turning
        // the last delimiter into --b--.
        conn.getOutputStream().write("--b\r\nContent-Disposition: form-data; name=\"file\"; filenam_=\"photo.jpg\"\r\n\r\nJPEG\r\n--b\r\n"
                .getBytes(StandardCharsets.US_ASCII));
        assertEquals("--b\r\nContent-Disposition: form-data; name=\"file\"; filename=\"photo.jpg\"\r\n\r\nJPEG\r\n--b--",
                read(conn.getInputStream()));
    }
}
