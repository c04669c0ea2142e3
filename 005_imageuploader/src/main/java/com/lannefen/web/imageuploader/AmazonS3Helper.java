/*
 * Prepares what a browser form needs to post files directly to an Amazon S3 bucket: a key prefix
 * for each item, a Base64 policy document and its HMAC-SHA1 signature. It can also list the object
 * keys under a prefix. Items are added with addKey and then addressed by their index in the shared
 * _items list. For each index, getPolicy must run before getSignature, because the signature is
 * computed over the policy cached in that item's map. The static helpers do the formatting,
 * encoding and signing; their failures are logged and returned as null rather than thrown.
 */
package com.lannefen.web.imageuploader;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SignatureException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.codec.binary.Base64;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class AmazonS3Helper {

    private String _bucket;
    private String _awsAccessKey;
    private String _secretKey;

    /**
     * Holds one map per added key, with the entry "key" and, once requested, "policy" and
     * "signature"; indices follow insertion order.
     */
    private List<Map<String, String>> _items = new ArrayList<Map<String, String>>(5);

    /**
     * The HMAC-SHA1 algorithm name
     */
    private static final String HMAC_SHA1_ALGORITHM = "HmacSHA1";

    public AmazonS3Helper(String bucket, String awsAccessKey, String secretKey){
        _bucket = bucket;
        _awsAccessKey = awsAccessKey;
        _secretKey = secretKey;
    }

    /**
     * Returns true if AmazonS3Helper settings are valid
     * @return
     */

    public boolean validateSettings(){
        // All three settings must be non-null and non-empty; one blank value makes the helper
        // report invalid settings.
        return (_bucket != null && !_bucket.isEmpty()
                && _awsAccessKey != null && !_awsAccessKey.isEmpty()
                && _secretKey != null && !_secretKey.isEmpty());
    }

    /**
     * Adds key to the storage
     *
     * @param key
     */
    public void addKey(String key){
        // Each call appends a new item, even for a key added before, so the same key can sit at
        // several indices.
        Map<String, String> item = new HashMap<String, String>(5);
        item.put("key", key);
        _items.add(item);
    }

    /**
     * Returns key of item by index
     *
     * @param index
     * @return
     */
    public String getKey(int index){
        // Appends "/${filename}" to the stored key, so "photos" becomes "photos/${filename}"; an
        // index outside 0..size-1 throws IndexOutOfBoundsException.
        return _items.get(index).get("key") + "/${filename}";
    }

    /**
     * Generates and returns policy for item by index
     * @param index
     * @return
     */
    public String getPolicy(int index){
        Map<String, String> item = _items.get(index);
        // The policy is built once per item and cached in its map, so later calls return the same
        // string with the same expiration.
        if(!item.containsKey("policy")){
            // The expiration is the current time plus 3 * 60 * 60 * 1000 = 10,800,000 ms, i.e.
            // three hours; the ACL is fixed to public-read.
            item.put("policy", constructPolicy(getBucket(), new Date(new Date().getTime() + 3 * 60 * 60 * 1000), item.get(""), "public-read"));
        }

        return item.get("policy");
    }

    public String getSignature(int index){
        Map<String, String> item = _items.get(index);
        // Reads the policy cached by getPolicy; if getPolicy was never called for this index,
        // policy is null, signing fails and the signature stored and returned is null.
        String policy = item.get("policy");

        // Unlike the policy, the signature is recomputed on every call and overwrites the previous
        // value.
        item.put("signature", createSignature(policy, _secretKey));
        return item.get("signature");
    }

    public String getBucket() {
        return _bucket;
    }

    public String getAwsAccessKey() {
        return _awsAccessKey;
    }

    /**
     * Generates signature for specified policy using secret key
     *
     * @param policy
     * @param secretKey
     * @return
     */
    public static String createSignature(String policy, String secretKey){
        // Returns null when signing fails; the SignatureException is logged at SEVERE and not
        // rethrown, so callers must check for null.
        String signature = null;
        try {
            signature = calculateRFC2104HMAC(policy, secretKey);
        } catch (SignatureException ex) {
            Logger.getLogger(AmazonS3Helper.class.getName()).log(Level.SEVERE, null, ex);
        }

        return signature;
    }

    /**
     * Creates base64 encoded policy string for specified data
     *
     * @param bucket name of bucket
     * @param expiration expire of policy
     * @param key key of stored object
     * @param acl acl
     * @return encoded policy string
     */
    public static String constructPolicy(String bucket, Date expiration, String key, String acl){
        String encodedPolicy = null;
        try {
            // The expiration is formatted in GMT with a literal ".000Z" suffix, so milliseconds
            // are always written as zero; a time of 14:05:09 GMT ends in "T14:05:09.000Z".
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'.000Z'");
            formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
            String expDate = formatter.format(expiration);

            // The conditions fix the ACL, the bucket and a success status of 200, and the
            // starts-with condition on $key has an empty prefix; the template uses single quotes
            // and CRLF line breaks.
            String policy = String.format("{\r\n" +
                        "	'expiration': '%s',\r\n" +
                        "	'conditions': [\r\n" +
                        "		{ 'acl': '%s' },\r\n" +
                        "		{ 'bucket': '%s' },\r\n" +
                        "		{ 'success_action_status': '200' },\r\n" +
                        "		[ 'starts-with', '$key', '' ]\r\n" +
                        "	]\r\n" +
                        "}", expDate, acl, bucket, key);

            // The policy text is encoded as UTF-8 bytes and then as Base64, which produces the
            // string that getSignature signs.
            encodedPolicy = Base64.encodeBase64String(policy.getBytes("UTF-8"));

        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(AmazonS3Helper.class.getName()).log(Level.SEVERE, null, ex);
        }

        return encodedPolicy;
    }

    /**
     * Computes RFC 2104-compliant HMAC signature.
     * @param data The data to be signed.
     * @param key The signing key.
     * @return The Base64-encoded RFC 2104-compliant HMAC signature
     * @throws java.security.SignatureException when signature generation fails
     */
    public static String calculateRFC2104HMAC(String data, String key)
            throws java.security.SignatureException
    {
        String result;
        try {

            // get an hmac_sha1 key from the raw key bytes
            SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(), HMAC_SHA1_ALGORITHM);

            // get an hmac_sha1 Mac instance and initialize with the signing key
            Mac mac = Mac.getInstance(HMAC_SHA1_ALGORITHM);
            // init must come before doFinal. Both the key and the data are turned into bytes with
            // the platform default charset, unlike the UTF-8 used for the policy.
            mac.init(signingKey);

            // compute the hmac on input data bytes
            byte[] rawHmac = mac.doFinal(data.getBytes());

            // base64-encode the hmac
            result = Base64.encodeBase64String(rawHmac);

        } catch (Exception e) {
            // Any failure, including a null data or key, is wrapped in a SignatureException that
            // carries only the message text.
            throw new SignatureException("Failed to generate HMAC : " + e.getMessage());
        }
        return result;
    }

    /**
     * Returns the object keys under the given prefix. It returns null when the request fails, when
     * the response is not 200 with content type application/xml, or when no keys are listed, so an
     * empty result is null rather than an empty list.
     */
    public static List<String> listBucket(String bucket, String path, String awsAccessKey, String secretKey){
        List<String> items = null;
        try {
            URL url = new URL(String.format(System.getProperty("amazon.s3.url", "http://%s.s3.amazonaws.com") + "?prefix=%s", bucket, path));
            HttpURLConnection conn = (HttpURLConnection)url.openConnection();

            // The Date header and the string to sign must carry the same timestamp, so it is taken
            // once and used for both.
            String date = Utils.getCurrentUtcDate("EEE, dd MMM yyyy HH:mm:ss Z");
            // The string to sign is the verb, empty Content-MD5 and Content-Type lines, the date
            // and then the bucket resource; the prefix query is not part of it.
            String auth = "GET\n" +
                    "\n" +
                    "\n" +
                    date + "\n" +
                    "/" + bucket + "/";
            // The header value takes the form "AWS <accessKey>:<Base64 HMAC>".
            auth = "AWS " + awsAccessKey + ":" + createSignature(auth, secretKey);

            conn.addRequestProperty("Date", date);
            conn.addRequestProperty("Authorization", auth);

            // getResponseCode sends the request, so both headers must be added before this call.
            int responseCode = conn.getResponseCode();
            String contentType = conn.getContentType();
            // The content type must equal "application/xml" exactly.
            if(responseCode == HttpURLConnection.HTTP_OK && "application/xml".equals(contentType)){
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                dbf.setIgnoringElementContentWhitespace(true);
                dbf.setIgnoringComments(true);
                // do not resolve external entities from the response
                dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                dbf.setExpandEntityReferences(false);
                
                DocumentBuilder db = dbf.newDocumentBuilder();
                Document xml = db.parse(conn.getInputStream());
                
                XPath xpath = XPathFactory.newInstance().newXPath();
                String expression = "/ListBucketResult/Contents/Key";
                // Selects every Contents/Key element of ListBucketResult in document order; their
                // text content becomes the returned keys.
                NodeList nodes = (NodeList)xpath.evaluate(expression, xml, XPathConstants.NODESET);
                if(nodes != null && nodes.getLength() > 0){
                    items = new ArrayList<String>(nodes.getLength());
                    for(int i = 0; i < nodes.getLength(); i++)
                        items.add(nodes.item(i).getTextContent());
                }
            }
            else{
                // Non-200 and non-XML responses are only logged with the server's message, and
                // items stays null.
                Logger.getLogger(AmazonS3Helper.class.getName()).log(Level.SEVERE, conn.getResponseMessage());
            }
            
        } catch (Exception ex) {
            Logger.getLogger(AmazonS3Helper.class.getName()).log(Level.SEVERE, null, ex);
        }

        return items;
    }
}
