/*
 * Puts text on the system clipboard as a plain-text clip labelled "code", replacing the previous
 * primary clip.
 */
package in.elnevik.aiuto.activity.viewer;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ViewHelper {

	public static void copyToClipboard(Context context, String text) {
		ClipboardManager clipboard = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText("code", text));
	}
}
