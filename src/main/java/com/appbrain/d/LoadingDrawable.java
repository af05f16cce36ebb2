package com.appbrain.d;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LevelListDrawable;

import cmn.z;

/**
 * A drawable that loads its image lazily and shows an empty placeholder
 * while loading.
 */
public final class LoadingDrawable extends LevelListDrawable {
	// 0-2: empty placeholder. 9-11: the loaded image.
	static final int LEVEL_PLACEHOLDER_FIRST = 0;
	/**
	 * Levels 9 to 11 show the loaded bitmap, added by LoadCallback. Level 10 sits inside that
	 * range.
	 */
	static final int LEVEL_IMAGE = 10;
	static final int LEVEL_IMAGE_LAST = 11;
	Context context;
	private int progress;
	int level;
	// Callback to be called once the image has been loaded and the drawable
	// needs to be redrawn
	Runnable callback;

	public LoadingDrawable(Context context, String url) {
		this.context = context;
		progress = 0;

		// Set empty as start drawable
		addLevel(LEVEL_PLACEHOLDER_FIRST, 2,
				new ColorDrawable(Color.TRANSPARENT));
		// Level 1 falls inside the 0 to 2 placeholder range. Any level outside every added range
		// draws nothing.
		level = LEVEL_PLACEHOLDER_FIRST + 1;
		setLevel(level);

		z.a(null, url, new LoadCallback(this));
	}

	/**
	 * Pins the drawable to the stored level. Outside setLevel calls are turned back, so only this
	 * class and LoadCallback change what is shown. The nested setLevel passes the stored level, so
	 * it does not recurse again.
	 */
	@Override
	protected final boolean onLevelChange(int newLevel) {
		if (newLevel != level) {
			setLevel(level);
		}
		return super.onLevelChange(level);
	}
}
