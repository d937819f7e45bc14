/*
 * Robolectric tests of the watch app from MainActivity onward. They cover the failed device and
 * SIM checks with their guide screens, the attention screen and its don't-show flag, and the on
 * and off buttons reaching HandheldCallForwardingListenerService, which runs in the same process
 * as the paired node. Robolectric does not launch started activities. Each helper therefore takes
 * the intent from the log, builds that screen with it, clicks its buttons and hands its result
 * back to MainActivity with receiveResult. Work on other threads is polled every 10 ms, up to 500
 * times.
 */
package com.lge.callforwarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.wearable.activity.ConfirmationActivity;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.lge.callforwarding.util.ExceptionHandler;
import com.lge.callforwarding.util.PairingUtil;
import com.lge.callforwarding.util.PermissionUtil;
import com.lge.callforwarding.util.WatchPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The watch app as MainActivity joins it, with the phone's listener service as the paired node. */
@RunWith(RobolectricTestRunner.class)
public class WatchTest {

    private final Application mApplication = RuntimeEnvironment.getApplication();
    /**
     * Intents already drained from the application's log but not yet asked for, so waiting for one
     * screen keeps the others for a later wait.
     */
    private final List<Intent> mStarted = new ArrayList<Intent>();
    private ShadowTelephonyManager mTelephony;
    private ServiceController<HandheldCallForwardingListenerService> mPhone;

    @Before
    public void setUp() throws Exception {
        // Robolectric keeps the app's static fields between tests.
        Field instance = WatchPreferences.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        // With sInstance null, the next getInstance call creates a new instance rather than
        // reusing the one from an earlier test.
        instance.set(null, null);

        shadowOf(mApplication).grantPermissions(PermissionUtil.PHONE_PERMISSION_GROUP);
        mTelephony = shadowOf((TelephonyManager) mApplication.getSystemService(Context.TELEPHONY_SERVICE));
        // The phone receives this number without dashes, as 5551234567.
        mTelephony.setLine1Number("555-123-4567");
    }

    @After
    public void tearDown() {
        if (mPhone != null) {
            mPhone.destroy();
        }
    }

    @Test
    public void failedChecksOpenTheirGuideInOrderAndItsEndClosesTheApp() {
        // All three checks fail at first, and the device check shows its guide; each later step
        // repairs one cause, so the next guide in order appears.
        ShadowSystemProperties.override("ro.boot.hardware.sku", "LGW200V");
        mTelephony.setSimState(TelephonyManager.SIM_STATE_ABSENT);
        mTelephony.setLine1Number(null);
        assertGuide(R.string.attention_activity_header_title, R.string.not_supported_device_guide_text);

        ShadowSystemProperties.override("ro.boot.hardware.sku", "LGW200");
        assertGuide(R.string.sim_card_removed_title, R.string.sim_card_exception_guide_text);

        // With the SIM ready but still no line number, the SIM is reported as invalid rather than
        // removed.
        mTelephony.setSimState(TelephonyManager.SIM_STATE_READY);
        assertGuide(R.string.invalid_sim_card_title, R.string.sim_card_exception_guide_text);
    }

    private void assertGuide(int titleResId, int guideResId) {
        // setup() lets onCreate run its checks, so the guide's intent is already logged.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intent = shadowOf(main).getNextStartedActivity();
        Activity guide = Robolectric.buildActivity(ExceptionGuideActivity.class, intent).setup().get();
        assertEquals(main.getString(titleResId), text(guide, R.id.header_view));
        assertEquals(main.getString(guideResId), text(guide, R.id.exception_guide));

        guide.findViewById(R.id.ok_button).performClick();
        assertTrue(guide.isFinishing());
        // The guide's result code goes back with the intent MainActivity logged, and MainActivity
        // must finish after any guide.
        shadowOf(main).receiveResult(intent, shadowOf(guide).getResultCode(), null);
        assertTrue(main.isFinishing());
    }

    @Test
    public void attentionOkWithTheBoxCheckedShowsTheButtonsAndIsNotAskedAgain() {
        MainActivity main = answerAttention(true, R.id.ok_button);
        // The accepted screen reveals the forwarding buttons in the same activity, which stays
        // open.
        assertTrue(main.findViewById(R.id.on_button).isShown());
        assertFalse(main.isFinishing());

        // A second launch with the saved flag starts no activity and shows the buttons directly.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        assertTrue(main.findViewById(R.id.off_button).isShown());
    }

    @Test
    public void attentionOkUncheckedAsksAgainAndCancelClosesTheApp() {
        // An accepted screen without the box still shows the buttons; the next launch asks again,
        // since answerAttention checks that it starts AttentionActivity.
        assertTrue(answerAttention(false, R.id.ok_button).findViewById(R.id.on_button).isShown());

        MainActivity main = answerAttention(false, R.id.cancel_button);
        assertFalse(main.findViewById(R.id.on_button).isShown());
        assertTrue(main.isFinishing());
    }

