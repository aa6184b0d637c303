/*
 * Lets the user type text, choose a language, speech rate and pitch, hear it through the platform
 * TextToSpeech engine, and save it as an audio file. The engine is created in FindId with this
 * activity as its init listener. onInit sets US English, and each preview re-applies pitch, rate
 * and the spinner's language before speaking. Saving creates the app folder, asks for a name in a
 * popup and writes the synthesized text into a MyNameRingtone subfolder. When the engine reports
 * the utterance done, the play screen opens with the new path and DIK_FileUtils.go set to 0, and
 * onDestroy shuts the engine down.
 */
package com.melvilor.mynameringtonemaker.writetexttoringtone;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

public class DIK_RingtonemakerActivity extends Activity implements TextToSpeech.OnInitListener {

	ImageView btnBack, btnSave;
	ImageView btnCancle, btnRingSave, btnPlay;
	EditText edRing, edSaveName;
	TextView txtlang, sprate, title, sppitch;
	/**
	 * Pitch multiplier taken from the pitch bar; it stays 0 until that bar is first moved.
	 */
	double pitchRate = 0;
	SeekBar speechSeekBar, pitchSeekBar;

	Spinner langSpinner;
	private TextToSpeech textToSpeech;
	LinearLayout linearLayout;
	PopupWindow pwindo;
	DIK_DataAdapter adapter;
	Typeface typeface;
	String lang;

	HashMap hashMap = null;
	String filename = null;

