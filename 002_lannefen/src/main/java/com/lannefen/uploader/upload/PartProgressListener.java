/*
 * Callback taking a segment's position within its length, plus its counters.
 */
package com.lannefen.uploader.upload;

interface PartProgressListener {
	void update(int index, float position, float length, ProgressInfo info);
}
