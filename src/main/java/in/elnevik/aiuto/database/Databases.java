/*
 * Loads the bundled XML topic list into the content database. importContent parses the asset and
 * creates the table through AiutoDatabase. It then imports when the table is empty or the asset's
 * update stamp differs from the one stored in default shared preferences. An import clears the
 * table and inserts one row per ts element through CopyOfAiutoDatabase, then saves the new stamp.
 */
package in.elnevik.aiuto.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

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

	public static void upgradeScript(Context context) {
		Log.v("Debug", "upgrade script");
		try {
			// If the first call throws, the second is skipped; the error is only printed.
			context.deleteDatabase("data");
			context.deleteDatabase("bookmarks");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Imports assets/db_data.xml into the content table when the table is empty or the file's
	 * update value is not the one imported last. A failure is only printed.
	 */
	public static void importContent(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(context.getAssets().open(XML_DATA_FILE));
			String update = ((Element) doc.getElementsByTagName(XML_DATA_ROOT).item(0))
					.getAttribute(XML_ATTR_UPDATE);

			// AiutoDatabase creates the table: only its schema has the filter column that its
			// queries read.
			new AiutoDatabase(context).open().close();

			CopyOfAiutoDatabase db = new CopyOfAiutoDatabase(context).open();
			// On the first run the stored stamp is null, so equals returns false and the import
			// runs.
			if (db.getTotalEntryCount() == 0 || !update.equals(prefs.getString(XML_ATTR_UPDATE, null))) {
				upgradeScript(context);
				db.deleteAll();
				NodeList topics = doc.getElementsByTagName(XML_DATA_TAGNAME);
				// Each ts element becomes one row, and all six of its tags must be present or
				// getTagValue throws.
				for (int n = 0; n < topics.getLength(); n++) {
					Element topic = (Element) topics.item(n);
					DataItem item = new DataItem();
					item.id = db.getTagValue(XML_TAG_ID, topic);
					item.title = db.getTagValue(XML_TAG_TITLE, topic);
					item.desc = db.getTagValue(XML_TAG_DESC, topic);
					item.kwd = db.getTagValue(XML_TAG_KEYWORDS, topic);
					item.cat = db.getTagValue(XML_TAG_CATEGORY, topic);
					item.sorder = db.getTagValue(XML_TAG_SORDER, topic);
					db.createTopicEntry(item);
				}
				// The stamp is saved only after every topic is inserted. A failure partway leaves
				// the old stamp, so the next call imports again.
				prefs.edit().putString(XML_ATTR_UPDATE, update).commit();
			}
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
