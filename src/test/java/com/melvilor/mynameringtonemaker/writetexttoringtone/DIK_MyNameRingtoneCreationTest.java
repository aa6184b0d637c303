/*
 * Checks the saved list against the external-storage folder, which is absent at first and then
 * holds two empty files, and checks that a tap opens the play screen.
 */
package com.melvilor.mynameringtonemaker.writetexttoringtone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DIK_MyNameRingtoneCreationTest {

	@Test
	public void listsSavedRingtonesAndTapOpensPlayScreen() throws Exception {
		// The folder does not exist yet, so listFiles gives null and the list must have zero rows.
		assertEquals(0, Robolectric.buildActivity(DIK_MyNameRingtoneCreation.class)
				.setup().get().listView.getCount());

		// Must match the path the activity builds from R.string.app_name, so this relies on that
		// string being My Name Ringtone Maker.
		File folder = new File(Environment.getExternalStorageDirectory(),
				"My Name Ringtone Maker/MyNameRingtone");
		folder.mkdirs();
		new File(folder, "MyNameRingtone_ann1.mp3").createNewFile();
		new File(folder, "MyNameRingtone_bob2.mp3").createNewFile();

		DIK_MyNameRingtoneCreation list = Robolectric
				.buildActivity(DIK_MyNameRingtoneCreation.class).setup().get();
		assertEquals(2, list.listView.getCount());

		// Cleared first so the final check proves the tap set it to 1.
		DIK_FileUtils.go = 0;
		// Takes the name from the list instead of assuming an order, since listFiles promises
		// none.
		String name = (String) list.listView.getItemAtPosition(1);
		shadowOf(list.listView).performItemClick(1);
		Intent play = shadowOf(list).getNextStartedActivity();
		assertEquals(DIK_RingtonePlayActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(new File(folder, name).getAbsolutePath(), play.getStringExtra("filePath"));
		assertEquals(1, DIK_FileUtils.go);
	}
}
