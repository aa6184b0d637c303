/*
 * Plays back one saved audio file whose path arrives in the "filePath" intent extra, and lets the
 * user share or delete it. onCreate reads the path, shows the file name and prepares one
 * MediaPlayer, which the play, share, delete and back handlers all use and onDestroy releases.
 * Deleting goes through a confirmation popup, removes the file and its media-store row, then shows
 * a progress dialog for two seconds before a delayed runnable leaves the screen. That runnable and
 * the back key both pick the next screen from DIK_FileUtils.go: 0 leads to DIK_MainActivity, and
 * any other value leads to DIK_MyNameRingtoneCreation.
 */
package com.melvilor.mynameringtonemaker.writetexttoringtone;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

public class DIK_RingtonePlayActivity extends Activity {

	/**
	 * Progress dialog shown while a delete is in progress; the delayed runnable dismisses it.
	 */
	ProgressDialog pd;
	/**
	 * Created on the thread that builds the activity and used to post the runnable that leaves the
	 * screen after a delete.
	 */
	Handler handler = new Handler();	
	
	ImageView btnBack, btnPlay;
	ImageView btnHomepage;
	ImageView btnDelete, btnShare;
	ImageView ivYes, ivNo;
	TextView title, txtFilename;
	/**
	 * Absolute path of the audio file, read once in onCreate and reused by playback, share and
	 * delete.
	 */
	String filepath;	
	Typeface typeface;
	MediaPlayer mPlayer;
	LinearLayout layout;
	PopupWindow pwindo;
	TextView deleteTitle;
	File file;
	boolean isPlay = false;
	
