/*
 * Shows a cancelable detail dialog for the record at pos in a list of maps, built from
 * dialog_custom_zhangdan_two. The constructor stores the activity, list and position. onCreate,
 * run on the first show() or create(), looks up the views, fills each one from a fixed map key and
 * colors the status label by its text. hintTv binds the image button's click listener, so it needs
 * onCreate to have run first.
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

public class CustomZhangDanTwoDialog extends Dialog {


    private TextView  tvShoukuan,tv_jiaoyijine,tvshouxufei,tvMoney,tv_id_card_number ,tvTime,tvzhuangtai ,tvIdCardName,tv_orderid ;
    private ImageView iv_button;

    private List<Map<String, Object>> mDataSet  = new ArrayList<Map<String, Object>>();
    private Activity activity;
    private int pos;
    public CustomZhangDanTwoDialog(Activity activity,List<Map<String, Object>> mDataSet, int pos) {
        super(activity, R.style.CustomDialogStyle);
        this.mDataSet=mDataSet;
        this.activity=activity;
        this.pos=pos;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCancelable(true);
        this.setContentView(R.layout.dialog_custom_zhangdan_two);
        iv_button =(ImageView) this.findViewById(R.id.iv_button);
        tvShoukuan = (TextView)this.findViewById(R.id.tv_shoukuan);
        tv_jiaoyijine = (TextView)this.findViewById(R.id.tv_jiaoyijine);
        tvshouxufei = (TextView)this.findViewById(R.id.tv_shouxufei);
        tvMoney = (TextView)this.findViewById(R.id.tv_money);
        tvTime= (TextView)this.findViewById(R.id.tv_time);
        tvzhuangtai= (TextView)this.findViewById(R.id.tvzhuangtai);
        tv_id_card_number = (TextView)this.findViewById(R.id.tv_id_card_number);
        tvIdCardName= (TextView)this.findViewById(R.id.tv_id_card_name);
        tv_orderid= (TextView)this.findViewById(R.id.tv_orderid);

        // Every pass reads entry pos rather than i and writes the same values, so the count only
        // matters when it is zero, which leaves the fields unfilled.
        for(int i=0;i<mDataSet.size();i++){
            Object zhuangtai =mDataSet.get(pos).get("zhuangtai");
            String zhuangtaiText =  zhuangtai.toString();
            Log.d("qwfijnwifwfwf", zhuangtaiText);
            // A status containing "支付成功" is shown in zhuti_lanse, one containing "未支付" in
            // huankuan, and anything else in black. A null status throws on toString.
            if (zhuangtaiText.contains("支付成功")){
                tvShoukuan.setTextColor(activity.getResources().getColor(R.color.zhuti_lanse));
            }else if (zhuangtaiText.contains("未支付")){
                tvShoukuan.setTextColor(activity.getResources().getColor(R.color.huankuan));
            }else {
                tvShoukuan.setTextColor(activity.getResources().getColor(R.color.black));
            }
            tvShoukuan.setText(zhuangtai+"");
            tvzhuangtai.setText(zhuangtai+"");
            // The weihao value is cut to its last four characters, so "88881234" gives "1234".
            // Fewer than four characters makes substring throw.
            tv_id_card_number .setText(""+mDataSet.get(pos).get("weihao").toString().substring(mDataSet.get(pos).get("weihao").toString().length() - 4));

            Object time =mDataSet.get(pos).get("time");
            Log.d("scnczcz",time+"");
            tvTime.setText(time+"");

            // Missing keys render as the text "null" through string concatenation instead of
            // throwing.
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
