// Stand-in for the Facebook SDK 3.x login button (see README, stubs/): a plain button the login
// layout can hold; the app hides it and signs in through its own cover button.
package com.facebook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class LoginButton extends Button {

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Log in with Facebook");
    }
}
