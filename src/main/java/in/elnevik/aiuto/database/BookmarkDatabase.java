package in.elnevik.aiuto.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

/**
 * Keeps bookmarks in a separate "bookmarked" database that SQLiteAssetHelper opens. Each open()
 * builds a new helper, and close() releases it.
 */
public class BookmarkDatabase {
	private static final String KEY_ID = "_id";
	private static final String DB_NAME = "bookmarked";
	private static final int DB_VERSION = 1;
	private static final String DB_TABLE = "bookmark_list";
	public static final String KEY_BOOKMARK = "bookmarkedId";
	public static final String KEY_TITLE = "bookmarkTitle";
	public static final String KEY_DESCRIPTION = "description";
	public static final String KEY_CATEGORY = "category";

	private final Context context;
	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;
	/**
	 * Holds the most recent query cursor. Each query replaces it, isMarked closes the one it
	 * replaces, and close() closes the latest one.
	 */
	private Cursor cursor;

	private static class DatabaseHelper extends SQLiteAssetHelper {

		DatabaseHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	public BookmarkDatabase(Context context) {
		this.context = context;
	}

	public BookmarkDatabase open() throws SQLiteException {
		mDbHelper = new DatabaseHelper(context);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		if (cursor != null)
			cursor.close();
		mDbHelper.close();
	}

	/**
	 * Returns the new row id, or -1 if the insert fails. This method does not check for an
	 * existing row with the same bookmarked id.
	 */
	public long addBookmark(DataItem data) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_CATEGORY, data.cat);
		initialValues.put(KEY_BOOKMARK, data.id);
		initialValues.put(KEY_TITLE, data.title);
		initialValues.put(KEY_DESCRIPTION, data.desc);
		return mDb.insert(DB_TABLE, null, initialValues);
	}

	/**
	 * A DELETE produces no result rows, so this returns true whenever the statement runs.
	 */
	public boolean removeBookmark(String id) {
		String query = "DELETE FROM " + DB_TABLE + " WHERE " + KEY_BOOKMARK
				+ " = ?;";
		cursor = mDb.rawQuery(query, new String[] { String.valueOf(id) });
		if (cursor.moveToFirst() && cursor.getCount() != 0) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Newest bookmarks come first, ordered by descending _id.
	 */
	public Cursor fetchAllBookmarks() {
		cursor = mDb.query(DB_TABLE, null, null, null, null, null,
				"_id DESC");
		return cursor;
	}

	public Cursor fetchBookmark(String id) {
		String query = "SELECT * FROM `" + DB_TABLE + "` WHERE " + KEY_BOOKMARK
				+ " = ?;";
		cursor = mDb.rawQuery(query, new String[] { String.valueOf(id) });
		if (cursor != null)
			cursor.moveToFirst();
		return cursor;
	}

	/**
	 * True when at least one bookmark row has this id. The cursor stays open until the next
	 * isMarked call or close().
	 */
	public boolean isMarked(String id) {
		String query = "SELECT * FROM `" + DB_TABLE + "` WHERE " + KEY_BOOKMARK
				+ " = ?;";
		// Callers ask once per row on one instance, so the previous cursor is closed here.
		if (cursor != null)
			cursor.close();
		cursor = mDb.rawQuery(query, new String[] { String.valueOf(id) });
		if (cursor.moveToFirst() && cursor.getCount() != 0)
			return true;
		else
			return false;
	}
}
