/*
 * Talks to the Nirvanix storage web service over HTTPS. It logs in to get a session token, asks
 * for an upload host and token for a gallery folder, and lists a folder's files with download URLs
 * grouped per image. Session tokens are cached in a static map that all instances share, keyed by
 * app key, username and password, so each set of credentials logs in only once. Every request
 * calls getSessionToken first, and every XML response is queried with the instance's single XPath
 * object; any failure is logged and yields null.
 */
package com.lannefen.web.imageuploader;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NirvanixHelper {

    
    /**
     * This map is shared by all instances; entries are never removed or refreshed.
     */
    private static Map<String, String> sessionTokens = new HashMap<String, String>();
    private static final String SERVICES_URL = System.getProperty("nirvanix.url", "https://services.nirvanix.com");
    
    private String _appKey;
    private String _username;
    private String _password;
    
    /**
     * Created once per instance and reused by every query below.
     */
    private XPath _xpath;

    public NirvanixHelper(String appKey, String username, String password){
        _appKey = appKey;
        _username = username;
        _password = password;
        _xpath = XPathFactory.newInstance().newXPath();
    }

    /**
     * Returns {uploadHost, uploadToken}, or null if any step fails. This includes a response that
     * lacks either element, because the cast node is then null and getTextContent throws inside
     * the try.
     */
    public String[] getUploadHostAndToken(String galleryPath, int maxFileSize, int firstByteExpiration){
        
        try {
            StringBuilder sb = new StringBuilder(SERVICES_URL + "/ws/IMFS/GetStorageNodeExtended.ashx?");
            // maxFileSize is sent as sizeBytes, firstByteExpiration is passed through unchanged,
            // and existing files in the folder are overwritten.
            sb.append("sessionToken=").append(getSessionToken());
            sb.append("&sizeBytes=").append(maxFileSize);
            sb.append("&destFolderPath=").append(Utils.encodeFileName(galleryPath));
            sb.append("&fileOverwrite=true");
            sb.append("&firstByteExpiration=").append(firstByteExpiration);

            URL url = new URL(sb.toString());
            HttpURLConnection conn = (HttpURLConnection)url.openConnection();

            // getInputStream sends the GET request, and the body is loaded as a DOM document for
            // the XPath queries.
            Document xml = Utils.loadXml(conn.getInputStream());
            
            String expression = "/Response/GetStorageNode/UploadHost";
            String uploadHost =  ((Node)_xpath.evaluate(expression, xml, XPathConstants.NODE)).getTextContent();
            
            expression = "/Response/GetStorageNode/UploadToken";
            String uploadToken = ((Node)_xpath.evaluate(expression, xml, XPathConstants.NODE)).getTextContent();

            return new String[]{uploadHost, uploadToken};
        } catch (Exception ex) {
            Logger.getLogger(NirvanixHelper.class.getName()).log(Level.SEVERE, null, ex);
        }

        return null;
    }

    public String getSessionToken(){
        // The cache key joins the three credentials with ", ", so app "a", user "u" and password
        // "p" give "a, u, p".
        String key = this._appKey + ", " + this._username + ", " + this._password;
        // Logs in only until a token has been stored for a set of credentials; later calls reuse
        // the stored token.
        synchronized(sessionTokens){
            String token = sessionTokens.get(key);
            if(token == null){
                token = createSessionToken(_appKey, _username, _password);
                if(token != null){
                    sessionTokens.put(key, token);
                }
            }
            
            return token;
        }
    }
    
    public Collection<Map<String, String>> getItems(String path){
        try {
            path = Utils.encodeFileName(path);
            StringBuilder sb = new StringBuilder(SERVICES_URL + "/ws/IMFS/ListFolder.ashx?");
            sb.append("sessionToken=").append(getSessionToken());
            sb.append("&folderPath=").append(path);
            sb.append("&pageNumber=1");
            // Only the first page is requested: up to 500 files, newest first.
            sb.append("&pageSize=500");
            sb.append("&sortCode=CreatedDate");
            sb.append("&sortDescending=true");
            
            Document xml = Utils.loadXml(new URL(sb.toString()).openStream());
            
            String expression = "/Response/ListFolder/File/Path";
            NodeList nodes = (NodeList)_xpath.evaluate(expression, xml, XPathConstants.NODESET);
            // An empty folder returns null rather than an empty collection.
            if(nodes == null || nodes.getLength() <= 0){
                return null;
            }
            
            // Builds one filePath parameter per listed file, so a single GetOptimalUrls request
            // covers all of them.
            sb = new StringBuilder();
            for(int i = 0; i < nodes.getLength(); i++){
                sb.append("&filePath=").append(Utils.encodeFileName(nodes.item(i).getTextContent()));
            }
            String files = sb.toString();
            
            sb = new StringBuilder(SERVICES_URL + "/ws/IMFS/GetOptimalUrls.ashx?");
            sb.append("sessionToken=").append(getSessionToken());
            // 86400 * 3 = 259200 is sent as the expiration of the download URLs.
            sb.append("&expiration=").append(86400 * 3);
            sb.append(files);
                
            xml = Utils.loadXml(new URL(sb.toString()).openStream());
            expression = "/Response/Download";
            nodes = (NodeList)_xpath.evaluate(expression, xml, XPathConstants.NODESET);
            if(nodes == null || nodes.getLength() <= 0){
                return null;
            }
            
            // Download entries are grouped by base file name, so an image and its two thumbnails
            // merge into one map with name, originalImageUrl, smallThumbnailUrl and
            // largeThumbnailUrl.
            Map<String, Map<String, String>> items = new HashMap<String, Map<String, String>>();
            for(int i = 0; i < nodes.getLength(); i++){
                Node node = nodes.item(i);
                
                String filePath = ((Node)_xpath.evaluate("FilePath", node, XPathConstants.NODE)).getTextContent();
                // Keeps only the last path segment of the returned path.
                filePath = new File(filePath).getName();
                String urlType = null;
                if(filePath.endsWith("_Thumbnail0.jpg")){
                    // 15 is the length of "_Thumbnail0.jpg", so "cat.jpg_Thumbnail0.jpg" becomes
                    // "cat.jpg", the same key as the original file.
                    filePath = filePath.substring(0, filePath.length() - 15);
                    urlType = "smallThumbnailUrl";
                }
                else if(filePath.endsWith("_Thumbnail1.jpg")){
                    filePath = filePath.substring(0, filePath.length() - 15);
                    urlType = "largeThumbnailUrl";
                }
                else{
                    // Any name without a thumbnail suffix is treated as the original image.
                    urlType = "originalImageUrl";
                }

                Map<String, String> item = null;
                // The first file seen for a base name creates the map, and later files for that
                // name add their URL type to it.
                if(items.containsKey(filePath)){
                    item = items.get(filePath);
                }
                else{
                    item = new HashMap<String, String>(5);
                    item.put("name", filePath);
                    items.put(filePath, item);
                }
                
                String url = ((Node)_xpath.evaluate("DownloadURL", node, XPathConstants.NODE)).getTextContent();
                item.put(urlType, url);
            }
            
            // The values come back in HashMap order, not in the CreatedDate order of the listing.
            return items.values();
        } catch (Exception ex) {
            Logger.getLogger(NirvanixHelper.class.getName()).log(Level.SEVERE, null, ex);
            
        }
        
        return null;
    }
    
    public boolean validateSettings(){
        return (_appKey != null && !_appKey.isEmpty()
                && _username != null && !_username.isEmpty()
                && _password != null && !_password.isEmpty());
    }
    
    private String createSessionToken(String appKey, String username, String password){
        try {
            // Each credential is passed through Utils.encodeFileName before it is placed in the
            // login query string.
            appKey = Utils.encodeFileName(appKey);
            username = Utils.encodeFileName(username);
            password = Utils.encodeFileName(password);
            String urlStr = SERVICES_URL + "/ws/Authentication/Login.ashx?appKey=" + appKey + "&username=" + username + "&password=" + password;
            URL url = new URL(urlStr);
            HttpURLConnection conn = (HttpURLConnection)url.openConnection();

            Document xml = Utils.loadXml(conn.getInputStream());

            String expression = "/Response/SessionToken";
            // A response without SessionToken makes the cast node null and getTextContent throws,
            // so the method logs and returns null.
            return ((Node)_xpath.evaluate(expression, xml, XPathConstants.NODE)).getTextContent();
        } catch (Exception ex) {
            Logger.getLogger(NirvanixHelper.class.getName()).log(Level.SEVERE, null, ex);
        } 
        
        return null;
    }
}
