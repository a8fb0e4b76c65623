package com.ralvetec.client.widget.loading;

import java.util.TimerTask;

/**
 * 每帧把高亮的花瓣前移一格
 */
final class FlowerTimerTask extends TimerTask {

    private final LoadingFlower loadingFlower;

    FlowerTimerTask(LoadingFlower loadingFlower) {
        this.loadingFlower = loadingFlower;
    }

    @Override
    public void run() {
        if (loadingFlower.loadingView == null) {
            return;
        }
        loadingFlower.frameIndex = (loadingFlower.frameIndex + 1) % loadingFlower.builder.finCount;
        loadingFlower.loadingView.setFrame(loadingFlower.frameIndex);
    }
}
