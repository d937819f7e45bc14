/*
 * Drives the watch app by hand under Robolectric and prints its screens as text. A stack of live
 * activities stands for the screens, with the front screen on top. launch and each tap are
 * followed by settle, which runs the main looper and keeps popping finished screens and building
 * newly started ones until neither is left. It then prints the top screen or reports that the app
 * is closed. A screen started for a result hands its result back to the screen below when it
 * closes, so MainActivity's onActivityResult runs as on a device.
 */
package com.lge.callforwarding;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lge.callforwarding.util.PermissionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The start example, not a test: Robolectric is the device, and this class does the host's part.
 * It creates HandheldCallForwardingListenerService (the paired phone; -Dphone=none for no phone),
 * gives the watch the line number -Dnumber (empty for none; -Dsim=absent for no SIM), launches
 * MainActivity and prints what the screen shows. Then it taps each view id named in -Dtaps,
 * comma-separated ("start" launches the app again), and prints what follows.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchStart {

    private final Application mApplication = RuntimeEnvironment.getApplication();
    /**
     * The top of the stack is the screen in front; taps go to it, and finished screens are popped
     * from it.
     */
    private final Deque<Activity> mScreens = new ArrayDeque<Activity>();
    /**
     * Screens whose starter asked for a result; closeScreen passes a result down only for these.
     */
    private final Set<Activity> mStartedForResult = new HashSet<Activity>();
    /**
     * Request codes drained from a screen's log, matched by object identity to the Intent later
     * taken from the application's log.
     */
    private final Map<Intent, Integer> mRequestCodes = new IdentityHashMap<Intent, Integer>();
    /**
     * The last screen printed, so settling again on the same screen prints nothing new.
     */
    private Activity mShownScreen;

    @Test
    public void start() throws InterruptedException {
        // Granted so that the phone side dials at once instead of asking for permissions.
        shadowOf(mApplication).grantPermissions(PermissionUtil.PHONE_PERMISSION_GROUP);
        TelephonyManager tm = (TelephonyManager) mApplication.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setLine1Number(System.getProperty("number", "555-123-4567"));
        if ("absent".equals(System.getProperty("sim"))) {
            shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        }
        if (!"none".equals(System.getProperty("phone"))) {
            // Creating the service registers it in the Wearable stub as a connected node; nothing
            // here destroys it, so it stays paired for the whole run.
            Robolectric.buildService(HandheldCallForwardingListenerService.class).create();
        }

        launch();
        // Splitting an empty property gives one empty string, which is skipped, so no -Dtaps means
        // no taps; -Dtaps=ok_button,start taps ok_button and then launches again.
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (tap.isEmpty()) {
                continue;
            }
            System.out.println("> " + tap);
            if (tap.equals("start")) {
                launch();
            } else if (!mScreens.isEmpty()) {
                Activity screen = mScreens.peek();
                // The tap name is looked up as an id resource of the app, so it must be a view's
                // entry name such as on_button.
                screen.findViewById(screen.getResources().getIdentifier(tap, "id",
                        screen.getPackageName())).performClick();
                settle();
            }
        }
    }

    private void launch() throws InterruptedException {
        // setup() runs create, start and resume, so any screen that MainActivity starts is already
        // logged when settle runs.
        show(Robolectric.buildActivity(MainActivity.class).setup().get(), false);
        settle();
    }

    private void settle() throws InterruptedException {
        // The watch sends its message from a worker thread.
        Thread.sleep(500);
        while (true) {
            // Two seconds of looper time also run delayed tasks, such as the confirmation screen's
            // one-second finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // Finished screens are popped before pending starts are built, so a new screen is
            // pushed above the screen that stays open, not above a closing one.
            if (!mScreens.isEmpty() && mScreens.peek().isFinishing()) {
                closeScreen();
            } else if (shadowOf(mApplication).peekNextStartedActivity() != null) {
                startScreen(shadowOf(mApplication).getNextStartedActivity());
            } else if (mScreens.isEmpty()) {
                System.out.println("the app is closed");
                return;
            } else {
                // Nothing is finishing and nothing new was started, so the top screen is printed
                // and the loop ends.
                print(mScreens.peek());
                return;
            }
        }
    }

    private void startScreen(Intent intent) {
        // Intents with no component, such as ACTION_CALL to a tel: number, are only printed, for
        // example "started android.intent.action.CALL tel:*004*5551234567#".
        if (intent.getComponent() == null) {
            System.out.println("started " + intent.getAction() + " "
                    + intent.getData().getScheme() + ":" + intent.getData().getSchemeSpecificPart());
            return;
        }
        boolean isForResult = isForResult(intent);
        Class<? extends Activity> screen;
        try {
            // The class is loaded by the name in the intent and built with that intent, so the new
            // screen's getIntent() returns it.
            screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        show(Robolectric.buildActivity(screen, intent).setup().get(), isForResult);
    }

    private boolean isForResult(Intent intent) {
        if (mScreens.isEmpty()) {
            return false;
        }
        // Robolectric logs every start here, with request code -1 when no result was asked for.
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(mScreens.peek()).getNextStartedActivityForResult()) != null) {
            // Entries for other intents stay in the map until their own intent is looked up.
            mRequestCodes.put(started.intent, started.requestCode);
        }
        Integer requestCode = mRequestCodes.remove(intent);
        // For example, MainActivity's start of AttentionActivity carries 10004 and counts as
        // for-result; a plain start logs -1 and does not.
        return requestCode != null && requestCode >= 0;
    }

    private void show(Activity screen, boolean isForResult) {
        mScreens.push(screen);
        if (isForResult) {
            mStartedForResult.add(screen);
        }
        print(screen);
    }

    private void print(Activity screen) {
        if (screen != mShownScreen) {
            mShownScreen = screen;
            System.out.println("== " + screen.getClass().getSimpleName());
            print(screen.findViewById(android.R.id.content));
        }
    }

    private void closeScreen() {
        Activity closed = mScreens.pop();
        System.out.println("closed " + closed.getClass().getSimpleName());
        // The closed screen's own intent is passed back, which Robolectric uses to find the
        // request code its starter gave.
        if (mStartedForResult.remove(closed) && !mScreens.isEmpty()) {
            shadowOf(mScreens.peek()).receiveResult(closed.getIntent(),
                    shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
        }
    }

    private void print(View view) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree,
        // such as the forwarding fragment before it is revealed, prints nothing.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        } else if (view instanceof TextView) {
            String box = view instanceof CheckBox
                    ? (((CheckBox) view).isChecked() ? "[x] " : "[ ] ") : "";
            System.out.println("  " + box + ((TextView) view).getText());
        } else if (view.getId() != View.NO_ID) {
            System.out.println("  [" + view.getResources().getResourceEntryName(view.getId()) + "]");
        }
    }
}
