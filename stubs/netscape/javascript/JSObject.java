/*
 * Stand-in for the browser's netscape.javascript.JSObject (the Java plug-in's bridge into the page's script).
 * No browser runs here: this window prints each call and eval that an applet makes into the page, answers
 * "document.cookie" with the page's cookies (system property browser.cookie), answers a call of a page function
 * with what system property browser.returns gives it ("function=value,..."), and returns nothing else.
 */
package netscape.javascript;

import java.applet.Applet;
import java.util.Arrays;

public class JSObject {
    private static final JSObject WINDOW = new JSObject("window");
    private final String name;

    private JSObject(String name) {
        this.name = name;
    }

    public static JSObject getWindow(Applet applet) {
        return WINDOW;
    }

    public Object call(String methodName, Object... args) {
        System.out.println("[page] " + this.name + "." + methodName + "(" + (args == null ? "" : Arrays.deepToString(args).replaceAll("^\\[|\\]$", "")) + ")");
        for (String answer : System.getProperty("browser.returns", "").split(",")) {
            if (answer.startsWith(methodName + "=")) {
                return answer.substring(methodName.length() + 1);
            }
        }
        return null;
    }

    public Object eval(String script) {
        System.out.println("[page] eval " + script);
        return "document.cookie".equals(script) ? System.getProperty("browser.cookie", "") : null;
    }

    public Object getMember(String member) {
        System.out.println("[page] get " + this.name + "." + member);
        return new JSObject(member);
    }

    @Override
    public String toString() {
        return this.name;
    }
}
