/*
 * Shows a RecyclerView list of bank cards, one row per map in the data list, with the card name, a
 * masked card number and a bank logo chosen from the name. Rows are inflated from slelector_item
 * in onCreateViewHolder and filled in onBindViewHolder from the "bank_card_name" and
 * "bank_card_number" keys. A caller that sets an OnMyItemClickListener is given the bound position
 * when a row's click area is tapped, and can use it as an index into the list it passed in.
 */
package com.example.yihuankuan.beibeiyouxuan.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <银行卡选择列表适配器>
 */
public class SelectorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // 数据集合
    private List<Map<String, Object>> data = new ArrayList<>();
    /**
     * Used only as the context for inflating row layouts.
     */
    private Activity activity;

    public SelectorAdapter(Activity activity) {
        this.activity = activity;
    }

    public SelectorAdapter(Activity activity, List<Map<String, Object>> list) {
        this.activity = activity;
        // The caller's list is kept by reference, not copied, so later edits to it appear only
        // after the caller calls notifyDataSetChanged; this class has no refresh helper of its
        // own.
        this.data = list;
    }

    // 声明接口变量
    private OnMyItemClickListener listener;

    //接口回调
    public interface OnMyItemClickListener {
        // 点击事件
        public void myClick(View v, int postion);

        // 长按事件
        public void mLongClick(View v, int postion);
    }

    //给外部提供一个方法 用来设置接口变量
    public void setOnMyItemClickListener(OnMyItemClickListener listener) {
        // Read at bind time, so rows bound before a listener is set get no click handler until
        // they are bound again.
        this.listener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //XML 转view
        View view = LayoutInflater.from(activity).inflate(R.layout.slelector_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Both card keys must hold non-null values: the name is searched with contains and the number
     * goes through toString.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        String cardname = (String) data.get(position).get("bank_card_name");
        Log.d("qefasdvcascas", cardname);
        // With no listener, no handler is attached, and a recycled row keeps whatever handler an
        // earlier bind gave it.
        if (listener != null) {
            viewHolder.simple_adapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the position captured when this row was bound, the index into the
                    // data list as it stood then.
                    listener.myClick(v, position);
                }
            });
        }
        viewHolder.siple_tv1.setText(cardname);
        // Shows only the last four characters. For "6222021234567890" the length is 16,
        // substring(12) gives "7890", and the row reads "**** **** 7890". The number needs at
        // least four characters, or substring throws.
        viewHolder.card_number.setText("**** **** " + data.get(position).get("bank_card_number").toString().substring(data.get(position).get("bank_card_number").toString().length() - 4));
        //根据数据中的银行卡名字不同，加载不同的银行卡图片
        if (cardname.contains("中国银行")) {
            // The checks run top to bottom and the first key found wins, so a name that holds two
            // keys gets the logo of the earlier one.
            viewHolder.siple_iv_two.setImageResource(R.drawable.zhongguo_bank);//中国银行
        } else if (cardname.contains("工商银行")) {
            viewHolder.siple_iv_two.setImageResource(R.drawable.gongshang_bank);//工商银行
        } else if (cardname.contains("光大银行")) {
            viewHolder.siple_iv_two.setImageResource(R.drawable.guangda_bank);//光大银行
        } else if (cardname.contains("华夏银行")) {
            viewHolder.siple_iv_two.setImageResource(R.drawable.huaxia_bank);//华夏银行
        } else if (cardname.contains("建设银行")) {
            viewHolder.siple_iv_two.setImageResource(R.drawable.jianshe_bank);//建设银行
        } else if (cardname.contains("交通银行")) {
            viewHolder.siple_iv_two.setImageResource(R.drawable.jiaotong_bank);//交通银行
        } else if (cardname.contains("民生银行")) {
            viewHolder.siple_iv_two.setImageResource(R.drawable.mingsheng_bank);//民生银行
        } else if (cardname.contains("农业银行")) {
            viewHolder.siple_iv_two.setImageResource(R.drawable.nongye_bank);//农业银行
        } else if (cardname.contains("深圳发展银行")) {
            viewHolder.siple_iv_two.setImageResource(R.drawable.fazhan_bank);//发展银行
        } else if (cardname.contains("兴业银行")) {
            viewHolder.siple_iv_two.setImageResource(R.drawable.xingye_bank);//兴业银行
        } else if (cardname.contains("招商银行")) {
            viewHolder.siple_iv_two.setImageResource(R.drawable.zhaoshang_bank);//招商银行
        } else if (cardname.contains("北京银行")) {
            viewHolder.siple_iv_two.setImageResource(R.drawable.beijin_bank);//北京银行
        } else if (cardname.contains("中信银行")) {
            viewHolder.siple_iv_two.setImageResource(R.drawable.zhongxin_bank);//中信银行
        } else if (cardname.contains("广发银行")) {
            viewHolder.siple_iv_two.setImageResource(R.drawable.guangfayinhang);//广发银行
        } else if (cardname.contains("汉口银行")) {
            viewHolder.siple_iv_two.setImageResource(R.drawable.hankouyinhang);//汉口银行
        } else if (cardname.contains("湖北银行")) {
            viewHolder.siple_iv_two.setImageResource(R.drawable.hubeiyinhang);//湖北银行
        } else if (cardname.contains("汇丰银行")) {
            viewHolder.siple_iv_two.setImageResource(R.drawable.huifenyinhang);//汇丰银行
        } else if (cardname.contains("平安银行")) {
            viewHolder.siple_iv_two.setImageResource(R.drawable.pinanyinhang);//平安银行
        } else if (cardname.contains("浦")) {
            // This key is a single character, so any name that reaches this check and contains it
            // gets this logo.
            viewHolder.siple_iv_two.setImageResource(R.drawable.pufayinhang);//浦发银行
        } else if (cardname.contains("厦门银行")) {
            viewHolder.siple_iv_two.setImageResource(R.drawable.xiamenyinhang);//厦门银行
        } else if (cardname.contains("上海银行")) {
            viewHolder.siple_iv_two.setImageResource(R.drawable.shanghaiyinhang);//上海银行
        } else if (cardname.contains("武汉农商银行")) {
            viewHolder.siple_iv_two.setImageResource(R.drawable.wuhannongshang);//武汉农商银行
        } else if (cardname.contains("中国邮政")) {
            viewHolder.siple_iv_two.setImageResource(R.drawable.zhongguoyouzheng);//中国邮政
        } else {
            // A name that matches none of the keys, including an empty one, gets the default logo.
            viewHolder.siple_iv_two.setImageResource(R.drawable.morenyinhang);//默认银行
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no bind is attempted on it.
        return data == null ? 0 : data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        //银行卡名字
        public TextView siple_tv1;
        //银行卡卡号
        public TextView card_number;
        //银行卡图片
        public ImageView siple_iv_two;
        public TextView siple_tv3;
        public TextView daoqi;
        //条目点击布局
        public LinearLayout simple_adapter;

        public ViewHolder(View itemView) {
            super(itemView);
            siple_tv1 = (TextView) itemView.findViewById(R.id.siple_tv1);
            card_number = (TextView) itemView.findViewById(R.id.card_number);
            siple_tv3 = (TextView) itemView.findViewById(R.id.day);
            siple_iv_two = (ImageView) itemView.findViewById(R.id.siple_iv_two);
            daoqi = (TextView) itemView.findViewById(R.id.daoqi);
            // onBindViewHolder attaches the click handler to this view, not to itemView.
            simple_adapter = (LinearLayout) itemView.findViewById(R.id.simple_adapter);
        }

    }
}
