/*
 * Signs a user in with Facebook through Parse, fills the Parse user with a name, a picture address
 * and an email from the Graph "me" request, and then opens FeedActivity. onCreate logs a screen
 * view and runs checkLogin, which sends an already linked user to the feed or logs them out. It
 * then wires a text cover that takes the clicks for the hidden Facebook button. A click runs
 * fbClick, whose login callback calls getUserName; that either saves the user through sendUserData
 * or first asks for an email with FillData. The dialog field holds whichever progress dialog is
 * current, and the email field carries the address from getUserName to sendUserData.
 */
package in.syrolor.android.syrolor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseFacebookUtils;
import com.parse.ParseUser;
import com.parse.PushService;
import com.parse.SaveCallback;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import in.syrolor.android.syrolor.dialogs.FillData;
import in.syrolor.android.syrolor.utils.AndroidUtils;

import java.util.Arrays;
import java.util.List;

public class LoginActivity extends Activity {

	private TextView dontSellObj;
	private TextView twitterLoginButton;
	private TextView loginWith;
	private TextView subTitleLoginPage;
	LoginButton facebookLoginButton;
	TextView facebookLoginButtonCover;
	private String TAG = "TAG";
	/**
	 * Reassigned at several steps, so each dismiss closes only the most recently created dialog;
	 * onStop dismisses whatever is left.
	 */
	ProgressDialog dialog;
	SharedPreferences userPrefs;
	/**
	 * Set in getUserName, either from the Graph response or from the FillData entry, and read
	 * later inside the save callback of sendUserData.
	 */
	String email;
	/**
	 * Overwritten with the Graph name before it is stored on the Parse user and passed to
	 * AndroidUtils.setUserName.
	 */
	String userNameValue = "bob";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		setAnalytics();
		// checkLogin only starts another activity; onCreate still goes on to set up the views and
		// the click handler afterwards.
		checkLogin();
		connect();
		setUpFacebookLogin();
	}

	// tracking
	private void setAnalytics() {
		Tracker t = ((Syrolor) getApplication())
				.getTracker(Syrolor.TrackerName.APP_TRACKER);
		t.setScreenName("LoginActivity");
		t.send(new HitBuilders.AppViewBuilder().build());
		Log.i(TAG, "data sent");
	}

	/**
	 * Acts only for a current user linked to Facebook; a null email and an empty email are both
	 * treated as incomplete and force a logout, while any other email goes straight to the feed.
	 */
	private void checkLogin() {
		ParseUser user = ParseUser.getCurrentUser();
		if (user != null && ParseFacebookUtils.isLinked(user)) {
			if (ParseUser.getCurrentUser().getEmail() == null) {
				Toast.makeText(getApplicationContext(),
						"Please login again", Toast.LENGTH_LONG).show();
				ParseUser.logOut();
				
				// NEW_TASK together with CLEAR_TASK empties the back stack, so back cannot return
				// to this screen.
				startActivity(new Intent(LoginActivity.this,
						LandinActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TASK));
			}
			else {
				if (ParseUser.getCurrentUser().getEmail().equals("")) {
					Toast.makeText(getApplicationContext(),
							"Please login again", Toast.LENGTH_LONG).show();
					ParseUser.logOut();
					
					startActivity(new Intent(LoginActivity.this,
							LandinActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_CLEAR_TASK));	
				}
				else {
					moveToFeedActivity();
				}
				Log.i(TAG,"email " + user.getEmail());
			}
		}
	}

	// Connecting views
	private void connect() {
		dontSellObj = (TextView) findViewById(R.id.dontSell);
		dontSellObj.setTypeface(Typeface.createFromAsset(getAssets(),
				"OpenSans-Light.ttf"));
		subTitleLoginPage = (TextView) findViewById(R.id.subTitleLoginPage);
		subTitleLoginPage.setTypeface(Typeface.createFromAsset(getAssets(),
				"OpenSans-Light.ttf"));
		loginWith = (TextView) findViewById(R.id.loginWith);
		loginWith.setTypeface(Typeface.createFromAsset(getAssets(),
				"OpenSans-Light.ttf"));

		facebookLoginButton = (LoginButton) findViewById(R.id.fbAuthButton);
		facebookLoginButton
				.setBackgroundResource(R.drawable.transparent_rectangle);
		// The real LoginButton stays hidden; the cover TextView takes the clicks, and login runs
		// through ParseFacebookUtils.logIn instead.
		facebookLoginButton.setVisibility(View.GONE);
		facebookLoginButtonCover = (TextView) findViewById(R.id.fbAuthButtonCover);
		facebookLoginButtonCover.setText("Facebook");
		facebookLoginButtonCover.setTypeface(Typeface.createFromAsset(
				getAssets(), "OpenSans-Light.ttf"));

		twitterLoginButton = (TextView) findViewById(R.id.twitterAuthButton);
		twitterLoginButton.setVisibility(View.GONE);
	}

	// facebook
	private void setUpFacebookLogin() {
		facebookLoginButtonCover.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (AndroidUtils.isNetworkAvailable(LoginActivity.this)) {
					fbClick();
				} else {
					Crouton.makeText(LoginActivity.this,
							"Please connect to network", Style.INFO).show();
				}
			}
		});
	}

	private void fbClick() {
		Crouton.makeText(LoginActivity.this, "initializing", Style.ALERT)
				.show();
		dialog = AndroidUtils.setUpDialog(LoginActivity.this,
				"setting login data");
		// Blocks a second login attempt while one is pending; the callback re-enables the cover at
		// its end whatever the outcome.
		facebookLoginButtonCover.setEnabled(false);
		// The email permission is requested so the later "me" request can return an email for
		// getUserName to read.
		List<String> permissions = Arrays.asList("email",
				"friends_about_me");

		ParseFacebookUtils.logIn(permissions, this, new LogInCallback() {

			@Override
			public void done(ParseUser user, ParseException err) {
				if (dialog != null) {
					dialog.dismiss();
				}
				// A null user covers both a cancelled and a failed login; err is not inspected.
				if (user == null) {
					Crouton.makeText(LoginActivity.this,
							"Please Login to Barter", Style.ALERT).show();
					processHappened("LOGIN CANCELLED");
				} else if (user.isNew()) {
					dialog = AndroidUtils.setUpDialog(LoginActivity.this,
							"setting login data");

					Crouton.makeText(LoginActivity.this,
							"Welcome to Barter!", Style.CONFIRM).show();
					getUserName(user);

					processHappened("NEW USER REGISTRATION");
				} else {

					dialog = AndroidUtils.setUpDialog(LoginActivity.this,
							"setting login data");

					getUserName(user);
					processHappened("REINSTALLATION LOGIN");
					Crouton.makeText(LoginActivity.this,
							"Welcome back to Barter!", Style.CONFIRM).show();

				}
				facebookLoginButtonCover.setEnabled(true);
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		Crouton.clearCroutonsForActivity(this);
		super.onDestroy();
	}

	// Sends a login status event to analytics
	public void processHappened(String label) {
		Tracker t = ((Syrolor) getApplication())
				.getTracker(Syrolor.TrackerName.APP_TRACKER);

		t.send(new HitBuilders.EventBuilder().setCategory("LOGIN ACTIVITY")
				.setAction("LOGIN STATUS").setLabel(label).build());
	}

	// Retrieving user data
	private void getUserName(final ParseUser userOfParse) {
		// Makes no request when the Facebook session is not open.
		if (ParseFacebookUtils.getSession().isOpened()) {
			Request.executeMeRequestAsync(ParseFacebookUtils.getSession(),
					new Request.GraphUserCallback() {
						@Override
						public void onCompleted(GraphUser user, Response response) {
							if (user != null) {
								// Each field sits in its own try, so a failure to set the name
								// does not stop the picture address or the email from being set.
								try {
									userNameValue = user.getName();
									userOfParse.put("name", userNameValue);

								} catch (Exception e) {
									Log.i(TAG, "exception in name"
											+ e.toString());
								}
								try {
									userOfParse
											.put("imageUrl",
													"https://graph.facebook.com/"
															+ user.getId()
															+ "/picture?width=128&height=128");

								} catch (Exception e) {
									Log.i(TAG, "exception in imageurl"
											+ e.toString());
								}
								// The same 128 by 128 picture address built from the Graph id is
								// also kept through AndroidUtils along with the name.
								String url = "https://graph.facebook.com/"
										+ user.getId()
										+ "/picture?width=128&height=128";
								AndroidUtils.setUserProfileImageLink(url,
										LoginActivity.this);
								AndroidUtils.setUserName(userNameValue,
										LoginActivity.this);
								// Any exception here, such as a missing email property making
								// toString fail, lands in the catch, which asks the user to type
								// an email instead.
								try {
									email = response.getGraphObject()
											.getProperty("email").toString();

									userOfParse.put("email", email);
									sendUserData(userOfParse);
								} catch (Exception e) {
									Log.i(TAG,
											"exception in email"
													+ e.toString());

									if (dialog != null) {
										dialog.dismiss();
									}
									// Once the user enters a value, it becomes the email on the
									// Parse user, a new progress dialog opens, and the same save
									// path as the automatic case runs.
									new FillData(getApplicationContext(),
											LoginActivity.this, "email id") {

										@Override
										public void onDataObtained(
												String dataEntered) {
											email = dataEntered;
											userOfParse.put("email",
													dataEntered);

											dialog = AndroidUtils
													.setUpDialog(
															LoginActivity.this,
															"setting login data");
											sendUserData(userOfParse);
										}
									}.createDialog();
								}
							} else {
								// A null GraphUser ends the flow here; the user stays on this
								// screen with the Parse login already done.
								if (dialog != null) {
									dialog.dismiss();
								}
								Crouton.makeText(LoginActivity.this,
										"Please Login to Barter", Style.ALERT).show();
							}
						}
					});
		}
	}

	/**
	 * Saves the user in the background, and the callback then subscribes to a push channel built
	 * from the email and moves on to the feed.
	 */
	private void sendUserData(ParseUser parseUser) {
		parseUser.saveInBackground(new SaveCallback() {

			@Override
			public void done(ParseException error) {
				try {
					PushService.subscribe(getApplicationContext(), email
							.replace(".", "-").replace("@", "-"),
							NotificationsActivity.class);
				} catch (Exception e) {
					Log.i(TAG, "exception with the email fetch on login");
				}
				// Runs even when the save failed (error not null); the user still moves to the
				// feed.
				ParseUser.getCurrentUser().setEmail(email);
				if (dialog != null) {
					dialog.dismiss();
				}

				moveToFeedActivity();
			}
		});
	}

	/**
	 * finish removes the login screen, so back from the feed does not return to it.
	 */
	private void moveToFeedActivity() {
		startActivity(new Intent(this, FeedActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		finish();
	}

	@Override
	public void onActivityResult(int requestCode, int responseCode,
			Intent intent) {
		super.onActivityResult(requestCode, responseCode, intent);
		// Called when Facebook returns control; the dialog shown here is replaced by the one in
		// the login callback and dismissed there or in onStop. It is shown first, since the
		// callback may run inside finishAuthentication.
		dialog = AndroidUtils.setUpDialog(LoginActivity.this,
				"waiting for facebook data");
		ParseFacebookUtils.finishAuthentication(requestCode, responseCode,
				intent);
		Crouton.makeText(LoginActivity.this, "Fetching the confirmation...",
				Style.INFO).show();
	}
}
