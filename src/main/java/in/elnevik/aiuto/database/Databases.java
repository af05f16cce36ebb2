package in.elnevik.aiuto.database;

import android.content.Context;
import android.util.Log;

public class Databases {
	public static final String XML_ATTR_UPDATE = "update";
	public static final String XML_DATA_FILE = "db_data.xml";
	public static final String XML_DATA_ROOT = "root";
	public static final String XML_DATA_TAGNAME = "ts";

	public static final String XML_TAG_ID = "i";
	public static final String XML_TAG_TITLE = "t";
	public static final String XML_TAG_DESC = "d";
	public static final String XML_TAG_KEYWORDS = "k";
	public static final String XML_TAG_CATEGORY = "c";
	public static final String XML_TAG_SORDER = "s";

	/**
	 * Removes the databases named "data" and "bookmarks". Neither name is main_database or
	 * bookmarked, so those two files are not touched. A failure is only printed.
	 */
	public static void upgradeScript(Context context) {
		Log.v("Debug", "upgrade script");
		try {
			context.deleteDatabase("data");
			context.deleteDatabase("bookmarks");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
