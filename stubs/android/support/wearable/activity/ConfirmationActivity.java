/*
 * Stand-in for the wearable support library's ConfirmationActivity
 * (com.google.android.support:wearable), which no registry here serves; see stubs/ in the
 * README. It shows its message and finishes on its own after a moment, setting no result.
 */
package android.support.wearable.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ConfirmationActivity extends Activity {

    public static final String EXTRA_MESSAGE = "extra_message";
    public static final String EXTRA_ANIMATION_TYPE = "extra_animation_type";
    public static final int SUCCESS_ANIMATION = 1;

    private static final long DISPLAY_MILLIS = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView messageView = new TextView(this);
        // Ignores EXTRA_ANIMATION_TYPE, which the library uses to pick its animation.
        messageView.setText(getIntent().getStringExtra(EXTRA_MESSAGE));
        setContentView(messageView);

        messageView.postDelayed(new Runnable() {

            @Override
            public void run() {
                finish();
            }
        }, DISPLAY_MILLIS);
    }
}
