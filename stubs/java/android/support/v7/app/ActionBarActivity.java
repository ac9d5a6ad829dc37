/*
 * Stand-in for appcompat-v7's ActionBarActivity of the code's era, which kept the platform action
 * bar that getActionBar() uses; that version is not served. An empty subclass of support-v4's
 * FragmentActivity.
 */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class ActionBarActivity extends FragmentActivity {
}
