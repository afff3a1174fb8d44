// Stand-in for the images table of a legacy device's MediaStore (authority "media"), which lets an
// app that targets SDK 28 insert "_data". Robolectric's own media provider models a newer device,
// so whatever runs the app here (the start and the tests) registers this one in its place.
package com.mivorio.dev796653.app917952;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class LegacyMediaStoreProvider extends ContentProvider {
	/**
	 * The "_data" of each row; a row's _id is its place in this list plus one.
	 */
	private final List<String> paths = new ArrayList<String>();

	@Override
	public boolean onCreate() {
		return true;
	}

	/**
	 * Answers the one query the app makes: the _id of the row whose "_data" is the argument.
	 */
	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(new String[] { "_id" });
		// Ignores the uri, projection and selection and matches only selectionArgs[0] against
		// _data, unlike MediaStore, which evaluates the selection.
		int index = paths.indexOf(selectionArgs[0]);
		if (index != -1) {
			cursor.addRow(new Object[] { index + 1 });
		}
		return cursor;
	}

	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		paths.add(values.getAsString("_data"));
		return ContentUris.withAppendedId(uri, paths.size());
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Deletes nothing and returns 0, unlike MediaStore, which removes matching rows.
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
