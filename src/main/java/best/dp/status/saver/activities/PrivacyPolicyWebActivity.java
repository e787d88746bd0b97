/*
 * Inflates the policy layout, shows the action bar's up arrow, and loads into its WebView whatever
 * address the privacy_policy_url string resource holds; up then acts like Back.
 */
package best.dp.status.saver.activities;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import best.dp.status.saver.R;

/**
 * Shows the privacy policy page shipped with the app.
 */
public class PrivacyPolicyWebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        WebView webView = findViewById(R.id.webView);
        webView.loadUrl(getString(R.string.privacy_policy_url));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up is routed to Back, so the screen finishes and returns to whatever opened it;
        // returning true marks the event as handled.
        onBackPressed();
        return true;
    }
}
