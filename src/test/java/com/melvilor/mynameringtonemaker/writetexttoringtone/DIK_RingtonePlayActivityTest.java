/*
 * Drives the play screen on one real file in the saved folder, reaching its buttons, player,
 * popup, progress dialog and runnable through package-visible fields. setUp builds the activity
 * with that file as the filePath extra. Each test sets DIK_FileUtils.go itself because the static
 * value carries over between tests.
 */
package com.melvilor.mynameringtonemaker.writetexttoringtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class DIK_RingtonePlayActivityTest {

	File file;
	DIK_RingtonePlayActivity play;

	@Before
	public void setUp() throws Exception {
		file = new File(Environment.getExternalStorageDirectory(),
				"My Name Ringtone Maker/MyNameRingtone/MyNameRingtone_bob1.mp3");
		file.getParentFile().mkdirs();
		// Gives the file content so it exists on disk; the delete test checks that it disappears.
		Files.writeString(file.toPath(), "bob");
		// Robolectric's MediaPlayer shadow plays a data source only if media info has been
		// registered for it, so the path is registered before the activity loads it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
				new ShadowMediaPlayer.MediaInfo());
		play = Robolectric.buildActivity(DIK_RingtonePlayActivity.class,
				new Intent().putExtra("filePath", file.getAbsolutePath())).setup().get();
	}

	/**
	 * Pops the next started intent and returns its class name; it throws if nothing was started.
	 */
	String next() {
		return shadowOf(play).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void playShowsNameAndStartsPlayback() {
		assertEquals("MyNameRingtone_bob1.mp3", play.txtFilename.getText().toString());
		play.btnPlay.performClick();
		assertTrue(play.mPlayer.isPlaying());
	}

	@Test
	public void shareSendsFileUriAndPausesPlayback() {
		play.btnPlay.performClick();
		play.btnShare.performClick();
		// Share is expected to pause a playing track before offering the file.
		assertFalse(play.mPlayer.isPlaying());

		Intent chooser = shadowOf(play).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("audio/*", send.getType());
		assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void deleteNoKeepsFileYesDeletesAndRoutesByGo() {
		play.btnDelete.performClick();
		play.ivNo.performClick();
		// Choosing No only closes the confirm popup and leaves the file in place.
		assertFalse(play.pwindo.isShowing());
		assertTrue(file.exists());

		DIK_FileUtils.go = 1;
		play.btnDelete.performClick();
		play.ivYes.performClick();
		assertFalse(file.exists());
		assertEquals("Deleting Ringtone...", shadowOf(play.pd).getMessage().toString());
		// The file is gone at once, but navigation waits on a delayed task, so nothing has started
		// yet.
		assertEquals(null, shadowOf(play).getNextStartedActivity());
		// Advancing the main looper two seconds runs the delayed task, which closes the dialog and
		// routes by go; with go = 1 that leads to the saved list.
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		assertFalse(play.pd.isShowing());
		assertEquals(DIK_MyNameRingtoneCreation.class.getName(), next());

		DIK_FileUtils.go = 0;
		// Running the runnable again with go = 0 shows that it reads go when it runs, not when it
		// was posted.
		play.runnable.run();
		assertEquals(DIK_MainActivity.class.getName(), next());
	}

	@Test
	public void backRoutesByGoAndHomeOpensMain() {
		DIK_FileUtils.go = 0;
		play.btnBack.performClick();
		assertEquals(DIK_MainActivity.class.getName(), next());
		DIK_FileUtils.go = 1;
		play.btnBack.performClick();
		assertEquals(DIK_MyNameRingtoneCreation.class.getName(), next());
		// Home is expected to open the main screen whatever go holds; here go is still 1.
		play.btnHomepage.performClick();
		assertEquals(DIK_MainActivity.class.getName(), next());
	}
}
