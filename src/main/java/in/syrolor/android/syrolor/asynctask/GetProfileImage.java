package in.syrolor.android.syrolor.asynctask;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads the picture at url (set by subclasses in onPreExecute) and hands the Bitmap to
 * getBitmap only when it was loaded, so a view's placeholder stays otherwise.
 */
public class GetProfileImage extends AsyncTask<Void, Void, Bitmap> implements GetProfileInterface {

	protected String url;
	protected Context context;

	@Override
	protected Bitmap doInBackground(Void... params) {
		// Any failure, including a null or malformed url, gives null and so no getBitmap call.
		try {
			InputStream stream = new URL(url).openStream();
			// decodeStream gives null for data that isn't an image, which also skips the callback.
			Bitmap bitmap = BitmapFactory.decodeStream(stream);
			stream.close();
			return bitmap;
		} catch (Exception e) {
			Log.i("TAG", "profile image not loaded " + e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap != null) {
			getBitmap(bitmap);
		}
	}

	@Override
	public void setData(Context context) {
		this.context = context;
	}

	@Override
	public void getBitmap(Bitmap bitmap) {

	}
}
