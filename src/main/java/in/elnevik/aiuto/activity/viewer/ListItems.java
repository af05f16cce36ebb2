/*
 * One static, mutable array shared across screens. A reference taken from it keeps the old array
 * if the field is later replaced.
 */
package in.elnevik.aiuto.activity.viewer;

import in.elnevik.aiuto.database.DataItem;

/**
 * The items of the screen in front: the activities, their fragments and the adapters index this
 * one array by position.
 */
public class ListItems {
	public static DataItem[] items;
}
