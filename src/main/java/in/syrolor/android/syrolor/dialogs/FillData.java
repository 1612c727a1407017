/*
 * Shows a dialog that cannot be cancelled and asks for an email address. The address goes to
 * onDataObtained only when it is not blank and matches the emailValidator pattern. The constructor
 * stores the hosting activity, a context for toasts and system services, and the hint.
 * createDialog then builds, shows and returns the dialog. The OK button and an ENTER key-down run
 * the same checks: blank text or a failed pattern shows a toast and leaves the dialog open, while
 * valid text dismisses it, hides the keyboard and passes the trimmed text on.
 */
package in.syrolor.android.syrolor.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import in.syrolor.android.syrolor.R;
import in.syrolor.android.syrolor.interfaces.DialogInterface;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FillData implements DialogInterface{

	private String TAG = "TAG";
	Dialog dialog;
	/**
	 * Used for the toasts and to look up the input method service, while the activity below owns
	 * the dialog window.
	 */
	Context context;
	Activity activity;
	Button okButton;
	/**
	 * Hint text that createDialog places in the input field; it comes from the constructor's msg
	 * argument.
	 */
	String hint;
	private EditText dataField;
	
	/*
	 * Method to fill user data
	 */
	@SuppressWarnings("deprecation")
	public Dialog createDialog()
	{
		dialog = new Dialog(activity);
		// With cancelling off, back presses and outside touches don't close the dialog, so only
		// valid input dismisses it.
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		// Window features must be requested before setContentView, so this call has to stay above
		// it.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout_fill_data);
		dataField = (EditText)dialog.findViewById(R.id.dataAdd);
		dataField.setHint(hint);
		okButton = (Button)dialog.findViewById(R.id.okeButton);
		// Focus together with the ALWAYS_VISIBLE soft input mode brings up the keyboard when the
		// dialog shows.
		dataField.requestFocus();
		okButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{	
				// Both checks use trimmed text, so spaces alone count as empty and surrounding
				// spaces don't fail the pattern.
				if(!dataField.getText().toString().trim().equals(""))
				{
					if(emailValidator(dataField.getText().toString().trim()))
					{
						dialog.dismiss();
						// The keyboard is hidden through the field's window token after dismissal,
						// and then the trimmed text is handed over.
						InputMethodManager imm = (InputMethodManager)context.getSystemService(
							      Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(dataField.getWindowToken(), 0);
						onDataObtained(dataField.getText().toString().trim());
					}
					else
					{
						Toast.makeText(context, "email format is not valid", Toast.LENGTH_LONG).show();
					}
				}
				else	
				{
					Toast.makeText(context, "email field is mandatory", Toast.LENGTH_LONG).show();	
				}
			}	
		});
		dialog.setOnKeyListener(new android.content.DialogInterface.OnKeyListener()
		{
			@Override
			public boolean onKey(android.content.DialogInterface dialogInterface, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
					Toast.makeText(context, "email field is mandatory", Toast.LENGTH_LONG).show();
					return false;
				}
				else if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					{
						// Runs the same checks and success path as the OK button, triggered by
						// ENTER key-down.
						if(!dataField.getText().toString().trim().equals(""))
						{
							if(emailValidator(dataField.getText().toString().trim()))
							{
								dialog.dismiss();
								InputMethodManager imm = (InputMethodManager)context.getSystemService(
									      Context.INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(dataField.getWindowToken(), 0);
								onDataObtained(dataField.getText().toString().trim());
							}
							else
							{
								Toast.makeText(context, "email format is not valid", Toast.LENGTH_LONG).show();
							}
						}
						else	
						{
							Toast.makeText(context, "email field is mandatory", Toast.LENGTH_LONG).show();	
						}
					}
				}
				// ENTER is consumed, on key-up too; other keys go on to the field.
				return keyCode == KeyEvent.KEYCODE_ENTER;			
			}
		});
			dialog.show();
			return dialog;
	}
	
	/*
	 * the email entered should be validated from regex
	 */
	public static boolean emailValidator(String email)
	{
	    Pattern pattern;
	    Matcher matcher;
	 
	    final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";
	    pattern = Pattern.compile(EMAIL_PATTERN);
	    matcher = pattern.matcher(email);
	    return matcher.matches();
	 
	}
	
	/*
	 * constructor should have all dialog requisites
	 */
	public FillData(Context context,Activity activity,String msg)
	{
		this.context = context;
		this.activity = activity;
		this.hint = msg;
	}

	/**
	 * Called with the trimmed, validated text once the dialog is dismissed and the keyboard
	 * hidden.
	 */
	@Override
	public void onDataObtained(String data)
	{
		
		
	}
		
}