	/**
	 * Speech-rate multiplier taken from the rate bar; it is also 0 until that bar is moved.
	 */
	double speechRate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dik_create_ringtone_activity);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		FindId();

		this.typeface = Typeface.createFromAsset(getAssets(),
				"Raleway-Regular.otf");

		title.setTypeface(typeface);
		sprate.setTypeface(typeface);
		sppitch.setTypeface(typeface);
		txtlang.setTypeface(typeface);
		edRing.setTypeface(typeface);

		// The spinner lists the entries of R.array.lang, and the selected entry's text is what
		// speakOut compares against.
		adapter = new DIK_DataAdapter(DIK_RingtonemakerActivity.this,
				getResources().getStringArray(R.array.lang));
		langSpinner.setAdapter(adapter);
	}

	public void FindId() {
		title = (TextView) findViewById(R.id.title);
		sprate = (TextView) findViewById(R.id.sprate);

		sppitch = (TextView) findViewById(R.id.sppitch);
		txtlang = (TextView) findViewById(R.id.txtlang);
		linearLayout = (LinearLayout) findViewById(R.id.linearlayout);
		btnBack = (ImageView) findViewById(R.id.back);
		edRing = (EditText) findViewById(R.id.edRingtone);
		speechSeekBar = (SeekBar) findViewById(R.id.seekRate);
		pitchSeekBar = (SeekBar) findViewById(R.id.seekPitch);
		langSpinner = (Spinner) findViewById(R.id.spLang);
		btnPlay = (ImageView) findViewById(R.id.btnPlay);
		btnSave = (ImageView) findViewById(R.id.btnSave);
		// Engine setup is asynchronous, and onInit below is called when it finishes.
		textToSpeech = new TextToSpeech(this, this);

		btnBack.setOnClickListener(onClickBack);
		btnPlay.setOnClickListener(onClickPlay);
		btnSave.setOnClickListener(onClickSave);

		speechSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				// Progress is shifted by one and divided by ten: progress 0 gives 0.1, 9 gives 1.0
				// (normal speed) and 19 gives 2.0.
				speechRate = (progress + 1) / 10.0;

			}
		});

		pitchSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				// Uses the same mapping as the rate bar, so progress 9 gives a pitch of 1.0, the
				// engine's normal pitch.
				pitchRate = (progress + 1) / 10.0;

			}
		});

		langSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {

						// Stores the display text of the chosen entry, which speakOut matches
						// case-insensitively.
						lang = langSpinner.getSelectedItem().toString();

					}

					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
	}

	OnClickListener onClickBack = new OnClickListener() {

		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	};

	OnClickListener onClickPlay = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// An empty field shows an inline error instead of speaking. Text made only of spaces
			// still passes this check.
			if (edRing.getText().toString().equals("")) {
				edRing.setError("Please Enter Some Text...!");
			} else {
				speakOut();
			}
		}
	};

	OnClickListener onClickSave = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// Makes sure the app folder under external storage exists before the save popup is
			// shown.
			CreateFolder();
			popup();

		}
	};

	/**
	 * Pitch and rate are applied on every call, so seek-bar changes take effect on the next
	 * preview. The language chain covers ten names; any other name leaves the previously set
	 * locale in place, which starts as US from onInit. QUEUE_FLUSH drops anything still queued, so
	 * only the latest text is spoken.
	 */
	private void speakOut() {
		String text = edRing.getText().toString();
		textToSpeech.setPitch((float) pitchRate);
		textToSpeech.setSpeechRate((float) speechRate);

		if (lang.equalsIgnoreCase("ENGLISH")) {

			textToSpeech.setLanguage(Locale.ENGLISH);
		} else if (lang.equalsIgnoreCase("US")) {

			textToSpeech.setLanguage(Locale.US);

		} else if (lang.equalsIgnoreCase("UK")) {

			textToSpeech.setLanguage(Locale.UK);

		} else if (lang.equalsIgnoreCase("CANADA")) {

			textToSpeech.setLanguage(Locale.CANADA);

		} else if (lang.equalsIgnoreCase("CHINESE")) {

			textToSpeech.setLanguage(Locale.CHINESE);

		} else if (lang.equalsIgnoreCase("GERMAN")) {

			textToSpeech.setLanguage(Locale.GERMAN);

		} else if (lang.equalsIgnoreCase("FRENCH")) {

			textToSpeech.setLanguage(Locale.FRENCH);

		} else if (lang.equalsIgnoreCase("ITALIAN")) {

			textToSpeech.setLanguage(Locale.ITALIAN);

		} else if (lang.equalsIgnoreCase("JAPANESE")) {

			textToSpeech.setLanguage(Locale.JAPANESE);

		} else if (lang.equalsIgnoreCase("KOREAN")) {

			textToSpeech.setLanguage(Locale.KOREAN);

		}

		textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
	}

	@Override
	public void onInit(int status) {
		// Sets US English once the engine is ready. A missing or unsupported language is only
		// logged.
		if (status == TextToSpeech.SUCCESS) {
			int result = textToSpeech.setLanguage(Locale.US);

			if (result == TextToSpeech.LANG_MISSING_DATA
					|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
				Log.e("TTS", "This Language is not supported");
			}

		} else {
			Log.e("TTS", "Initilization Failed!");
		}

	}

	/**
	 * Builds the path external-storage root plus "/" plus app_name. mkdirs creates any missing
	 * parents, and its result is not checked.
	 */
	public void CreateFolder() {

		File file = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/"
				+ getResources().getString(R.string.app_name));

		if (!file.exists()) {

			file.mkdirs();
		}
	}

	/**
	 * Shows the save-name popup centred over the main layout. Cancel only dismisses it. Save
	 * dismisses it, then either shows a toast for an empty name or starts synthesis to a file.
	 */
	protected void popup() {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflater.inflate(R.layout.dik_save_option, null);
		pwindo = new PopupWindow(popupView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		pwindo.setContentView(popupView);
		// The transparent background means only the inflated layout's own drawing shows.
		pwindo.setBackgroundDrawable(new ColorDrawable(
				android.graphics.Color.TRANSPARENT));
		pwindo.setOutsideTouchable(true);
		pwindo.showAtLocation(linearLayout, Gravity.CENTER, 0, 0);

		edSaveName = (EditText) popupView.findViewById(R.id.edName);
		edSaveName.setTypeface(typeface);
		btnRingSave = (ImageView) popupView.findViewById(R.id.save);
		btnCancle = (ImageView) popupView.findViewById(R.id.cancle);

		btnCancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pwindo.dismiss();
			}
		});

		btnRingSave.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				pwindo.dismiss();

				try {

					if (!edSaveName.getText().toString().equals("")) {

						String filename = edSaveName.getText().toString();

						HashMap<String, String> myHashRender = new HashMap<String, String>();
						// The typed text itself is used as the utterance id, and the completion
						// listener below does not check the id it receives.
						myHashRender.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID,
								edRing.getText().toString());
						
						File appTmpPath = new File(Environment
								.getExternalStorageDirectory()
								.getAbsolutePath()
								+ "/"
								+ getResources().getString(R.string.app_name)
								+ "/" + "MyNameRingtone" + "/");
						// Creates the MyNameRingtone subfolder under the app folder if it is
						// missing.
						appTmpPath.mkdirs();
						
						// The current time in milliseconds is appended so repeated saves under the
						// same name get distinct files; for example, name bell gives
						// MyNameRingtone_bell followed by the millisecond count and ".mp3".
						String filePath = appTmpPath.getAbsolutePath() + "/"
								+ "MyNameRingtone_" + filename + System.currentTimeMillis() + ".mp3";

						// synthesizeToFile only queues the work, so the play screen is started
						// once the engine reports the utterance done and the file written.
						textToSpeech.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener() {

							@Override
							public void onUtteranceCompleted(String utteranceId) {
								Intent intent = new Intent(DIK_RingtonemakerActivity.this,
										DIK_RingtonePlayActivity.class);
								intent.putExtra("filePath", filePath);
								// Setting 0 before launching makes the play screen's back key and
								// its post-delete runnable return to DIK_MainActivity.
								DIK_FileUtils.go = 0;
								startActivity(intent);
							}
						});
						textToSpeech.synthesizeToFile(edRing.getText()
								.toString(), myHashRender, filePath);
						

					} else {

						Toast.makeText(DIK_RingtonemakerActivity.this,
								"Please Enter File Name...!", Toast.LENGTH_SHORT)
								.show();
					}

				} catch (Exception e) {
					// Any exception from building the path or starting synthesis is only printed.
					// The popup is already dismissed by then, so the user gets no message.
					e.printStackTrace();
				}
			}

		});
	}

	/**
	 * Opens DIK_MainActivity with NEW_TASK and CLEAR_TOP, then lets the default handling finish
	 * this activity.
	 */
	public void onBackPressed() {
		Intent in = new Intent(DIK_RingtonemakerActivity.this,
				DIK_MainActivity.class);
		in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(in);
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Releases the engine created in FindId; it must not be used after this.
		textToSpeech.shutdown();
		super.onDestroy();
	}

}
