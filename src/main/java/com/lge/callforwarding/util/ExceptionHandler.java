/*
 * Checks whether the device model, SIM presence and SIM line number allow the feature, and opens a
 * guide screen for the first check that fails. existException runs the checks and stores the
 * results in three flags, and handleException reads those flags. So existException must run first:
 * called alone, handleException sees every flag false and shows the unsupported-device screen.
 * Each guide screen is an ExceptionGuideActivity filled through createIntent, which
 * startDisconnectActivity also uses.
 */
package com.lge.callforwarding.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.SystemProperties;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lge.callforwarding.ExceptionGuideActivity;
import com.lge.callforwarding.R;

public class ExceptionHandler {

    /**
     * Request codes passed to startActivityForResult on the caller activity, one for each guide
     * screen.
     */
    public static final int REQUEST_CODE_NOT_SUPPORTED_DEVICE_SCREEN = 10001;
    public static final int REQUEST_CODE_SIM_REMOVED_SCREEN = 10002;
    public static final int REQUEST_CODE_INVALID_SIM_SCREEN = 10003;

    public static final String EXTRA_KEY_TITLE = "extra_key_title";
    public static final String EXTRA_KEY_GUIDE_TEXT = "extra_key_guide_text";

    private Activity mCallerActivity;
    private Context mContext;
    private Resources mResources;
    private TelephonyManager mTelephonyManager;

    private boolean mIsSupportedDevice;
    private boolean mExistSim;
    private boolean mIsSimValid;

    public ExceptionHandler(Activity activity) {
        mCallerActivity = activity;
        mContext = mCallerActivity.getApplicationContext();
        mResources = mContext.getResources();
        mTelephonyManager = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * The flags are only ever set to true, never reset, so a check that passes once on this
     * instance keeps counting as passed. The validity check runs only when a SIM is present, so
     * with no SIM mIsSimValid stays false.
     */
    public boolean existException() {
        if (isSupportedDevice()) {
            mIsSupportedDevice = true;
        }

        if (existSim()) {
            mExistSim = true;

            if (isSimValid()) {
                mIsSimValid = true;
            }
        }

        return !mIsSupportedDevice || !mExistSim || !mIsSimValid;
    }

    private boolean isSupportedDevice() {
        boolean isSupported = true;
        // An empty or missing SKU counts as supported. Otherwise the SKU must contain "LGW200" and
        // must not be exactly "LGW200V": "LGW200" passes, while "LGW200V" and "XYZ100" fail.
        String sku = SystemProperties.get("ro.boot.hardware.sku");

        if (!TextUtils.isEmpty(sku)) {
            if (!isLgW3aDevice(sku)) {
                isSupported = false;
            } else if (isW3aVzw(sku)) {
                isSupported = false;
            }
        }

        return isSupported;
    }

    private boolean isLgW3aDevice(String sku) {
        return sku.contains("LGW200");
    }

    private boolean isW3aVzw(String sku) {
        return sku.equals("LGW200V");
    }

    private boolean existSim() {
        // Any state other than absent counts as present, including locked or not-ready states.
        return mTelephonyManager.getSimState() != TelephonyManager.SIM_STATE_ABSENT;
    }

    private boolean isSimValid() {
        String myNumber = mTelephonyManager.getLine1Number();
        String formattedNumber = PhoneNumberUtils.stripSeparators(myNumber);

        // The SIM counts as valid only when its line number is non-empty once separators are
        // removed.
        return !TextUtils.isEmpty(formattedNumber);
    }

    /**
     * The checks run in a fixed order and the method returns after starting one screen, so at most
     * one guide appears. A missing SIM therefore hides the invalid-SIM screen.
     */
    public void handleException() {
        if (!mIsSupportedDevice) {
            startNotSupportedDeviceActivity();

            return;
        }

        if (!mExistSim) {
            startSimCardRemovedActivity();

            return;
        }

        if (!mIsSimValid) {
            startInvalidSimCardActivity();

            return;
        }
    }

    private void startNotSupportedDeviceActivity() {

        startExceptionGuideActivity(REQUEST_CODE_NOT_SUPPORTED_DEVICE_SCREEN,
                R.string.attention_activity_header_title, R.string.not_supported_device_guide_text);
    }

    private void startSimCardRemovedActivity() {
        startExceptionGuideActivity(REQUEST_CODE_SIM_REMOVED_SCREEN,
                R.string.sim_card_removed_title, R.string.sim_card_exception_guide_text);
    }

    private void startInvalidSimCardActivity() {

        startExceptionGuideActivity(REQUEST_CODE_INVALID_SIM_SCREEN,
                R.string.invalid_sim_card_title, R.string.sim_card_exception_guide_text);
    }

    private void startExceptionGuideActivity(int requestCode, int titleResId, int guideResId) {
        Intent intent = createIntent(titleResId, guideResId);

        mCallerActivity.startActivityForResult(intent, requestCode);
    }

    private Intent createIntent(int titleResId, int guideResId) {
        Intent intent = new Intent(mContext, ExceptionGuideActivity.class);
        intent.putExtra(EXTRA_KEY_TITLE, mResources.getString(titleResId));
        intent.putExtra(EXTRA_KEY_GUIDE_TEXT, mResources.getString(guideResId));

        return intent;
    }

    /**
     * Unlike the other guide screens, this one is started without a result, so the caller is not
     * told when it closes.
     */
    public void startDisconnectActivity() {
        Intent intent = createIntent(R.string.phone_disconnected_title,
                R.string.connect_guide_text);

        mCallerActivity.startActivity(intent);
    }
}
