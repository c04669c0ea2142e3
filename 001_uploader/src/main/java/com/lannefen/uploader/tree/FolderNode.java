/*
 * Keeps an in-memory tree of folders in which each node holds child nodes keyed by name and
 * per-folder counters indexed by CounterType. Nodes list their folder lazily through loadChildren,
 * which reuses nodes cached by the shared FolderTree and counts allowed files. findNode walks a
 * split path as far as known children reach, and createPath adds nodes for the segments that
 * remain. allAllowed and allQueued recurse over loaded nodes only.
 */
package com.lannefen.uploader.tree;

import com.lannefen.uploader.ImageFile;
import com.lannefen.uploader.util.CommonUtils;
import com.lannefen.uploader.util.FileLister;
import com.lannefen.uploader.util.ListingMode;
import com.lannefen.uploader.util.PendingValue;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

// The difference between FS node and tree node is that typically one folder tree node represents one FS node.
// But there are synthetic folder tree nodes (e.g. "My Documents", Network Neigborhood etc.) that has no associated FS node.
public class FolderNode {
	private FolderTree root;

	public String path;

	/**
	 * Maps a single path segment, the child's own name, to its child node; keys are single
	 * segments, not full paths.
	 */
	private Hashtable children = new Hashtable();

	/**
	 * One count per CounterType, indexed by ordinal; the array length of three must cover every
	 * CounterType constant.
	 */
	private int[] counters = new int[] { 0, 0, 0 };

	private boolean loaded = false;

	/**
	 * Creates node for "My Documents", "My Computer" etc. That is for folder tree nodes that are not mapped to file
	 * system node
	 */
	FolderNode(FolderTree root, String path, int allowed, ArrayList childNames) {
		this.root = root;

		this.path = path;
		counters[CounterType.Allowed.ordinal()] = allowed;

		loaded = true;

		for (Iterator i = childNames.iterator(); i.hasNext();) {
			String childName = (String) i.next();
			// Each child path must already be in the tree's cache; a miss throws instead of
			// building a new node.
			FolderNode child = root.getCachedNode(childName);

			if (child == null) {
				throw new IllegalStateException("That shouldn't happen to synthetic nodes. "
						+ "Their children should be already in place");
			}

			children.put(FolderTree.splitRelativePath(path, childName)[0], child);
		}
	}

	FolderNode(FolderTree root, String path) {
		this(root, path, false);
	}

	/**
	 * Create a node corresponding to the given path. Don't load and count files if lazy parameter is true.
	 */
	private FolderNode(FolderTree root, String path, boolean lazy) {
		this.root = root;
		this.path = path;

		if (!lazy) {
			loadChildren();
		}
	}

	private FolderNode() {
	}

	private void loadChildren() {
		if (this.loaded) {
			return;
		} else {
			// Set before listing, so a listing that throws still leaves the node marked loaded,
			// and it is not listed again.
			this.loaded = true;
		}

		File[] fileList = FileLister.listFiles(new File(path), ListingMode.FoldersAndFiles, false);

		for (int i = 0; i < fileList.length; i++) {
			File file = fileList[i];

			// Navigable entries become children, reusing a cached node or else a lazy one that
			// lists its folder on first use; other entries are not kept and only raise Allowed
			// when ImageFile allows them.
			if (CommonUtils.isNavigableFile(file)) {
				FolderNode child = root.getCachedNode(file.getAbsolutePath());
				if (child == null) {
					child = new FolderNode(root, file.getAbsolutePath(), true);
				}

				children.put(file.getName(), child);
			} else {
				ImageFile imageFile = new ImageFile(file, this.root.context);
				if (imageFile.isAllowed()) {
					counters[CounterType.Allowed.ordinal()]++;
				}
			}
		}
	}

	// Walks down the loaded children; returns the deepest node found and the remaining path parts
	final PendingValue findNode(String[] pathParts, int position) {
		FolderNode node = this;

		// Example: parts [a, b, c] with a and b present returns b's node and [c]. Each node on the
		// way is loaded first, so the walk may read the file system.
		for (; position < pathParts.length; ++position) {
			if (!node.loaded) {
				node.loadChildren();
			}

			FolderNode child = (FolderNode) node.children.get(pathParts[position]);

			if (child == null) {
				break;
			}

			node = child;
		}

		return new PendingValue(node, CommonUtils.copyStringRange(pathParts, position, pathParts.length));
	}

	final FolderNode createPath(String[] pathParts, int position) {
		FolderNode node = this;
		PendingValue pending = node.findNode(pathParts, 0);

		// Each pass creates one missing segment as a loaded node and attaches it to the deepest
		// found node. It then searches again from there with the leftover segments until none
		// remain.
		while (((String[]) pending.second).length != 0) {
			String nodePath = ((FolderNode) pending.first).path;

			if (!nodePath.endsWith(File.separator)) {
				nodePath += File.separator;
			}

			nodePath += ((String[]) pending.second)[0];

			FolderNode newNode = new FolderNode(node.root, nodePath, false);
			((FolderNode) pending.first).children.put(((String[]) pending.second)[0], newNode);
			node = (FolderNode) pending.first;
			pathParts = (String[]) pending.second;
			position = 0;

			pending = node.findNode(pathParts, position);
		}

		return (FolderNode) pending.first;
	}

	final void removeChild(String[] pathParts, int position, String key) {
		PendingValue pending = findNode(pathParts, 0);
		if (((String[]) pending.second).length == 0) {
			((FolderNode) pending.first).children.remove(key);
		}
	}

	private boolean allCountersMatch(CounterType type) {
		if (!this.loaded) {
			return false;
		}

		// For Allowed, every loaded node must count zero. For other types, each node's count must
		// equal its own Allowed count, e.g. Allowed 3 with Queued 3 matches. Any unloaded node in
		// the subtree yields false.
		int minCount = 0;

		if (type != CounterType.Allowed) {
			minCount = counters[CounterType.Allowed.ordinal()];
		}

		if (counters[type.ordinal()] == minCount) {

			for (Iterator i = children.values().iterator(); i.hasNext();) {
				FolderNode node = (FolderNode) i.next();
				if (!node.allCountersMatch(type)) {
					return false;
				}
			}

			return true;
		} else {
			return false;
		}
	}

	public final boolean allAllowed() {
		return allCountersMatch(CounterType.Allowed);
	}

	public final boolean allQueued() {
		return allCountersMatch(CounterType.Queued);
	}

	public final void adjustCounter(CounterType type, int delta) {
		loadChildren();

		int cid = type.ordinal();

		if (delta < 0 && delta * -1 > counters[cid]) {
			CommonUtils.printLog("warning: attempted to decrease " + type + " counter to less than zero.");
		}

		// Clamped at zero: a count of 2 with delta -5 logs the warning and stores 0.
		counters[cid] = Math.max(0, counters[cid] + delta);
	}

	/**
	 * Determines whether authentication processing is enabled.
	 * 
	 * @param params
	 *            the HTTP parameters
	 * 
	 * @return true if authentication processing is enabled
	 */
	public static boolean isHandleAuthenticationEnabled(org.apache.http.params.HttpParams params) {
		if (params == null) {
			throw new IllegalArgumentException("HTTP parameters may not be null");
		}
		return params.getBooleanParameter("http.protocol.handle-authentication", true);
	}

}
