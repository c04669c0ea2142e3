<%@ page import="java.util.List, com.lannefen.web.imageuploader.AmazonS3Helper" %><%@ taglib prefix="t" uri="/WEB-INF/template.tld" %><%
    String bucket = application.getInitParameter("amazonS3Bucket");
    String action = String.format(System.getProperty("amazon.s3.url", "http://%s.s3.amazonaws.com"), bucket);
    List<String> keys = AmazonS3Helper.listBucket(bucket, "originals/",
            application.getInitParameter("amazonS3AccessKey"), application.getInitParameter("amazonS3SecretKey"));
%><t:layout page="/layout.jsp">
<t:content name="body">
<% if (keys == null) { %>
<p>No files under originals/.</p>
<% } else { %>
<ul><% for (String key : keys) { %>
  <li><a href="<%= action %>/<%= key %>"><%= key %></a></li><% } %>
</ul>
<% } %>
</t:content>
<t:content name="aside"><p><a href="default.jsp">Upload more files</a></p></t:content>
</t:layout>
