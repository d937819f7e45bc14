/*
 * Stand-in for Google Play services' WearableListenerService; see stubs/ in the README. Each
 * created service is a connected node, with its own id, until it is destroyed.
 */
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class WearableListenerService extends Service implements Node {

    private static final Map<String, WearableListenerService> sConnectedNodes =
            new LinkedHashMap<String, WearableListenerService>();

    private static int sLastNodeNumber;

    private String mNodeId;

    @Override
    public void onCreate() {
        super.onCreate();
        synchronized (sConnectedNodes) {
            mNodeId = "node" + (++sLastNodeNumber);
            sConnectedNodes.put(mNodeId, this);
        }
    }

    @Override
    public void onDestroy() {
        synchronized (sConnectedNodes) {
            sConnectedNodes.remove(mNodeId);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // This returns null, unlike Play services' WearableListenerService, which returns a binder
        // for Play services' bind intent.
        return null;
    }

    @Override
    public String getId() {
        return mNodeId;
    }

    public void onMessageReceived(MessageEvent messageEvent) {
    }

    static List<Node> getConnectedNodes() {
        synchronized (sConnectedNodes) {
            return new ArrayList<Node>(sConnectedNodes.values());
        }
    }

    static WearableListenerService getConnectedNode(String nodeId) {
        synchronized (sConnectedNodes) {
            return sConnectedNodes.get(nodeId);
        }
    }
}
