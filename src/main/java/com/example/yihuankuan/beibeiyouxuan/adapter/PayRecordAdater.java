/*
 * Binds a list of PayRecord objects into RecyclerView rows, one inflated row layout per holder.
 * onBindViewHolder reads the record at each position and fills its time, status, signed amount and
 * payment-source logo and text. The list is held as a raw List and cast to PayRecord on each bind,
 * so every element must be a PayRecord. notifyAll replaces that list and rebinds every row.
 * getItemCount reads the same field, so the count and the bound items come from whichever list was
 * set last.
 */
package com.example.yihuankuan.beibeiyouxuan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.bean.PayRecord;
import com.example.yihuankuan.beibeiyouxuan.holoder.PayRecordItem;
import com.example.yihuankuan.beibeiyouxuan.weight.SelectPayTypeDialog;

import java.util.Date;
import java.util.List;

public class PayRecordAdater extends RecyclerView.Adapter<PayRecordItem> {
    private Context context ;
    /**
     * Raw list shared by getItemCount and onBindViewHolder and replaced by notifyAll. A null list
     * gives a count of zero, so binding never runs against it.
     */
    private List data ;
    private String Tag = "PayRecordAdater" ;
    private String pay_type = "" ;
    private OnSelectItemListen onSelectItemListen ;
    enum Level{
        ONE,
        TWO,
        THREE ;
    }
    ;
    private Level level ;
    public interface OnSelectItemListen {
        public  void OnSelect(String item, Date date) ;
    };
    private Date currentDate ;
    private View selectedView ;
    private String TAG = this.getClass().getSimpleName() ;

    private SelectPayTypeDialog selectPayTypeDialog;

    public PayRecordAdater(Context context, List<PayRecord>data){
        this.currentDate = new Date() ;
        this.context = context ;
        this.data = data ;
    }
    @Override
    public PayRecordItem onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with no parent, so the layout_* attributes on the row layout's root are not
        // resolved against the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.rv_pay_record_item,null,false);
        return new PayRecordItem(view) ;
    }

    @Override
    public void onBindViewHolder(final PayRecordItem payRecordItem, final int position) {
        Log.i(TAG,"onBindViewHolder:"+payRecordItem.toString());
        Log.i(TAG,"position:"+position);
        Log.i(TAG,"size:"+data.size());
        // Throws ClassCastException if the list holds anything other than a PayRecord.
        final PayRecord payRecord = (PayRecord) data.get(position) ;
        Log.i(TAG,"payRecord:"+payRecord);
        payRecordItem.tv_pay_time.setText(payRecord.pay_time);
        payRecordItem.tv_pay_state.setText(payRecord.status);
        // Only the two listed success statuses get a leading plus sign. Example: status "支付成功"
        // with amount "100.00" shows "+100.00". Any other status, including null, shows the amount
        // unchanged.
        if("交易成功".equals(payRecord.status)||"支付成功".equals(payRecord.status)){
            payRecordItem.tv_pay_money.setText("+"+payRecord.amount);
        }else {
            payRecordItem.tv_pay_money.setText(payRecord.amount);
        }
        // With an empty or null pay_type the logo and source text are cleared, so a recycled
        // holder does not keep the previous row's values.
        if(!TextUtils.isEmpty(payRecord.pay_type)) {
            // The checks run in order. A type containing "微信" wins even if it also contains "支付宝".
            // Any other non-empty type falls through to the third logo and text.
            if (payRecord.pay_type.contains("微信")) {
                payRecordItem.iv_pay_logo.setBackground(context.getResources().getDrawable(R.drawable.pay_wechat));
                payRecordItem.tv_pay_who.setText("微信收款-来自...");
            } else if (payRecord.pay_type.contains("支付宝")) {
                payRecordItem.iv_pay_logo.setBackground(context.getResources().getDrawable(R.drawable.pay_zfb));
                payRecordItem.tv_pay_who.setText("支付宝收款-来自...");
            } else {
                payRecordItem.iv_pay_logo.setBackground(context.getResources().getDrawable(R.drawable.pay_ysf));
                payRecordItem.tv_pay_who.setText("云闪付收款-来自...");
            }
        } else {
            payRecordItem.iv_pay_logo.setBackground(null);
            payRecordItem.tv_pay_who.setText("");
        }

        return ;
    }
    private void initData(View item ,Object source){
        TextView tv_money = (TextView) item.findViewById(R.id.tv_pay_money) ;
        TextView tv_pay_who = (TextView) item.findViewById(R.id.tv_pay_who) ;
        ImageView iv_logo = (ImageView) item.findViewById(R.id.iv_pay_logo) ;
        tv_money.setText("+100.00");
        tv_pay_who.setText("微信收款-来自Coldplay微信收款-来自Coldplay");
        iv_logo.setBackgroundResource(R.drawable.wechat_pay_bg);
    }
    @Override
    public int getItemCount() {
        // A null list reports zero items instead of throwing.
        return data==null?0:data.size();
    }

    public void setOnSelectItemListen(OnSelectItemListen onSelectItemListen) {
        this.onSelectItemListen = onSelectItemListen;
    }
    /**
     * Takes a List argument, so it overloads Object.notifyAll() rather than replacing it. It
     * returns 1 when a non-null list is installed and every row is rebound. It also returns 1 when
     * the argument is null but current data is non-empty, and in that case nothing is refreshed.
     * It returns -1 when both are null or empty. Example: notifyAll(null) with three records held
     * returns 1 with no rebind.
     */
    public int notifyAll(List list){
        if(list!=null){
            data = list ;
            notifyDataSetChanged();
            return 1 ;
        }else if(data!=null&&data.size()>0){
            return 1 ;
        }else{
            return -1 ;
        }
    }
}
