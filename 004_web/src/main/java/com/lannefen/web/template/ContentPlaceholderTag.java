/*
 * Prints the fragment stored under its name in the request-scoped "template-content" map and
 * ignores its own body. When there is no map or no such entry, it prints nothing.
 */
package com.lannefen.web.template;

import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

public class ContentPlaceholderTag extends TagSupport {
    private String name;

    public ContentPlaceholderTag() {
        super();
    }

    public int doStartTag() throws JspException {
        try {
            Map<String, String> content = (Map<String, String>)pageContext.getAttribute("template-content", PageContext.REQUEST_SCOPE);
            if (content != null && content.containsKey(name)) {
                pageContext.getOut().print(content.get(name));
            }
            return SKIP_BODY;
        } catch(Exception ex) {
            throw new JspException(ex.getMessage(), ex);
        }
    }
    public void setName(String name) {
        this.name = name;
    }
}
