/*
 * Robolectric tests that start ForwardingActivity with a watch number and an on/off flag as intent
 * extras, then check the tel: number of the ACTION_CALL it starts. The dialed helper drains the
 * activity's started-activity log and returns that number, or null when no call was made. One test
 * sets the phone type to CDMA and varies the SIM operator and the number. The other leaves
 * permissions ungranted and answers the request once with grants and once with denials.
 */
package com.lge.callforwarding;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.lge.callforwarding.util.PermissionUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

/** The phone's side: the MMI code that ForwardingActivity dials, and its permission request. */
@RunWith(RobolectricTestRunner.class)
public class ForwardingActivityTest {

    private final Application mApplication = RuntimeEnvironment.getApplication();
    private ShadowTelephonyManager mTelephony;

    @Before
    public void setUp() {
        mTelephony = shadowOf((TelephonyManager) mApplication.getSystemService(Context.TELEPHONY_SERVICE));
    }

    @Test
    public void cdmaPhoneDialsItsCarriersCodeAndNothingWithoutOneOrANumber() {
        // Granted up front, so ForwardingActivity dials in onCreate without asking.
        shadowOf(mApplication).grantPermissions(PermissionUtil.PHONE_PERMISSION_GROUP);
        mTelephony.setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);

        // With this operator, on dials *71 followed by the number, and off dials *73 with no
        // number.
        mTelephony.setSimOperator("311480");
        assertEquals("*715551234567", dialed(start("5551234567", true)));
        assertEquals("*73", dialed(start("5551234567", false)));

        // With this other operator, no call is made.
        mTelephony.setSimOperator("99999");
        assertNull(dialed(start("5551234567", true)));

        mTelephony.setSimOperator("311480");
        // An empty watch number also gives no call, even with the operator that dialed above.
        assertNull(dialed(start("", true)));
    }

    @Test
    public void missingPermissionsAreAskedForThenAGrantDialsAndARefusalSaysWhy() {
        // Permissions are not granted in this test, so onCreate requests the phone permission
        // group instead of dialing.
        Activity activity = start("5551234567", true);
        assertNull(dialed(activity));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(PermissionUtil.PHONE_PERMISSION_GROUP, request.requestedPermissions);

        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Without the CDMA setting of the other test, the grant leads to the *004*number# code,
        // and the activity finishes after dialing.
        assertEquals("*004*5551234567#", dialed(activity));
        assertTrue(activity.isFinishing());

        // The second activity is answered with the code and permission list read from the first
        // one's request.
        activity = start("5551234567", true);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertNull(dialed(activity));
        // A denial dials nothing, shows permission_deny_text as a toast, and still finishes the
        // activity.
        assertEquals(activity.getString(R.string.permission_deny_text), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    private Activity start(String watchNumber, boolean isOnMessage) {
        Intent intent = new Intent(mApplication, ForwardingActivity.class);
        intent.putExtra(ForwardingActivity.EXTRA_KEY_WATCH_NUMBER, watchNumber);
        intent.putExtra(ForwardingActivity.EXTRA_KEY_IS_ON_MESSAGE, isOnMessage);
        // Only create() runs, so every call checked here is made from onCreate or from
        // onRequestPermissionsResult.
        return Robolectric.buildActivity(ForwardingActivity.class, intent).create().get();
    }

    private static String dialed(Activity activity) {
        // Robolectric also logs the permission request as a started activity.
        Intent started;
        // This consumes log entries up to and including the first ACTION_CALL; when there is none,
        // it empties the log and returns null.
        while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
            if (Intent.ACTION_CALL.equals(started.getAction())) {
                return started.getData().getSchemeSpecificPart();
            }
        }
        return null;
    }
}
