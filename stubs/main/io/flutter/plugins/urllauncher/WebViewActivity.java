package io.flutter.plugins.urllauncher;

import android.app.Activity;

/** Stand-in for url_launcher's in-app web view activity (stubs/main). */
public class WebViewActivity extends Activity {
}
