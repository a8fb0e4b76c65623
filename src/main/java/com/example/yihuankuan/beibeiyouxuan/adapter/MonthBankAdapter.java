/*
 * Lists bank contact items for a repayment reminder, each with a title and content. A tap opens
 * the dialer or an SMS composer addressed to the item's info, chosen by the item's group, and does
 * nothing for other groups or an empty info. The mask given at construction replaces the SMS body
 * when the content mentions a card number.
 */
package com.example.yihuankuan.beibeiyouxuan.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.bean.BankItemBean;
import com.example.yihuankuan.beibeiyouxuan.holoder.GetBankSecondItme;

import java.util.List;

/**
 * 提醒还款里的二级列表
 */

public class MonthBankAdapter extends RecyclerView.Adapter<GetBankSecondItme> {
    /**
     * Raw list whose elements are cast to BankItemBean; null means zero items.
     */
    private List data;
    private Context context;
    /**
     * Inserted after a "#" as the SMS body for items whose content mentions a card number.
     */
    private String mask;

    public MonthBankAdapter(Context context, List<BankItemBean> data, String mask) {
        this.context = context;
        this.data = data;
        this.mask = mask;
    }

    public GetBankSecondItme onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent the item root's layout attributes from the XML are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.bank_recycler_seconditem, null);
        return new GetBankSecondItme(view);
    }

    public void onBindViewHolder(GetBankSecondItme holder, final int position) {
        final BankItemBean item = (BankItemBean) this.data.get(position);
        //设置标题
        holder.tv_title.setText(item.title);
        holder.tv_content.setText(item.content);
        holder.ll_rv_second_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // info holds the number to dial or text; an empty or null value makes the tap do
                // nothing.
                String number = item.info;//info
                String content = item.content;
                if (TextUtils.isEmpty(number)) {
                    return;
                }
                String group = item.group;
                // Both the Chinese and the English group names are accepted for each channel.
                if ("电话银行".equals(group) || "phone".equals(group)) {
                    //拨打电话 content
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    //设置Url
                    Uri data = Uri.parse("tel:" + number);
                    // ACTION_DIAL only opens the dialer with the number filled in and places no
                    // call, so no call permission is needed.
                    intent.setData(data);
                    // Dialing handles ActivityNotFoundException, like sending a message.
                    if (context != null) {
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(context, "手机无拨号app", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if ("短信银行".equals(group) || "message".equals(group)) {
                    //发送短信
                    sendMsg(number, content);
                }
            }
        });
    }

    /**
     * 调用系统发送短信
     */
    private void sendMsg(String toNum, String content) {
        // The smsto scheme with ACTION_SENDTO opens a messaging app addressed to that number.
        Uri uri = Uri.parse("smsto:" + toNum);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        //信息不用写
        if (TextUtils.isEmpty(content)) {
            // With empty content only an empty body is set.
            intent.putExtra("sms_body", "");
        } else {
            //content得到卡号信息
            if (content.contains("卡号")) {
                //替换短信信息
                if (!TextUtils.isEmpty(mask)) {
                    // For example a mask of "1234" gives the body "#1234"; with an empty mask the
                    // content itself is used.
                    intent.putExtra("sms_body", "#" + mask);
                } else {
                    intent.putExtra("sms_body", content);
                }
            } else {
                intent.putExtra("sms_body", content);
            }
        }
        try {
            // When no app can handle the intent, a toast is shown instead of letting the exception
            // escape.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "手机无短信app", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * @return the total number of items in this adapter.
     */
    public int getItemCount() {
        // A null list yields zero rows.
        return data == null ? 0 : data.size();
    }
}
