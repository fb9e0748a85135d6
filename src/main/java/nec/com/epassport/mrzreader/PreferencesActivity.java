package nec.com.epassport.mrzreader;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings screen for the preferences that steer a scan.
 */
public final class PreferencesActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
