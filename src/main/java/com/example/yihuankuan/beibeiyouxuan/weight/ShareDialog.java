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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 底部分享面板（微信好友、朋友圈、复制链接、保存到相册），与 UpgradeDialog 同样创建即显示。
 * 每一项是一个 HashMap：ItemImage 为图标，ItemText 为文字，调用方按 ItemText 与字符串资源比较来分派。
 */
public class ShareDialog {
    private AlertDialog dialog;
    private GridView gridView;
    private RelativeLayout cancelButton;

    public ShareDialog(Context context) {
        this(context, 4);
    }

    /** num 为显示的项数（前 num 项），也是每行的列数 */
    public ShareDialog(Context context, int num) {
        dialog = new AlertDialog.Builder(context, R.style.PicDialog).create();
        dialog.setOwnerActivity((Activity) context);
        show();
        Window window = dialog.getWindow();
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
            ((TextView) window.findViewById(R.id.tv_title)).setText("分享到");
            cancelButton = (RelativeLayout) window.findViewById(R.id.share_cancel);

            List<Map<String, Object>> dataList = new ArrayList<>();
            int[] icon = {R.drawable.pay_wechat, R.drawable.share_check, R.drawable.logo_link, R.drawable.image_place};
            int[] iconName = {R.string.wechat, R.string.wechatmoments, R.string.link, R.string.save_imag_to_picture};
            for (int i = 0; i < Math.min(num, icon.length); i++) {
                Map<String, Object> map = new HashMap<>();
                map.put("ItemImage", icon[i]);
                map.put("ItemText", context.getResources().getString(iconName[i]));
                dataList.add(map);
            }
            gridView.setAdapter(new SimpleAdapter(context, dataList, R.layout.share_item,
                    new String[]{"ItemImage", "ItemText"},
                    new int[]{R.id.imageView1, R.id.textView1}));
        }
    }

    private void show() {
        if (null != dialog) {
            Activity activity = dialog.getOwnerActivity();
            if (null != activity && !activity.isFinishing() && !dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    public void setCancelButtonOnClickListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        gridView.setOnItemClickListener(listener);
    }

    public void dismiss() {
        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
