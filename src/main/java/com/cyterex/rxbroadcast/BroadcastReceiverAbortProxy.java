/*
 * Wraps a BroadcastReceiver so callers can abort an ordered broadcast, clear that abort, or read
 * the abort flag without holding the receiver; each method forwards straight to it.
 */
package com.cyterex.rxbroadcast;

import android.content.BroadcastReceiver;

public class BroadcastReceiverAbortProxy {
    private final BroadcastReceiver broadcastReceiver;

    static BroadcastReceiverAbortProxy create(BroadcastReceiver broadcastReceiver) {
        return new BroadcastReceiverAbortProxy(broadcastReceiver);
    }

    private BroadcastReceiverAbortProxy(BroadcastReceiver broadcastReceiver) {
        this.broadcastReceiver = broadcastReceiver;
    }

    public void abortBroadcast() {
        broadcastReceiver.abortBroadcast();
    }

    public void clearAbortBroadcast() {
        broadcastReceiver.clearAbortBroadcast();
    }

    public boolean getAbortBroadcast() {
        return broadcastReceiver.getAbortBroadcast();
    }
}
