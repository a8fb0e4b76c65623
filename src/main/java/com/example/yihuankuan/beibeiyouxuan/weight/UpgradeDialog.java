/*
 * Builds and shows a full-width sheet at the bottom of the screen, all inside the constructor. The
 * sheet holds a titled grid of two upgrade entries and a cancel area. The AlertDialog is shown
 * before its window is configured, so its own onCreate setup has already run when the window
 * content is replaced with share_dialog. Callers then attach click handling through the two
 * listener setters and close the sheet with dismiss(). dismiss() drops the dialog reference, so
 * later dismiss() and show() calls do nothing.
 */
package com.example.yihuankuan.beibeiyouxuan.weight;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.utils.UIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpgradeDialog {
    private AlertDialog dialog;
    private GridView gridView;
    private SimpleAdapter saImageItems;
    private RelativeLayout cancelButton;

    /**
     * The context must be an Activity, because it is cast and stored as the dialog's owner. num
     * sets the grid column count; with 2, both entries share one row. If the window is null, the
     * view fields stay null and the listener setters will fail.
     */
    public UpgradeDialog(Context context, int num) {
        dialog = new AlertDialog.Builder(context, R.style.PicDialog).create();
        // The owner activity must be set before show(), because show() refuses to display without
        // it.
        dialog.setOwnerActivity((Activity) context);
        show();
        final Window window = dialog.getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.AnimationPreview);
            window.setContentView(R.layout.share_dialog);
            gridView = (GridView) window.findViewById(R.id.share_gridView);
            gridView.setNumColumns(num);
            ((TextView) window.findViewById(R.id.tv_title)).setText("立即升级");
            // 100 dp of padding on each side narrows the grid so the two cells sit toward the
            // middle.
            int padding = UIUtil.dip2px(context, 100);
            gridView.setPadding(padding, 0, padding, 0);    //设置GirdView左右内边距
            cancelButton = (RelativeLayout) window.findViewById(R.id.share_cancel);

            // Each map becomes one grid cell. The adapter copies ItemImage to imageView1 and
            // ItemText to textView1 by matching positions in the from and to arrays. icon and
            // iconName must have the same length, because the loop indexes both.
            List<Map<String, Object>> dataList = new ArrayList<>();
            int[] icon = {R.drawable.online_upgrade, R.drawable.code_activate};
            String[] iconName = {context.getResources().getString(R.string.online_upgrade), context.getResources().getString(R.string.code_activate)};
            for (int i = 0; i < icon.length; i++) {
                Map<String, Object> map = new HashMap<>();
                map.put("ItemImage", icon[i]);
                map.put("ItemText", iconName[i]);
                dataList.add(map);
            }
            saImageItems = new SimpleAdapter(context,
                    dataList,//数据来源
                    R.layout.share_item,
                    new String[]{"ItemImage", "ItemText"},
                    new int[]{R.id.imageView1, R.id.textView1});

            gridView.setAdapter(saImageItems);

        }
    }

    /**
     * Skips showing when there is no owner activity, when the activity is finishing or when the
     * dialog is already visible. This keeps a window from being attached to an activity that is
     * going away.
     */
    private void show() {
        if (null != dialog) {
            Activity activity = dialog.getOwnerActivity();
            if (null != activity && !activity.isFinishing() && !dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * The cancel area and the grid exist only if the window was configured in the constructor.
     */
    public void setCancelButtonOnClickListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        gridView.setOnItemClickListener(listener);
    }

    /**
     * Nulling the field makes this method and show() no-ops on later calls. The views the setters
     * touch are still referenced after that.
     */
    public void dismiss() {
        if (null != dialog) {
            dialog.getOwnerActivity();
            dialog.dismiss();
            dialog = null;
        }
    }
}
