package com.example.yihuankuan.beibeiyouxuan.weight;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 下载更新时的进度框：setMax/setProgress 可在下载线程里调用，进度条由框架切回主线程刷新。
 */
public class CommonProgressDialog extends ProgressDialog {

    public CommonProgressDialog(Context context) {
        super(context);
    }
}
