package com.galsaren.DragNDrop;

import android.view.View;
import android.widget.ListView;

/**
 * Follows a row while it is dragged.
 */
public interface DragListener {
	void onStartDrag(View itemView);

	void onDrag(int x, int y, ListView listView);

	void onStopDrag(View itemView);
}
