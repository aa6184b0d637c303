/*
 * Reads the saved-ringtone folder once in onCreate, keeps the File array and shows only the file
 * names, so list row i always maps to files[i]. The tap listener relies on that mapping to pass
 * files[position]'s absolute path as the filePath extra. Because the array is built only at
 * creation, files added or deleted later appear only once the activity is created again.
 */
package com.melvilor.mynameringtonemaker.writetexttoringtone;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

/**
 * Lists the ringtones the maker saved in <external storage>/<app_name>/MyNameRingtone. A tap
 * opens the play screen on that file with go = 1, so its back and delete return here.
 */
public class DIK_MyNameRingtoneCreation extends Activity {

	TextView title;
	ListView listView;
	Typeface typeface;
	File[] files;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dik_my_ringtone_activity);

		FindId();

		this.typeface = Typeface.createFromAsset(getAssets(),
				"Raleway-Regular.otf");

		title.setTypeface(typeface);

		// listFiles gives null when the folder does not exist yet.
		files = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/"
				+ getResources().getString(R.string.app_name)
				+ "/" + "MyNameRingtone").listFiles();
		// An empty array lets the name loop and the adapter run as usual and shows an empty list.
		if (files == null) {
			files = new File[0];
		}

		// Names keep listFiles order, which is not sorted; each array index is the row position.
		String[] names = new String[files.length];
		for (int i = 0; i < files.length; i++) {
			names[i] = files[i].getName();
		}
		listView.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, names));
	}

	public void FindId() {
		title = (TextView) findViewById(R.id.title);
		listView = (ListView) findViewById(R.id.list);

		listView.setOnItemClickListener(onClickRingtone);
	}

	OnItemClickListener onClickRingtone = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			Intent intent = new Intent(DIK_MyNameRingtoneCreation.this,
					DIK_RingtonePlayActivity.class);
			// Safe to index because neither the array nor the adapter changes after onCreate.
			intent.putExtra("filePath", files[position].getAbsolutePath());
			DIK_FileUtils.go = 1;
			startActivity(intent);
		}
	};
}