    private MainActivity answerAttention(boolean checked, int buttonId) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(main.findViewById(R.id.on_button).isShown());
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AttentionActivity.class.getName(), intent.getComponent().getClassName());

        Activity attention = Robolectric.buildActivity(AttentionActivity.class, intent).setup().get();
        if (checked) {
            // A click toggles the box, so it is clicked only for the checked case.
            attention.findViewById(R.id.dont_show_again_checkbox).performClick();
        }
        attention.findViewById(buttonId).performClick();
        // Handing the result back with the logged intent runs MainActivity's onActivityResult.
        shadowOf(main).receiveResult(intent, shadowOf(attention).getResultCode(), null);
        return main;
    }

    @Test
    public void onAndOffReachThePhoneWhichDialsTheForwardingCode() throws Exception {
        // Creating the phone's service makes it the connected node that the watch's message
        // reaches.
        mPhone = Robolectric.buildService(HandheldCallForwardingListenerService.class).create();

        // On sends the number, and the phone dials *004*5551234567#; off dials ##004# with no
        // number.
        assertEquals("*004*5551234567#", forward(R.id.on_button, true));
        assertEquals("##004#", forward(R.id.off_button, false));

        // Reflection reads the phone service's private client, so the test can check that
        // destroying the service disconnects it.
        Field client = HandheldCallForwardingListenerService.class.getDeclaredField("mGoogleApiClient");
        client.setAccessible(true);
        GoogleApiClient phoneClient = (GoogleApiClient) client.get(mPhone.get());
        mPhone.destroy();
        // Cleared so that tearDown does not destroy the service a second time.
        mPhone = null;
        assertFalse(phoneClient.isConnected());
    }

    private String forward(int buttonId, boolean isOnMessage) throws InterruptedException {
        MainActivity main = startPaired(true);
        main.findViewById(buttonId).performClick();

        // The confirmation is awaited first; waitForStarted keeps the ForwardingActivity intent if
        // both were drained together.
        Intent confirmation = waitForStarted(ConfirmationActivity.class);
        assertEquals(main.getString(R.string.confirmation_text),
                confirmation.getStringExtra(ConfirmationActivity.EXTRA_MESSAGE));

        Intent request = waitForStarted(ForwardingActivity.class);
        assertEquals("5551234567", request.getStringExtra(ForwardingActivity.EXTRA_KEY_WATCH_NUMBER));
        // The default is the opposite value, so a missing extra fails the check.
        assertEquals(isOnMessage, request.getBooleanExtra(ForwardingActivity.EXTRA_KEY_IS_ON_MESSAGE, !isOnMessage));

        // Permissions were granted in setUp, so ForwardingActivity dials during create().
        Activity phone = Robolectric.buildActivity(ForwardingActivity.class, request).create().get();
        Intent call = shadowOf(phone).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel", call.getData().getScheme());
        return call.getData().getSchemeSpecificPart();
    }

    @Test
    public void onWithNoPhoneOpensTheDisconnectGuide() throws InterruptedException {
        // With no phone service created, pairing ends false, and on opens the disconnect guide.
        MainActivity main = startPaired(false);
        main.findViewById(R.id.on_button).performClick();

        Intent guide = waitForStarted(ExceptionGuideActivity.class);
        assertEquals(main.getString(R.string.phone_disconnected_title),
                guide.getStringExtra(ExceptionHandler.EXTRA_KEY_TITLE));
    }

    private MainActivity startPaired(boolean isPairing) throws InterruptedException {
        // The saved flag skips the attention screen, so the buttons are shown at once.
        WatchPreferences.getInstance(mApplication).saveDontShowStatus();
        // Presetting the opposite value lets the loop below tell when MainActivity's pairing
        // thread has written its result.
        PairingUtil.setPairingStatus(!isPairing);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This waits up to 500 times 10 ms, about 5 seconds, before the assertion below fails.
        for (int i = 0; i < 500 && PairingUtil.isPairing() != isPairing; i++) {
            Thread.sleep(10);
        }
        assertEquals(isPairing, PairingUtil.isPairing());
        return main;
    }

    private Intent waitForStarted(Class<? extends Activity> activity) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            Intent intent;
            while ((intent = shadowOf(mApplication).getNextStartedActivity()) != null) {
                mStarted.add(intent);
            }
            for (Intent started : mStarted) {
                if (activity.getName().equals(started.getComponent().getClassName())) {
                    // Returning right after remove ends the loop over mStarted before its iterator
                    // could see the change.
                    mStarted.remove(started);
                    return started;
                }
            }
            // Nothing matched yet, since the sender may still be working on its own thread.
            Thread.sleep(10);
        }
        throw new AssertionError(activity.getSimpleName() + " was not started");
    }

    private static String text(Activity activity, int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }
}
