/*
 * Holder for one topic row; unset fields stay null and isBookmarked stays false.
 */
package in.elnevik.aiuto.database;

public class DataItem {
	public String id = null;
	public String title = null;
	public String desc = null;
	public String kwd = null;
	public String cat = null;
	public String sorder = null;
	public String filter = null;

	public boolean isBookmarked = false;
}
