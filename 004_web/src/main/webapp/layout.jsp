<%@ page import="com.lannefen.web.imageuploaderflash.DemoData, org.w3c.dom.Element, org.w3c.dom.Node, org.w3c.dom.NodeList, javax.xml.xpath.XPathConstants, javax.xml.xpath.XPathFactory" %><%@ taglib prefix="t" uri="/WEB-INF/template.tld" %><%
    DemoData data = new DemoData(pageContext);
    Node current = data.getCurrentNode();
%><!DOCTYPE html>
<html>
<head><title><%= data.getPageTitle() %></title></head>
<body>
<div class="breadcrumb"><%
    String crumbs = "";
    for (Node n = current; n != null && "siteMapNode".equals(n.getNodeName()); n = n.getParentNode()) {
        Element e = (Element) n;
        String link = n == current || e.getAttribute("url").isEmpty() ? e.getAttribute("title")
                : "<a href=\"" + data.getRootUrl() + "/" + e.getAttribute("url") + "\">" + e.getAttribute("title") + "</a>";
        crumbs = crumbs.isEmpty() ? link : link + " / " + crumbs;
    }
    out.print(crumbs);
%></div>
<ul class="menu"><%
    NodeList demos = (NodeList) XPathFactory.newInstance().newXPath().evaluate("/siteMap/siteMapNode/siteMapNode/siteMapNode", data.getMenuXml(), XPathConstants.NODESET);
    for (int i = 0; i < demos.getLength(); i++) {
        Element demo = (Element) demos.item(i);
%>
  <li<%= current != null && data.isSelectedDemo(demo) ? " class=\"selected\"" : "" %>><a href="<%= data.getRootUrl() %>/<%= demo.getAttribute("url") %>"><%= demo.getAttribute("title") %></a></li><% } %>
</ul>
<%= data.getBackElement() %>
<%= data.getSecondHeader() %>
<p class="description"><%= data.getShortDescription() %></p>
<div class="full-description"><%= data.getFullDescription() %></div>
<div class="content"><t:contentPlaceholder name="body"/></div>
<div class="aside"><t:contentPlaceholder name="aside"/></div>
</body>
</html>
