/*
 * Lists a user's allies for the share-to-earn screen, with name, phone and real-name status read
 * from "name", "mobile_phone" and "id_card_auth_status" in each map. Rows are inflated from
 * share_money_adapter_two. The caller's dialog is passed to WeiboDialogUtils.closeDialog whenever
 * a row with all three values is bound.
 */
package com.example.yihuankuan.beibeiyouxuan.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.utils.WeiboDialogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 分享赚钱界面的适配器盟友
 */
public class ShareMengYouAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // 数据集合
    private List<Map<String, Object>> mDataSet = new ArrayList<>();
    private Activity activity;
    private Dialog mWeiboDialog;

    public ShareMengYouAdapter(Activity activity) {
        this.activity = activity;
    }

    public ShareMengYouAdapter(Activity activity, List<Map<String, Object>> list, Dialog mWeiboDialogs) {
        this.activity = activity;
        // Kept by reference; call onDateChange after editing the list.
        this.mDataSet = list;
        this.mWeiboDialog = mWeiboDialogs;
    }

    //数据更改的时候  用来帮助刷新
    public void onDateChange() {
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //XML 转view
        View view = LayoutInflater.from(activity).inflate(R.layout.share_money_adapter_two, parent, false);
        return new ViewHolder(view);
    }

    /**
     * All three keys must be non-null for the row to be filled; otherwise its text is cleared.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        Object name = mDataSet.get(position).get("name");
        Object mobile_phone = mDataSet.get(position).get("mobile_phone");
        Object id_card_auth_status = mDataSet.get(position).get("id_card_auth_status");
        if (name != null && mobile_phone != null && id_card_auth_status != null) {
            viewHolder.name.setText(name.toString());
            viewHolder.mobile_phone.setText(mobile_phone.toString());
            // The status must be an integer string, or parseInt throws NumberFormatException. Only
            // 5 counts as passed: "5" shows "已通过" in green, while "3" or "10" shows "未通过" in red.
            if (Integer.parseInt(id_card_auth_status.toString()) == 5) {
                viewHolder.zhuangtai.setTextColor(activity.getResources().getColor(R.color.userinfo_money_green));
                viewHolder.zhuangtai.setText("已通过");
            } else {
                // Both branches set the colour, so a recycled row never keeps the other state's
                // colour.
                viewHolder.zhuangtai.setText("未通过");
                viewHolder.zhuangtai.setTextColor(activity.getResources().getColor(R.color.red));
            }
            // Called on every bind of a complete row.
            WeiboDialogUtils.closeDialog(mWeiboDialog);
        } else {
            viewHolder.name.setText("");
            viewHolder.mobile_phone.setText("");
            viewHolder.zhuangtai.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mDataSet == null ? 0 : mDataSet.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        //盟友姓名
        public TextView name;
        //盟友手机
        public TextView mobile_phone;
        //实名认证的状态
        public TextView zhuangtai;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            // The phone view's id in the layout is "phone", not "mobile_phone".
            mobile_phone = (TextView) itemView.findViewById(R.id.phone);
            zhuangtai = (TextView) itemView.findViewById(R.id.zhuangtai);
        }

    }
}
