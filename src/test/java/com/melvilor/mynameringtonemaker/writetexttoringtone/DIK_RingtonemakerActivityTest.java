/*
 * Drives the maker screen under Robolectric's TextToSpeech shadow: speaking with the chosen rate,
 * pitch and language, saving through the name popup, and going back. Saving completes only when
 * the engine reports the utterance done, so the test fires the utterance listener's onDone itself
 * before expecting the play screen.
 */
package com.melvilor.mynameringtonemaker.writetexttoringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.speech.tts.TextToSpeech;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DIK_RingtonemakerActivityTest {

	DIK_RingtonemakerActivity maker;

	@Before
	public void setUp() {
		maker = Robolectric.buildActivity(DIK_RingtonemakerActivity.class).setup().get();
		// Runs whatever the activity posted to the main thread during setup, so no test clicks
		// before that work is finished.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void playSpeaksTextWithRatePitchAndLanguage() {
		maker.btnPlay.performClick();
		// Empty text is rejected with an error on the field instead of being spoken.
		assertEquals("Please Enter Some Text...!", maker.edRing.getError().toString());

		maker.edRing.setText("Alice");
		maker.speechSeekBar.setProgress(4);
		maker.pitchSeekBar.setProgress(19);
		maker.langSpinner.setSelection(5);
		// Lets the spinner's selection callback run so the language is applied before play.
		ShadowLooper.idleMainLooper();
		maker.btnPlay.performClick();

		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		ShadowTextToSpeech shadow = shadowOf(tts);
		assertEquals("Alice", shadow.getLastSpokenText());
		// Spinner position 5 is expected to select German.
		assertEquals(Locale.GERMAN, shadow.getCurrentLanguage());
		Bundle params = ReflectionHelpers.getField(tts, "mParams");
		// Progress 4 is expected to give rate 50 and progress 19 pitch 200; both are read through
		// reflection from the engine's mParams bundle.
		assertEquals(50, params.getInt(TextToSpeech.Engine.KEY_PARAM_RATE));
		assertEquals(200, params.getInt(TextToSpeech.Engine.KEY_PARAM_PITCH));
	}

	@Test
	public void saveWritesRingtoneAndOpensPlayScreen() throws Exception {
		maker.edRing.setText("Alice");
		maker.btnSave.performClick();
		assertTrue(maker.pwindo.isShowing());
		maker.btnCancle.performClick();
		assertFalse(maker.pwindo.isShowing());

		maker.btnSave.performClick();
		maker.btnRingSave.performClick();
		// An empty file name shows this toast and neither saves nor navigates.
		assertEquals("Please Enter File Name...!", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(maker).getNextStartedActivity());

		// Set to 1 first so the last check proves that saving resets it to 0, the value that makes
		// the play screen route back to the main screen.
		DIK_FileUtils.go = 1;
		maker.btnSave.performClick();
		maker.edSaveName.setText("bob");
		maker.btnRingSave.performClick();
		// Nothing starts while synthesis is still pending.
		assertEquals(null, shadowOf(maker).getNextStartedActivity());
		// Simulates the engine finishing, with Alice passed as the utterance id; the play screen
		// is expected to open only after this callback.
		shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getUtteranceProgressListener()
				.onDone("Alice");

		Intent play = shadowOf(maker).getNextStartedActivity();
		assertEquals(DIK_RingtonePlayActivity.class.getName(), play.getComponent().getClassName());
		String path = play.getStringExtra("filePath");
		String folder = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/My Name Ringtone Maker/MyNameRingtone/";
		// For example, name bob gives MyNameRingtone_bob, then one or more digits, then .mp3,
		// inside the saved folder.
		assertTrue(path, path.matches(java.util.regex.Pattern.quote(folder)
				+ "MyNameRingtone_bob\\d+\\.mp3"));
		// The test expects the written file to hold the spoken text; trim ignores surrounding
		// whitespace.
		assertEquals("Alice", Files.readString(new File(path).toPath()).trim());
		assertEquals(0, DIK_FileUtils.go);
	}

	@Test
	public void backOpensMainScreen() {
		maker.btnBack.performClick();
		Intent main = shadowOf(maker).getNextStartedActivity();
		assertEquals(DIK_MainActivity.class.getName(), main.getComponent().getClassName());
		// Back both starts the main screen and finishes the maker.
		assertTrue(maker.isFinishing());
	}
}
