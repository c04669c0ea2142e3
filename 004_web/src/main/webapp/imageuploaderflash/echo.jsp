<%-- Example: writes back the body it reads through com.lannefen.imageuploaderflash.UploadFilterExample (web.xml) --%>
<%@ page contentType="text/plain; charset=ISO-8859-1" trimDirectiveWhitespaces="true" %>
<%= new String(request.getInputStream().readAllBytes(), "ISO-8859-1") %>
