/*
 * Robolectric tests for the Widget screen, which fills eight slots with favourite contacts from
 * MyTable1 rows of setID, name, number and image. start stores rows through insertToDBwidget on an
 * activity that was never created, then builds and sets up a second instance that reads them and
 * fills the slots. A row with a setID takes that slot; rows with -1 fill the free slots in
 * insertion order, and empty slots are dimmed. Other tests cover the long-press menu, the market
 * intent, the table helpers and repeated names.
 */
package com.Garvarex.ContactPlusDemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

	/**
	 * Slot numbers count from 1, so slot n is SLOTS[n - 1].
	 */
	private static final int[] SLOTS = { R.id.textView1, R.id.textView2, R.id.textView3,
			R.id.textView4, R.id.textView5, R.id.textView6, R.id.textView7, R.id.textView8 };

	/**
	 * Built once and shared by every test that stores a picture.
	 */
	private static final byte[] PICTURE = picture();

	private static byte[] picture() {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		return png.toByteArray();
	}

	/** Stores favourites through the screen's own insertToDBwidget, then starts the screen. */
	private static Widget start(Object... setIdNameNumberImage) {
		// insertToDBwidget works on an activity that was never set up, so it only stores rows and
		// fills no slots.
		Widget store = Robolectric.buildActivity(Widget.class).get();
		// Rows come in groups of four: an Integer setID, name, number and image bytes, where the
		// image may be null.
		for (int i = 0; i < setIdNameNumberImage.length; i += 4) {
			ContentValues row = new ContentValues();
			row.put("setID", (Integer) setIdNameNumberImage[i]);
			row.put("name", (String) setIdNameNumberImage[i + 1]);
			row.put("number", (String) setIdNameNumberImage[i + 2]);
			row.put("image", (byte[]) setIdNameNumberImage[i + 3]);
			store.insertToDBwidget(row);
		}
		// A second instance is started so that it reads the rows stored above as it starts.
		Widget widget = Robolectric.buildActivity(Widget.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return widget;
	}

	private static TextView slot(Widget widget, int number) {
		// Only 1 to 8 are valid; 0 or 9 runs past the array.
		return widget.findViewById(SLOTS[number - 1]);
	}

	@Test
	public void showsTheFavourites() {
		// Bob asks for slot 3 and Cid has -1, so Cid takes the first free slot: 1.
		Widget widget = start(3, "Bob", "123", null, -1, "Cid", "456", null);

		assertEquals("Cid", slot(widget, 1).getText().toString());
		assertEquals("Bob", slot(widget, 3).getText().toString());
		assertEquals(Color.YELLOW, slot(widget, 3).getCurrentTextColor());
		// Empty slot 2 is dimmed to 0.6, both its text and its badge.
		assertEquals(0.6f, slot(widget, 2).getAlpha(), 0);
		assertEquals(0.6f, widget.findViewById(R.id.QuickContactBadge2).getAlpha(), 0);
		assertEquals("Press and hold on widget to customize it", ShadowToast.getTextOfLatestToast());
		// Starting the screen leaves -1 under "widget" in the "settings" preferences.
		assertEquals(-1, widget.getSharedPreferences("settings", 0).getInt("widget", 0));

		// button1 closes the screen.
		widget.findViewById(R.id.button1).performClick();
		assertTrue(widget.isFinishing());
	}

	@Test
	public void tappingASlotCallsItsNumber() {
		Widget widget = start(4, "Bob", "123", null);

		// Bob was stored with setID 4, so badge 4 dials his number.
		widget.findViewById(R.id.QuickContactBadge4).performClick();
		Intent call = shadowOf(widget).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:123", call.getDataString());
	}

	@Test
	public void customizeMenuOffersTheMarket() {
		Widget widget = start(1, "Bob", "123", null);
		String[] titles = { "+ Customize Contact", "- Customize Contact", "Make voice call",
				"Send Message to" };

		for (int i = 0; i < titles.length; i++) {
			// The menu is opened again for each item, because choosing an item closes it.
			widget.findViewById(R.id.QuickContactBadge1).performLongClick();
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
			Adapter items = shadowOf(menu).getAdapter();
			assertEquals(titles.length, items.getCount());
			assertEquals(titles[i], items.getItem(i).toString());
			shadowOf(menu).clickOnItem(i);
			shadowOf(Looper.getMainLooper()).idle();

			AlertDialog demo = ShadowAlertDialog.getLatestAlertDialog();
			// Every item leads to the same demo alert; its positive button starts the market
			// intent checked below.
			assertTrue(shadowOf(demo).getMessage().toString().startsWith("Cant do this action on demo"));
			assertEquals("Cancel", demo.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
			demo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("market://details?id=com.Garvarex.ContactPlus",
					shadowOf(widget).getNextStartedActivity().getDataString());
		}

		// With checkActivities on, the market intent finds no activity, so launchMarket shows its
		// failure toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		widget.launchMarket();
		assertEquals("Couldn't launch the market!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void keepsFavouritesInMyTable1() {
		Widget widget = Robolectric.buildActivity(Widget.class).get();
		ContentValues row = new ContentValues();
		row.put("setID", -1);
		row.put("name", "Bob");
		row.put("number", "123");
		widget.insertToDBwidget(row);
		// Inserting the same row twice keeps both, so insertToDBwidget does not drop duplicates.
		widget.insertToDBwidget(row);
		ContentValues moved = new ContentValues();
		moved.put("setID", 5);
		// updateToDBwidget matches by name, so both Bob rows move to setID 5, which gives the
		// count of 2 below.
		widget.updateToDBwidget(moved, "Bob");

		Cursor stored = widget.readFromDBwidget("SELECT * FROM MyTable1 WHERE setID = 5");
		assertEquals(2, stored.getCount());
		stored.close();
		// deleteFromDBwidget also matches by name and removes both rows.
		widget.deleteFromDBwidget("Bob");
		stored = widget.readFromDBwidget("SELECT * FROM MyTable1");
		assertEquals(0, stored.getCount());
		stored.close();

		// convertImagetoBitmap turns a drawable resource into a non-null Bitmap.
		assertNotNull(widget.convertImagetoBitmap(R.drawable.telegram));
	}

	@Test
	public void slotsFillAssignedFirstThenUnassignedInOrder() {
		// Bob's setID 2 places him first; then the -1 rows fill free slots in order: Ann goes to
		// 1, Cid to 3.
		Widget widget = start(-1, "Ann", "1", PICTURE, 2, "Bob", "2", PICTURE, -1, "Cid", "3", null);

		// Ann has a picture, so her badge gets the image and her slot text is left empty.
		assertEquals("", slot(widget, 1).getText().toString());
		assertNotNull(((ImageView) widget.findViewById(R.id.QuickContactBadge1))
				.getDrawable());
		assertEquals("Bob", slot(widget, 2).getText().toString());
		// Bob also has a picture, so his name is set but drawn transparent; compare the yellow
		// name without a picture.
		assertEquals(Color.TRANSPARENT, slot(widget, 2).getCurrentTextColor());
		assertEquals("Cid", slot(widget, 3).getText().toString());
		for (int number = 4; number <= 8; number++)
			assertEquals(0.6f, slot(widget, number).getAlpha(), 0);
		// the first dimmed slot shows no hint, each later one does
		assertEquals(4, ShadowToast.shownToastCount());
	}

	@Test
	public void opensBeforeAnyFavouriteIsStored() {
		// With no rows stored the screen still starts, and all eight slots are dimmed.
		Widget widget = start();

		for (int number = 1; number <= 8; number++)
			assertEquals(0.6f, slot(widget, number).getAlpha(), 0);
	}

	@Test
	public void repeatedNamesKeepTheFirst() {
		// Ann is stored twice, first with number 1 in slot 1, then again with -1 and number 3.
		Widget widget = start(1, "Ann", "1", null, -1, "Bob", "2", null, -1, "Ann", "3", null);

		Cursor ann = widget.readFromDBwidget("SELECT * FROM MyTable1 WHERE name = 'Ann'");
		// After the screen starts only one Ann row is left, the first, unlike the direct inserts
		// in keepsFavouritesInMyTable1, where both copies stay.
		assertEquals(1, ann.getCount());
		ann.moveToFirst();
		assertEquals("1", ann.getString(ann.getColumnIndex("number")));
		ann.close();
		assertEquals("Ann", slot(widget, 1).getText().toString());
		// With the second Ann gone, Bob is the only -1 row and takes the first free slot, 2.
		assertEquals("Bob", slot(widget, 2).getText().toString());
	}
}
