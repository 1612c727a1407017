/*
 * Stores and reads one AD_CREDITS flag in the private userdata preferences, the same file
 * AndroidUtils uses. A read returns false until a setter has written the flag.
 */
package in.syrolor.android.syrolor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class AdUtils {

	
	public static Boolean isAdCreditPurchased(Context context)
	{
		SharedPreferences userPrefs = context.getSharedPreferences("userdata", Context.MODE_PRIVATE); 
		return userPrefs.getBoolean("AD_CREDITS", false);	
	}
	public static void setAdCreditPurchased(Activity activity)
	{
		SharedPreferences userPrefs = activity.getSharedPreferences("userdata", Context.MODE_PRIVATE); 
		// commit writes before returning, so a read right after sees the new value.
		userPrefs.edit().putBoolean("AD_CREDITS",true).commit();; 
	}
	public static void setAdCreditNotPurchased(Activity activity)
	{
		SharedPreferences userPrefs = activity.getSharedPreferences("userdata", Context.MODE_PRIVATE); 
		userPrefs.edit().putBoolean("AD_CREDITS",false).commit();; 
	}

}
