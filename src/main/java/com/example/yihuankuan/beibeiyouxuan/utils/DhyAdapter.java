/*
 * Binds a list of string-keyed maps, one per bank card, into RecyclerView rows inflated from
 * R.layout.dhy_item. Each row shows the card name and the last four characters of the card number
 * after a masked prefix. It also shows a day label whose text and background colour come from
 * comparing the stored day with today's day of the month, and a logo from the first bank-name
 * substring the name contains. The inner ViewHolder looks up its five views once, and
 * onBindViewHolder rewrites all of them on every bind.
 */
package com.example.yihuankuan.beibeiyouxuan.utils;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DhyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Callback for a click and a long click on the row at a given position; one instance is held
     * in listener and each call to setOnMyItemClickListener replaces it.
     */
    public interface OnMyItemClickListener{
        void myClick(View v,int position);
        void mLongClick(View v,int position);
    }
    private Activity activity;
    /**
     * Starts as an empty list so the one-argument constructor gives zero rows. The two-argument
     * constructor replaces it with the caller's own list object, so later changes to that list
     * reach the adapter.
     */
    private List<Map<String, Object>> data = new ArrayList<>();
    private OnMyItemClickListener listener;
    public void setOnMyItemClickListener(OnMyItemClickListener listener){
        this.listener=listener;
    }
    public DhyAdapter(Activity activity) {
        this.activity = activity;
    }

    public DhyAdapter(Activity activity, List<Map<String, Object>> data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // With attachToRoot false the row takes its layout params from the RecyclerView, which
        // does the attaching itself. There is a single view type, so viewType is not used.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.dhy_item, parent, false);
        return new ViewHolder(itemView);



    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only returns this adapter's ViewHolder.
        final ViewHolder viewHolder = (ViewHolder) holder;
        // Each value is cast to String, so these keys must map to a String or be absent; any other
        // type throws ClassCastException.
        String bankCardName = (String) data.get(position).get("bank_card_name");
        String bankCardDay = (String) data.get(position).get("bank_card_day");
        String bankCardDayTwo = (String) data.get(position).get("bank_card_day_two");
        // The day fields are optional; with a missing or empty day the row gets the plain label and
        // the ordinary colour.
        if (bankCardDay!=null&&!bankCardDay.isEmpty()){
            // parseInt throws NumberFormatException on text that is not a plain integer; nothing
            // here catches it.
            int day = Integer.parseInt(bankCardDay);


            // setToNow fills the Time with the current local time, and monthDay is its day of the
            // month from 1 to 31.
            Time time = new Time();
            time.setToNow();

            // For example, a stored "15" on the 15th shows the today label with
            // R.color.daoqishijian, while on the 16th it falls to the else branch and shows
            // bank_card_day_two with R.color.daoqishijian_chengse.
            if (day==time.monthDay) {
                viewHolder.siple_tv3.setText("今");
                viewHolder.daoqi.setBackgroundColor(activity.getResources().getColor(R.color.daoqishijian));
            } else if (day<=3&&day>=5){
                viewHolder.siple_tv3.setText(bankCardDayTwo);
                viewHolder.daoqi.setBackgroundColor(activity.getResources().getColor(R.color.daoqishijian_lanse));
            }else {
                viewHolder.siple_tv3.setText(bankCardDayTwo);
                viewHolder.daoqi.setBackgroundColor(activity.getResources().getColor(R.color.daoqishijian_chengse));
            }
        } else {
            // Every branch sets both the label and the colour, because a recycled holder would
            // otherwise keep the previous row's values.
            viewHolder.siple_tv3.setText(bankCardDayTwo);
            viewHolder.daoqi.setBackgroundColor(activity.getResources().getColor(R.color.daoqishijian_chengse));
        }
        viewHolder.siple_tv1.setText(bankCardName);
        // toString accepts any value type, but the bank_card_number key must be present.
        String bankCardNumber=data.get(position).get("bank_card_number").toString();
        // The start index of the last four characters, for example a length of 16 gives 12, so
        // "6222021234567890" displays as "**** **** 7890". The number needs at least four
        // characters, or the index goes negative and substring throws.
        double number=bankCardNumber.length()-4;
        bankCardNumber=bankCardNumber.substring((int)number);
        viewHolder.card_number.setText("**** **** "+bankCardNumber);
        // bank_card_name must be present, because contains is called on it. The checks run top to
        // bottom and the first match wins, so order decides the logo when a name contains several
        // keys. A name that matches none gets R.drawable.morenyinhang, and every path sets an
        // image so recycled rows never keep an old logo.
        if (bankCardName.contains("中国银行")){
            viewHolder.siple_iv_two.setImageResource(R.drawable.zhongguo_bank);
        }else if (bankCardName.contains("工商银行")){
            viewHolder.siple_iv_two.setImageResource(R.drawable.gongshang_bank);
        }else if (bankCardName.contains("光大银行")){
            viewHolder.siple_iv_two.setImageResource(R.drawable.guangda_bank);
        }else if (bankCardName.contains("华夏银行")){
            viewHolder.siple_iv_two.setImageResource(R.drawable.huaxia_bank);
        }else if (bankCardName.contains("建设银行")){
            viewHolder.siple_iv_two.setImageResource(R.drawable.jianshe_bank);
        }else if (bankCardName.contains("交通银行")){
            viewHolder.siple_iv_two.setImageResource(R.drawable.jiaotong_bank);
        }else if (bankCardName.contains("民生银行")){
            viewHolder.siple_iv_two.setImageResource(R.drawable.mingsheng_bank);
        }else if (bankCardName.contains("农业银行")){
            viewHolder.siple_iv_two.setImageResource(R.drawable.nongye_bank);
        }else if (bankCardName.contains("深圳发展银行")){
            viewHolder.siple_iv_two.setImageResource(R.drawable.fazhan_bank);
        }else if (bankCardName.contains("兴业银行")){
            viewHolder.siple_iv_two.setImageResource(R.drawable.xingye_bank);
        }else if (bankCardName.contains("招商银行")){
            viewHolder.siple_iv_two.setImageResource(R.drawable.zhaoshang_bank);
        }else if (bankCardName.contains("北京银行")){
            viewHolder.siple_iv_two.setImageResource(R.drawable.beijin_bank);
        }else if (bankCardName.contains("中信银行")){
            viewHolder.siple_iv_two.setImageResource(R.drawable.zhongxin_bank);
        }else if (bankCardName.contains("广发银行")){
            viewHolder.siple_iv_two.setImageResource(R.drawable.guangfayinhang);
        }else if (bankCardName.contains("汉口银行")){
            viewHolder.siple_iv_two.setImageResource(R.drawable.hankouyinhang);
        }else if (bankCardName.contains("湖北银行")){
            viewHolder.siple_iv_two.setImageResource(R.drawable.hubeiyinhang);
        }else if (bankCardName.contains("汇丰银行")){
            viewHolder.siple_iv_two.setImageResource(R.drawable.huifenyinhang);
        }else if (bankCardName.contains("平安银行")){
            viewHolder.siple_iv_two.setImageResource(R.drawable.pinanyinhang);
        }else if (bankCardName.contains("浦")){
            viewHolder.siple_iv_two.setImageResource(R.drawable.pufayinhang);
        }else if (bankCardName.contains("厦门银行")){
            viewHolder.siple_iv_two.setImageResource(R.drawable.xiamenyinhang);
        }else if (bankCardName.contains("上海银行")){
            viewHolder.siple_iv_two.setImageResource(R.drawable.shanghaiyinhang);
        }else if (bankCardName.contains("武汉农商银行")){
            viewHolder.siple_iv_two.setImageResource(R.drawable.wuhannongshang);
        }else if (bankCardName.contains("中国邮政")){
            viewHolder.siple_iv_two.setImageResource(R.drawable.zhongguoyouzheng);
        }else {
            viewHolder.siple_iv_two.setImageResource(R.drawable.morenyinhang);
        }


    }

    @Override
    public int getItemCount() {
        // The null check covers the two-argument constructor being given a null list.
        return data==null?0:data.size();
    }


    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView siple_tv1;
        public TextView  card_number;
        public TextView siple_tv3;
        public ImageView siple_iv_two;
        public TextView daoqi;
        public ViewHolder(View itemView) {
            super(itemView);
            siple_tv1=itemView.findViewById(R.id.siple_tv1);
            card_number=itemView.findViewById(R.id.card_number);
            // The field siple_tv3 is bound to R.id.day, not to an id matching its name.
            siple_tv3=itemView.findViewById(R.id.day);
            siple_iv_two=itemView.findViewById(R.id.siple_iv_two);
            daoqi=itemView.findViewById(R.id.daoqi);

        }
    }

}
