/*
 * Displays an error screen whose title and guide text come from intent extras that
 * ExceptionHandler fills from string resources. onCreate reads the extras first, then writes them
 * into the header and guide views, and the OK button just closes the screen.
 */
package com.lge.callforwarding;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lge.callforwarding.util.ExceptionHandler;

public class ExceptionGuideActivity extends Activity {

    private String mTitle;
    private String mGuideText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exception_guide);

        // The extras must be read before setTitle and setExceptionGuide, which display the fields
        // this fills. A missing extra leaves its field null.
        getExtras();

        setTitle();

        setExceptionGuide();
        setOkButton();
    }

    private void getExtras() {
        Intent intent = getIntent();

        mTitle = intent.getStringExtra(ExceptionHandler.EXTRA_KEY_TITLE);
        mGuideText = intent.getStringExtra(ExceptionHandler.EXTRA_KEY_GUIDE_TEXT);
    }

    private void setTitle() {
        TextView headerView = findViewById(R.id.header_view);
        headerView.setText(mTitle);
    }

    private void setExceptionGuide() {
        TextView exceptionGuide = findViewById(R.id.exception_guide);
        exceptionGuide.setText(mGuideText);
    }

    private void setOkButton() {
        ImageView okButton = findViewById(R.id.ok_button);
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // No result is set, so a caller that used startActivityForResult receives
                // RESULT_CANCELED.
                finish();
            }
        });
    }
}
