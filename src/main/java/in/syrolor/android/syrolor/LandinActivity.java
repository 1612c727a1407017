package in.syrolor.android.syrolor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Launcher: opens the login screen and leaves the back stack.
 */
public class LandinActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, LoginActivity.class));
		// Finishing keeps Back on the login screen from returning to this blank launcher.
		finish();
	}
}
