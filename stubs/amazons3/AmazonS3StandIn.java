/*
 * Stand-in for Amazon S3, which can't be had here: the few S3 calls that the web part makes, served under /s3/{bucket}
 * of the demo host (see stubs/web-stand-ins.xml). It keeps in memory what a browser form POSTs with a policy signed
 * by the account's secret key, lists a bucket as ListBucketResult XML to a request signed with that key, and serves
 * the kept files. The account is the web app's amazonS3AccessKey and amazonS3SecretKey.
 */
package amazons3;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.Part;

public class AmazonS3StandIn extends HttpServlet {

    private static final Pattern EXPIRATION = Pattern.compile("'expiration'\\s*:\\s*'([^']*)'");
    private static final Pattern EQUALS = Pattern.compile("\\{\\s*'([^']*)'\\s*:\\s*'([^']*)'\\s*\\}");
    private static final Pattern STARTS_WITH = Pattern.compile("\\[\\s*'starts-with'\\s*,\\s*'\\$([^']*)'\\s*,\\s*'([^']*)'\\s*\\]");

    /** bucket/key to content */
    private final Map<String, byte[]> objects = new TreeMap<String, byte[]>();

    protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        String bucket = bucket(req);
        String policy = req.getParameter("policy");
        if (!getServletContext().getInitParameter("amazonS3AccessKey").equals(req.getParameter("AWSAccessKeyId"))) {
            error(resp, "InvalidAccessKeyId");
            return;
        }
        if (policy == null || !sign(policy).equals(req.getParameter("signature"))) {
            error(resp, "SignatureDoesNotMatch");
            return;
        }
        String text = new String(Base64.getDecoder().decode(policy), StandardCharsets.UTF_8);
        Matcher m = EXPIRATION.matcher(text);
        if (!m.find() || m.group(1).compareTo(utc("yyyy-MM-dd'T'HH:mm:ss'.000Z'")) < 0) {
            error(resp, "AccessDenied");
            return;
        }
        Part file = req.getPart("file");
        String key = req.getParameter("key").replace("${filename}", file.getSubmittedFileName());
        // Only the exact-match and starts-with conditions are checked, and form fields that the
        // policy does not mention are let through; S3 also refuses any form field that no
        // condition covers and enforces other conditions such as content-length-range.
        for (m = EQUALS.matcher(text); m.find(); ) {
            String value = "bucket".equals(m.group(1)) ? bucket : req.getParameter(m.group(1));
            if (!m.group(2).equals(value)) {
                error(resp, "AccessDenied");
                return;
            }
        }
        for (m = STARTS_WITH.matcher(text); m.find(); ) {
            String value = "key".equals(m.group(1)) ? key : req.getParameter(m.group(1));
            if (value == null || !value.startsWith(m.group(2))) {
                error(resp, "AccessDenied");
                return;
            }
        }
        synchronized (objects) {
            objects.put(bucket + "/" + key, file.getInputStream().readAllBytes());
        }
        String status = req.getParameter("success_action_status");
        resp.setStatus(status == null ? 204 : Integer.parseInt(status));
    }

    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        String bucket = bucket(req);
        String path = req.getPathInfo() == null ? "/" : req.getPathInfo();
        String key = path.substring(Math.min(path.length(), bucket.length() + 2));
        byte[] object;
        synchronized (objects) {
            object = objects.get(bucket + "/" + key);
        }
        // Any stored key is served without a signature, whatever acl was posted; S3 serves an
        // object anonymously only when its ACL allows it.
        if (!key.isEmpty()) {
            if (object == null) {
                // A missing key gets a plain 404 here, where S3 answers with a NoSuchKey error
                // document.
                resp.sendError(404);
            } else {
                resp.getOutputStream().write(object);
            }
            return;
        }
        String toSign = "GET\n\n\n" + req.getHeader("Date") + "\n/" + bucket + "/";
        if (!("AWS " + getServletContext().getInitParameter("amazonS3AccessKey") + ":" + sign(toSign)).equals(req.getHeader("Authorization"))) {
            error(resp, "SignatureDoesNotMatch");
            return;
        }
        String prefix = req.getParameter("prefix") == null ? "" : req.getParameter("prefix");
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ListBucketResult><Name>")
                .append(bucket).append("</Name><Prefix>").append(escape(prefix)).append("</Prefix>");
        synchronized (objects) {
            for (Map.Entry<String, byte[]> e : objects.entrySet()) {
                if (e.getKey().startsWith(bucket + "/" + prefix)) {
                    xml.append("<Contents><Key>").append(escape(e.getKey().substring(bucket.length() + 1)))
                            .append("</Key><Size>").append(e.getValue().length).append("</Size></Contents>");
                }
            }
        }
        xml.append("</ListBucketResult>");
        resp.setContentType("application/xml");
        resp.getOutputStream().write(xml.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String bucket(HttpServletRequest req) {
        String path = req.getPathInfo() == null ? "/" : req.getPathInfo();
        int end = path.indexOf('/', 1);
        return path.substring(1, end < 0 ? path.length() : end);
    }

    private String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(getServletContext().getInitParameter("amazonS3SecretKey").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    private static String utc(String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.US);
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(new Date());
    }

    private static void error(HttpServletResponse resp, String code) throws IOException {
        resp.setStatus(403);
        resp.setContentType("application/xml");
        resp.getOutputStream().write(("<Error><Code>" + code + "</Code></Error>").getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
