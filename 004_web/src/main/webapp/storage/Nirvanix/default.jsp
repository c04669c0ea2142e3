<%@ page import="com.lannefen.web.imageuploader.NirvanixHelper" %><%@ taglib prefix="t" uri="/WEB-INF/template.tld" %><%
    NirvanixHelper nirvanix = new NirvanixHelper(application.getInitParameter("nirvanixAppKey"),
            application.getInitParameter("nirvanixUsername"), application.getInitParameter("nirvanixPassword"));
    String[] upload = nirvanix.validateSettings() ? nirvanix.getUploadHostAndToken("gallery", 10 * 1024 * 1024, 3600) : null;
%><t:layout page="/layout.jsp">
<t:content name="body">
<% if (!nirvanix.validateSettings()) { %>
<p>Set nirvanixAppKey, nirvanixUsername and nirvanixPassword in WEB-INF/web.xml.</p>
<% } else if (upload == null) { %>
<p>Nirvanix gave no upload node; see the server log.</p>
<% } else { %>
<p>Upload an image with its thumbnails, named <i>name</i>_Thumbnail0.jpg and <i>name</i>_Thumbnail1.jpg.</p>
<form action="//<%= upload[0] %>/upload.ashx?uploadToken=<%= upload[1] %>&amp;destFolderPath=gallery" method="post" enctype="multipart/form-data">
  <input type="file" name="file" multiple> <input type="submit" value="Upload">
</form>
<% } %>
</t:content>
<t:content name="aside"><p><a href="gallery.jsp">Files in the gallery</a></p></t:content>
</t:layout>
