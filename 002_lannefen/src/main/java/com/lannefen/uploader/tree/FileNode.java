/*
 * Represents one directory in a FileTree and reads it from disk on demand. Loading lists the
 * directory once, counts accepted files into the Allowed counter and records subfolders as
 * children. For a subfolder it adopts any matching FileTree root instead of making a new node.
 * Lookups walk children segment by segment, loading nodes as they pass, and createPath adds
 * missing nodes along the way. The state queries compare counters across the whole loaded subtree.
 */
package com.lannefen.uploader.tree;

import com.lannefen.uploader.ImageFile;
import com.lannefen.uploader.filebrowser.AppLog;
import com.lannefen.uploader.util.FileListing;
import com.lannefen.uploader.filebrowser.IconPair;
import com.lannefen.uploader.util.ListMode;
import com.lannefen.uploader.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

public class FileNode {
    public String path;
    private FileTree tree;
    /**
     * Child nodes are keyed by a single segment, such as b for /a/b.
     */
    private Hashtable children = new Hashtable();
    /**
     * Counts for this directory's own files, indexed by NodeState ordinal, so Allowed, Queued and
     * Uploaded sit at 0, 1 and 2.
     */
    private int[] counters = { 0, 0, 0 };
    /**
     * Set before listing, so load runs at most once per node.
     */
    private boolean loaded = false;

    FileNode(FileTree node, String str) {
        this(node, str, false);
    }

    /**
     * When flag is true, the node is lazy: it lists its directory only when first walked or
     * counted.
     */
    private FileNode(FileTree node, String str, boolean flag) {
        tree = node;
        path = str;
        if (!flag)
            load();
    }

    /**
     * Builds a node without touching the disk. The Allowed count comes from the caller, and loaded
     * is already true, so load never replaces it.
     */
    FileNode(FileTree node, String str, int allowedCount, ArrayList list) {
        tree = node;
        path = str;
        counters[NodeState.Allowed.ordinal()] = allowedCount;
        loaded = true;
        Iterator it = list.iterator();
        while (it.hasNext()) {
            String s = (String) it.next();
            FileNode child = tree.removeNodeIgnoringTrailingSeparator(s);
            if (child == null)
                throw new IllegalStateException("That shouldn't happen to synthetic nodes. Their children should be already in place");
            // The child is keyed by the first segment below str, so /a/b listed under /a is stored
            // as b.
            children.put(FileTree.splitRelativePath(str, s)[0], child);
        }

    }

    private void load() {
        if (loaded)
            return;
        loaded = true;
        File dir = new File(path);
        // Folders become children, and only files an ImageItem accepts raise the Allowed counter.
        // Other files leave no trace.
        File files[] = FileListing.listFiles(dir, ListMode.FoldersAndFiles, false);
        int i = files.length;
        for (int j = 0; j < i; j++) {
            File file = files[j];
            if (CommonUtils.isNavigableFile(file)) {
                // An existing root for this folder is taken over along with its children and
                // counters. Otherwise a lazy node is made, so deep trees are not listed all at
                // once.
                FileNode filenode = tree.removeNodeIgnoringTrailingSeparator(file.getAbsolutePath());
                if (filenode == null)
                    filenode = new FileNode(tree, file.getAbsolutePath(), true);
                children.put(file.getName(), filenode);
                continue;
            }
            ImageFile imageitem = new ImageFile(file, tree.config);
            if (imageitem.isValid())
                counters[NodeState.Allowed.ordinal()]++;
        }

    }

    // Walks down the known children; returns the deepest node reached and the unresolved rest.
    final IconPair resolvePath(String parts[], int i) {
        // From /a with parts [b, c] and only b known, the loop stops at i 1 and returns /a/b with
        // [c] remaining.
        FileNode filenode = this;
        for (; i < parts.length; i++) {
            if (!filenode.loaded)
                filenode.load();
            FileNode child = (FileNode) filenode.children.get(parts[i]);
            if (child == null)
                break;
            filenode = child;
        }

        return new IconPair(filenode, AppLog.subArray(parts, i, parts.length));
    }

    /**
     * Each pass creates a child for the first unresolved segment, listing its directory at once,
     * then resolves the same segments again from that child's parent. For /a with [b, c] and
     * neither known, it creates /a/b, then /a/b/c, and returns /a/b/c.
     */
    final FileNode createPath(String remaining[], int offset) {
        FileNode filenode = this;
        IconPair andRemaining = filenode.resolvePath(remaining, 0);
        FileNode numerator2;
        for (; ((String[]) andRemaining.second).length != 0; andRemaining = numerator2.resolvePath(remaining, 0)) {
            String s1 = ((FileNode) andRemaining.first).path;
            if (!s1.endsWith(File.separator))
                s1 += File.separator;
            String nodePath = s1 + ((String[]) andRemaining.second)[0];
            filenode = (FileNode)andRemaining.first;
            filenode.children.put(((String[]) andRemaining.second)[0], new FileNode(filenode.tree, nodePath, false));
            numerator2 = filenode = ((FileNode)andRemaining.first);
            remaining = (String[]) andRemaining.second;
            offset = 0;
        }
        return (FileNode) andRemaining.first;
    }

    /**
     * Only a fully resolved parent loses the named child. Otherwise the tree is unchanged.
     */
    final void removeChild(String[] path, int offset, String name) {
        IconPair w1;

        if (((String[]) (w1 = resolvePath(path, 0)).second).length == 0) {
            ((FileNode)w1.first).children.remove(name);
        }
    }

    /**
     * True only when this node and every descendant are loaded and pass the count test, so one
     * unvisited lazy child makes the result false. For Allowed the count must be zero. For other
     * states it must equal Allowed, so with Allowed 3, Queued 3 passes and Queued 2 fails.
     */
    private boolean allMatchState(NodeState nodestate) {
        if (!loaded)
            return false;
        int i = 0;
        if (nodestate != NodeState.Allowed)
            i = counters[NodeState.Allowed.ordinal()];
        boolean res = counters[nodestate.ordinal()] != i;
        if (!res) {
            for (Iterator iterator = children.values().iterator(); iterator.hasNext(); ) {
                FileNode filenode = (FileNode) iterator.next();
                if (!filenode.allMatchState(nodestate))
                    return false;
            }
        } else if (res)
            return false;
        return true;
    }

    public final boolean isAllowed() {
        return allMatchState(NodeState.Allowed);
    }

    public final boolean isQueued() {
        return allMatchState(NodeState.Queued);
    }

    /**
     * Loads first so the disk-based Allowed count is in place before the change. A decrease past
     * zero logs a warning and clamps: with a count of 2 and i of -5, the counter becomes 0.
     */
    public final void addCounter(NodeState nodestate, int i) {
        load();
        int j = nodestate.ordinal();
        if (i < 0 && i * -1 > counters[j])
            AppLog.log((new StringBuilder()).append("warning: attempted to decrease ").append(nodestate).append(" counter to less than zero.").toString());
        counters[j] = Math.max(0, counters[j] + i);
    }

    private FileNode() {}

    /**
     * Reads the handle-authentication parameter through httpparams.getBooleanParameter with true as its default. A
     * null argument throws IllegalArgumentException.
     */
    public static boolean shouldHandleAuthentication(org.apache.http.params.HttpParams httpparams) {
        if (httpparams == null)
            throw new IllegalArgumentException("HTTP parameters may not be null");
        return httpparams.getBooleanParameter("http.protocol.handle-authentication", true);
    }
}
