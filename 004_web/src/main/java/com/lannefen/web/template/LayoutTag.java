/*
 * Puts a new empty "template-content" map into request scope, runs its body so content tags can
 * fill it, then includes the layout page, whose placeholder tags print the collected fragments.
 */
package com.lannefen.web.template;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

public class LayoutTag extends TagSupport {
    private String page;

    public LayoutTag() {
        super();
    }

    public int doStartTag() throws JspException {
        Map<String, String> content = new HashMap<String, String>();
        // A new map for each layout tag, so no fragments carry over from an earlier layout in the
        // same request.
        pageContext.setAttribute("template-content", content, PageContext.REQUEST_SCOPE);
        return EVAL_BODY_INCLUDE;
    }

    public int doEndTag() throws JspException {
        try {
            pageContext.include(page);
            return EVAL_PAGE;
        } catch(Exception ex) {
            throw new JspException(ex.getMessage(), ex);
        }
        
    }

    public void setPage(String page) {
        this.page = page;
    }
}
