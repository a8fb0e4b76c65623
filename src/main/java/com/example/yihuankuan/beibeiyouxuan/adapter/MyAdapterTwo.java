/*
 * Renders spending-detail records as list rows from layout item_lv, reusing rows through a
 * ButterKnife-bound ViewHolder stored in each row's tag. Every row shows the spend time and a
 * two-decimal amount. A record with a category name shows the category panel. A record without one
 * shows the status panel, whose icon, label text and colour depend on the numeric detail status.
 */
package com.example.yihuankuan.beibeiyouxuan.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.bean.JsonRootBean;

import java.text.DecimalFormat;
import java.util.List;

public class MyAdapterTwo extends BaseAdapter {
    /**
     * Held by reference, not copied; a null list counts as empty in getCount and getItem.
     */
    private List<JsonRootBean.DataBeanList.DetailBean.SpendDetailBean> list;
    private Activity activity;

    public MyAdapterTwo(List<JsonRootBean.DataBeanList.DetailBean.SpendDetailBean> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }
    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever items are inserted or removed before
        // it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // attachToRoot is false because the ListView adds the returned row itself; parent is
            // passed only so the row's layout params are resolved.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_lv, parent, false);
            holder = new ViewHolder(convertView);
            // The holder rides on the tag, so a recycled convertView reuses its bound fields
            // instead of binding again.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        JsonRootBean.DataBeanList.DetailBean.SpendDetailBean detailBean = list.get(position);
        // Pattern "0.00" always prints two decimals, e.g. 12.5 becomes "12.50" and 3 becomes
        // "3.00".
        DecimalFormat df = new DecimalFormat("0.00");

        // Appending "" yields a String, so setText shows the value as text whatever type the
        // getter returns.
        holder.textview.setText(detailBean.getSpend_time() + "");
        holder.textview2.setText(df.format(detailBean.getSpend_money()) + "");

        String mccname = detailBean.getMccname();
        // Both panels get their visibility on every bind, since a recycled row may still show the
        // other panel from an earlier record.
        if (mccname != null) {
            holder.selector_leibie.setVisibility(View.VISIBLE);
            holder.selector_status.setVisibility(View.GONE);
            holder.leibie.setText(mccname + "");
        } else {
            holder.selector_leibie.setVisibility(View.GONE);
            holder.selector_status.setVisibility(View.VISIBLE);
            Resources res = activity.getBaseContext().getResources();
            Drawable img_chenggong = res.getDrawable(R.drawable.huankuanzhuangtai_chenggong);
            Drawable img_shibai = res.getDrawable(R.drawable.huankuanzhuangtai_shibai);
            Drawable img_red_shibai = res.getDrawable(R.drawable.red_blank_two);
            int detail_status = detailBean.getDetail_status();
            // Both views are reset to visible first, because the final else hides them and a
            // recycled row may arrive hidden.
            holder.textview3.setVisibility(View.VISIBLE);
            holder.textview4.setVisibility(View.VISIBLE);
            // Status codes map as follows: 100 gives the success icon and a blue label; 3 gives
            // the red icon with a processing label; 20 is failure; 15 or 16 is paused; 0, 5 or 10
            // is waiting, with the success icon in blue. Any other code, e.g. 7, hides both views.
            if (detail_status == 100) {
                holder.textview3.setBackgroundDrawable(img_chenggong);
                holder.textview4.setText("成功");

                holder.textview4.setTextColor(activity.getResources().getColor(R.color.zhuti_lanse));
            } else if (detail_status == 3) {
                holder.textview3.setBackgroundDrawable(img_red_shibai);
                holder.textview4.setText("处理中");
                holder.textview4.setTextColor(Color.RED);
            } else if (detail_status == 20) {
                holder.textview3.setBackgroundDrawable(img_shibai);
                holder.textview4.setText("失败");
                holder.textview4.setTextColor(Color.RED);
            } else if (detail_status == 16 || detail_status == 15) {
                holder.textview3.setBackgroundDrawable(img_shibai);
                holder.textview4.setText("暂停");
                holder.textview4.setTextColor(Color.RED);
            } else if (detail_status == 0 || detail_status == 5 || detail_status == 10) {
                holder.textview3.setVisibility(View.VISIBLE);
                holder.textview4.setVisibility(View.VISIBLE);
                holder.textview3.setBackgroundDrawable(img_chenggong);
                holder.textview4.setText("等待");
                holder.textview4.setTextColor(activity.getResources().getColor(R.color.zhuti_lanse));
            } else {
                holder.textview3.setVisibility(View.GONE);
                holder.textview4.setVisibility(View.GONE);
            }
        }
        return convertView;

    }

    static class ViewHolder {
        @BindView(R.id.image_view)
        ImageView imageView;
        @BindView(R.id.textview)
        TextView textview;
        @BindView(R.id.textview2)
        TextView textview2;
        @BindView(R.id.textview3)
        TextView textview3;
        @BindView(R.id.leibie)
        TextView leibie;
        @BindView(R.id.selector_leibie)
        RelativeLayout selector_leibie;
        @BindView(R.id.selector_status)
        RelativeLayout selector_status;
        @BindView(R.id.textview4)
        TextView textview4;

        ViewHolder(View view) {
            // ButterKnife.bind fills every @BindView field from view and throws when a required id
            // is absent from the layout.
            ButterKnife.bind(this, view);
        }
    }
}
