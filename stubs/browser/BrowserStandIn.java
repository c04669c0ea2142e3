/*
 * Stand-in for the web browser with its Java plug-in, the applets' host (no such browser runs on any machine today).
 * It does the host's part and no more: loads a small HTML page, creates each <applet code=... name=... width=...
 * height=...> with its <param> tags, gives each an AppletStub and one shared AppletContext (document base and code
 * base from the page's address), shows the applets in a JFrame, calls init() and start(), and stop() and destroy()
 * when the window closes. The page's script is the other half: each line on standard input is one call of a public
 * method of an applet ("[AppletName.]Method arg1 arg2 ...", "quoted args" allowed); it is made as a page script
 * would and what it returns is printed. End of input closes the window as a user would.
 *
 * usage: java browser.BrowserStandIn PAGE.html [PAGE_ADDRESS]   (PAGE_ADDRESS defaults to http://localhost/uploader/index.html)
 */
package browser;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Unlike a browser, this reads only the applet and param tags of the page, with regular
 * expressions, and ignores the rest of the HTML.
 */
public class BrowserStandIn implements AppletContext {
    private static final Pattern APPLET = Pattern.compile("<applet\\b([^>]*)>(.*?)</applet>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern PARAM = Pattern.compile("<param\\b([^>]*)>", Pattern.CASE_INSENSITIVE);
    private static final Pattern ATTRIBUTE = Pattern.compile("([\\w-]+)\\s*=\\s*(\"[^\"]*\"|'[^']*'|[^\\s>]+)");
    private static final Pattern ARGUMENT = Pattern.compile("\"([^\"]*)\"|(\\S+)");

    private final URL documentBase;
    private final Map<String, Applet> applets = new LinkedHashMap<>();
    private final List<Applet> order = new ArrayList<>();
    private final Map<String, InputStream> streams = new HashMap<>();
    private JFrame frame;
    private boolean closed;

    public BrowserStandIn(URL documentBase) {
        this.documentBase = documentBase;
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: java browser.BrowserStandIn PAGE.html [PAGE_ADDRESS]");
            System.exit(2);
        }
        String html = new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8);
        BrowserStandIn browser = new BrowserStandIn(new URL(args.length > 1 ? args[1] : "http://localhost/uploader/index.html"));
        browser.open(html);
        browser.runScript(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
        browser.close();
        System.exit(0);
    }