	Uri uri;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dik_play_ringtone_activity);

		// Keeps the display awake while this activity is in the foreground.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// The views must be looked up before the typeface and file name are set on them below.
		FindId();

		this.typeface = Typeface.createFromAsset(getAssets(),
				"Raleway-Regular.otf");

		title.setTypeface(typeface);
		txtFilename.setTypeface(typeface);

		if (getIntent() != null) {

			// The "filePath" extra is required, because a null path makes new File throw.
			filepath = getIntent().getStringExtra("filePath");
			file = new File(filepath);
			txtFilename.setText(file.getName());
		}
		
		// Must run after filepath is set, because the player's data source is that path.
		initAudio();

	}

	public void FindId() {
		title = (TextView) findViewById(R.id.title);
		layout = (LinearLayout) findViewById(R.id.layout);

		btnBack = (ImageView) findViewById(R.id.back);
		btnShare = (ImageView) findViewById(R.id.ivBtnshare);
		btnDelete = (ImageView) findViewById(R.id.ivBtndelete);
		txtFilename = (TextView) findViewById(R.id.filename);
		btnPlay = (ImageView) findViewById(R.id.btnPlay);
		btnHomepage = (ImageView) findViewById(R.id.homepage);

		btnBack.setOnClickListener(onClickBack);
		btnPlay.setOnClickListener(onClickPlay);
		btnHomepage.setOnClickListener(onClickHomePage);
		btnShare.setOnClickListener(onClickShare);
		btnDelete.setOnClickListener(onClickDelete);
	}
	
	OnClickListener onClickBack = new OnClickListener() {

		@Override
		public void onClick(View v) {
			
			onBackPressed();
		}
	};
	
	/**
	 * Builds a new player for filepath and prepares it synchronously on the calling thread. If
	 * setDataSource or prepare throws, the stack trace is printed and the unprepared player is
	 * still kept in mPlayer. The completion listener does nothing, so after the clip ends the
	 * player stays in its completed state and a later start() plays it again from the beginning.
	 */
	private void initAudio() {
		
		if (mPlayer != null) {
			mPlayer = null;
		}
		
		mPlayer = new MediaPlayer();
		try {
			mPlayer.setDataSource(filepath);
			mPlayer.prepare();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				
			}
		});
		
	}

	OnClickListener onClickPlay = new OnClickListener() {

		@Override
		public void onClick(View v) {

			
				if (mPlayer != null) {
					
					// Starting a paused player resumes from the paused position.
					mPlayer.start();
				}				

			

		}
	};

	OnClickListener onClickHomePage = new OnClickListener() {

		@Override
		public void onClick(View v) {
			

			startActivity(new Intent(DIK_RingtonePlayActivity.this,
					DIK_MainActivity.class));
		}
	};

	OnClickListener onClickShare = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// Pauses first so the audio stops while the chooser is in front.
			if (mPlayer != null && mPlayer.isPlaying()) {
				
				mPlayer.pause();
			}

			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			
			File file = new File(filepath);
			uri = Uri.fromFile(file);
			sharingIntent.setType("audio/*");
			sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
			startActivity(Intent.createChooser(sharingIntent,
					"Share Video using"));
		}
	};

	OnClickListener onClickDelete = new OnClickListener() {

		@Override
		public void onClick(View v) {
			
			if (mPlayer != null && mPlayer.isPlaying()) {
				
				mPlayer.pause();
			}
			
			popup();

		}
	};

	/**
	 * Runs two seconds after a confirmed delete. It hides the progress dialog, removes any other
	 * queued copy of itself, and opens the next screen with NEW_TASK and CLEAR_TOP, so an existing
	 * instance of that screen is brought forward and the activities above it are finished.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {

			if (pd != null && pd.isShowing())
				pd.dismiss();

			handler.removeCallbacks(runnable);

			if (DIK_FileUtils.go == 0) {
				Intent in = new Intent(DIK_RingtonePlayActivity.this,
						DIK_MainActivity.class);
				in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(in);

			} else {
				Intent in = new Intent(DIK_RingtonePlayActivity.this,
						DIK_MyNameRingtoneCreation.class);
				in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(in);
			}
		}
	};

	/**
	 * Replaces the default back handling: super is not called, so leaving happens only through the
	 * started screen and CLEAR_TOP, and playback is paused first.
	 */
	@Override
	public void onBackPressed() {
		
		if (mPlayer != null && mPlayer.isPlaying()) {
			
			mPlayer.pause();
		}

		
		if (DIK_FileUtils.go == 0) {
			Intent in = new Intent(DIK_RingtonePlayActivity.this,
					DIK_MainActivity.class);
			in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(in);

		} else {
			Intent in = new Intent(DIK_RingtonePlayActivity.this,
					DIK_MyNameRingtoneCreation.class);
			in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(in);
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the player created in initAudio; mPlayer must not be used after this.
		if (mPlayer != null) {
			mPlayer.release();
		}
		super.onDestroy();
	}

	/**
	 * Shows a focusable confirmation popup centred over the root layout. The buttons are looked up
	 * from the freshly inflated view on each call, so ivYes and ivNo always refer to the current
	 * popup.
	 */
	protected void popup() {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflater.inflate(R.layout.dik_delete_option,
				null);
		pwindo = new PopupWindow(popupView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		pwindo.setContentView(popupView);
		pwindo.setOutsideTouchable(true);
		pwindo.showAtLocation(layout, Gravity.CENTER, 0, 0);

		deleteTitle = (TextView) popupView.findViewById(R.id.deleteTitle);

		ivYes = (ImageView) popupView.findViewById(R.id.btn_yes);
		ivNo = (ImageView) popupView.findViewById(R.id.btn_no);

		ivYes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				pwindo.dismiss();

				File appmusic = new File(filepath);

				// Deletion is attempted only when the file is present. The media-store row whose
				// DATA column equals the path is removed too, and any exception is ignored.
				if (appmusic.exists()) {

					try {
						appmusic.delete();

						Uri media = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
						getContentResolver().delete(media,
								MediaStore.Audio.Media.DATA + "=?",
								new String[] { filepath });

					} catch (Exception e) {
					}
				}

				// The dialog and the delayed navigation run whether or not a file was found, so
				// the screen always closes after a yes.
				pd = new ProgressDialog(DIK_RingtonePlayActivity.this);
				pd.setMessage("Deleting Ringtone...");
				pd.setCancelable(false);
				pd.show();

				handler.postDelayed(runnable, 2000);

			}
		});

		ivNo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				pwindo.dismiss();

			}
		});

	}

}
