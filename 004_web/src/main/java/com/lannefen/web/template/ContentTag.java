/*
 * Buffers its body and, at the end tag, stores the text under its name in the request-scoped
 * "template-content" map, replacing any earlier entry.
 */
package com.lannefen.web.template;

import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class ContentTag extends BodyTagSupport {
  public ContentTag() {
    super();
  }

  private String name;
  public int doStartTag() throws JspException {
      return EVAL_BODY_BUFFERED;
  }

  public int doEndTag() throws JspException {
      Map<String, String> content = (Map<String, String>)pageContext.getAttribute("template-content", PageContext.REQUEST_SCOPE);
      if (content != null) {
          // An empty body stores "". Without a map, set up by an enclosing layout tag, the content
          // is discarded.
          content.put(name, bodyContent != null ? bodyContent.getString() : "");
      }
      return EVAL_PAGE;
    }

    public void setName(String name) {
        this.name = name;
    }
}
