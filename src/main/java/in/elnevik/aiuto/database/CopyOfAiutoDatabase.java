/*
 * Gives the same content-table access as AiutoDatabase, but without the filter column and with
 * createTopicEntry for inserting rows. Databases.importContent uses it to clear the table and
 * refill it from the XML asset. open() must come before any other call. Listing and search build
 * DataItems ordered by the text sort column and check each id against one open BookmarkDatabase,
 * while the bookmark methods open their own BookmarkDatabase for each call.
 */
package in.elnevik.aiuto.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import in.elnevik.aiuto.utils.CategoryHelper;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CopyOfAiutoDatabase {
	public static final String DB_NAME = "main_database";
	public static final String DB_TABLE = "content_table";

	public static final String KEY_ID = "_id";
	public static final String KEY_TITLE = "title";
	public static final String KEY_DESCRIPTION = "description";
	public static final String KEY_KEYWORDS = "keywords";
	public static final String KEY_SORDER = "sorder";
	public static final String KEY_CATEGORY = "category";

	private static final int DB_VERSION = 13; // INCREASE THIS

	/**
	 * Has no filter column; AiutoDatabase's schema string differs from this one only by adding it,
	 * under the same file name and version.
	 */
	private static final String DB_CREATE = "create table " + DB_TABLE + " ("
			+ KEY_ID + " text primary key, " + KEY_TITLE
			+ " text collate nocase, " + KEY_DESCRIPTION
			+ " text collate nocase, " + KEY_KEYWORDS
			+ " text collate nocase, " + KEY_CATEGORY + " text, " + KEY_SORDER
			+ " text) ";

	private final Context context;

	private AiutoDatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;

	public CopyOfAiutoDatabase(Context context) {
		this.context = context;
	}

	/**
	 * A failed open is printed and thrown on, so no instance is returned without its database.
	 */
	public CopyOfAiutoDatabase open() {
		try {
			mDbHelper = new AiutoDatabaseHelper(context, DB_NAME, DB_VERSION,
					DB_CREATE);
			mDb = mDbHelper.getWritableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return this;
	}

	public void close() {
		if (mDbHelper != null) {
			mDbHelper.close();
		}
	}

	public void deleteAll() {
		// importContent calls this before reinserting, so reused ids do not clash with the text
		// primary key.
		mDb.delete(DB_TABLE, null, null);
	}

	public long getTotalEntryCount() {
		String sql = "SELECT COUNT(*) FROM " + DB_TABLE;
		Cursor cur = mDb.rawQuery(sql, null);
		// An empty table reads as 0 here, which makes importContent run a full import.
		cur.moveToNext();

		long count = cur.getLong(0);
		cur.close();
		return count;
	}

	public long createTopicEntry(DataItem item) {
		// Stays 0 if the insert throws. Otherwise insert returns the new row id, or -1 when the
		// row is rejected, for example a second item whose id is already in the table.
		long result = 0;
		try {
			// Serializes inserts made through this one instance only.
			synchronized (this) {
				ContentValues values = new ContentValues();
				values.put(KEY_ID, item.id);
				values.put(KEY_TITLE, item.title);
				values.put(KEY_DESCRIPTION, item.desc);
				values.put(KEY_KEYWORDS, item.kwd);
				values.put(KEY_CATEGORY, item.cat);
				// The sort value is stored as text, so later listings order it by string
				// comparison.
				values.put(KEY_SORDER, item.sorder);
				result = mDb.insert(DB_TABLE, null, values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public DataItem[] getDataItems(String cat) {
		String[] columns = new String[] { KEY_ID, KEY_TITLE, KEY_DESCRIPTION };
		// Matches on category only; this class has no filter argument.
		String selection = KEY_CATEGORY + " = ?";
		String[] selectionArgs = new String[] { cat };
		String groupBy = null;
		String having = null;
		String orderBy = KEY_SORDER;

		Cursor cur = mDb.query(DB_TABLE, columns, selection, selectionArgs,
				groupBy, having, orderBy);

		DataItem[] result = new DataItem[cur.getCount()];
		int i = 0;

		BookmarkDatabase bDb = new BookmarkDatabase(context);
		bDb.open();
		while (cur.moveToNext()) {
			result[i] = new DataItem();
			result[i].id = cur.getString(cur.getColumnIndex(KEY_ID));
			result[i].title = cur.getString(cur.getColumnIndex(KEY_TITLE));
			result[i].desc = cur.getString(cur.getColumnIndex(KEY_DESCRIPTION));
			// The category is not read back, because every row matched cat.
			result[i].cat = cat;

			// One isMarked query per row, all on the shared bookmark connection.
			result[i].isBookmarked = bDb.isMarked(result[i].id);
			++i;
		}
		bDb.close();
		cur.close();

		return result;
	}

	public DataItem[] search(String cat, String rawWord) {
		String word = rawWord.trim();
		// Input "  ache " becomes "%ache%" and matches "Headache" in the title, description or
		// keywords. Whitespace-only input becomes "%%" and matches any non-null field.
		String pattern = "%" + word + "%";

		String[] columns = new String[] { KEY_ID, KEY_TITLE, KEY_DESCRIPTION };
		String selection = KEY_CATEGORY + " = ? AND (("
				+ KEY_TITLE + " like ?) OR ("
				+ KEY_DESCRIPTION + " like ?) OR ("
				+ KEY_KEYWORDS + " like ?))";
		String[] selectionArgs = new String[] { cat, pattern, pattern, pattern };
		String groupBy = null;
		String having = null;
		String orderBy = KEY_SORDER;

		Cursor cur = mDb.query(DB_TABLE, columns, selection, selectionArgs,
				groupBy, having, orderBy);

		DataItem[] result = new DataItem[cur.getCount()];
		int i = 0;

		BookmarkDatabase bDb = new BookmarkDatabase(context);
		bDb.open();
		while (cur.moveToNext()) {
			result[i] = new DataItem();
			result[i].id = cur.getString(cur.getColumnIndex(KEY_ID));
			result[i].title = cur.getString(cur.getColumnIndex(KEY_TITLE));
			result[i].desc = cur.getString(cur.getColumnIndex(KEY_DESCRIPTION));
			result[i].cat = cat;

			result[i].isBookmarked = bDb.isMarked(result[i].id);
			++i;
		}
		bDb.close();
		cur.close();

		return result;
	}

	/***** These methods are for parsing the local xml **********/
	public String getTagValue(String sTag, Element eElement) {
		// A missing tag, or an element with no child node, throws NullPointerException, which ends
		// importContent's import for that call.
		NodeList nlList = eElement.getElementsByTagName(sTag).item(0)
				.getChildNodes();
		Node nValue = nlList.item(0);
		return nValue.getNodeValue();
	}

	/**** Bookmark methods ****/
	public void addBookmark(DataItem data) {
		BookmarkDatabase bd = new BookmarkDatabase(context);
		// A new bookmark connection is opened and closed around this one insert.
		bd.open();
		bd.addBookmark(data);
		bd.close();
	}

	public void removeBookmark(String id) {
		BookmarkDatabase bd = new BookmarkDatabase(context);
		bd.open();
		bd.removeBookmark(id);
		bd.close();
	}

	public DataItem[] getAllBookmarked() {
		BookmarkDatabase bDb = new BookmarkDatabase(context);
		bDb.open();
		// The cursor belongs to bDb, and its rows come highest _id first.
		Cursor cur = bDb.fetchAllBookmarks();
		DataItem[] result = new DataItem[cur.getCount()];

		int i = 0;
		while (cur.moveToNext()) {
			result[i] = new DataItem();
			result[i].id = cur.getString(cur
					.getColumnIndex(BookmarkDatabase.KEY_BOOKMARK));
			result[i].title = cur.getString(cur
					.getColumnIndex(BookmarkDatabase.KEY_TITLE));
			result[i].desc = cur.getString(cur
					.getColumnIndex(BookmarkDatabase.KEY_DESCRIPTION));
			result[i].cat = cur.getString(cur
					.getColumnIndex(BookmarkDatabase.KEY_CATEGORY));
			result[i].isBookmarked = true;

			String catStr = CategoryHelper.getShortCategoryName(context,
					result[i].cat);
			// A title "Fever" in a category whose short name is "Med" is shown as "[Med] Fever".
			result[i].title = "[" + catStr + "] " + result[i].title;
			++i;
		}
		bDb.close();
		cur.close();

		return result;
	}
}
