/*
 * Each lookup loads the arrays from resources again and searches category_ids linearly for the id.
 */
package in.elnevik.aiuto.utils;

import android.content.Context;
import android.content.res.Resources;

import in.elnevik.aiuto.asm.R;

import java.util.Arrays;

/**
 * Looks a category id up in the array category_ids; the other category arrays hold its names and
 * type at the same index.
 */
public class CategoryHelper {

	public static String getLongCategoryName(Context context, String cat) {
		Resources res = context.getResources();
		return res.getStringArray(R.array.category_names)[indexOf(res, cat)];
	}

	public static String getShortCategoryName(Context context, String cat) {
		Resources res = context.getResources();
		return res.getStringArray(R.array.category_short_names)[indexOf(res, cat)];
	}

	/** 1: programs, 0: reference. */
	public static int categoryType(Context context, String cat) {
		Resources res = context.getResources();
		// For example, if "programs" sits at index 1 of category_ids, its type is
		// category_types[1].
		return res.getIntArray(R.array.category_types)[indexOf(res, cat)];
	}

	private static int indexOf(Resources res, String cat) {
		// Returns -1 for an unknown id, and the callers' array access then throws
		// ArrayIndexOutOfBoundsException. With a duplicate id, the first match wins.
		return Arrays.asList(res.getStringArray(R.array.category_ids)).indexOf(cat);
	}
}
