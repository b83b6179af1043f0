package com.velvalia.angel.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.widget.ImageView;

import com.velvalia.angel.R;
import com.velvalia.angel.network.ApiClient;

import io.reactivex.functions.Consumer;

/**
 * Loads remote images into views through ApiClient.loadBitmap, which falls back to a placeholder.
 */
public class ImageLoader {
	/**
	 * A null url (a binding with no user yet) shows the placeholder without a download. The view
	 * remembers the url last asked for; a picture for another url that arrives late is dropped.
	 */
	public static void load(final ImageView view, final String url) {
		view.setTag(url);
		if (url == null) {
			view.setImageResource(R.drawable.image_placeholder);
			return;
		}
		ApiClient.loadBitmap(url, R.drawable.image_placeholder)
			.subscribe(new Consumer<Bitmap>() {
				@Override
				public void accept(Bitmap bitmap) throws Exception {
					if (url.equals(view.getTag())) view.setImageBitmap(bitmap);
				}
			});
	}

	/**
	 * Returns a copy of the bitmap with every visible pixel painted in color.
	 */
	public static Bitmap tint(Bitmap bitmap, int color) {
		Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
		new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
		return result;
	}
}
