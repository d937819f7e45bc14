/*
 * Stand-in for Google Play services' Wearable NodeApi; see stubs/ in the README. The connected
 * nodes are the WearableListenerServices created in this process.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.ArrayList;
import java.util.List;

public class NodeApi {

    private static final Node LOCAL_NODE = new Node() {

        @Override
        public String getId() {
            return "local";
        }
    };

    NodeApi() {
    }

    public PendingResult<GetLocalNodeResult> getLocalNode(GoogleApiClient googleApiClient) {
        return new PendingResult<GetLocalNodeResult>(new GetLocalNodeResult(LOCAL_NODE));
    }

    public PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient googleApiClient) {
        // Connected nodes here are the listener services created in this process, including any on
        // the sending side, unlike Play services, where they are the other paired devices.
        List<Node> nodes = isConnected(googleApiClient)
                ? WearableListenerService.getConnectedNodes() : new ArrayList<Node>();
        return new PendingResult<GetConnectedNodesResult>(new GetConnectedNodesResult(nodes));
    }

    static boolean isConnected(GoogleApiClient googleApiClient) {
        return googleApiClient != null && googleApiClient.isConnected();
    }

    public static final class GetLocalNodeResult {

        private final Node mNode;

        GetLocalNodeResult(Node node) {
            mNode = node;
        }

        public Node getNode() {
            return mNode;
        }
    }

    public static final class GetConnectedNodesResult {

        private final List<Node> mNodes;

        GetConnectedNodesResult(List<Node> nodes) {
            mNodes = nodes;
        }

        public List<Node> getNodes() {
            return mNodes;
        }
    }
}
