/*
 * Stand-in for the Nirvanix storage web service, which is gone: the calls that the web part makes (Login,
 * GetStorageNodeExtended, ListFolder, GetOptimalUrls), the upload that a page's form posts to the upload node, and
 * the download URLs, served under /nirvanix of the demo host (see stubs/web-stand-ins.xml). Files are kept in memory.
 * The account is the web app's nirvanixAppKey, nirvanixUsername and nirvanixPassword.
 */
package nirvanix;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.Part;

/**
 * Login checks the three account values against the servlet context's init parameters and issues a
 * session token, which every other GET call except /files/ downloads must present.
 * GetStorageNodeExtended turns the requested folder and size limit into an upload token that
 * doPost looks up. A re-uploaded name is removed before it is stored again, so it moves to the end
 * of the oldest-first order that ListFolder uses. ListFolder keeps only the direct children of the
 * folder and pages them from page 1, so pageSize 10 with pageNumber 2 gives entries 10 to 19.
 */
public class NirvanixStandIn extends HttpServlet {

    /** path ("/folder/name") to content, oldest first */
    private final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
    private final Set<String> sessions = Collections.synchronizedSet(new HashSet<String>());
    /** upload token to {folder, size limit} */
    private final Map<String, String[]> uploadTokens = Collections.synchronizedMap(new HashMap<String, String[]>());

    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        String call = req.getPathInfo() == null ? "" : req.getPathInfo();
        if (call.startsWith("/files/")) {
            byte[] file;
            synchronized (files) {
                file = files.get(call.substring("/files".length()));
            }
            if (file == null) {
                resp.sendError(404);
            } else {
                resp.getOutputStream().write(file);
            }
            return;
        }
        StringBuilder xml = new StringBuilder();
        if (call.equals("/ws/Authentication/Login.ashx")) {
            if (!account("nirvanixAppKey").equals(req.getParameter("appKey")) || !account("nirvanixUsername").equals(req.getParameter("username"))
                    || !account("nirvanixPassword").equals(req.getParameter("password"))) {
                error(resp, "Invalid login");
                return;
            }
            String token = UUID.randomUUID().toString();
            sessions.add(token);
            xml.append("<SessionToken>").append(token).append("</SessionToken>");
        } else if (!sessions.contains(req.getParameter("sessionToken"))) {
            error(resp, "Invalid session token");
            return;
        } else if (call.equals("/ws/IMFS/GetStorageNodeExtended.ashx")) {
            String token = UUID.randomUUID().toString();
            uploadTokens.put(token, new String[]{folder(req.getParameter("destFolderPath")), req.getParameter("sizeBytes")});
            xml.append("<GetStorageNode><UploadHost>").append(req.getServerName()).append(':').append(req.getServerPort())
                    .append(req.getContextPath()).append(req.getServletPath()).append("</UploadHost><UploadToken>").append(token)
                    .append("</UploadToken></GetStorageNode>");
        } else if (call.equals("/ws/IMFS/ListFolder.ashx")) {
            String folder = folder(req.getParameter("folderPath"));
            List<String> paths = new ArrayList<String>();
            synchronized (files) {
                for (String path : files.keySet()) {
                    if (path.startsWith(folder) && path.indexOf('/', folder.length()) < 0) {
                        paths.add(path);
                    }
                }
            }
            if ("true".equals(req.getParameter("sortDescending"))) {
                Collections.reverse(paths);
            }
            int size = Integer.parseInt(req.getParameter("pageSize")), page = Integer.parseInt(req.getParameter("pageNumber"));
            xml.append("<ListFolder><TotalFileCount>").append(paths.size()).append("</TotalFileCount>");
            for (String path : paths.subList(Math.min(paths.size(), (page - 1) * size), Math.min(paths.size(), page * size))) {
                xml.append("<File><Name>").append(escape(path.substring(folder.length()))).append("</Name><Path>")
                        .append(escape(path)).append("</Path></File>");
            }
            xml.append("</ListFolder>");
        } else if (call.equals("/ws/IMFS/GetOptimalUrls.ashx")) {
            String base = req.getScheme() + "://" + req.getServerName() + ":" + req.getServerPort() + req.getContextPath() + req.getServletPath() + "/files";
            for (String path : req.getParameterValues("filePath")) {
                path = path.startsWith("/") ? path : "/" + path;
                xml.append("<Download><FilePath>").append(escape(path)).append("</FilePath><DownloadURL>")
                        .append(escape(base + path)).append("</DownloadURL></Download>");
            }
        } else {
            resp.sendError(404);
            return;
        }
        respond(resp, "<ResponseCode>0</ResponseCode>" + xml);
    }

    /** The upload node: stores each posted file in the folder of the upload token */
    protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        String[] upload = uploadTokens.get(req.getParameter("uploadToken"));
        if (upload == null) {
            error(resp, "Invalid upload token");
            return;
        }
        for (Part part : req.getParts()) {
            if (part.getSubmittedFileName() != null) {
                if (part.getSize() > Long.parseLong(upload[1])) {
                    error(resp, "File too large");
                    return;
                }
                synchronized (files) {
                    String path = upload[0] + part.getSubmittedFileName();
                    files.remove(path);
                    files.put(path, part.getInputStream().readAllBytes());
                }
            }
        }
        respond(resp, "<ResponseCode>0</ResponseCode>");
    }

    /** "gallery", "/gallery" and "/gallery/" name the folder "/gallery/" */
    private static String folder(String path) {
        path = path.startsWith("/") ? path : "/" + path;
        return path.endsWith("/") ? path : path + "/";
    }

    private String account(String name) {
        return getServletContext().getInitParameter(name);
    }

    private static void error(HttpServletResponse resp, String message) throws IOException {
        respond(resp, "<ResponseCode>1</ResponseCode><ErrorMessage>" + message + "</ErrorMessage>");
    }

    private static void respond(HttpServletResponse resp, String body) throws IOException {
        resp.setContentType("text/xml");
        resp.getOutputStream().write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Response>" + body + "</Response>").getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
