/*
 * Receives messages from the paired wearable through the Wearable API and passes call-forwarding
 * requests on to ForwardingActivity. onMessageReceived matches the message path, and
 * MessageConverter pulls the watch number and on/off flag from the event. Both values travel to
 * the activity as intent extras. A GoogleApiClient for Wearable.API is connected in onCreate and
 * disconnected in onDestroy, which relies on onCreate having built it.
 */
package com.lge.callforwarding;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;
import com.lge.callforwarding.util.MessageConverter;

public class HandheldCallForwardingListenerService extends WearableListenerService {
    private static final String TAG = "HandheldCallForwardingListenerService";

    private GoogleApiClient mGoogleApiClient;

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate()");
        super.onCreate();
        connectGoogleApiClient();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy()");
        mGoogleApiClient.disconnect();
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(TAG, "onUnbind()");
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        Log.d(TAG, "onRebind()");
        super.onRebind(intent);
    }

    private void connectGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(Wearable.API).build();
        mGoogleApiClient.connect();
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        String path = messageEvent.getPath();
        // Stays empty for any other path, so such messages are only logged and otherwise ignored.
        String function = "";
        if (MessageConverter.PATH_MESSAGE_CALL_FORWARDING.equals(path)) {
            startCallForwarding(messageEvent);
            function = "Call Forwarding";
        }
        Log.d(TAG, "onMessageReceived() : " + function);
    }

    private void startCallForwarding(MessageEvent messageEvent) {
        MessageConverter converter = new MessageConverter(messageEvent);
        String watchNumber = converter.getWatchNumber();
        boolean isOnMessage = converter.isOnMessage();

        Intent intent = new Intent(getApplicationContext(), ForwardingActivity.class);
        intent.putExtra(ForwardingActivity.EXTRA_KEY_WATCH_NUMBER, watchNumber);
        intent.putExtra(ForwardingActivity.EXTRA_KEY_IS_ON_MESSAGE, isOnMessage);
        // A service has no task of its own, so starting an activity from it needs NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

}
