/*
 * Shows fixed help and about text as a scrolling list, one paragraph per row. onCreate copies the
 * string array into a list and wraps it in an ArrayAdapter that uses the platform's single-text
 * row layout. It then hands the adapter to ListActivity, which binds it to the list view in the
 * layout. No data is loaded or saved; the text lives entirely in this class.
 */
package com.Garvarex.ContactPlusDemo;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Info extends ListActivity {
	/**
	 * Backing list for the adapter. It is an ArrayList so the adapter's add or remove calls can
	 * change it, which a fixed-size list from Arrays.asList would reject.
	 */
	private List<String> liste;
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ListActivity needs this layout to contain a ListView with the id android:id/list, or
		// setContentView throws.
		setContentView(R.layout.activity_info);

		// Each element becomes one row. The leading and trailing newlines inside the strings add
		// the blank lines that separate the paragraphs on screen.
		String[] values = new String[] { "\nPlease read the instruction\n",
				"-->Solution for problem crowd and dizzy phone contacts",
				"\n*Do you feel ever your Contacts mobile is very crowd and you've made confused about that?\n\n*Do you want ever spend a lot of time for searching between all acounts from one contact?\n\n*I want also have 2 or 3 numbers from one contact but all together in one place.\n\n*Do you lose accidental or by chancy all of your contacts from phone?\n\n*I want to give them back...I need all of them...some others was essential certainly.",
				"\n[Contacts+ is android free application under Apache License v2.0 license that provides user simply environment that shows needful information for each contact on your phone. access direct link for whatsapp, telegram, viber, email and shows all numbers by one contact's name even birthday info with together.]\n",
				"\nThis is *Auto Synchronized* app that allows synch/upadate Contacts app and Contact+ together.\n",
				"\n\nIt provides you:\n",
				"   1.Add or remove each contact info from your phone\n\n   2.Perform auto backup every time changes will be appear\n\n   3.Gathering all necessary information from contacts in one form to easy access\n\n   4.Gather all numbers from one contact's name and Save the session with last number to peform in future(RESERVED)\n\n   5.Give you desktop widget for favorite contacts ,shows icon for direct call and sms\n\n   6.Show you last contacts usage on startup and you can Customize your favorite contact to show on starup\n\n   7.You can simply hold on each contact and Copy Contact info to clipboard, this means copy all info from contact to share\n\n   8.If you loos your contact or all of your contacts, just click on Fast Backup icon that provides environment to give it/them back(hold on contact to show menu)\n\n   9.Auto correct name when you enter new contact,This app will be SYNCHRONIZE with all Contacts phone\n\n   10.Choose a picture profile for each contact easily from your gallery OR Share it from WHATSAPP,TELEGRAM,...on your Contact+ profile by one click\n\n   11.Set Birthday for each contact and save date for Acme reminder service!\n\n   12.Create or load external backup(by tap on Plus icon top of the Contact+ FBS) from/to Contact+ FBS that allows use your contact from different diveces ,just share or copy the backup file which is createt before\n\n   13.By tap and holding on Plus icon on top of the Contact+ FBS, you can retrieve all backup contacts which is loaded in list to your phone storage, but be careful becuase this is not any returning way to back!\n\n   14.Scroll through all contacts to search which you want by Volume KEYs\n\n   15.You can also share easily all contact info by tap and hold on contact then choose Share contact info\n\n   16.By tap and holding on each contact's image in list, you can Call immediately to contact\n\n   17.If backup service is loaded from external database, it works disjoin from Contact+ while Contact+ load from phone Contact ,create its own backup and autoSynchronize all of these. If choose disband backup in Contact+ FBS, it return to Contact+ backup which created by phone Contacts!\n\n   18.By tap and holdig on each number of conact, it will be copied to clipboard. If you choose Copy contact info by holding on contact's name in list, all of info about contact will be copied to phone clipboard\n\n   19.You can remove image of each contact which is set before, Just tap and hold on its image\n\n   20.Extra hidden stuff for each contact(even your profile for security information like different login user or card number) that encoded to prevent alien uses! Just tap and hold on each contact's image in list!",
				"\n\n2015 Acme Design inc.\nAll Rights Reserved\n\nFor any solution and connect: support@acme.example\n" };
		liste = new ArrayList<String>();
		// Copies every element in order, so the row order matches the array order.
		Collections.addAll(liste, values);
		// simple_list_item_1 shows each string in a single TextView, so a long entry such as the
		// numbered feature list wraps across many lines within one row.
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, liste);
		setListAdapter(adapter);

	}

	

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {

		}

}
