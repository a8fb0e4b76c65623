/*
 * Shows messages through one static, centred Toast shared by all calls, so a new message replaces
 * the text on screen instead of stacking another toast.
 */
package com.example.yihuankuan.beibeiyouxuan.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {

    protected static Toast toast;
    private static long oneTime;
    private static long twoTime;
    /**
     * Last text set through the else branch; a repeat of it skips setText and only re-shows.
     */
    private static String oldMsg;

    public static void showToast(Context context, String msg) {
        if (toast == null) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);//设置Toast显示的位置
            toast.show();
            oneTime = System.currentTimeMillis();//获取系统当前时间
        } else {
            twoTime = System.currentTimeMillis();//获取系统当前时间
            //判断toast内容是否一致
            if (msg.equals(oldMsg)) {
                //时间差大于0就显示
                if (twoTime - oneTime > 0) {
                    toast.show();
                }
            } else {
                // A different text reuses the existing Toast and updates only its message.
                oldMsg = msg;
                toast.setText(msg);
                toast.show();
            }
        }
        //把当前时间赋值给oneTime，用来判断两个toast显示的时间间隔
        oneTime = twoTime;
    }


}
