/*
 * Stand-in for the browser's netscape.javascript.JSException: what a call into the page's script throws.
 */
package netscape.javascript;

public class JSException extends RuntimeException {
    public JSException(String message) {
        super(message);
    }
}
