package in.syrolor.android.syrolor.utils;

import android.content.Context;

/**
 * Held by the list adapters; their images are loaded through Picasso.
 */
public class ImageLoader {

	/**
	 * Keeps no state; the context argument is not stored.
	 */
	public ImageLoader(Context context) {
	}
}
