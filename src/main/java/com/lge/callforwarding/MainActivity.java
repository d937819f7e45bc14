/*
 * Starts the watch app. It builds and connects a GoogleApiClient with the Wearable API, stores it
 * in GoogleApiClientUtil, and starts a thread that sets the pairing status from that stored
 * client. It then picks one path: a pending exception goes to ExceptionHandler; otherwise
 * AttentionActivity is started for a result unless the don't-show flag is saved; otherwise the
 * forwarding fragment's view is made visible. onActivityResult reveals that view only for an
 * accepted attention screen.
 */
package com.lge.callforwarding;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;
import com.lge.callforwarding.util.ExceptionHandler;
import com.lge.callforwarding.util.GoogleApiClientUtil;
import com.lge.callforwarding.util.PairingUtil;
import com.lge.callforwarding.util.WatchPreferences;

/**
 * Launcher of the watch app: checks the watch, asks for attention, then shows ForwardingFragment.
 */
public class MainActivity extends Activity {

    private static final String TAG = MainActivity.class.getSimpleName();

    private static final int REQUEST_CODE_ATTENTION_SCREEN = 10004;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The client must be stored before initPairingStatus runs, because its thread reads it
        // back through GoogleApiClientUtil.getClient().
        connectGoogleApiClient();
        initPairingStatus();

        ExceptionHandler exceptionHandler = new ExceptionHandler(this);
        // Failed checks take priority over the attention screen; WatchTest shows an unsupported
        // device or a SIM problem opening ExceptionGuideActivity instead.
        if (exceptionHandler.existException()) {
            exceptionHandler.handleException();
        } else if (!WatchPreferences.getInstance(getApplicationContext()).loadDontShowStatus()) {
            startActivityForResult(new Intent(this, AttentionActivity.class),
                    REQUEST_CODE_ATTENTION_SCREEN);
        } else {
            showForwardingView();
        }
    }

    private void connectGoogleApiClient() {
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(getApplicationContext())
                .addApi(Wearable.API).build();
        googleApiClient.connect();
        GoogleApiClientUtil.setClient(googleApiClient);
    }

    private void initPairingStatus() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                PairingUtil.initPairingStatus(GoogleApiClientUtil.getClient());
            }
        }).start();
    }

    private void showForwardingView() {
        // This only changes the visibility of the fragment's view from activity_main, which
        // WatchTest finds hidden until this runs, so setContentView must have run first.
        getFragmentManager().findFragmentById(R.id.forwarding_fragment).getView()
                .setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an accepted attention dialog goes on; its cancel and any guide screen close the app.
        if (requestCode == REQUEST_CODE_ATTENTION_SCREEN && resultCode == RESULT_OK) {
            showForwardingView();
        } else {
            finish();
        }
    }
}
