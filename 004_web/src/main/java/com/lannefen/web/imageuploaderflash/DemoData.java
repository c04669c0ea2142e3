/*
 * Builds page chrome for the demo site from two XML files under the web app root: menu.xml, a tree
 * of siteMapNode elements, and demos.xml, which holds demo descriptions by key. The constructor
 * parses both files into DOM documents. getCurrentNode finds the menu node whose url matches the
 * request's servlet path and caches it, and every title, header, back-link and description method
 * starts from that node. Depth in the siteMapNode tree picks the output: level 3 is a demo page,
 * level 4 is a page beneath a demo, and other levels mostly get empty strings.
 */
package com.lannefen.web.imageuploaderflash;

import java.io.File;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DemoData {

    private PageContext _pageContext;
    private Document _menuXml;
    private Document _demoXml;

    /**
     * Filled lazily by getCurrentNode. A null result is never stored as found, so a page with no
     * menu entry repeats the XPath lookup on each call.
     */
    private Node _currentNode = null;
    private XPath _xpath;

    public DemoData(PageContext pageContext) throws Exception
    {

        _pageContext = pageContext;

        // getRealPath maps the context-relative path to a file on disk, and both files are parsed
        // right away, so a missing or malformed file makes the constructor throw.
        String menuXmlFile = pageContext.getServletContext().getRealPath("/menu.xml");
        String demoXmlFile = pageContext.getServletContext().getRealPath("/demos.xml");

        this._menuXml = getDocument(menuXmlFile);
        this._demoXml = getDocument(demoXmlFile);
        _xpath = XPathFactory.newInstance().newXPath();
    }

    public String getRootUrl()
    {
        return _pageContext.getServletContext().getContextPath();
    }

    public Document getMenuXml()
    {
        return _menuXml;
    }

    public Document getDemoXml()
    {
        return _demoXml;
    }

    public Node getCurrentNode() throws XPathExpressionException
    {
        if (this._currentNode == null)
        {
            HttpServletRequest request = (HttpServletRequest)_pageContext.getRequest();
            String url = request.getServletPath();

            // menu urls are stored without the leading slash
            String expression = "//siteMapNode[@url=\"" + url.substring(1) + "\"]";
            // For example, servlet path "/demos/basic/index.jsp" gives
            // //siteMapNode[@url="demos/basic/index.jsp"], and the first match in document order
            // wins.
            _currentNode = (Node)_xpath.evaluate(expression, getMenuXml(), XPathConstants.NODE);
        }

        return _currentNode;
    }

    public String getPageTitle() throws XPathExpressionException
    {
        Node node = getCurrentNode();
        List<String> list = new ArrayList<String>();

        // Climbs from the current node through siteMapNode ancestors, so the list is ordered leaf
        // first.
        while (node != null && "siteMapNode".equals(node.getNodeName()))
        {
            list.add(getAttributeValue(node, "title"));

            node = node.getParentNode();
        }

        String title = "";
        String delimeter = "";
        // Reverses to root-first order: titles Home, Demos, Basic (collected as Basic, Demos,
        // Home) become "Home&nbsp;&mdash;&nbsp;Demos&nbsp;&mdash;&nbsp;Basic".
        for (int i = list.size() - 1; i >= 0; i--)
        {
            title += delimeter + list.get(i);
            delimeter = "&nbsp;&mdash;&nbsp;";
        }

        return title;
    }

    /**
     * Counts the current node plus each siteMapNode ancestor; a chain root > section > demo gives
     * 3, and no current node gives 0.
     */
    private int getPageLevel() throws XPathExpressionException
    {
        int level = 0;
        Node current = getCurrentNode(), node = current;
        while (node != null && "siteMapNode".equals(node.getNodeName()))
        {
            node = node.getParentNode();
            level++;
        }

        return level;
    }

    public String getSecondHeader() throws XPathExpressionException
    {
        String header = "";

        int level = getPageLevel();
        Node current = getCurrentNode();

        // Level 3 shows the plain title. Level 4 links to the parent demo page, then shows its own
        // title; any other level returns an empty string.
        if (level == 3)
            header = "<h1 class=\"header2\">" + getAttributeValue(current, "title") + "</h1>";
        else if (level == 4)
        {
            Node parent = current.getParentNode();
            String parentUrl = getRootUrl() + "/" + getAttributeValue(parent, "url");
            header = "<h1 class=\"header2\"><a href=\"" + parentUrl + "\">" + getAttributeValue(parent, "title") + "</a><span class=\"delimiter\">&nbsp;/&nbsp;</span>" + getAttributeValue(current, "title") + "</h1>";
        }

        return header;
    }

    public String getDemoTitle() throws XPathExpressionException
    {
        String header = "";

        int level = getPageLevel();
        Node current = getCurrentNode();

        // At level 4 the parent's title is used, so sub-pages still show the name of the demo they
        // belong to.
        if (level == 3)
            header = getAttributeValue(current, "title");
        else if (level == 4)
        {
            Node parent = current.getParentNode();
            header = getAttributeValue(parent, "title");
        }

        return header;
    }

    public String getBackElement() throws XPathExpressionException
    {
        String header = "";

        int level = getPageLevel();
        Node current = getCurrentNode();

        if (level == 3)
            header = "";
        else if (level == 4)
        {
            // The back link points to the parent demo page and carries along the current query
            // string.
            Node parent = current.getParentNode();
            String parentUrl = getRootUrl() + "/" + getAttributeValue(parent, "url");

            HttpServletRequest request = (HttpServletRequest) _pageContext.getRequest();
            String qs = request.getQueryString();
            if (qs != null && !"".equals(qs))
                qs = "?" + encodeAttribute(qs);
            else
                qs = "";


            header = "<h1 class='panel-title'><a href='" + parentUrl + qs + "'>&larr; " + getAttributeValue(parent, "title") + "</a></h1>";
        }

        return header;
    }

    public String getDemoFolder() throws XPathExpressionException
    {
        Node current = getCurrentNode();
        // Takes the directory part of the menu url: "demos/basic/index.jsp" gives "demos/basic"
        // with the platform's separator, or null when the url has no directory part.
        File f = new File(getAttributeValue(current, "url"));
        return f.getParent();
    }

    public String getShortDescription(String key) throws XPathExpressionException
    {
        // Reads the text of the shortDescription under the first demo whose key attribute equals
        // the given key.
        String expression = "//demo[@key=\"" + key + "\"]/shortDescription";
        Node node = (Node)_xpath.evaluate(expression, _demoXml, XPathConstants.NODE);
        return node.getTextContent();
    }

    public String getShortDescription() throws XPathExpressionException
    {

        // Sub-pages at level 4 show no short description, and this returns before any node lookup.
        int level = getPageLevel();
        if (level == 4)
            return "";

        String description = "";

        Node current = getCurrentNode();
        if (current != null)
        {
            String key = getAttributeValue(current, "demo");
            description = getShortDescription(key);
        }

        return description;
    }

    /**
     * Serializes a node with an identity transformer and leaves out the XML declaration, so the
     * result can be embedded directly in page markup.
     */
    public String nodeToString(Node node)
            throws TransformerConfigurationException, TransformerException {
        TransformerFactory transFactory = TransformerFactory.newInstance();

        Transformer transformer = transFactory.newTransformer();
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        StringWriter buffer = new StringWriter();
        transformer.transform(new DOMSource(node), new StreamResult(buffer));
        return buffer.toString();
    }

    public String getFullDescription(String key) throws TransformerConfigurationException, TransformerException, XPathExpressionException
    {
        String expression = "//demo[@key=\"" + key + "\"]/fullDescription/*";

        NodeList nodes = (NodeList)_xpath.evaluate(expression, _demoXml, XPathConstants.NODESET);
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < nodes.getLength(); i++)
            sb.append(nodeToString(nodes.item(i)).toString());

        return sb.toString();
    }

    public String innerXml(Node node) throws TransformerConfigurationException, TransformerException
    {      
        // Unlike getFullDescription, this keeps every child node, text included.
        NodeList childNodes = node.getChildNodes();
        StringBuilder sb = new StringBuilder();
        for(int i=0;i<childNodes.getLength();i++)
            sb.append(nodeToString(childNodes.item(i)));

        return sb.toString();
    }

    public String getFullDescription() throws XPathExpressionException, TransformerConfigurationException, TransformerException
    {
        String description = "";

        Node current = getCurrentNode();
        if (current != null)
        {
            String key = getAttributeValue(current, "demo");
            description = getFullDescription(key);
        }

        return description;

    }

    public boolean isSelectedDemo(Node node) throws XPathExpressionException
    {
        // True when the given menu node carries the same demo key as the current page's node.
        return getAttributeValue(getCurrentNode(), "demo").equals(node.getAttributes().getNamedItem("demo").getTextContent());
    }

    /**
     * Comments are dropped from the parsed tree.
     */
    private static Document getDocument(String file) throws Exception
    {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setIgnoringElementContentWhitespace(true);
        dbf.setIgnoringComments(true);
        DocumentBuilder db = dbf.newDocumentBuilder();
        return db.parse(new File(file));
    }

    private static String getAttributeValue(Node node, String name)
    {
        // Expects the named attribute to be present on the node.
        return node.getAttributes().getNamedItem(name).getTextContent();
    }

    private static String encodeAttribute(String value)
    {
        // Replaces the five characters that are special in HTML attribute values with entities and
        // copies every other character unchanged.
        StringBuilder sb = new StringBuilder(value.length());
        for (char c : value.toCharArray())
        {
            switch (c)
            {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

}
