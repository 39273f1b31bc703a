/*
 * Binds each Item's caption and bitmap into a row inflated from the layout given to the
 * constructor. Recycled rows are reused through a holder stored as the row's tag, so the two child
 * views are looked up only once per row.
 */
package com.sollalia.kochadaiyaan;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows each dashboard tile in the given row layout (item_image, item_text).
 */
public class CustomGridViewAdapter extends ArrayAdapter<Item> {
	Context context;
	int layoutResourceId;

	public CustomGridViewAdapter(Context context, int layoutResourceId, ArrayList<Item> data) {
		super(context, layoutResourceId, data);
		this.context = context;
		this.layoutResourceId = layoutResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		RecordHolder holder;
		if (row == null) {
			// The context must be an Activity, since the cast needs its inflater.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
			holder = new RecordHolder();
			holder.txtTitle = (TextView) row.findViewById(R.id.item_text);
			holder.imageItem = (ImageView) row.findViewById(R.id.item_image);
			row.setTag(holder);
		} else {
			// A recycled row already carries the holder set when it was first inflated.
			holder = (RecordHolder) row.getTag();
		}
		Item item = getItem(position);
		holder.txtTitle.setText(item.title);
		holder.imageItem.setImageBitmap(item.image);
		return row;
	}

	static class RecordHolder {
		TextView txtTitle;
		ImageView imageItem;
	}
}
