package cmn;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;

/**
 * Stand-in for the ad SDK's image loader (cmn.z), written from its one caller, LoadingDrawable:
 * a loads the bitmap at the url on a worker thread and hands it to the callback on the main
 * thread. A url that cannot be read or decoded is logged and the callback is not called.
 */
public final class z {

	public static void a(Context context, final String url, final p callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					if (bitmap == null)
						throw new java.io.IOException("not an image: " + url);
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							callback.a(bitmap);
						}
					});
				} catch (Exception e) {
					Log.w("cmn.z", "image not loaded: " + url, e);
				}
			}
		}).start();
	}
}
