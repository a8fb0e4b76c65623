package com.ralvetec.client.core;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.ralvetec.client.accessible.AccessibleHelper;
import com.ralvetec.client.manager.MoxieSDK;
import com.ralvetec.client.model.TaskCreateResult;
import com.ralvetec.client.model.TaskRequest;
import com.ralvetec.client.model.TaskResult;
import com.ralvetec.client.util.Logger;

/**
 * 采集引擎：在后台线程中为 MoxieSDK 当前的任务请求创建任务并轮询任务状态，每次结果回到主线程交给 MoxieSDK
 */
public class CrawlerSdk {

    public static String DEFAULT_ERROR = "未知错误";

    private final Context context;
    private final boolean debug;
    private Handler mainHandler;
    private volatile Thread worker;

    public CrawlerSdk(Context context, boolean debug) {
        this.context = context;
        this.debug = debug;
    }

    public void initialize() {
        mainHandler = new Handler(context.getMainLooper());
    }

    public void start() {
        stop();
        final TaskRequest request = MoxieSDK.getInstance().getTaskRequest();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                crawl(request, Thread.currentThread());
            }
        }, "MoxieCrawler");
        worker = thread;
        thread.start();
    }

    public void stop() {
        Thread thread = worker;
        worker = null;
        if (thread != null) {
            thread.interrupt();
        }
    }

    private void crawl(TaskRequest request, Thread self) {
        TaskCreateResult created = AccessibleHelper.createTask(request);
        if (created == null || TextUtils.isEmpty(created.getTaskId())) {
            report(self, created, null);
            return;
        }
        while (worker == self) {
            TaskResult result = AccessibleHelper.queryTaskStatus(created.getTaskId(), request.getType());
            report(self, created, result);
            if (result == null || result.getFinished() == 1) {
                return;
            }
            try {
                Thread.sleep(Math.max(1L, result.getWaitSeconds()) * 1000L);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void report(final Thread self, final TaskCreateResult created, final TaskResult result) {
        if (debug) {
            Logger.log("CrawlerSdk", "task=" + (created == null ? null : created.getTaskId())
                    + " phase=" + (result == null ? null : result.getPhase() + "/" + result.getPhaseStatus()));
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // 已停止的任务不再回报
                if (worker == self) {
                    MoxieSDK.getInstance().onTaskResult(created, result);
                }
            }
        });
    }
}
