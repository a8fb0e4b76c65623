package com.example.yihuankuan.beibeiyouxuan.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.example.yihuankuan.beibeiyouxuan.R;

import java.util.List;
import java.util.Map;

/**
 * 消费类别选择框：列出每项的 name，点中后回调 Oclick(name, mccid) 并关闭。
 */
public class LeiBieDialog extends Dialog {

    public interface AdapterClick {
        void Oclick(String label, String value);
    }

    private AdapterClick adapterClick;

    public LeiBieDialog(Context context, final List<Map<String, String>> data) {
        super(context, R.style.CustomDialogStyle);
        setContentView(R.layout.dialog_leibie);
        ListView listView = (ListView) findViewById(R.id.lv_leibie);
        listView.setAdapter(new SimpleAdapter(context, data, android.R.layout.simple_list_item_1,
                new String[]{"name"}, new int[]{android.R.id.text1}));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, String> map = data.get(position);
                if (adapterClick != null) {
                    adapterClick.Oclick(map.get("name"), map.get("mccid"));
                }
                dismiss();
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }

    public void setAdapterClick(AdapterClick adapterClick) {
        this.adapterClick = adapterClick;
    }
}
