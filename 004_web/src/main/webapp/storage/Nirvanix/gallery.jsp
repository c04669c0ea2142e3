<%@ page import="java.util.Collection, java.util.Map, com.lannefen.web.imageuploader.NirvanixHelper" %><%@ taglib prefix="t" uri="/WEB-INF/template.tld" %><%
    NirvanixHelper nirvanix = new NirvanixHelper(application.getInitParameter("nirvanixAppKey"),
            application.getInitParameter("nirvanixUsername"), application.getInitParameter("nirvanixPassword"));
    Collection<Map<String, String>> items = nirvanix.validateSettings() ? nirvanix.getItems("gallery") : null;
%><t:layout page="/layout.jsp">
<t:content name="body">
<% if (items == null) { %>
<p>No files in the gallery.</p>
<% } else { %>
<ul><% for (Map<String, String> item : items) { %>
  <li><a href="<%= item.get("originalImageUrl") %>"><img src="<%= item.get("smallThumbnailUrl") %>" alt="<%= item.get("name") %>"></a>
    <a href="<%= item.get("largeThumbnailUrl") %>"><%= item.get("name") %></a></li><% } %>
</ul>
<% } %>
</t:content>
<t:content name="aside"><p><a href="default.jsp">Upload more files</a></p></t:content>
</t:layout>
