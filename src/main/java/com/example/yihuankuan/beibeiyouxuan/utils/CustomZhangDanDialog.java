/*
 * Shows a cancelable detail dialog for one record, chosen by pos, from a list of maps, built from
 * dialog_custom_zhangdan. The constructor stores the activity, list and position, and onCreate
 * reads them; onCreate runs on the first show() or create(). There each text view is filled from a
 * fixed map key, and the status label is colored by its text. hintTv attaches a listener to the
 * image button, so it must be called after onCreate.
 */
package com.example.yihuankuan.beibeiyouxuan.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 提示的对话框
 */

public class CustomZhangDanDialog extends Dialog {
    private TextView  tvShoukuan,tv_jiaoyijine,tvshouxufei,pay_bank_name,tvMoney,tv_id_card_number ,tvTime,tvzhuangtai ,tvIdCardName,tv_orderid ;
    private ImageView iv_button;
    private List<Map<String, Object>> mDataSet  = new ArrayList<Map<String, Object>>();
    private Activity activity;
    /**
     * Index into mDataSet of the record shown; it must be within the list's bounds when onCreate
     * runs.
     */
    private int pos;
    public CustomZhangDanDialog(Activity activity,List<Map<String, Object>> mDataSet, int pos) {
        super(activity, R.style.CustomDialogStyle);
        this.mDataSet=mDataSet;
        this.activity=activity;
        this.pos=pos;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCancelable(true);
        this.setContentView(R.layout.dialog_custom_zhangdan); iv_button =(ImageView) this.findViewById(R.id.iv_button);
        tvShoukuan = (TextView)this.findViewById(R.id.tv_shoukuan);
        tv_jiaoyijine = (TextView)this.findViewById(R.id.tv_jiaoyijine);
        tvshouxufei = (TextView)this.findViewById(R.id.tv_shouxufei);
        pay_bank_name = (TextView)this.findViewById(R.id.pay_bank_name);
        tvMoney = (TextView)this.findViewById(R.id.tv_money);
        tvTime= (TextView)this.findViewById(R.id.tv_time);
        tvzhuangtai= (TextView)this.findViewById(R.id.tvzhuangtai);
        tv_id_card_number = (TextView)this.findViewById(R.id.tv_id_card_number);
        tvIdCardName= (TextView)this.findViewById(R.id.tv_id_card_name);
        tv_orderid= (TextView)this.findViewById(R.id.tv_orderid);
        // The body reads entry pos, not i, so each pass writes the same values. An empty list
        // leaves every field unfilled.
        for(int i=0;i<mDataSet.size();i++){
            Object zhuangtai =mDataSet.get(pos).get("zhuangtai");
                    String zhuangtaiText =  zhuangtai.toString();
            Log.d("qwfijnwifwfwf", zhuangtaiText);
            // A status containing "支付成功" selects zhuti_lanse, one containing "未支付" selects
            // huankuan, and any other status selects black. The status value must be non-null
            // because toString is called on it.
            if (zhuangtaiText.contains("支付成功")){
                tvShoukuan.setTextColor(activity.getResources().getColor(R.color.zhuti_lanse));
            }else if (zhuangtaiText.contains("未支付")){
                tvShoukuan.setTextColor(activity.getResources().getColor(R.color.huankuan));
            }else {
                tvShoukuan.setTextColor(activity.getResources().getColor(R.color.black));
            }
            tvShoukuan.setText(zhuangtai+"");
            tvzhuangtai.setText(zhuangtai+"");
            // Shows only the last four characters of the card number, so "6222001234" becomes
            // "1234". A value shorter than four characters makes substring throw.
            tv_id_card_number .setText(""+mDataSet.get(pos).get("nreceive_bank_card_numberame").toString().substring(mDataSet.get(pos).get("nreceive_bank_card_numberame").toString().length() - 4));
            Object time =mDataSet.get(pos).get("time");
            Log.d("scnczcz",time+"");
            // Concatenating with "" turns a missing key into the text "null" rather than throwing.
            tvTime.setText(time+"");

            Object shouxufei =mDataSet.get(pos).get("tvshouxufei");
            tvshouxufei.setText(shouxufei+"");
            Object tvdaozhangjine =mDataSet.get(pos).get("tvdaozhangjine");
            tvMoney.setText(tvdaozhangjine+"");

            Object jiaoyijine=mDataSet.get(pos).get("tvjine");
            tv_jiaoyijine.setText(jiaoyijine+"");

            Object nreceivename=mDataSet.get(pos).get("name");
            tvIdCardName.setText(nreceivename+"");

            Object orderid=mDataSet.get(pos).get("orderid");
            tv_orderid.setText(orderid+"");

        }
    }

    public void hintTv( View.OnClickListener onClickListener){
        iv_button.setOnClickListener(onClickListener);
    }

}
