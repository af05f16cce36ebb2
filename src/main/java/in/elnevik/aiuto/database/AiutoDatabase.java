/*
 * Reads the topic content table, and open() must run before any query. Category lists and searches
 * turn each matching row into a DataItem, ordered by the text sort column. Each item's bookmark
 * flag comes from one BookmarkDatabase that stays open for the whole loop. The bookmark methods
 * open their own BookmarkDatabase for each call, and getAllBookmarked adds a category prefix to
 * each title. getAllFilterNames returns a category's distinct filter values behind an "All …"
 * label.
 */
package in.elnevik.aiuto.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import in.elnevik.aiuto.utils.CategoryHelper;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AiutoDatabase {
	/**
	 * The same file name as CopyOfAiutoDatabase, so both classes open the same file and table.
	 */
	public static final String DB_NAME = "main_database";
	public static final String DB_TABLE = "content_table";

	public static final String KEY_ID = "_id";
	public static final String KEY_TITLE = "title";
	public static final String KEY_DESCRIPTION = "description";
	public static final String KEY_KEYWORDS = "keywords";
	public static final String KEY_SORDER = "sorder";
	public static final String KEY_CATEGORY = "category";
	public static final String KEY_FILTER = "filter";

	private static final int DB_VERSION = 13; // INCREASE THIS

	/**
	 * The id is the text primary key, and title, description and keywords use NOCASE collation.
	 * sorder is plain text, so ordering by it compares strings.
	 */
	private static final String DB_CREATE = "create table " + DB_TABLE + " ("
			+ KEY_ID + " text primary key, " + KEY_TITLE
			+ " text collate nocase, " + KEY_DESCRIPTION
			+ " text collate nocase, " + KEY_KEYWORDS
			+ " text collate nocase, " + KEY_CATEGORY + " text, " + KEY_SORDER
			+ " text, " + KEY_FILTER + " text) ";

	private final Context context;

	private AiutoDatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;

	public AiutoDatabase(Context context) {
		this.context = context;
	}

	/**
	 * If opening fails, the exception is printed and thrown on, so no instance is returned without
	 * its database.
	 */
	public AiutoDatabase open() {
		try {
			mDbHelper = new AiutoDatabaseHelper(context, DB_NAME, DB_VERSION,
					DB_CREATE);
			// Every query method reads mDb, so none of them may run until this has succeeded.
			mDb = mDbHelper.getWritableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return this;
	}

	public void close() {
		// Lets close() run even when open() was never called.
		if (mDbHelper != null) {
			mDbHelper.close();
		}
	}

	public void deleteAll() {
		// A null where-clause removes every row in the table.
		mDb.delete(DB_TABLE, null, null);
	}

	public long getTotalEntryCount() {
		String sql = "SELECT COUNT(*) FROM " + DB_TABLE;
		Cursor cur = mDb.rawQuery(sql, null);
		// COUNT(*) always yields one row, even on an empty table, so this single move lands on it
		// and an empty table gives 0.
		cur.moveToNext();

		long count = cur.getLong(0);
		cur.close();
		return count;
	}

	public DataItem[] getDataItems(String cat, String filter) {
		String[] columns = new String[] { KEY_ID, KEY_TITLE, KEY_DESCRIPTION,
				KEY_FILTER };
		// With cat "a" and filter "b" the clause becomes "category = ? and filter = ? " with args
		// {"a","b"}. With a null filter only the category is matched, so rows with any filter
		// value come back.
		String selection = KEY_CATEGORY + " = ? ";
		String[] selectionArgs;
		if (filter != null)
			selection += "and " + KEY_FILTER + " = ? ";
		if (filter != null)
			selectionArgs = new String[] { cat, filter };
		else
			selectionArgs = new String[] { cat };
		String groupBy = null;
		String having = null;
		// Ordering is by string, so rows with sort values "2" and "10" come back as "10" then "2".
		String orderBy = KEY_SORDER;

		Cursor cur = mDb.query(DB_TABLE, columns, selection, selectionArgs,
				groupBy, having, orderBy);

		// The array is sized from the row count before the loop, so each row fills exactly one
		// slot.
		DataItem[] result = new DataItem[cur.getCount()];
		int i = 0;

		// One bookmark connection serves every row of the loop and is closed only after the last
		// isMarked lookup.
		BookmarkDatabase bDb = new BookmarkDatabase(context);
		bDb.open();
		while (cur.moveToNext()) {
			result[i] = new DataItem();
			result[i].id = cur.getString(cur.getColumnIndex(KEY_ID));
			result[i].title = cur.getString(cur.getColumnIndex(KEY_TITLE));
			result[i].desc = cur.getString(cur.getColumnIndex(KEY_DESCRIPTION));
			result[i].filter = cur.getString(cur.getColumnIndex(KEY_FILTER));
			// The category is taken from the argument, not read back, because every returned row
			// matched it.
			result[i].cat = cat;

			result[i].isBookmarked = bDb.isMarked(result[i].id);
			++i;
		}
		bDb.close();
		cur.close();

		return result;
	}

	public DataItem[] search(String cat, String rawWord) {
		String word = rawWord.trim();
		// The trimmed word becomes %word% and matches anywhere in the field. An empty word gives
		// "%%", which matches any row of the category whose title, description or keywords is
		// non-null. A % or _ in the input acts as a wildcard.
		String pattern = "%" + word + "%";

		String[] columns = new String[] { KEY_ID, KEY_TITLE, KEY_DESCRIPTION,
				KEY_FILTER };
		String selection = KEY_CATEGORY + " = ? AND (("
				+ KEY_TITLE + " like ?) OR ("
				+ KEY_DESCRIPTION + " like ?) OR ("
				+ KEY_KEYWORDS + " like ?))";
		// The category is bound first, then the same pattern once for each of the three LIKE
		// tests.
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
			result[i].filter = cur.getString(cur.getColumnIndex(KEY_FILTER));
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
		// Returns the text of the first child of the first sTag element under eElement. If the tag
		// is absent, or the element has no child node, the call throws NullPointerException.
		NodeList nlList = eElement.getElementsByTagName(sTag).item(0)
				.getChildNodes();
		Node nValue = nlList.item(0);
		return nValue.getNodeValue();
	}

	/**** Bookmark methods ****/
	public void addBookmark(DataItem data) {
		BookmarkDatabase bd = new BookmarkDatabase(context);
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
		Cursor cur = bDb.fetchAllBookmarks();
		// Rows arrive highest _id first. Every item is flagged bookmarked because it comes from
		// the bookmark table, and filter stays null.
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
			// A bookmark titled "Fever" whose short category name is "Med" becomes "[Med] Fever".
			result[i].title = "[" + catStr + "] " + result[i].title;
			++i;
		}
		bDb.close();
		cur.close();

		return result;
	}

	public ArrayList<String> getAllFilterNames(String cat) {
		ArrayList<String> result = new ArrayList<String>();
		// The query leaves the order of the distinct non-null filter values unset. The list always
		// starts with the "All <long category name>" label, so a category with no filters still
		// yields one entry.
		Cursor cur = mDb
				.rawQuery(
						"select distinct "
								+ KEY_FILTER
								+ " from "
								+ DB_TABLE
								+ " WHERE "
								+ KEY_CATEGORY
								+ " = ? and "
								+ KEY_FILTER + " is not null ",
						new String[] { cat });

		// first entry is the all entry
		result.add("All " + CategoryHelper.getLongCategoryName(context, cat));
		while (cur.moveToNext()) {
			String str = cur.getString(cur.getColumnIndex(KEY_FILTER));
			result.add(str);
		}
		if (cur != null)
			cur.close();
		return result;
	}
}
