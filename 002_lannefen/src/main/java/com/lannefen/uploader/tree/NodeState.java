/*
 * Names the per-node counters; each ordinal indexes FileNode's counters array.
 */
package com.lannefen.uploader.tree;

public enum NodeState {
	Allowed,
	Queued,
	Uploaded;
	
	NodeState() {
	}
}
