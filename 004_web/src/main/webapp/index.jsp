<%@ page import="com.lannefen.web.imageuploaderflash.DemoData" %><%@ taglib prefix="t" uri="/WEB-INF/template.tld" %><%
    DemoData data = new DemoData(pageContext);
%><t:layout page="/layout.jsp">
<t:content name="body">
<ul>
  <li><a href="storage/AmazonS3/default.jsp">Amazon S3</a>: <%= data.getShortDescription("AmazonS3") %></li>
  <li><a href="storage/Nirvanix/default.jsp">Nirvanix</a>: <%= data.getShortDescription("Nirvanix") %></li>
</ul>
</t:content>
<t:content name="aside"><p>Set the storage accounts in WEB-INF/web.xml.</p></t:content>
</t:layout>
