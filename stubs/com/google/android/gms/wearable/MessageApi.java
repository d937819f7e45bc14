/*
 * Stand-in for Google Play services' Wearable MessageApi; see stubs/ in the README. A message to
 * a connected node is handed to that WearableListenerService's onMessageReceived.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class MessageApi {

    public static final int STATUS_CODE_TARGET_NODE_NOT_CONNECTED = 4000;

    MessageApi() {
    }

    public PendingResult<SendMessageResult> sendMessage(GoogleApiClient googleApiClient,
            String nodeId, String path, byte[] data) {
        WearableListenerService node = NodeApi.isConnected(googleApiClient)
                ? WearableListenerService.getConnectedNode(nodeId) : null;
        if (node == null) {
            return new PendingResult<SendMessageResult>(
                    new SendMessageResult(new Status(STATUS_CODE_TARGET_NODE_NOT_CONNECTED)));
        }

        // This calls the node's onMessageReceived directly on the sending thread before returning,
        // unlike Play services, which delivers messages to the listener service asynchronously.
        node.onMessageReceived(new MessageEvent(path, data));
        return new PendingResult<SendMessageResult>(new SendMessageResult(Status.SUCCESS));
    }

    public static final class SendMessageResult {

        private final Status mStatus;

        SendMessageResult(Status status) {
            mStatus = status;
        }

        public Status getStatus() {
            return mStatus;
        }
    }
}
