/*
 * Robolectric tests for the DialogExport screen, which looks up a MyTable row by the intent's
 * "name" extra and shows it as a contact card in a dialog. Each test first writes rows with store,
 * then opens the screen with open, which builds the activity and drains the main looper so the
 * dialog is already showing. tap clicks a view in that dialog and returns the intent the click
 * started, so one test can check many icons in turn. The tests check calls, messages, hidden icons
 * for empty columns, failure toasts and the ERROR alert for an unknown name.
 */
package com.Garvarex.ContactPlusDemo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.EditText;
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

/**
 * Robolectric gives each test a fresh application, so rows stored in one test are not seen by
 * another.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogExportTest {

	/** Writes one MyTable row, as the program's contact screen does, from column and value pairs. */
	private static void store(Object... columnsAndValues) {
		// Arguments come in pairs: a column name at each even index and its value after it; an odd
		// count runs past the array end.
		ContentValues row = new ContentValues();
		for (int i = 0; i < columnsAndValues.length; i += 2) {
			Object value = columnsAndValues[i + 1];
			// Only byte[] goes in as a BLOB; every other value is cast to String, so an Integer
			// here would throw ClassCastException.
			if (value instanceof byte[])
				row.put((String) columnsAndValues[i], (byte[]) value);
			else
				row.put((String) columnsAndValues[i], (String) value);
		}
		// Opens the same "mydb" file the screen reads, so the row is visible to the activity
		// started afterwards.
		SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("mydb",
				Context.MODE_PRIVATE, null);
		// IF NOT EXISTS lets store run several times in one test; the ten columns match the ones
		// the assertions read.
		db.execSQL("CREATE TABLE IF NOT EXISTS MyTable (name text, number1 text, number2 text,"
				+ " number3 text, whats text, vib text, tele text, email text, reserv text, image BLOB)");
		// Columns left out of the pairs are stored as NULL, which the tests use to check the
		// hidden icons and the email placeholder.
		db.insert("MyTable", null, row);
		db.close();
	}

	private static DialogExport open(Intent intent) {
		// setup() runs create, start and resume; the idle that follows runs posted work, so the
		// dialog exists when the assertions run.
		DialogExport card = Robolectric.buildActivity(DialogExport.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return card;
	}

	private static DialogExport open(String name) {
		return open(new Intent(RuntimeEnvironment.getApplication(), DialogExport.class)
				.putExtra("name", name));
	}

	private static Intent tap(DialogExport card, int id) {
		// Reaches the screen's views through the latest dialog because the card's content lives in
		// that dialog, not in the activity.
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		// Takes the next recorded intent off the queue, so each call returns only what that one
		// click started, or null if nothing started.
		return shadowOf(card).getNextStartedActivity();
	}

	@Test
	public void showsTheStoredContact() {
		// A 4 by 4 PNG gives the image BLOB real bytes, so the badge background can be decoded
		// into a Bitmap.
		Bitmap picture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		picture.compress(Bitmap.CompressFormat.PNG, 100, png);
		store("name", "Ann", "number1", "111", "number2", "222", "number3", "333",
				"email", "ann@example.org", "image", png.toByteArray());
		DialogExport card = open("Ann");

		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		// The dialog title is the stored name.
		assertEquals("Ann", shadowOf(d).getTitle());
		assertEquals("111", ((TextView) d.findViewById(R.id.textView1)).getText().toString());
		assertEquals("222", ((TextView) d.findViewById(R.id.textView2)).getText().toString());
		assertEquals("333", ((TextView) d.findViewById(R.id.TextView03)).getText().toString());
		EditText email = d.findViewById(R.id.editText1);
		assertEquals("ann@example.org", email.getText().toString());
		// The email is shown in a disabled EditText, so it can be read but not edited.
		assertFalse(email.isEnabled());
		assertNotNull(((BitmapDrawable) d.findViewById(R.id.QuickContactBadge1).getBackground())
				.getBitmap());

		// Dismissing the dialog is expected to finish the activity, so the card never outlives its
		// dialog.
		d.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(card.isFinishing());
	}

	@Test
	public void reachesTheContactOrSaysWhyNot() {
		store("name", "Ann", "number1", "111", "number2", "222", "number3", "333", "whats", "w",
				"vib", "+1 555", "tele", "t", "email", "ann@example.org");
		DialogExport card = open("Ann");

		Intent call = tap(card, R.id.textView2);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:222", call.getDataString());
		assertEquals("tel:333", tap(card, R.id.TextView03).getDataString());
		// The phone icon falls back to number1 when reserv is NULL; compare the test that sets
		// reserv.
		assertEquals("tel:111", tap(card, R.id.imageView1).getDataString());
		Intent sms = tap(card, R.id.ImageView2);
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals("111", sms.getStringExtra("address"));
		// For these two icons the started intent wraps the real one in EXTRA_INTENT, so the test
		// unwraps it before checking its package.
		Intent telegram = tap(card, R.id.ImageView01).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("org.telegram.messenger", telegram.getPackage());
		Intent whatsapp = tap(card, R.id.ImageView02).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("smsto:w", whatsapp.getDataString());
		assertEquals("com.whatsapp", whatsapp.getPackage());
		Intent viber = tap(card, R.id.ImageView03);
		// The stored "+1 555" comes out URI-encoded: "+" becomes %2B and the space %20.
		assertEquals("tel:%2B1%20555", viber.getDataString());
		assertEquals("com.viber.voip.Welcome", viber.getComponent().getClassName());
		Intent mail = tap(card, R.id.ImageView04);
		assertTrue(mail.getDataString().startsWith("mailto:"));
		assertArrayEquals(new String[] { "ann@example.org" },
				mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

		// With checkActivities on, an intent that no installed activity handles makes
		// startActivity throw, so each tap below takes the screen's failure path.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		int[] ids = { R.id.textView1, R.id.ImageView2, R.id.ImageView01, R.id.ImageView02,
				R.id.ImageView03, R.id.ImageView04 };
		// Each toast matches the id at the same index.
		String[] toasts = { "Cannot make call", "Cannot do this job", "Telegram not Installed",
				"Whatsapp not Installed", "Viber Permission denied", "There's no app mail" };
		for (int i = 0; i < ids.length; i++) {
			tap(card, ids[i]);
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void unknownOrMissingNameShowsTheErrorAlert() {
		// One row exists, but neither the name "Bob" nor an intent with no "name" extra at all
		// matches it.
		store("name", "Ann", "number1", "111");
		Intent[] wrong = { new Intent(RuntimeEnvironment.getApplication(), DialogExport.class)
				.putExtra("name", "Bob"),
				new Intent(RuntimeEnvironment.getApplication(), DialogExport.class) };
		for (Intent intent : wrong) {
			DialogExport card = open(intent);
			AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("ERROR", shadowOf(alert).getTitle());
			// The activity stays open while the alert shows and finishes only after its positive
			// button is pressed.
			assertFalse(card.isFinishing());
			alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(card.isFinishing());
		}
	}

	@Test
	public void phoneAndSmsIconsPreferTheReservedNumber() {
		// reserv is set, so the icons should dial 999 while the number1 text still dials 111.
		store("name", "Ann", "number1", "111", "reserv", "999");
		DialogExport card = open("Ann");

		assertEquals("tel:999", tap(card, R.id.imageView1).getDataString());
		assertEquals("999", tap(card, R.id.ImageView2).getStringExtra("address"));
		assertEquals("tel:111", tap(card, R.id.textView1).getDataString());
	}

	@Test
	public void messengerIconsOnlyForStoredColumns() {
		store("name", "Ann", "number1", "111", "tele", "t");
		open("Ann");

		Dialog d = ShadowDialog.getLatestDialog();
		// Only the tele column is stored, so only its icon gets a click listener and a bitmap
		// background.
		assertTrue(d.findViewById(R.id.ImageView01).hasOnClickListeners());
		assertTrue(d.findViewById(R.id.ImageView01).getBackground() instanceof BitmapDrawable);
		for (int id : new int[] { R.id.ImageView02, R.id.ImageView03, R.id.ImageView04 }) {
			assertFalse(d.findViewById(id).hasOnClickListeners());
			// Icons whose columns are NULL keep a plain colour background and do nothing when
			// tapped.
			assertTrue(d.findViewById(id).getBackground() instanceof ColorDrawable);
		}
		// With email NULL the field shows the "Email..." placeholder.
		assertEquals("Email...", ((EditText) d.findViewById(R.id.editText1)).getText().toString());
	}
}
