/*
 * Static helpers for an Android app: a network check, share and email intents, capitalizing a
 * string, relaxing StrictMode, progress dialogs, and typed getters and setters over the private
 * userdata preferences file. Each preference pair reads and writes one key. The setters commit
 * synchronously and return true without checking the commit result, and each getter returns a
 * fixed default when its key is absent. firstTimeRun compares the installed version code with the
 * stored LAST_VERSION. getAccessCodeFb caches the Facebook session token so that a later call can
 * fall back to it.
 */
package in.syrolor.android.syrolor.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.os.StrictMode;
import android.util.Log;
import android.view.Window;

import com.facebook.Session;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AndroidUtils {
	private Context mContext;
	private static String TAG = "TAG";

	public static boolean isNetworkAvailable(Activity activity) {
		ConnectivityManager connectivityManager = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, so the null check must come
		// before isConnected.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	public static boolean shareMe(Activity activity, String itemName) {

		Intent i = null;
		// Always returns true; any failure, such as a null itemName at toUpperCase, is only
		// logged.
		try {
			// Plain-text share through the system chooser, with the item name uppercased in the
			// default locale.
			i = new Intent(android.content.Intent.ACTION_SEND);
			i.setType("text/plain");
			i.putExtra(android.content.Intent.EXTRA_SUBJECT, "SwapShop");
			// share message
			String sAux = "I have posted "
					+ itemName.toUpperCase(Locale.getDefault())
					+ " for barter on @swapshopapp Download http://swapshop.example #reuse #swap #exchange #share";
			i.putExtra(android.content.Intent.EXTRA_TEXT, sAux);
			activity.startActivity(Intent.createChooser(i, "Share your Item"));
		} catch (Exception e) {
			Log.i(TAG, "exception in share " + e.toString());
		}
		return true;

	}

	/**
	 * Builds one image share intent for each installed app whose package or activity name,
	 * lowercased, contains nameApp, so nameApp must be lowercase to match anything. The first
	 * matching intent becomes the chooser's main target and the rest are added as extra choices.
	 */
	public static void share(Activity activity, Context context, String nameApp,
			String imagePath, String itemName) {
		List<Intent> targetedShareIntents = new ArrayList<Intent>();
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		try {

			share.setType("image/jpeg");
			// Lists every activity that can receive an image/jpeg send; an empty list skips
			// sharing entirely.
			List<ResolveInfo> resInfo = context.getPackageManager()
					.queryIntentActivities(share, 0);
			if (!resInfo.isEmpty()) {
				for (ResolveInfo info : resInfo) {
					Intent targetedShare = new Intent(
							android.content.Intent.ACTION_SEND);
					targetedShare.setType("image/jpeg");
					if (info.activityInfo.packageName.toLowerCase().contains(
							nameApp)
							|| info.activityInfo.name.toLowerCase().contains(
									nameApp)) {
						targetedShare.putExtra(Intent.EXTRA_SUBJECT, "SwapShop: "
								+ itemName);
						targetedShare
								.putExtra(
										Intent.EXTRA_TEXT,
										"I have posted "
												+ itemName
												+ " for barter on @swapshopapp Download http://swapshop.example #reuse #swap #exchange #share");
						// imagePath is wrapped as a file URI and attached as the shared stream.
						targetedShare.putExtra(Intent.EXTRA_STREAM,
								Uri.fromFile(new File(imagePath)));
						targetedShare.setPackage(info.activityInfo.packageName);
						targetedShareIntents.add(targetedShare);
						Log.i(TAG, "facebook detected");
					}
				}
				// For example, apps A and B matching gives a chooser for A with B as an extra
				// choice. With no match the list is empty, so remove(0) throws
				// IndexOutOfBoundsException, which the catch logs, and nothing opens.
				Intent chooserIntent = Intent.createChooser(
						targetedShareIntents.remove(0),
						"Share");
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
						targetedShareIntents
								.toArray(new Parcelable[] {}));
				activity.startActivity(chooserIntent);
			}
		} catch (Exception e) {
			Log.i(TAG, "Exception while sending image on" + nameApp + " "
					+ e.getMessage());
		}
	}

	public static void mailBarterPartner(Activity activity,String fromName,String toName,String fromEmail,String myItem,String hisItem)
	{
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("plain/text");
		// fromEmail is passed as the recipient address. The subject pairs the two item names, and
		// the body greets toName and signs with fromName.
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { fromEmail });
		intent.putExtra(Intent.EXTRA_SUBJECT, "SwapShop: "+myItem+" with "+hisItem);
		intent.putExtra(
				Intent.EXTRA_TEXT,
				"Hi "
						+ toName
						+ ",\nThanks for the Barter. \nCan you suggest a meeting place to complete our Barter?\n\nCheers,\n"
						+ fromName);
		activity.startActivity(Intent.createChooser(intent, ""));
		
	}
	
	/**
	 * Uppercases the first character. An empty string throws at charAt(0).
	 */
	public static String capitalize(String dataHolder) {
		char startData = dataHolder.charAt(0);
		String data = String.valueOf(startData).toUpperCase()
				+ dataHolder.substring(1);
		Log.i(TAG, "data " + data);
		return data;
	}

	public static Boolean firstTimeRun(Activity activity)
	{
		
		// Stays 0 if the package lookup fails; because the stored default is -1, a first call
		// still returns true.
		int currentVersion = 0;
		try 
		{
			currentVersion = activity.getPackageManager().
			getPackageInfo(
					activity.getPackageName(), 
				    PackageManager.GET_CONFIGURATIONS).versionCode;
		} 
		catch (PackageManager.NameNotFoundException e) 
		{
			e.printStackTrace();
		}
		Boolean returnStatus;
		SharedPreferences userPrefs = activity.getSharedPreferences("userdata", Context.MODE_PRIVATE); 
		int lastVersion = userPrefs.getInt("LAST_VERSION", -1);
		// For example, stored 3 and installed 4 returns true and stores 4, and a later call sees 4
		// > 4 and returns false. An equal or lower version returns false and writes nothing.
		if (currentVersion > lastVersion) 
		{
			userPrefs.edit().putInt("LAST_VERSION" , currentVersion).commit();
			returnStatus = true;
		}
		else
		{
			returnStatus = false;
		}
		return returnStatus;
	}
	
	public static Boolean setNextSkipCount(int count,Activity activity)
	{
		SharedPreferences userPrefs = activity.getSharedPreferences("userdata", Context.MODE_PRIVATE); 
		userPrefs.edit().putInt("NEXT_COUNT" , count).commit();
		return true;
	}
	
	public static int getNextSkipCount(Context context)
	{
		SharedPreferences userPrefs = context.getSharedPreferences("userdata", Context.MODE_PRIVATE); 
		// 0 until setNextSkipCount stores a count.
		return (userPrefs.getInt("NEXT_COUNT", 0));
	}
	
	public static Boolean getMoreItemsExists(Activity activity)
	{
		SharedPreferences userPrefs = activity.getSharedPreferences("userdata", Context.MODE_PRIVATE); 
		// true until setMoreItemsExists stores a value.
		return (userPrefs.getBoolean("MORE_EXISTS", true));
	}
	
	public static Boolean setMoreItemsExists(Boolean status,Activity activity)
	{
		SharedPreferences userPrefs = activity.getSharedPreferences("userdata", Context.MODE_PRIVATE); 
		userPrefs.edit().putBoolean("MORE_EXISTS", status).commit();
		return true;
	}
	
	public static Boolean getTwitterUpdateStatus(Activity activity)
	{
		SharedPreferences userPrefs = activity.getSharedPreferences("userdata", Context.MODE_PRIVATE); 
		// true when TWITTER_UPDATED has never been written.
		return (userPrefs.getBoolean("TWITTER_UPDATED", true));
	}
	
	public static Boolean setTwitterUpdate(Boolean status,Activity activity)
	{
		SharedPreferences userPrefs = activity.getSharedPreferences("userdata", Context.MODE_PRIVATE); 
		userPrefs.edit().putBoolean("TWITTER_UPDATED", status).commit();
		return true;
	}

	public static Boolean getFetchAgainFlag(Activity activity)
	{
		SharedPreferences userPrefs = activity.getSharedPreferences("userdata", Context.MODE_PRIVATE); 
		// Defaults to false; FETCH_AGAIN_HOME below is a separate key with the same default.
		return (userPrefs.getBoolean("FETCH_AGAIN", false));
	}
	
	public static Boolean setFetchAgainFlag(Boolean status,Activity activity)
	{
		SharedPreferences userPrefs = activity.getSharedPreferences("userdata", Context.MODE_PRIVATE); 
		userPrefs.edit().putBoolean("FETCH_AGAIN", status).commit();
		return true;
	}



	public static Boolean getAddMoreFlag(Activity activity)
	{
		SharedPreferences userPrefs = activity.getSharedPreferences("userdata", Context.MODE_PRIVATE); 
		return (userPrefs.getBoolean("ADD_MORE", false));
	}
	
	public static Boolean setAddMoreFlag(Boolean status,Activity activity)
	{
		SharedPreferences userPrefs = activity.getSharedPreferences("userdata", Context.MODE_PRIVATE); 
		userPrefs.edit().putBoolean("ADD_MORE", status).commit();
		return true;
	}


	public static Boolean setNoItemsBartered(String data,Activity activity)
	{
		SharedPreferences userPrefs = activity.getSharedPreferences("userdata", Context.MODE_PRIVATE); 
		// Stored as free text; the getter returns "0 of 0" until something is written.
		userPrefs.edit().putString("ITEMS_BARTERED", data).commit();
		return true;
	}

	public static String getNoItemsBartered(Activity activity)
	{
		SharedPreferences userPrefs = activity.getSharedPreferences("userdata", Context.MODE_PRIVATE); 
		return (userPrefs.getString("ITEMS_BARTERED", "0 of 0"));
	}
	
	public static Boolean getFetchAgainFlagHome(Activity activity)
	{
		SharedPreferences userPrefs = activity.getSharedPreferences("userdata", Context.MODE_PRIVATE); 
		return (userPrefs.getBoolean("FETCH_AGAIN_HOME", false));
	}
	
	public static Boolean setFetchAgainFlagHome(Boolean status,Activity activity)
	{
		SharedPreferences userPrefs = activity.getSharedPreferences("userdata", Context.MODE_PRIVATE); 
		userPrefs.edit().putBoolean("FETCH_AGAIN_HOME", status).commit();
		return true;
	}
	
	public static Boolean setLat(String lat,Activity activity)
	{
		SharedPreferences userPrefs = activity.getSharedPreferences("userdata", Context.MODE_PRIVATE); 
		// Coordinates are kept as strings. getLat and getLng return null until set, so callers
		// must handle null before parsing.
		userPrefs.edit().putString("LAT", lat).commit();
		return true;
	}
	
	public static String getLat(Activity activity)
	{
		SharedPreferences userPrefs = activity.getSharedPreferences("userdata", Context.MODE_PRIVATE); 
		return (userPrefs.getString("LAT", null));
	}
	
	public static Boolean setLng(String lng,Activity activity)
	{
		SharedPreferences userPrefs = activity.getSharedPreferences("userdata", Context.MODE_PRIVATE); 
		userPrefs.edit().putString("LNG", lng).commit();
		return true;
	}
	
	public static String getLng(Activity activity)
	{
		SharedPreferences userPrefs = activity.getSharedPreferences("userdata", Context.MODE_PRIVATE); 
		return (userPrefs.getString("LNG", null));
	}
	
	public static Boolean setUserProfileImageLink(String url,Activity activity)
	{
		SharedPreferences userPrefs = activity.getSharedPreferences("userdata", Context.MODE_PRIVATE); 
		userPrefs.edit().putString("FB_IMAGE_URL", url).commit();
		return true;
	}
	
	public static String getUserProfileImageLink(Context context)
	{
		SharedPreferences userPrefs = context.getSharedPreferences("userdata", Context.MODE_PRIVATE); 
		// Defaults to an empty string, unlike the null defaults of LAT and LNG.
		return (userPrefs.getString("FB_IMAGE_URL", ""));	
	}
	
	public static Boolean setUserName(String name,Activity activity)
	{
		SharedPreferences userPrefs = activity.getSharedPreferences("userdata", Context.MODE_PRIVATE); 
		userPrefs.edit().putString("FB_NAME", name).commit();
		return true;
	}
	
	public static String getUserName(Context context)
	{
		SharedPreferences userPrefs = context.getSharedPreferences("userdata", Context.MODE_PRIVATE); 
		return (userPrefs.getString("FB_NAME", ""));	
	}
	
	public static Boolean setDistance(int distance,Activity activity)
	{
		SharedPreferences userPrefs = activity.getSharedPreferences("userdata", Context.MODE_PRIVATE); 
		userPrefs.edit().putInt("ITEM_DISTANCE", distance).commit();
		return true;
	}
	
	public static int getDistance(Context context)
	{
		SharedPreferences userPrefs = context.getSharedPreferences("userdata", Context.MODE_PRIVATE); 
		// 20 when no distance has been stored.
		return (userPrefs.getInt("ITEM_DISTANCE", 20));	
	}
	
	public static String getFacebookUserId(Context context)
	{
		SharedPreferences userPrefs = context.getSharedPreferences("userdata", Context.MODE_PRIVATE); 
		// Reads USER_ID, a different key from the APP_USER_ID used by setUserId and getUserId.
		return (userPrefs.getString("USER_ID", ""));	
	}
	
	public static String getAccessCodeFb(Activity activity)
	{
		String accessCode;
		SharedPreferences userPrefs = activity.getSharedPreferences("userdata", Context.MODE_PRIVATE); 
		try
		{
			Session fbsession = Session.getActiveSession();	
			accessCode = fbsession.getAccessToken();		
			// On success the session token is saved under FB_ACCESS_TOKEN, so a later call that
			// fails here can still return it.
			userPrefs.edit().putString("FB_ACCESS_TOKEN" , accessCode).commit();
			Log.i(TAG, "obtained from session ");
		}
		catch(Exception e)
		{
			// Any exception while reading the session returns the last saved token, or an empty
			// string if none was ever saved.
			accessCode = userPrefs.getString("FB_ACCESS_TOKEN", "");
			Log.i(TAG, "obtained from storage ");
		}
		return accessCode;
	}
	
	public static void networkThreadHack()
	{
		// On API levels above 10, replaces the calling thread's StrictMode policy with one that
		// permits everything, so network and disk access on that thread are not flagged; lower
		// levels are left unchanged.
		if (Build.VERSION.SDK_INT > 10) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
	}

	public static void setUserId(String Id,Activity activity)
	{
		SharedPreferences userPrefs = activity.getSharedPreferences("userdata", Context.MODE_PRIVATE); 
		userPrefs.edit().putString("APP_USER_ID", Id).commit();
	}
	
	public static String getUserId(Activity activity)
	{
		SharedPreferences userPrefs = activity.getSharedPreferences("userdata", Context.MODE_PRIVATE); 
		return (userPrefs.getString("APP_USER_ID", ""));	
	}
	
	/**
	 * Shows the dialog before returning it. The user cannot cancel it, so the caller must keep the
	 * reference and close it with dismissDialog.
	 */
	public static ProgressDialog setUpDialog(Activity activity,String message)
	{
		ProgressDialog dialog = new ProgressDialog(activity);
		// Requested before show, since a window feature has to be set before the dialog creates
		// its content.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setMessage(message);
        dialog.show();
        return dialog;
	}
	
	
	public static void dismissDialog(ProgressDialog dialog)
	{
		// A null dialog throws NullPointerException here.
		dialog.dismiss();
	}

}
