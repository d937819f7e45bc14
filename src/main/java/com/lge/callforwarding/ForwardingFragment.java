/*
 * Lets the user turn call forwarding on or off by sending a parcelled ForwardingInfo, holding this
 * device's line number and the chosen state, to every connected node. A tap builds the info on the
 * UI thread. A worker thread then takes the shared client from GoogleApiClientUtil, lists the
 * connected nodes and sends one message to each. Meanwhile the cached PairingUtil flag picks
 * either a success confirmation or the disconnect guide, and cancelling the confirmation closes
 * the host activity.
 */
package com.lge.callforwarding;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.support.wearable.activity.ConfirmationActivity;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Wearable;
import com.lge.callforwarding.data.ForwardingInfo;
import com.lge.callforwarding.util.ExceptionHandler;
import com.lge.callforwarding.util.GoogleApiClientUtil;
import com.lge.callforwarding.util.PairingUtil;

import java.util.Collection;

public class ForwardingFragment extends Fragment {

    /**
     * Used only with this fragment's own startActivityForResult, and onActivityResult does not
     * compare it.
     */
    private static final int REQUEST_CODE_CONFIRMATION = 10001;

    private static final String TAG = ForwardingFragment.class.getSimpleName();

    /**
     * The message path the receiving side must listen on for the forwarding payload.
     */
    private final String PATH_MESSAGE_CALL_FORWARDING = "/callforwarding";

    private Context mContext;

    /**
     * Written on the worker thread in sendCallForwardingMessage and read on that same thread by
     * sendCallForwardingMessageToPhone.
     */
    private GoogleApiClient mGoogleApiClient;

    private ExceptionHandler mExceptionHandler;

    private View mRootView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mContext = getActivity().getApplicationContext();
        mExceptionHandler = new ExceptionHandler(getActivity());

        mRootView = inflater.inflate(R.layout.fragment_forwarding, container, false);
        mRootView.setVisibility(View.GONE);

        setButtonOnClickListener();

        return mRootView;
    }

    private void setButtonOnClickListener() {
        ImageView onButton = mRootView.findViewById(R.id.on_button);
        onButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                runCallForwarding(true);
            }
        });

        ImageView offButton = mRootView.findViewById(R.id.off_button);
        offButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                runCallForwarding(false);
            }
        });
    }

    private void runCallForwarding(boolean isOnMessage) {
        sendCallForwardingMessage(isOnMessage);
        // The message is already queued on a background thread before this check, so it is
        // attempted even when the cached flag says unpaired. The flag only chooses which screen
        // appears.
        if (PairingUtil.isPairing()) {
            startConfirmationActivity();
        } else {
            mExceptionHandler.startDisconnectActivity();
        }
    }

    private void sendCallForwardingMessage(final boolean isOnMessage) {
        // The number is read before the thread starts, so the worker only sees the finished object
        // captured as a final variable.
        final ForwardingInfo forwardingInfo = createForwardingInfo(isOnMessage);

        new Thread(new Runnable() {

            @Override
            public void run() {
                GoogleApiClientUtil.logDisconnecting(TAG, "sendCallForwardingMessage()");
                // GoogleApiClientUtil only logs a null or disconnected client, and the send goes
                // ahead with whatever client is stored.
                mGoogleApiClient = GoogleApiClientUtil.getClient();

                // An empty set means no message is sent.
                Collection<String> nodes = PairingUtil.getRemoteNodeIds(mGoogleApiClient);
                Log.i(TAG, "sendCallForwardingMessage() : nodes.size() = " + nodes.size());

                for (String node : nodes) {
                    // Each node gets one message with the same bytes. For example, two connected
                    // nodes give two sends and two result callbacks.
                    sendCallForwardingMessageToPhone(node, forwardingInfo);
                }
            }
        }).start();
    }

    private ForwardingInfo createForwardingInfo(boolean isOnMessage) {
        String formattedNumber = getMyNumber();

        ForwardingInfo forwardingInfo = new ForwardingInfo();
        forwardingInfo.setNumber(formattedNumber);
        forwardingInfo.setIsOnMessage(isOnMessage);

        return forwardingInfo;
    }

    private String getMyNumber() {
        TelephonyManager tm = (TelephonyManager) getActivity().getApplicationContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        String myNumber = tm.getLine1Number();
        // Separators such as spaces and dashes are removed, so "010-1234-5678" is sent as
        // "01012345678".
        return PhoneNumberUtils.stripSeparators(myNumber);
    }

    private void sendCallForwardingMessageToPhone(String node, ForwardingInfo forwardingInfo) {
        byte[] rawForwardingInfo = convertForwardingInfoToRawData(forwardingInfo);

        GoogleApiClientUtil.logDisconnecting(TAG, "sendCallForwardingMessageToPhone()");
        Wearable.MessageApi
                .sendMessage(mGoogleApiClient, node, PATH_MESSAGE_CALL_FORWARDING, rawForwardingInfo)
                .setResultCallback(
                        new ResultCallback<MessageApi.SendMessageResult>() {

                            @Override
                            public void onResult(MessageApi.SendMessageResult sendMessageResult) {
                                // Failures are only logged, and the user still sees whichever
                                // screen runCallForwarding already chose.
                                if (!sendMessageResult.getStatus().isSuccess()) {
                                    Log.e(TAG, "Failed to send message with status code: " +
                                            sendMessageResult.getStatus().getStatusCode());
                                }
                            }
                        }
                );
    }

    /**
     * The receiver must rebuild the object by unmarshalling these bytes and reading fields in the
     * order ForwardingInfo.writeToParcel writes them.
     */
    private byte[] convertForwardingInfoToRawData(ForwardingInfo forwardingInfo) {
        Parcel parcel = Parcel.obtain();
        forwardingInfo.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        byte[] rawForwardingInfo = parcel.marshall();
        parcel.recycle();

        return rawForwardingInfo;
    }

    private void startConfirmationActivity() {
        Intent intent = new Intent(mContext, ConfirmationActivity.class);
        intent.putExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE,
                ConfirmationActivity.SUCCESS_ANIMATION);
        intent.putExtra(ConfirmationActivity.EXTRA_MESSAGE, getString(R.string.confirmation_text));

        startActivityForResult(intent, REQUEST_CODE_CONFIRMATION);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any canceled result finishes the host activity, and the request code is not checked.
        if (resultCode == Activity.RESULT_CANCELED) {
            getActivity().finish();
        }

    }
}
