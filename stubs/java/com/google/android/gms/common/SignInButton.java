/*
 * Stand-in for Google Play services' sign-in button (a sign-in service): the app only declares one,
 * so it is a plain View.
 */
package com.google.android.gms.common;

import android.content.Context;
import android.view.View;

public class SignInButton extends View {

    /**
     * The real class also takes an AttributeSet.
     */
    public SignInButton(Context context) {
        super(context);
    }
}
