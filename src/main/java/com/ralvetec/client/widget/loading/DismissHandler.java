/*
 * Dismiss listener for LoadingFlower that writes its package-private fields directly. It cancels
 * and clears the frame timer and task, resets frameIndex to 0 and drops the FlowerView, so the
 * next show() builds a fresh view.
 */
package com.ralvetec.client.widget.loading;

import android.content.DialogInterface;

final class DismissHandler implements DialogInterface.OnDismissListener {

    private LoadingFlower loadingFlower;

    DismissHandler(LoadingFlower androidUtilsFlower) {
        loadingFlower = androidUtilsFlower;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (loadingFlower.timer != null) {
            loadingFlower.timer.cancel();
            loadingFlower.timer = null;
        }
        if (loadingFlower.timerTask != null) {
            loadingFlower.timerTask.cancel();
            loadingFlower.timerTask = null;
        }
        loadingFlower.frameIndex = 0;
        loadingFlower.loadingView = null;
    }
}
