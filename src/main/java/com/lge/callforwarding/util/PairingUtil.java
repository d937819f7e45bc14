/*
 * Answers pairing questions through the Wearable NodeApi and caches a pairing flag in a static
 * field. initPairingStatus sets the flag from a blocking connected-node query, and
 * setPairingStatus overwrites it. isPairing returns the cached value without querying.
 */
package com.lge.callforwarding.util;

import android.net.Uri;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public class PairingUtil {

    private static final String TAG = "PairingUtil";

    public static final boolean SUPPORT_MULTI_DEVICE = false;

    public static final int MAX_PAIRING_NUMBER = 1;

    private static boolean sIsPairing;

    /**
     * Blocks on await until the local node is returned, so it must not run on the main thread.
     */
    public String getLocalNodeId(GoogleApiClient googleApiClient) {
        NodeApi.GetLocalNodeResult nodeResult = Wearable.NodeApi.getLocalNode(googleApiClient)
                .await();

        return nodeResult.getNode().getId();
    }

    /**
     * Blocks on await() and always returns a non-null HashSet, which may be empty.
     */
    public static Collection<String> getRemoteNodeIds(GoogleApiClient googleApiClient) {
        HashSet<String> results = new HashSet<String>();

        NodeApi.GetConnectedNodesResult nodeResult = Wearable.NodeApi
                .getConnectedNodes(googleApiClient).await();
        List<Node> nodeList = nodeResult.getNodes();
        if (nodeList != null) {
            for (Node node : nodeList) {
                results.add(node.getId());
            }

            // An empty list and a null list both give an empty set, and only the log message
            // differs. Duplicate ids collapse into one entry.
            if (results.isEmpty()) {
                Log.e(TAG, "getRemoteNodeIds() : There is no Remote Node Id!!");
            }
        } else {
            Log.e(TAG, "getRemoteNodeIds() : nodeList is null!!");
        }

        return results;
    }

    public static Uri getUriForDataItem(String nodeId, String path) {
        return new Uri.Builder().scheme("wear").authority(nodeId).path(path).build();
    }

    /**
     * Blocks inside getRemoteNodeIds, so call it from a background thread. Any connected node at
     * all makes the flag true.
     */
    public static void initPairingStatus(GoogleApiClient googleApiClient) {
        Collection<String> nodes = PairingUtil.getRemoteNodeIds(googleApiClient);
        if (nodes.isEmpty()) {
            sIsPairing = false;
        } else {
            sIsPairing = true;
        }
        Log.d(TAG, "initPairingStatus() : sIsPairing is " + sIsPairing + ".");
    }

    public static void setPairingStatus(boolean isPairing) {
        sIsPairing = isPairing;
        Log.d(TAG, "setPairingStatus(" + isPairing + ")");
    }

    /**
     * Returns the last stored value, which is false until initPairingStatus or setPairingStatus
     * runs.
     */
    public static boolean isPairing() {
        return sIsPairing;
    }
}
