/*
 * Shows eight contact slots, each a badge with a label, filled from table MyTable1 in the app's
 * private database "mydb". onCreate reads every row, deletes rows whose name repeats, rereads,
 * then initialize loads the rows with setID -1 as a fallback queue. For each slot 1 to 8, a row
 * whose setID equals the slot is shown highlighted; otherwise the next fallback row fills the
 * slot, or the slot is dimmed once the queue is empty. Tapping a badge dials its number;
 * long-pressing opens a context menu whose known items show a dialog that links to the store
 * listing.
 */
package com.Garvarex.ContactPlusDemo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.QuickContactBadge;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayInputStream;

public class Widget extends Activity {


	/**
	 * All rows of MyTable1; searchNamebyID moves it freely, so its position means nothing between
	 * calls.
	 */
	Cursor widget = null;
	/**
	 * Fallback rows with setID -1, read once; each slot that takes a fallback advances it one row,
	 * so slots consume these rows in slot order.
	 */
	Cursor rawWidget = null;
	/**
	 * One shared connection, opened lazily by readFromDBwidget and closed only in onDestroy.
	 */
	SQLiteDatabase dtb = null;
	boolean emptyRaw = false;
	/**
	 * Counts empty slots; post-increment means the first empty slot shows no hint and each later
	 * one does, so three empty slots give two toasts.
	 */
	int countEmpty = 0;
	/**
	 * Set by a badge's long-click listener just before its context menu opens.
	 */
	QuickContactBadge contactBadgeSelected = null;
	TextView textViewSelected = null;
	int setIDSelected = 0;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.widget);
		try {
			// This first read also opens dtb, which deleteRepeated needs for its delete.
			widget = readFromDBwidget("SELECT * FROM MyTable1");
			// Delete repeated names if exist on widget
			deleteRepeated();
			// read again from database after delete repeated names
			widget.close();
			// The earlier cursor still held the deleted duplicates, so the table is read again.
			widget = readFromDBwidget("SELECT * FROM MyTable1");
		} catch (Exception e) {
		}
		final Button b = findViewById(R.id.button1);
		b.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Widget.this.finish();
			}
		});
		Animation anim = AnimationUtils
				.loadAnimation(this, R.anim.animation3);
		b.startAnimation(anim);

		// mark the widget screen as the one opened
		SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("widget", -1);
		editor.commit();

		// Runs after widget is set, because each slot looks itself up in that cursor.
		initialize();
	}

	@Override
	protected void onDestroy() {
		// Cursors are closed before the connection they read from.
		if (widget != null)
			widget.close();
		if (rawWidget != null)
			rawWidget.close();
		if (dtb != null)
			dtb.close();
		super.onDestroy();
	}


	public void initialize() {

		rawWidget = readFromDBwidget("SELECT * FROM MyTable1 WHERE setID = -1");
		// With a nonzero count moveToFirst succeeds, so emptyRaw starts false whenever fallback
		// rows exist.
		if (rawWidget.getCount() != 0)
			emptyRaw = !rawWidget.moveToFirst();
		else{
			emptyRaw = true;}


		// Order matters: with slots 1 and 3 assigned and fallback rows A and B, slot 2 gets A,
		// slot 4 gets B, and slots 5 to 8 are dimmed.
		for (int i = 0; i < 8; i++) {
			setQuickContactBadge(i + 1);
		}
	}

	

	/**
	 * Linear scan returning the name of the first row whose setID matches; returns "" when none
	 * matches or rows fail to read.
	 */
	public String searchNamebyID(int id) {
		for (int i = 0; i < widget.getCount(); i++) {
			try {
				widget.moveToPosition(i);
				if (widget.getInt(widget.getColumnIndex("setID")) == id)
					return widget.getString(widget.getColumnIndex("name"));
			} catch (Exception e) {

			}
		}
		return "";
	}
	
	public void setQuickContactBadge(final int setID) {
		final QuickContactBadge qb = getQuickContactBadgeByID(setID);
		final TextView tv = getTextViewByID(setID);
		String searchName = searchNamebyID(setID);
		String name;
		String number = "";

		if (searchName.equals("")) {

			if (!emptyRaw) {

				// Reads the fallback row at the cursor's current position.
				name = rawWidget.getString(rawWidget.getColumnIndex("name"));
				number = rawWidget.getString(rawWidget.getColumnIndex("number"));
				
				tv.setText(name);
				
				// A null blob makes the stream constructor throw, which is swallowed here, so the
				// name stays visible; with a stored image the label is cleared.
				try {
					byte[] image = rawWidget.getBlob(rawWidget
							.getColumnIndex("image"));
					qb
							.setImageBitmap(convertByteArraytoBitmap(image));
					if (image != null)
						tv.setText("");
				} catch (Exception e) {

				}

				// Advances the queue; past the last row emptyRaw becomes true and later slots are
				// dimmed.
				emptyRaw = !rawWidget.moveToNext();
			} else {
				if (countEmpty++ > 0) {
					Toast.makeText(this, "Press and hold on widget to customize it", Toast.LENGTH_SHORT).show();
				}
				// Dims both views to 60% opacity to mark the slot as unassigned.
				qb.setAlpha(0.6f);
				tv.setAlpha(0.6f);
			}
			Animation anim = AnimationUtils.loadAnimation(this,
					R.anim.animation1);
			qb.startAnimation(anim);
			tv.startAnimation(anim);
		} else {
			String quoted = DatabaseUtils.sqlEscapeString(searchName);
			// The escaped name is embedded as a quoted SQL literal; after deleteRepeated names are
			// unique, so this finds the slot's own row.
			Cursor cursor = readFromDBwidget("SELECT * FROM MyTable1 WHERE name = " + quoted);
			// A row exists because the name came from the same table.
			cursor.moveToFirst();
			
			name = cursor.getString(cursor.getColumnIndex("name"));
			number = cursor.getString(cursor.getColumnIndex("number"));

			tv.setText(name);
			tv.setTextColor(Color.YELLOW);

			try {
				byte[] image = cursor.getBlob(cursor
						.getColumnIndex("image"));
				qb.setImageBitmap(convertByteArraytoBitmap(image));
				// Yellow marks an assigned slot; with a picture the name is made invisible instead
				// of cleared.
				if (image != null)
					tv.setTextColor(Color.TRANSPARENT);
			} catch (Exception e) {

			}
			cursor.close();

			Animation anim = AnimationUtils.loadAnimation(this,
					R.anim.animation2);
			qb.startAnimation(anim);
			tv.startAnimation(anim);
		}
		
		// Copied into a final local for the listener; dimmed slots keep "", so tapping them dials
		// "tel:" alone.
		final String num = number;

		qb.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				callPhone(num);
			}
		});

		qb.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				contactBadgeSelected = qb;
				textViewSelected = tv;
				setIDSelected = setID;
				// Returning false lets the long press continue to the context menu registered
				// below.
				return false;
			}
		});

		this.registerForContextMenu(qb);
	}


	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getMenuInflater();
		// Every badge gets the same menu; which slot it came from is in the fields set on long
		// click.
		inflater.inflate(R.menu.menu_contact, menu);

	}


	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Handle item selection
		boolean bool = false;
		
		// Items are matched by their exact title text, so a title change in the menu resource
		// falls through to the superclass; the four known items all show the same dialog and
		// return false.
		if (item.getTitle().equals("+ Customize Contact")) {
			goMarket("Cant do this action on demo, if you tend full version should get it from market!");
		} else if (item.getTitle().equals("- Customize Contact")) {
			goMarket("Cant do this action on demo, if you tend full version should get it from market!");
		} else if (item.getTitle().equals("Make voice call")) {
			goMarket("Cant do this action on demo, if you tend full version should get it from market!");
		} else if (item.getTitle().equals("Send Message to")) {
			goMarket("Cant do this action on demo, if you tend full version should get it from market!");
		} else {
			bool = super.onContextItemSelected(item);
		}
		
		return bool;

	}


	
	/**
	 * Each name is compared with every later row; on the first duplicate, every row with that name
	 * but the first is deleted, so the cursor goes stale and must be reread.
	 */
	public void deleteRepeated() {
		for (int i = 0; i < widget.getCount(); i++) {
			for (int j = i + 1; j < widget.getCount(); j++) {
				// Position i is reselected each pass because reading row j moved the cursor.
				widget.moveToPosition(i);
				String name1 = widget.getString(widget.getColumnIndex("name"));
				
				widget.moveToPosition(j);
				String name2 = widget.getString(widget.getColumnIndex("name"));
				
				if (name1.equals(name2)) {
					// Both placeholders take the same name: rows named "Ann" with rowids 3, 7 and
					// 9 lose 7 and 9 and keep 3.
					String[] s = { name2, name2 };
					dtb.delete("MyTable1", "name = ? AND rowid > (SELECT MIN(rowid) FROM MyTable1 WHERE name = ?)", s);
					// Stops scanning for row i after one delete, since all later copies of name1
					// are already gone from the table.
					break;
				}
			}
		}
	}

	
	

	// create new ACTION_CALL intent
	void callPhone(String id) {
		try {
			// Any failure, such as no dialer or a missing call permission, lands in the catch and
			// shows two toasts.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ id));
			startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(this, "Cannot make call", Toast.LENGTH_SHORT).show();
			Toast.makeText(this, "Press hold on widget to customize it", Toast.LENGTH_SHORT).show();
		}
	}

	// send sms to number
	void callSms(String id) {
		try {
			// Opens the messaging app with the number prefilled through the "address" extra.
			Intent sendIntent = new Intent(Intent.ACTION_VIEW);
			sendIntent.putExtra("address", id);
			sendIntent.setType("vnd.android-dir/mms-sms");
			startActivity(sendIntent);
		} catch (Exception e) {
			Toast.makeText(this, "Cannot do this job", Toast.LENGTH_SHORT)
					.show();
			Toast.makeText(this, "Press hold on widget to customize it", Toast.LENGTH_SHORT).show();
		}
	}


	

	public Bitmap convertByteArraytoBitmap(byte[] bytearray) {// Using this
		// arbitrary
		// byte array
		// in order to
		// display an
		// image
		ByteArrayInputStream imageStream = new ByteArrayInputStream(bytearray);
		// decodeStream returns null for bytes that are not an image, which leaves the badge
		// without a picture.
		return BitmapFactory.decodeStream(imageStream);
	}

	public Bitmap convertImagetoBitmap(int id) {
		Drawable myDrawable = getResources().getDrawable(id);
		// The cast throws unless the resource is a bitmap drawable.
		return ((BitmapDrawable) myDrawable).getBitmap();
	}

	public QuickContactBadge getQuickContactBadgeByID(int ID) {

		// Maps slot numbers 1 to 8 to their badge views; any other number gives null.
		return ((ID == 1) ? findViewById(R.id.QuickContactBadge1)
				: (ID == 2) ? findViewById(R.id.QuickContactBadge2)
						: (ID == 3) ? findViewById(R.id.QuickContactBadge)
								: (ID == 4) ? findViewById(R.id.QuickContactBadge4)
										: (ID == 5) ? findViewById(R.id.QuickContactBadge5)
												: (ID == 6) ? findViewById(R.id.QuickContactBadge06)
														: (ID == 7) ? findViewById(R.id.QuickContactBadge7)
																: (ID == 8) ? findViewById(R.id.QuickContactBadge8)
																		: null);

	}

	public TextView getTextViewByID(int ID) {
		// Same slot mapping as the badges, for the labels.
		return ((ID == 1) ? findViewById(R.id.textView1)
				: (ID == 2) ? findViewById(R.id.textView2)
						: (ID == 3) ? findViewById(R.id.textView3)
								: (ID == 4) ? findViewById(R.id.textView4)
										: (ID == 5) ? findViewById(R.id.textView5)
												: (ID == 6) ? findViewById(R.id.textView6)
														: (ID == 7) ? findViewById(R.id.textView7)
																: (ID == 8) ? findViewById(R.id.textView8)
																		: null);
	}

	public void insertToDBwidget(ContentValues cv) {
		// Uses its own short-lived connection rather than dtb, creating the table first so an
		// insert on a fresh database succeeds.
		SQLiteDatabase db = openOrCreateDatabase("mydb", MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS MyTable1 (setID INT, name text, number text, image BLOB);");
		db.insert("MyTable1", null, cv);
		db.close();
	}

	public void updateToDBwidget(ContentValues cv, String name) {
		SQLiteDatabase db = openOrCreateDatabase("mydb", MODE_PRIVATE, null);
		String[] s = { name };
		// Updates every row with that name, not only one slot.
		db.update("MyTable1", cv, "name = ?", s);
		db.close();

	}

	/**
	 * Every read shares one connection, left open because the returned cursors read from it;
	 * the caller owns closing the cursor, and onDestroy closes the connection. Opening it creates
	 * the table if missing, so a read before the first insert finds no favourites.
	 */
	public Cursor readFromDBwidget(String query) {
		if (dtb == null) {
			dtb = openOrCreateDatabase("mydb", MODE_PRIVATE, null);
			dtb.execSQL("CREATE TABLE IF NOT EXISTS MyTable1 (setID INT, name text, number text, image BLOB);");
		}
		// The query runs as given, so callers must escape any values they embed.
		return dtb.rawQuery(query, null);
	}

	public void deleteFromDBwidget(String name) {
		SQLiteDatabase db = openOrCreateDatabase("mydb", MODE_PRIVATE, null);
		String[] s = { name };
		// Deletes every row with that name.
		db.delete("MyTable1", "name = ?", s);
		db.close();
	}
	
	
	/* ********************** Navigate user to market ******************************/
	
	public void launchMarket() {
		Uri uri = Uri.parse("market://details?id=com.Garvarex.ContactPlus");
		Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			// Fails with ActivityNotFoundException when no app handles market links.
			startActivity(myAppLinkToMarket);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "Couldn't launch the market!",
					Toast.LENGTH_SHORT).show();
		}
	}
	
	void goMarket(String alertmessage){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(alertmessage);
		// The dialog closes only through its buttons: "Go market" opens the listing, "Cancel"
		// dismisses it.
		builder.setCancelable(false);
		builder.setPositiveButton("Go market", new DialogInterface.OnClickListener() {
	           public void onClick(DialogInterface dialog, int id) {
	        	   launchMarket();
	           }
	       });
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	           public void onClick(DialogInterface dialog, int id) {
	                dialog.cancel();
	           }
	       });
		builder.create().show();
		
	}

}
