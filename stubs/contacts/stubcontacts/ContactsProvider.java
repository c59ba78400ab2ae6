package stubcontacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

/**
 * Plain stand-in for the device's contacts provider (com.android.contacts), which Robolectric
 * lacks: raw contacts and their data rows in an in-memory database. A raw contact's display name
 * is taken from its structured name (display name, else given name). Registered by the test
 * harness and the start run with Robolectric.setupContentProvider.
 */
public class ContactsProvider extends ContentProvider {

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT)");
		db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER,"
				+ " mimetype TEXT, data1 TEXT, data2 TEXT, data3 TEXT)");
		return true;
	}

	private static String table(Uri uri) {
		return uri.getPathSegments().get(0);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = db.insert(table(uri), "raw_contacts".equals(table(uri)) ? "display_name" : null, values);
		if (StructuredName.CONTENT_ITEM_TYPE.equals(values.getAsString("mimetype"))) {
			String name = values.containsKey("data1") ? values.getAsString("data1") : values.getAsString("data2");
			db.execSQL("UPDATE raw_contacts SET display_name = ? WHERE _id = ?",
					new Object[] { name, values.getAsLong("raw_contact_id") });
		}
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
	}

	/** Deleting raw contacts deletes their data rows too. */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		if ("raw_contacts".equals(table(uri))) {
			Cursor cursor = db.query("raw_contacts", new String[] { "_id" }, selection, selectionArgs, null, null, null);
			while (cursor.moveToNext()) {
				db.delete("data", "raw_contact_id = ?", new String[] { cursor.getString(0) });
			}
			cursor.close();
		}
		return db.delete(table(uri), selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.update(table(uri), values, selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
