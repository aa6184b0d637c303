/*
 * Builds the start screen under Robolectric, clicks each button and checks which activity class
 * the resulting intent names.
 */
package com.melvilor.mynameringtonemaker.writetexttoringtone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DIK_MainActivityTest {

	@Test
	public void buttonsOpenMakerAndSavedList() {
		DIK_MainActivity main = Robolectric.buildActivity(DIK_MainActivity.class).setup().get();

		main.findViewById(R.id.create).performClick();
		assertEquals(DIK_RingtonemakerActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// getNextStartedActivity removes the intent it returns, so this call sees the list
		// screen's intent rather than the maker's again.
		main.findViewById(R.id.myRingtone).performClick();
		assertEquals(DIK_MyNameRingtoneCreation.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
