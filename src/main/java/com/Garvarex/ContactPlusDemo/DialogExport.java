/*
 * Shows one saved contact, chosen by the "name" extra, in a popup dialog above this activity and
 * turns each stored field into a tap action. onCreate queries the local database through
 * readFromDB, fills the dialog from the first matching row, and wires taps to the call helpers.
 * Each helper builds an Intent and shows a toast if starting it throws. The people cursor and the
 * dtb connection stay open for the activity's whole life, because the reserve-number handlers read
 * the cursor on each tap; onDestroy closes both. Dismissing the dialog finishes the activity, and
 * any failure during setup ends in an error alert that also finishes it.
 */
package com.Garvarex.ContactPlusDemo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.QuickContactBadge;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayInputStream;

public class DialogExport extends Activity {

	/**
	 * Row of the selected contact; the icon click handlers read its "reserv" column long after
	 * onCreate returns, so it must stay open until onDestroy.
	 */
	Cursor people = null;
	/** The connection people reads from; onDestroy closes both. */
	SQLiteDatabase dtb = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// One catch covers the whole setup, so a missing extra, a failed query or an unreadable
		// column ends in the error alert below instead of a crash.
		try {

			super.onCreate(savedInstanceState);
			setContentView(R.layout.dialog_export);

			Intent i = getIntent();
			Bundle extras = i.getExtras();
			String nameI = extras.getString("name");
			// A failed query, such as a missing table, goes to the error alert with its own message.
			people = readFromDB("SELECT * FROM MyTable WHERE name = ?", new String[] { nameI });
			// If no row matches, the cursor stays before the first row and the next getString
			// throws, which lands in the error alert.
			people.moveToFirst();

			String name = people.getString(people.getColumnIndex("name"));

			final Dialog d = new Dialog(this);
			d.setContentView(R.layout.dialog);
			d.setTitle(name);// Title MAIN
			// Closing the popup, by back or by an outside tap, also ends the activity behind it.
			d.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					finish();
				}
			});
			// Plays the entrance animation on the dialog window's root content view.
			Animation anim = AnimationUtils
					.loadAnimation(this, R.anim.animation2);
			((ViewGroup) d.getWindow().getDecorView()).getChildAt(0)
					.startAnimation(anim);
			d.show();

			String number1 = "";
			String number2 = "";
			String number3 = "";
			// These reads share their own catch, so a failure only stops the remaining ones; for
			// example, if reading number2 throws, number1 keeps its value and number2 and number3
			// stay empty strings.
			try {
				number1 = people.getString(people.getColumnIndex("number1"));
				number2 = people.getString(people.getColumnIndex("number2"));
				number3 = people.getString(people.getColumnIndex("number3"));

			} catch (Exception e) {
			}

			final TextView tv1 = d.findViewById(R.id.textView1);
			final TextView tv2 = d.findViewById(R.id.textView2);
			final TextView tv3 = d.findViewById(R.id.TextView03);
			tv1.setText(number1);
			tv2.setText(number2);
			tv3.setText(number3);

			// Each number view dials whatever text it shows, so an empty one passes just "tel:" to
			// callPhone.
			tv1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callPhone(tv1.getText().toString());
				}
			});

			tv2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callPhone(tv2.getText().toString());
				}
			});

			tv3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callPhone(tv3.getText().toString());
				}
			});

			ImageView iv1 = d.findViewById(R.id.imageView1);
			ImageView iv2 = d.findViewById(R.id.ImageView2);
			ImageView iv01 = d.findViewById(R.id.ImageView01);
			ImageView iv02 = d.findViewById(R.id.ImageView02);
			ImageView iv03 = d.findViewById(R.id.ImageView03);
			ImageView iv04 = d.findViewById(R.id.ImageView04);

			final String whats;
			final String vib;

			final String tele;

			final String email;

			whats = people.getString(people.getColumnIndex("whats"));
			vib = people.getString(people.getColumnIndex("vib"));
			tele = people.getString(people.getColumnIndex("tele"));
			email = people.getString(people.getColumnIndex("email"));
			final EditText et = d.findViewById(R.id.editText1);
			et.setText(email);
			
			
			// The call icon prefers the stored reserve number and falls back to the first number;
			// the cursor is read at tap time, which is why it must still be open.
			iv1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String reserv = people.getString(people.getColumnIndex("reserv"));
					if (reserv == null) {
						callPhone(tv1.getText().toString());	
					}
					else {
						callPhone(reserv);
					}
				}
			});

			// Same choice as the call icon, but it opens the messaging screen instead of dialing.
			iv2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String reserv = people.getString(people.getColumnIndex("reserv"));
					if (reserv == null) {
					callSms(tv1.getText().toString());}
					else
					{
						callSms(reserv);
					}
								}
			});

			// Each messaging icon gets its image and listener only when its column is non-null;
			// otherwise it keeps its layout default and ignores taps.
			if (tele != null) {

				iv01.setBackgroundResource(R.drawable.telegram);
				iv01.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						callTelegram(tele);
					}
				});

			}
			if (whats != null) {
				iv02.setBackgroundResource(R.drawable.whatsapp);
				iv02.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						callwhatsapp(whats);
					}

				});
			}
			if (vib != null) {
				iv03.setBackgroundResource(R.drawable.viber);
				iv03.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						callviber(vib);
					}
				});
			}

			// The email action sends the field's current text, which is the stored address because
			// the field is disabled just below. With no address, the field shows a placeholder and
			// the icon gets no listener.
			if (email != null) {
				iv04.setBackgroundResource(R.drawable.email);
				iv04.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						callemail(et.getText().toString());
					}
				});
			}else
				et.setText("Email...");
			et.setEnabled(false);
			QuickContactBadge qb = d.findViewById(R.id.QuickContactBadge1);

			// A stored picture replaces the badge background; a null blob leaves the layout's
			// default.
			byte[] imagebyte1 = people.getBlob(people.getColumnIndex("image"));
			if (imagebyte1 != null) {
				qb.setBackground(convertByteArraytoDrawable(imagebyte1));

			}
			// display the error and close on confirmation
		} catch (Exception e) {
			// The alert is not cancelable, so OK is the only way out, and it finishes the
			// activity.
			new AlertDialog.Builder(this)
					.setTitle("ERROR")
					.setMessage(e.getMessage())
					.setCancelable(false)
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
								}
							}).create().show();
		}
	}

	/**
	 * Decodes the stored image bytes into a drawable; BitmapFactory returns null for bytes it
	 * cannot decode.
	 */
	public Drawable convertByteArraytoDrawable(byte[] bytearray) {
		ByteArrayInputStream imageStream = new ByteArrayInputStream(bytearray);
		Bitmap theImage = BitmapFactory.decodeStream(imageStream);
		return new BitmapDrawable(theImage);
	}

	@Override
	protected void onDestroy() {
		// Closes the cursor before the database it was read from.
		if (people != null)
			people.close();
		if (dtb != null)
			dtb.close();
		super.onDestroy();
	}

	/**
	 * Overload for queries without ? placeholders.
	 */
	public Cursor readFromDB(String query) {
		return readFromDB(query, null);
	}

	/**
	 * The first call opens the private "mydb" database, creating it if it does not exist; later
	 * calls reuse that connection.
	 * selectionArgs fill the ? placeholders in order.
	 */
	Cursor readFromDB(String query, String[] selectionArgs) {
		// now connect to our database
		if (dtb == null)
			dtb = openOrCreateDatabase("mydb", MODE_PRIVATE, null);
		return dtb.rawQuery(query, selectionArgs);
	}

	/**
	 * ACTION_CALL dials at once without a confirmation screen and needs the call permission; a
	 * SecurityException or a missing handler is caught and shown as a toast.
	 */
	void callPhone(String id) {

		try {
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ id));
			startActivity(intent);

		} catch (Exception e) {
			Toast.makeText(DialogExport.this, "Cannot make call",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Opens the SMS composer by MIME type, with the number in the "address" extra.
	 */
	void callSms(String id) {
		try {
			Intent sendIntent = new Intent(Intent.ACTION_VIEW);
			sendIntent.putExtra("address", id);
			sendIntent.setType("vnd.android-dir/mms-sms");
			startActivity(sendIntent);
		} catch (Exception e) {
			Toast.makeText(DialogExport.this, "Cannot do this job",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Sends a fixed share text to one messaging package through a chooser; any failure to start it
	 * shows the toast.
	 */
	void callTelegram(String id) {
		try {
			Intent myIntent = new Intent(Intent.ACTION_SEND);
			myIntent.setType("text/plain");
			String shareBody = "https://play.google.com/store/apps/details?id=com.example.contacts";
			/* target application package name */
			myIntent.setPackage("org.telegram.messenger");
			myIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
			startActivity(Intent.createChooser(myIntent, "Rexon"));
		} catch (Exception e) {
			Toast.makeText(DialogExport.this, "Telegram not Installed",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Addresses the number with an smsto: URI and restricts the Intent to a single package, so
	 * only that app can take it.
	 */
	void callwhatsapp(String id) {
		try {
			Uri uri = Uri.parse("smsto:" + id);
			Intent i = new Intent(Intent.ACTION_SENDTO, uri);
			i.setPackage("com.whatsapp");
			startActivity(Intent.createChooser(i, ""));
		} catch (Exception e) {
			Toast.makeText(DialogExport.this, "Whatsapp not Installed",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Targets one activity class by name; the number is URI-encoded so characters such as '+' or
	 * spaces survive inside the tel: URI.
	 */
	void callviber(String id) {
		try {
			Uri uri = Uri.parse("tel:" + Uri.encode(id));
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setType("text/plain");
			intent.setClassName("com.viber.voip", "com.viber.voip.Welcome");
			intent.setData(uri);
			startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(DialogExport.this, "Viber Permission denied",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The mailto: URI carries only the subject and an empty body; the recipient goes in
	 * EXTRA_EMAIL as a one-element array.
	 */
	void callemail(String id) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Uri data = Uri.parse("mailto:"
					+ "?subject=Send from Contact+&body=");
			intent.setData(data);
			intent.putExtra(Intent.EXTRA_EMAIL, new String[] { id });
			startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(DialogExport.this, "There's no app mail",
					Toast.LENGTH_SHORT).show();
		}
	}
}
