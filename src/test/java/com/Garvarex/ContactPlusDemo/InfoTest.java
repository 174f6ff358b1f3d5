/*
 * Checks that the Info screen's list has eight rows and that the first row is the instruction
 * line.
 */
package com.Garvarex.ContactPlusDemo;

import static org.junit.Assert.assertEquals;

import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoTest {

	@Test
	public void listsTheEightHelpRows() {
		Info info = Robolectric.setupActivity(Info.class);
		ListAdapter rows = info.getListView().getAdapter();
		// getItem returns the row's String, so it can be compared directly with the expected text,
		// newlines included.
		assertEquals(8, rows.getCount());
		assertEquals("\nPlease read the instruction\n", rows.getItem(0));
	}
}
