/*
 * Fills a ListView with spending detail rows: the spend time, the amount with two decimals, an
 * optional category label and a status icon picked from a numeric detail status. Inflated rows are
 * reused through a ViewHolder stored as the view's tag, whose fields ButterKnife binds. Known
 * codes map to four icons, success, running, failure and waiting, while a code outside them is
 * handled by whether the row has a category name.
 */
package com.example.yihuankuan.beibeiyouxuan.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.bean.JsonRootBean;

import java.text.DecimalFormat;
import java.util.List;

public class LuoDiMyAdapterTwo extends BaseAdapter {
    /**
     * May be null; getCount then reports zero rows and getItem returns null.
     */
    private List<JsonRootBean.DataBeanList.DetailBean.SpendDetailBean> list;
    private Activity activity;

    public LuoDiMyAdapterTwo(List<JsonRootBean.DataBeanList.DetailBean.SpendDetailBean> list, Activity activity) {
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
        // The row id is just its position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated only when no recycled view is given, with attachToRoot false so the
        // parent's layout params apply; a recycled view brings its holder back through the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_lv_two, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // ListView only asks for positions below getCount, so a null list never reaches this read.
        JsonRootBean.DataBeanList.DetailBean.SpendDetailBean spendDetail = list.get(position);
        // The pattern always shows two decimals, for example 12.5 becomes "12.50" and 3 becomes
        // "3.00".
        DecimalFormat df = new DecimalFormat("0.00");
        // Concatenating with an empty string turns any value into text, a null becoming "null".
        holder.textview.setText("" + spendDetail.getSpend_time());
        holder.textview2.setText("" + df.format(spendDetail.getSpend_money()));
        String mccname = spendDetail.getMccname();
        holder.textview3.setVisibility(View.VISIBLE);
        // For a code outside the known set, a row with a category hides the status icon, while a
        // row without one shows the failure icon; for example code 7 is hidden in the first case
        // and shown as failure in the second.
        if (mccname != null) {
            holder.leibie.setText("" + mccname);
            holder.leibie.setVisibility(View.VISIBLE);
            // All four icons are loaded from resources on every bind, though only one is used.
            Resources res = activity.getBaseContext().getResources();
            Drawable successIcon = res.getDrawable(R.drawable.xiangqing_chenggong);
            Drawable waitingIcon = res.getDrawable(R.drawable.xiangqing_dengdai);
            Drawable runningIcon = res.getDrawable(R.drawable.xiangqing_zhixing);
            Drawable failureIcon = res.getDrawable(R.drawable.xiangqing_shibai);
            int detail_status = spendDetail.getDetail_status();
            Log.d("qfqfqa2525252", detail_status + "");
            // Codes 100 give success, 3, 5 and 10 give running, 20 gives failure, and 0, 15 and 16
            // give waiting.
            if (detail_status == 100) {
                //成功
                holder.textview3.setBackgroundDrawable(successIcon);
            } else if (detail_status == 3) {
                //执行中
                holder.textview3.setBackgroundDrawable(runningIcon);
            } else if (detail_status == 20) {
                //失败
                holder.textview3.setBackgroundDrawable(failureIcon);
            } else if (detail_status == 0) {
                //等待
                holder.textview3.setBackgroundDrawable(waitingIcon);
            } else if (detail_status == 16 || detail_status == 15) {
                //等待
                holder.textview3.setBackgroundDrawable(waitingIcon);
            } else if (detail_status == 5 || detail_status == 10) {
                //执行中
                holder.textview3.setBackgroundDrawable(runningIcon);
            } else {
                // Hidden here; visibility is restored at the start of each bind.
                holder.textview3.setVisibility(View.GONE);//详情状态
            }
        } else {
            // Hidden here; the branch above shows it again when a row has a category.
            holder.leibie.setVisibility(View.GONE);//类别名称
            // Same code-to-icon mapping as the category branch above, except for the fallback.
            Resources res = activity.getBaseContext().getResources();
            Drawable successIcon = res.getDrawable(R.drawable.xiangqing_chenggong);
            Drawable waitingIcon = res.getDrawable(R.drawable.xiangqing_dengdai);
            Drawable runningIcon = res.getDrawable(R.drawable.xiangqing_zhixing);
            Drawable failureIcon = res.getDrawable(R.drawable.xiangqing_shibai);
            int detail_status = spendDetail.getDetail_status();
            if (detail_status == 100) {
                //成功
                holder.textview3.setBackgroundDrawable(successIcon);
            } else if (detail_status == 3) {
                //执行中
                holder.textview3.setBackgroundDrawable(runningIcon);
            } else if (detail_status == 20) {
                //失败
                holder.textview3.setBackgroundDrawable(failureIcon);
            } else if (detail_status == 16 || detail_status == 15) {
                //等待
                holder.textview3.setBackgroundDrawable(waitingIcon);
            } else if (detail_status == 0) {
                //等待
                holder.textview3.setBackgroundDrawable(waitingIcon);
            } else if (detail_status == 5 || detail_status == 10) {
                //执行中
                holder.textview3.setBackgroundDrawable(runningIcon);
            } else {
                // Without a category, any other code falls back to the failure icon.
                holder.textview3.setBackgroundDrawable(failureIcon);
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
        ImageView textview3;
        @BindView(R.id.leibie)
        TextView leibie;//消费类别
        @BindView(R.id.textview4)
        TextView textview4;//详情名称
        ViewHolder(View view) {
            // ButterKnife fills the annotated fields through the generated
            // LuoDiMyAdapterTwo$ViewHolder_ViewBinding.
            ButterKnife.bind(this, view);
        }
    }
}
