/*
 * Completion callback for a LoadingDrawable that adds the loaded bitmap as the image level and
 * switches the drawable to show it.
 */
package com.appbrain.d;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import cmn.p;

final class LoadCallback implements p {
	final LoadingDrawable owner;

	LoadCallback(LoadingDrawable owner) {
		this.owner = owner;
	}

	@Override
	public final void a(Object result) {
		Bitmap bitmap = (Bitmap) result;
		owner.addLevel(LoadingDrawable.LEVEL_IMAGE - 1,
				LoadingDrawable.LEVEL_IMAGE_LAST,
				new BitmapDrawable(owner.context.getResources(), bitmap));
		// This must be set before setLevel, because onLevelChange forces the drawable back to this
		// stored level.
		owner.level = LoadingDrawable.LEVEL_IMAGE;
		owner.setLevel(LoadingDrawable.LEVEL_IMAGE);

		if (owner.callback != null) {
			owner.callback.run();
		}
	}
}
