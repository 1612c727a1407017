/*
 * Declares two callbacks for implementers: one receives a Context, one a Bitmap.
 */
package in.syrolor.android.syrolor.asynctask;

import android.content.Context;
import android.graphics.Bitmap;

public interface GetProfileInterface {
	
	public void setData(Context context);
	public void getBitmap(Bitmap bitmap);

}
