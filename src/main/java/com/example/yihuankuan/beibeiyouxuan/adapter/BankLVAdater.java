/*
 * Feeds a ListView with BankBean groups and shows only each group's name, in a row inflated from
 * the same layout that BankDataAdater uses. Rows are reused through a ViewHolder stored as the
 * view tag. notifyAll lets the caller swap in a new list and learn whether anything is left to
 * show.
 */
package com.example.yihuankuan.beibeiyouxuan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.bean.BankBean;
import com.ralvetec.client.manager.MoxieCallBackData;

import java.util.List;

public class BankLVAdater extends BaseAdapter {
    private Context context;
    private List data;
    private String TAG = getClass().getSimpleName();
    private String realname, idno, mobile, uid;
    private int member_id;
    private MoxieCallBackData moxieCallBackData;

    /**
     * The list is held by reference and may be null; getCount and getItem then report zero items
     * and null.
     */
    public BankLVAdater(Context context, List data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        Log.i("BankLVAdater getCount:", data == null ? "0" : "" + data.size());
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        Log.i("BankLVAdater getItem:", "" + position);
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        Log.i("BankLVAdater getItemId:", "" + position);
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        Log.i("BankLVAdater position:", "" + position);
        Log.i("BankLVAdater data:", "" + data.size());

        // A fresh row looks up its name view once and caches it in the tag. A recycled row reads
        // the holder back, so findViewById runs only on first inflation.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.bank_recycler_firstitem, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_group_name = (TextView) convertView.findViewById(R.id.tv_group_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        initData(viewHolder, data.get(position));

        Log.i(" convertView:", convertView.toString());
        Log.i(" parent:", parent.toString());

        return convertView;
    }

    /**
     * The element is cast to BankBean, so any other element type throws ClassCastException here.
     */
    private void initData(ViewHolder viewHolder, Object o) {
        final BankBean bankBean = (BankBean) o;
        viewHolder.tv_group_name.setText(bankBean.group);
    }

    class ViewHolder {
        public TextView tv_group_name;
        public RecyclerView rv_group_child;
        private TextView get_order_cd_name;
        private ImageView get_order_logo;
        private TextView get_order_mask;
        private TextView get_order_time;
        private TextView tv_money;
        private TextView tv_deal;
        private TextView tv_bill_state;
        private TextView tv_bill_operate;
        private ImageView iv_bill_demo;
        private LinearLayout ll_bill_operate;
        private LinearLayout rootView;
        private TextView tv_law_day;
    }

    // 通知刷新列表
    public int notifyAll(List updateData) {
        // A non-null list replaces the current one, triggers a refresh and returns 1. A null
        // argument keeps the old data and returns 1 if it still has items, otherwise -1; for
        // example, null with an empty or null current list gives -1.
        if (updateData != null) {
            data = updateData;
            BankLVAdater.this.notifyDataSetChanged();
            return 1;
        } else {
            if (data != null && data.size() > 0) {
                return 1;
            } else {
                return -1;
            }
        }
    }
}