    private static Map<String, String> attributes(String text) {
        Map<String, String> map = new HashMap<>();
        Matcher m = ATTRIBUTE.matcher(text);
        while (m.find()) {
            String value = m.group(2);
            if (value.startsWith("\"") || value.startsWith("'")) {
                value = value.substring(1, value.length() - 1);
            }
            map.put(m.group(1).toLowerCase(), value.replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&"));
        }
        return map;
    }

    /** Creates the page's applets, shows them and calls init() and start() on this (the applet) thread. */
    public void open(String html) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            this.frame = new JFrame("Browser stand-in - " + this.documentBase);
            this.frame.getContentPane().setLayout(new FlowLayout(FlowLayout.LEFT));
            this.frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
            this.frame.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    new Thread(() -> {
                        close();
                        System.exit(0);
                    }).start();
                }
            });
        });
        Matcher m = APPLET.matcher(html);
        while (m.find()) {
            Map<String, String> tag = attributes(m.group(1));
            Map<String, String> params = new HashMap<>();
            Matcher p = PARAM.matcher(m.group(2));
            while (p.find()) {
                Map<String, String> param = attributes(p.group(1));
                if (param.containsKey("name")) {
                    params.put(param.get("name").toLowerCase(), param.getOrDefault("value", ""));
                }
            }
            String code = tag.getOrDefault("code", "").replaceAll("\\.class$", "");
            String name = tag.getOrDefault("name", code);
            int width = Integer.parseInt(tag.getOrDefault("width", "300"));
            int height = Integer.parseInt(tag.getOrDefault("height", "200"));
            URL codeBase = tag.containsKey("codebase") ? new URL(this.documentBase, tag.get("codebase")) : new URL(this.documentBase, ".");
            Applet applet;
            try {
                // The class comes from this program's own class path, and the archive and codebase
                // attributes play no part in loading it, whereas the Java plug-in loads applet
                // classes from the code base and archive JARs through its own class loader.
                applet = (Applet) Class.forName(code).getDeclaredConstructor().newInstance();
            } catch (ClassNotFoundException | NoClassDefFoundError e) {
                System.err.println("applet class not in the build: " + code + " (" + e + ")");
                SwingUtilities.invokeAndWait(() -> this.frame.getContentPane().add(new JLabel("applet class not in the build: " + code)));
                continue;
            }
            applet.setStub(new Stub(applet, codeBase, params));
            applet.setPreferredSize(new Dimension(width, height));
            applet.setSize(width, height);
            this.applets.put(name, applet);
            this.order.add(applet);
            SwingUtilities.invokeAndWait(() -> {
                JPanel holder = new JPanel(new BorderLayout());
                holder.add(applet, BorderLayout.CENTER);
                this.frame.getContentPane().add(holder);
            });
        }
        SwingUtilities.invokeAndWait(() -> {
            this.frame.pack();
            this.frame.setVisible(true);
        });
        for (Applet applet : this.order) {
            // Each applet's init() and, below, start() run one after another on this single
            // thread, whereas the plug-in gives each applet its own thread.
            applet.init();
            SwingUtilities.invokeAndWait(() -> applet.validate());
        }
        for (Applet applet : this.order) {
            applet.start();
        }
        SwingUtilities.invokeAndWait(() -> {
            this.frame.pack();
            this.frame.repaint();
        });
    }

    /** Runs the page script: one public method call a line. */
    public void runScript(BufferedReader in) throws Exception {
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (line.equals("quit")) {
                break; // under Maven's exec:exec the end of input never reaches the stand-in
            }
            System.out.println("> " + line);
            try {
                Object result = call(line);
                System.out.println(result == null ? "(no value)" : String.valueOf(result));
            } catch (InvocationTargetException e) {
                System.out.println("exception: " + e.getCause());
            } catch (Exception e) {
                System.out.println("error: " + e.getMessage());
            }
        }
    }

    /** Calls "[AppletName.]Method arg ..." on the named applet, else on the first one. */
    public Object call(String line) throws Exception {
        List<String> words = new ArrayList<>();
        Matcher m = ARGUMENT.matcher(line);
        while (m.find()) {
            words.add(m.group(1) != null ? m.group(1) : m.group(2));
        }
        String target = words.remove(0);
        Applet applet = this.order.isEmpty() ? null : this.order.get(0);
        int dot = target.lastIndexOf('.');
        if (dot > 0) {
            applet = this.applets.get(target.substring(0, dot));
            target = target.substring(dot + 1);
        }
        if (applet == null) {
            throw new IllegalArgumentException("no such applet on the page");
        }
        // as the browser's plug-in does, a number or a boolean goes to a numeric or boolean overload before a text one
        Method[] methods = applet.getClass().getMethods();
        java.util.Arrays.sort(methods, java.util.Comparator.comparingLong(
                mm -> java.util.Arrays.stream(mm.getParameterTypes()).filter(t -> t == String.class || t == Object.class).count()));
        for (Method method : methods) {
            if (method.getName().equals(target) && method.getParameterCount() == words.size()) {
                Class<?>[] types = method.getParameterTypes();
                Object[] values = new Object[types.length];
                try {
                    for (int i = 0; i < types.length; i++) {
                        values[i] = convert(words.get(i), types[i]);
                    }
                } catch (IllegalArgumentException e) {
                    continue;
                }
                return method.invoke(applet, values);
            }
        }
        throw new IllegalArgumentException("no public method " + target + " with " + words.size() + " argument(s)");
    }

    private static Object convert(String word, Class<?> type) {
        if (type == String.class || type == Object.class) {
            return word;
        } else if (type == int.class || type == Integer.class) {
            return Integer.valueOf(word);
        } else if (type == long.class || type == Long.class) {
            return Long.valueOf(word);
        } else if (type == double.class || type == Double.class) {
            return Double.valueOf(word);
        } else if (type == float.class || type == Float.class) {
            return Float.valueOf(word);
        } else if (type == boolean.class || type == Boolean.class) {
            if (!word.equalsIgnoreCase("true") && !word.equalsIgnoreCase("false")) {
                throw new IllegalArgumentException(word);
            }
            return Boolean.valueOf(word);
        }
        throw new IllegalArgumentException("can't pass " + type.getName());
    }

    /** Calls stop() and destroy() on each applet and closes the window. */
    public synchronized void close() {
        if (this.closed) {
            return;
        }
        this.closed = true;
        for (Applet applet : this.order) {
            applet.stop();
        }
        for (Applet applet : this.order) {
            applet.destroy();
        }
        if (this.frame != null) {
            this.frame.dispose();
        }
    }

    @Override
    public AudioClip getAudioClip(URL url) {
        return Applet.newAudioClip(url);
    }

    @Override
    public Image getImage(URL url) {
        return Toolkit.getDefaultToolkit().createImage(url);
    }

    @Override
    public Applet getApplet(String name) {
        return this.applets.get(name);
    }

    @Override
    public Enumeration<Applet> getApplets() {
        return Collections.enumeration(this.order);
    }

    @Override
    public void showDocument(URL url) {
        showDocument(url, "_self");
    }

    @Override
    public void showDocument(URL url, String target) {
        System.out.println("[browser] showDocument " + url + " target=" + target);
    }

    @Override
    public void showStatus(String status) {
        System.out.println("[browser] status: " + status);
    }

    @Override
    public void setStream(String key, InputStream stream) {
        this.streams.put(key, stream);
    }

    @Override
    public InputStream getStream(String key) {
        return this.streams.get(key);
    }

    @Override
    public Iterator<String> getStreamKeys() {
        return this.streams.keySet().iterator();
    }

    private final class Stub implements AppletStub {
        private final Applet applet;
        private final URL codeBase;
        private final Map<String, String> params;

        Stub(Applet applet, URL codeBase, Map<String, String> params) {
            this.applet = applet;
            this.codeBase = codeBase;
            this.params = params;
        }

        @Override
        public boolean isActive() {
            return !BrowserStandIn.this.closed;
        }

        @Override
        public URL getDocumentBase() {
            return BrowserStandIn.this.documentBase;
        }

        @Override
        public URL getCodeBase() {
            return this.codeBase;
        }

        @Override
        public String getParameter(String name) {
            return name == null ? null : this.params.get(name.toLowerCase());
        }

        @Override
        public AppletContext getAppletContext() {
            return BrowserStandIn.this;
        }

        @Override
        public void appletResize(int width, int height) {
            this.applet.setSize(width, height);
        }
    }
}
