package com.melvilor.mynameringtonemaker.writetexttoringtone;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The language spinner's adapter over the names in R.array.lang.
 */
public class DIK_DataAdapter extends ArrayAdapter<String> {

	public DIK_DataAdapter(Context context, String[] names) {
		super(context, android.R.layout.simple_spinner_item, names);
	}
}
