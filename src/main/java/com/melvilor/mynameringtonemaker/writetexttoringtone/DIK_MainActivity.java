/*
 * Loads the title font from the assets folder and attaches a listener to each of the two image
 * buttons, which starts one activity with an explicit intent. The layout must be set before FindId
 * looks up views, and FindId must run before the title gets its font.
 */
package com.melvilor.mynameringtonemaker.writetexttoringtone;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The start screen: leads to the maker and to the list of saved ringtones.
 */
public class DIK_MainActivity extends Activity {

	ImageView btnCreate, btnMyRingtone;
	TextView title;
	Typeface typeface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dik_main_activity);

		FindId();

		// The font is read again on each onCreate, and createFromAsset throws if the asset file
		// cannot be found.
		this.typeface = Typeface.createFromAsset(getAssets(),
				"Raleway-Regular.otf");

		title.setTypeface(typeface);
	}

	public void FindId() {
		title = (TextView) findViewById(R.id.title);
		btnCreate = (ImageView) findViewById(R.id.create);
		btnMyRingtone = (ImageView) findViewById(R.id.myRingtone);

		btnCreate.setOnClickListener(onClickCreate);
		btnMyRingtone.setOnClickListener(onClickMyRingtone);
	}

	/**
	 * Both listeners are field initializers, so they already exist when FindId attaches them
	 * during onCreate, even though they appear after it.
	 */
	OnClickListener onClickCreate = new OnClickListener() {

		@Override
		public void onClick(View v) {
			startActivity(new Intent(DIK_MainActivity.this,
					DIK_RingtonemakerActivity.class));
		}
	};

	OnClickListener onClickMyRingtone = new OnClickListener() {

		@Override
		public void onClick(View v) {
			startActivity(new Intent(DIK_MainActivity.this,
					DIK_MyNameRingtoneCreation.class));
		}
	};
}
