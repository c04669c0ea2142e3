/*
 * Keeps a forest of FileNode roots keyed by path and answers path lookups against it. Each lookup
 * first picks the root whose path is the longest prefix of the target. It splits the rest into
 * separator-delimited segments and lets that root walk or grow its children. Building a FileNode
 * lists its directory and pulls matching roots out of this map through
 * removeNodeIgnoringTrailingSeparator, so a path is held either as a root or as a child, not both.
 */
package com.lannefen.uploader.tree;

import com.lannefen.uploader.filebrowser.AppLog;
import com.lannefen.uploader.filebrowser.IconPair;
import com.lannefen.uploader.view.UploaderContext;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.regex.Pattern;

public class FileTree {
    /**
     * Read by FileNode when it wraps a listed file in an ImageItem to decide whether that file
     * counts as allowed.
     */
    UploaderContext config;
    /**
     * Maps a root path to its root FileNode. getOrCreateNode stores keys without a trailing
     * separator.
     */
    private Hashtable nodes = new Hashtable();

    public FileTree(UploaderContext config)
    {
        this.config = config;
    }

    // Returns the root node whose path is the longest prefix of the given path.
    private FileNode findNode(String str) {
        FileNode result = null;
        int j = 1;
        Enumeration enumeration = nodes.keys();
        while (enumeration.hasMoreElements()) {
            String key = (String) enumeration.nextElement();
            int k = 0;
            if (str.startsWith(key)) {
                if ((str.length() != key.length()) && !key.endsWith(File.separator) && (str.charAt(key.length()) != File.separator.charAt(0))) {
                    continue;
                }
                k = key.length();
            }
            // Only a strictly longer match replaces the result, so the deepest covering root wins:
            // with roots /a and /a/b, the path /a/b/c picks /a/b.
            if (k > j) {
                j = k;
                result = (FileNode) nodes.get(key);
            }
        }
        return result;
    }

    /**
     * Returns a node only when every segment below the chosen root resolves. For root /a and path
     * /a/b/c with no child c under b, [c] stays unresolved and null is returned. Resolving loads
     * each node it passes.
     */
    public final FileNode getNode(String str) {
        FileNode base;
        if ((base = findNode(str)) != null) {
            IconPair wrapper = base.resolvePath(splitRelativePath(base.path, str), 0);
            if (((String[]) wrapper.second).length == 0) {
                return (FileNode) wrapper.first;
            } else {
                return null;
            }
        } else {
            return null;
        }

    }

    /**
     * Unlike getNode, this creates missing segments under the covering root. When no root covers
     * the path, the whole path becomes a new root whose directory is listed at once.
     */
    public final FileNode getOrCreateNode(String str) {
        FileNode base;
        if ((base = findNode(str)) != null) {
            return base.createPath(splitRelativePath(base.path, str), 0);
        } else {
            String nodePath = str;
            // The trailing separator is dropped so /a/ and /a share one key and prefix matching in
            // findNode lines up.
            if (nodePath.endsWith(File.separator)) {
                nodePath = nodePath.substring(0, nodePath.length() - 1);
            }
            FileNode node = new FileNode(this, nodePath);
            nodes.put(nodePath, node);
            return node;
        }
    }

    /**
     * Skips the path if it already resolves. Every path in list must currently be a root, or the
     * FileNode constructor throws IllegalStateException, and those roots move under the new node.
     * The key is stored exactly as given.
     */
    public final void addNodeWithChildren(String str, int allowedCount, ArrayList list) {
        FileNode existing;
        if ((existing = getNode(str)) != null) {
            return;
        }

        FileNode node = new FileNode(this, str, allowedCount, list);
        nodes.put(str, node);
    }

    // FolderItem reports each folder that it scanned under this name.
    public final void onFolderScanned(String str, int allowedCount, ArrayList list) {
        addNodeWithChildren(str, allowedCount, list);
    }

    /**
     * With root /a and path /a/b/c the segments are [b, c], so c is removed from /a/b. A path
     * equal to a root drops the whole root, and a path under no root is ignored.
     */
    public final void removeNode(String str) {
        FileNode base;
        if ((base = findNode(str)) != null) {
            String[] s;
            if ((s = splitRelativePath(base.path, str)).length == 0) {
                nodes.remove(base.path);
                return;
            }

            base.removeChild(AppLog.subArray(s, 0, s.length - 1), 0, s[s.length - 1]);
        }
    }

    public final void clear() {
        nodes.clear();
    }

    /**
     * Matches a root once both strings end in a separator, then removes and returns it, or returns
     * null. FileNode calls this to adopt existing roots as children.
     */
    final FileNode removeNodeIgnoringTrailingSeparator(String str) {
        Enumeration en = nodes.keys();
        while (en.hasMoreElements()) {
            String nodePath = (String) en.nextElement();
            String key = nodePath;
            String pathStr = str;

            // Only the side lacking a separator gets one, so /a/b/ and /a/b compare equal while
            // /a/bc does not.
            if (nodePath.endsWith(File.separator) && !pathStr.endsWith(File.separator)) {
                pathStr += File.separator;
            } else if (!key.endsWith(File.separator) && pathStr.endsWith(File.separator)) {
                key += File.separator;
            }
            if (key.equals(pathStr)) {
                return (FileNode) nodes.remove(nodePath);
            }
        }
        return null;
    }

    /**
     * Requires str2 to start with str. Given /a and /a/b/c, this yields [b, c]. For equal paths,
     * split returns one empty string, which becomes an empty array so callers treat length 0 as
     * the path itself.
     */
    static String[] splitRelativePath(String str, String str2) {
        String s = str2.substring(str.length());
        if (s.startsWith(File.separator)) {
            s = s.substring(1);
        }
        String[] result = s.split(Pattern.quote(File.separator));
        if ((result.length == 1) && (result[0].equals(""))) {
            result = new String[0];
        }
        return result;
    }

    private FileTree() {
	}
	/**
	 * Reads the credential-charset parameter through httpparams.getParameter and falls back to US-ASCII when
	 * it is unset. A null argument throws IllegalArgumentException.
	 */
	public static String getCredentialCharset(org.apache.http.params.HttpParams httpparams) {
        if (httpparams == null)
            throw new IllegalArgumentException("HTTP parameters may not be null");
        String s = (String) httpparams.getParameter("http.auth.credential-charset");
        if (s == null)
            s = "US-ASCII";
        return s;
    }
}
