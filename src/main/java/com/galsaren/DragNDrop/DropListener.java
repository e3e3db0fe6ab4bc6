package com.galsaren.DragNDrop;

/**
 * Told when a dragged row is let go over the row at position to.
 */
public interface DropListener {
	void onDrop(int from, int to);
}
