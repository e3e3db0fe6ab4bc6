package com.galsaren.DragNDrop;

/**
 * Told when the row at position which is to be removed.
 */
public interface RemoveListener {
	void onRemove(int which);
}
