/*
 * Shows repayment records, each a map of string keys, as rows of layout my_id_card_adapter. A
 * row's child views are found once and kept in a ViewHolder set as the view tag. Each row gets the
 * date, count and fee as given, a two-decimal total of fee plus bill amount, the card number's
 * last four characters, the bank name, and an icon picked by matching that name. Every key read
 * must be present with a non-null value, since toString is called on it.
 */
package com.example.yihuankuan.beibeiyouxuan.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*
* 我的账单还款记录适配器
* */
public class MyIdCardAdapterTwo extends BaseAdapter {
   /**
    * Replaced by the constructor argument and kept by reference; getCount reads its size directly,
    * so a null list is not allowed.
    */
   private List<Map<String, Object>> list = new ArrayList<>();
   private Activity activity;

    public MyIdCardAdapterTwo(List<Map<String, Object>> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list==null?null:list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder=null;
        if (convertView==null){
            holder=new ViewHolder();
            // The ListView adds the row itself, hence attachToRoot false; the parent gives layout
            // params.
            convertView= LayoutInflater.from(activity).inflate(R.layout.my_id_card_adapter,viewGroup,false);
            holder.layout= (LinearLayout) convertView.findViewById(R.id.ll_sample);
            holder.date= (TextView) convertView.findViewById(R.id.tv_riqi);
            holder.num= (TextView) convertView.findViewById(R.id.tv_bishu);
            holder.serviceCharge= (TextView) convertView.findViewById(R.id.tv_shouxufei);
            holder.total= (TextView) convertView.findViewById(R.id.tv_money);
            holder.cardLastFour= (TextView) convertView.findViewById(R.id.tv_last_name);
            holder.bankName= (TextView) convertView.findViewById(R.id.tv_bank_name);
            holder.bankIcon= (ImageView) convertView.findViewById(R.id.bank_icon);

            // Storing the holder in the tag lets a recycled row skip the lookups above.
            convertView.setTag(holder);
        }else {

            holder= (ViewHolder) convertView.getTag();
        }
        // With no entries nothing is bound; getCount is then 0 as well.
        if (list.size()!=0){
            // get returns null for a missing key, and toString on that null throws
            // NullPointerException.
            String riqi = list.get(i).get("created_at").toString();
            holder.date.setText(riqi);
            String bishu = list.get(i).get("num").toString();
            holder.num.setText(bishu);

            String servicCharge = list.get(i).get("servic_charge").toString();
            holder.serviceCharge.setText(servicCharge);
            //实还金额
            String shihuanjine = list.get(i).get("bill_amount").toString();
            // Two fixed decimals and no grouping separators: 7 prints as "7.00".
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            String shouxufei2 = null;
            try {
                // Round-trips the fee through the pattern, e.g. "3" becomes "3.00". parse stops at
                // the first character that is not part of a number and fails only if no number is
                // found at the start.
                shouxufei2 = decimalFormat.format(decimalFormat.parse(servicCharge));
            } catch (ParseException e) {
                e.printStackTrace();
                // An amount that cannot be parsed counts as zero in the sum below.
                shouxufei2 = "0";
            }
            try {
                // The bill amount is normalised separately, so a bad fee does not stop it being
                // parsed.
                shihuanjine = decimalFormat.format(decimalFormat.parse(shihuanjine));
            } catch (ParseException e) {
                e.printStackTrace();
                shihuanjine = "0";
            }
            // The addends are the normalised strings, e.g. fee "abc" becomes "0" and bill "88"
            // becomes "88.00", so the total shows "88.00".
            double fee = Double.parseDouble(shouxufei2);
            double billAmount= Double.parseDouble(shihuanjine);
            double total = fee + billAmount;
            // This setText runs on every bind with entries, so a recycled row never keeps an old
            // total.
            holder.total.setText(decimalFormat.format(total));
            //账单状态
            list.get(i).get("status").toString();

            String bankCardNumber = list.get(i).get("bank_card_number").toString();
            // Takes the last four characters of the number, e.g. "9876543210" gives "3210"; a
            // value of fewer than four characters makes substring throw
            // StringIndexOutOfBoundsException.
            String lastFour = bankCardNumber.substring(bankCardNumber.length() - 4);
            holder.cardLastFour.setText(lastFour);
            String bankName = list.get(i).get("bank_name").toString();
            holder.bankName.setText(bankName);
            // Names are checked in order with contains, so the earliest matching entry decides the
            // icon. The single-character test matches any name containing that character, and
            // anything unmatched gets the default icon.
            if (bankName.contains("中国银行")){
                //zhongguo
             holder.bankIcon.setImageResource(R.drawable.zhongguo_bank);
            }else if (bankName.contains("工商银行")){
                //gongshang
                holder.bankIcon.setImageResource(R.drawable.gongshang_bank);
            }else if (bankName.contains("光大银行")){
                //guangda
                holder.bankIcon.setImageResource(R.drawable.guangda_bank);
            }else if (bankName.contains("华夏银行")){
                //huaxia
                holder.bankIcon.setImageResource(R.drawable.huaxia_bank);
            }else if (bankName.contains("建设银行")){
                //jianshe
                holder.bankIcon.setImageResource(R.drawable.jianshe_bank);
            }else if (bankName.contains("交通银行")){
                //jiaotong
                holder.bankIcon.setImageResource(R.drawable.jiaotong_bank);
            }else if (bankName.contains("民生银行")){
                //mingsheng
                holder.bankIcon.setImageResource(R.drawable.mingsheng_bank);
            }else if (bankName.contains("农业银行")){
                //nongye
                holder.bankIcon.setImageResource(R.drawable.nongye_bank);
            }else if (bankName.contains("深圳发展银行")){
                //fazhan
                holder.bankIcon.setImageResource(R.drawable.fazhan_bank);
            }else if (bankName.contains("兴业银行")){
                //xingye
                holder.bankIcon.setImageResource(R.drawable.xingye_bank);
            }else if (bankName.contains("招商银行")){
                //zhaoshang
                holder.bankIcon.setImageResource(R.drawable.zhaoshang_bank);
            }else if (bankName.contains("北京银行")){
                //beijin
                holder.bankIcon.setImageResource(R.drawable.beijin_bank);
            }else if (bankName.contains("中信银行")){
                //zhongxin
                holder.bankIcon.setImageResource(R.drawable.zhongxin_bank);
            }else if (bankName.contains("广发银行")){
                //guangfa
                holder.bankIcon.setImageResource(R.drawable.guangfayinhang);
            }else if (bankName.contains("汉口银行")){
                //hankou
                holder.bankIcon.setImageResource(R.drawable.hankouyinhang);
            }else if (bankName.contains("湖北银行")){
                //hubei
                holder.bankIcon.setImageResource(R.drawable.hubeiyinhang);
            }else if (bankName.contains("汇丰银行")){
                //huifen
                holder.bankIcon.setImageResource(R.drawable.huifenyinhang);
            }else if (bankName.contains("平安银行")){
                //pingan
                holder.bankIcon.setImageResource(R.drawable.pinanyinhang);
            }else if (bankName.contains("浦")){
                //pufa
                holder.bankIcon.setImageResource(R.drawable.pufayinhang);
            }else if (bankName.contains("厦门银行")){
                //xiamen
                holder.bankIcon.setImageResource(R.drawable.xiamenyinhang);
            }else if (bankName.contains("上海银行")){
                //shanghai
                holder.bankIcon.setImageResource(R.drawable.shanghaiyinhang);
            }else if (bankName.contains("武汉农商银行")){
                //wuhan
                holder.bankIcon.setImageResource(R.drawable.wuhannongshang);
            }else if (bankName.contains("中国邮政")){
                //youzheng
                holder.bankIcon.setImageResource(R.drawable.zhongguoyouzheng);
            }else {
                //默认
                holder.bankIcon.setImageResource(R.drawable.morenyinhang);
            }
        }


      return convertView;
    }

    /**
     * Holds the row's views, filled once by findViewById when the row is inflated and read on
     * every later bind.
     */
    static class ViewHolder {
        LinearLayout layout;
        TextView date;
        TextView num;
        TextView serviceCharge;
        TextView total;
        TextView cardLastFour;
        TextView bankName;
        ImageView bankIcon;
    }
}
