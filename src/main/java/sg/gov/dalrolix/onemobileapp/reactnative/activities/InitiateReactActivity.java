/*
 * Activity showing the React Native root component whose registered name getMainComponentName
 * returns; startup is left entirely to ReactActivity.
 */
package sg.gov.dalrolix.onemobileapp.reactnative.activities;

import android.os.Bundle;

import com.facebook.react.ReactActivity;

public class InitiateReactActivity extends ReactActivity {

    @Override
    protected String getMainComponentName() {
        return "Workpal";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }
}
