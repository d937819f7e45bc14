/*
 * Shows a confirmation dialog whose OK and cancel buttons report RESULT_OK or RESULT_CANCELED to
 * the activity that started it for a result. Only the OK path records the "don't show again"
 * choice, through the shared WatchPreferences instance, and only when the checkbox is ticked.
 */
package com.lge.callforwarding;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.lge.callforwarding.util.WatchPreferences;

public class AttentionActivity extends Activity {

    private ImageView mOkButton;
    private ImageView mCancelButton;
    private CheckBox mCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention);

        // The checkbox is looked up after the listeners are attached. This works because the
        // listeners read it only on a click, which comes after onCreate has returned.
        setButtonViews();

        mCheckBox = findViewById(R.id.dont_show_again_checkbox);
    }

    private void setButtonViews() {
        mCancelButton = findViewById(R.id.cancel_button);
        mCancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        mOkButton = findViewById(R.id.ok_button);
        mOkButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                saveDontShowStatus();

                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private void saveDontShowStatus() {
        if (mCheckBox.isChecked()) {
            WatchPreferences.getInstance(getApplicationContext()).saveDontShowStatus();
        }
    }
}
