/*
 * Backs a drag-and-drop list with a list of strings, and can be set as that list's RemoveListener
 * and DropListener so that the list's gestures edit the strings directly.
 */
package com.galsaren.DragNDrop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows each string of content in the first item layout's first text view. Drops and removals
 * change content itself, so its owner sees the new order.
 */
public class DragNDropAdapter extends BaseAdapter implements RemoveListener, DropListener {
	private int[] mIds;
	private int[] mLayouts;
	private LayoutInflater mInflater;
	private ArrayList<String> mContent;

	/**
	 * content is kept by reference, not copied, so every later edit here also shows in the
	 * caller's list.
	 */
	public DragNDropAdapter(Context context, int[] itemLayouts, int[] itemIds, ArrayList<String> content) {
		mInflater = LayoutInflater.from(context);
		mIds = itemIds;
		mLayouts = itemLayouts;
		mContent = content;
	}

	public int getCount() {
		return mContent.size();
	}

	public String getItem(int position) {
		return mContent.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * A recycled row is reused as it is, and only the first entry of the layout and id arrays is
	 * ever read.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(mLayouts[0], parent, false);
		}
		((TextView) convertView.findViewById(mIds[0])).setText(mContent.get(position));
		return convertView;
	}

	public void onRemove(int which) {
		mContent.remove(which);
	}

	/**
	 * Removing first shifts later items left, so the item lands at index to of the final list:
	 * moving from 1 to 3 in [A,B,C,D] gives [A,C,D] and then [A,C,D,B].
	 */
	public void onDrop(int from, int to) {
		String item = mContent.remove(from);
		mContent.add(to, item);
	}
}
