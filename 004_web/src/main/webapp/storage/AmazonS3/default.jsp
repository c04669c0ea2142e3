<%@ page import="com.lannefen.web.imageuploader.AmazonS3Helper, com.lannefen.web.imageuploaderflash.FileSettings" %><%@ taglib prefix="t" uri="/WEB-INF/template.tld" %><%
    AmazonS3Helper s3 = new AmazonS3Helper(application.getInitParameter("amazonS3Bucket"),
            application.getInitParameter("amazonS3AccessKey"), application.getInitParameter("amazonS3SecretKey"));
    String action = String.format(System.getProperty("amazon.s3.url", "http://%s.s3.amazonaws.com"), s3.getBucket());
    String[] keys = {"originals", "thumbnails"};
%><t:layout page="/layout.jsp">
<t:content name="body">
<% if (!s3.validateSettings()) { %>
<p>Set amazonS3Bucket, amazonS3AccessKey and amazonS3SecretKey in WEB-INF/web.xml.</p>
<% } else {
    for (int i = 0; i < keys.length; i++) {
        s3.addKey(keys[i]);
        FileSettings file = new FileSettings();
        file.setKey(s3.getKey(i));
        file.setPolicy(s3.getPolicy(i));
        file.setSignature(s3.getSignature(i));
%>
<form action="<%= action %>" method="post" enctype="multipart/form-data">
  <input type="hidden" name="key" value="<%= file.getKey() %>">
  <input type="hidden" name="AWSAccessKeyId" value="<%= s3.getAwsAccessKey() %>">
  <input type="hidden" name="acl" value="public-read">
  <input type="hidden" name="success_action_status" value="200">
  <input type="hidden" name="policy" value="<%= file.getPolicy() %>">
  <input type="hidden" name="signature" value="<%= file.getSignature() %>">
  <input type="file" name="file"> <input type="submit" value="Upload to <%= keys[i] %>/">
</form>
<% } } %>
</t:content>
<t:content name="aside"><p><a href="gallery.jsp">Files in the bucket</a></p></t:content>
</t:layout>
