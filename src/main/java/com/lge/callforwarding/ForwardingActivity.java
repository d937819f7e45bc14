/*
 * Turns one forwarding request into a dialed code and closes itself without showing a screen of
 * its own. onCreate reads the watch number and on/off flag from the launching intent and has
 * MmiCodeGenerator build the dial string. If phone permission is already held, it places an
 * ACTION_CALL with that string. Otherwise it asks for permission, and onRequestPermissionsResult
 * either places the call or shows a toast; in both branches the activity finishes.
 */
package com.lge.callforwarding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lge.callforwarding.mmi.MmiCodeGenerator;
import com.lge.callforwarding.util.PermissionUtil;

public class ForwardingActivity extends Activity {

    public static final String EXTRA_KEY_WATCH_NUMBER = "extra_key_watch_number";
    public static final String EXTRA_KEY_IS_ON_MESSAGE = "is_on_message";

    private static final String TAG = ForwardingActivity.class.getSimpleName();

    private Context mContext;
    private String mWatchNumber;
    private boolean mIsOnMessage;

    private String mMmiCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate()");
        super.onCreate(savedInstanceState);

        mContext = getApplicationContext();

        // Order matters: the code is built from the fields that getExtras fills, and
        // tryCallForwarding needs mMmiCode already set.
        getExtras();

        generateMmiCode();

        tryCallForwarding();
    }

    private void getExtras() {
        Intent callerIntent = getIntent();
        // Null when the extra is absent, which startCallForwarding then rejects; a missing on/off
        // extra counts as OFF.
        mWatchNumber = callerIntent.getStringExtra(EXTRA_KEY_WATCH_NUMBER);
        mIsOnMessage = callerIntent.getBooleanExtra(EXTRA_KEY_IS_ON_MESSAGE, false);
        if (mIsOnMessage == true) {
            Log.d(TAG, "This is ON message.");
        } else {
            Log.d(TAG, "This is OFF message.");
        }
    }

    private void generateMmiCode() {
        MmiCodeGenerator mmiCodeGenerator = new MmiCodeGenerator(mContext, mWatchNumber, mIsOnMessage);
        mMmiCode = mmiCodeGenerator.generate();
    }

    private void tryCallForwarding() {
        if (PermissionUtil.hasPermissions(mContext, PermissionUtil.PHONE_PERMISSION_GROUP) == true) {
            startCallForwarding();
            // On this path the activity ends at once; on the request path it stays open until the
            // permission result arrives.
            finish();
        } else {
            Log.d(TAG, "This app doesn't have PHONE permission.");
            PermissionUtil.requestPermissionsIfNeeded(this, PermissionUtil.PHONE_PERMISSION_GROUP,
                    PermissionUtil.REQUEST_CODE_PHONE_PERMISSION);
        }
    }

    private void startCallForwarding() {
        Log.d(TAG, "startCallForwarding()");
        // Separators such as spaces or dashes are stripped only for the format check, while the
        // code was built from the number as received. An invalid number or an empty code is only
        // logged, so no call is placed.
        if (TextUtils.isEmpty(mWatchNumber) == true
                || PhoneNumberUtils.isGlobalPhoneNumber(PhoneNumberUtils.stripSeparators(mWatchNumber)) == false) {
            Log.e(TAG, "The watch number is invalid!!");
        } else if (TextUtils.isEmpty(mMmiCode) == true) {
            Log.e(TAG, "The MMI code is invalid!!");
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_CALL);
            // Uri.fromParts encodes the number part, so the '*' and '#' characters of the code
            // stay in the dialed string instead of '#' ending the URI.
            intent.setData(Uri.fromParts("tel", mMmiCode, null));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PermissionUtil.REQUEST_CODE_PHONE_PERMISSION:
                // Only the first grant result is read; an empty array, as from a cancelled
                // request, counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    startCallForwarding();
                else
                    showPermissionDenyToast();
        }
        // Runs for every request code, so the activity closes after any permission result.
        finish();
    }

    private void showPermissionDenyToast() {
        Log.d(TAG, "showPermissionDenyToast()");
        Toast.makeText(mContext, R.string.permission_deny_text, Toast.LENGTH_SHORT).show();
    }

}
