/*
 * Builds a small popup menu from the add_card_pop_new layout whose first row's label and icon
 * depend on the type string given at construction ("sk", "hk" or "addbill"), with a second row
 * that opens AddIdCardActivity. The constructor runs initView at once, so the popup is fully
 * configured before either show method is called. Each row's click starts the matching activity on
 * the stored Activity and then dismisses the popup. showPopupWindow toggles between showing the
 * popup at the top right of the anchor's window and dismissing it.
 */
package com.example.yihuankuan.beibeiyouxuan.weight;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.view.activity.AddIdCardActivity;
import com.example.yihuankuan.beibeiyouxuan.view.activity.BillInputActivity;
import com.example.yihuankuan.beibeiyouxuan.view.activity.GetOrderActivity;
import com.example.yihuankuan.beibeiyouxuan.view.activity.RetOrderActivity;

public class AddCardPupopWindow extends PopupWindow {
    private Activity context;

    /**
     * Must be non-null, because initView and the click handler call equals on it. A value matching
     * none of the recognised types leaves the layout's own label and icon, and the first row then
     * only dismisses the popup.
     */
    private String type;
    public AddCardPupopWindow(Activity context,String type) {
        this.context = context;
        this.type=type;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.add_card_pop_new, null, false);
        TextView bill_name = view.findViewById(R.id.bill_name);
        ImageView order_ico = view.findViewById(R.id.order_ico);
        if (type.equals("sk")){
            bill_name.setText("收款账单");
            order_ico.setImageResource(R.drawable.get_order_ico);
        }else if (type.equals("hk")){
            bill_name.setText("还款账单");
            order_ico.setImageResource(R.drawable.ret_order_ico);
        }else if (type.equalsIgnoreCase("addbill")){
            bill_name.setText("添加账单");
            order_ico.setImageResource(R.drawable.addbill);
            // Only the add-bill type hides the second row and its divider line, leaving a single
            // entry.
            view.findViewById(R.id.add_saving_card).setVisibility(View.GONE);
            view.findViewById(R.id.view_line).setVisibility(View.GONE);
        }



        int height = context.getWindowManager().getDefaultDisplay()
                .getHeight();
        int width = context.getWindowManager().getDefaultDisplay().getWidth();
        this.setContentView(view);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets a tap outside the popup, or the back key, dismiss
        // it.
        this.setFocusable(true);
        this.setOutsideTouchable(true);


        this.update();


        // The literal is zero, a fully transparent color, so a non-null background is set without
        // drawing anything behind the layout.
        ColorDrawable dw = new ColorDrawable(0000000000);
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(android.R.style.Animation_Dialog);

        view.findViewById(R.id.add_credit_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the sk and hk targets receive a title extra; addbill opens
                // BillInputActivity without one. The popup is dismissed after whichever branch
                // runs, including when no branch matches.
                if (type.equals("sk")){
                    Intent intent = new Intent(context, GetOrderActivity.class);
                    intent.putExtra("title","收款订单");
                    context.startActivity(intent);
                }else if (type.equals("hk")){
                    Intent intent = new Intent(context, RetOrderActivity.class);
                    intent.putExtra("title","还款订单");
                    context.startActivity(intent);
                }else if (type.equals("addbill")){
                    context.startActivity(new Intent(context, BillInputActivity.class));
                }

                dismiss();
            }
        });
        view.findViewById(R.id.add_saving_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, AddIdCardActivity.class));
                dismiss();
            }
        });


        // Width and height are read from the root view right after inflation, before the popup is
        // shown. The getWidth and getHeight overrides below return these stored values instead of
        // the PopupWindow's own size.
        View contentView = view.findViewById(R.id.ll_popupwindow_root);
        this.width = contentView.getWidth();
        this.height = contentView.getHeight();
    }

    private int width;
    private int height;

    public void showPopupWindow(View v) {
        if (!this.isShowing()) {
            // A second call while the popup is showing dismisses it instead. When shown, it sits
            // at the top-right of the anchor's window, flush with the right edge and 190 raw
            // pixels down.
            showAtLocation(v, Gravity.TOP|Gravity.RIGHT, 0, 190);
        } else {
            this.dismiss();
        }
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    public void showPopupWindow2(View v) {
        if (!this.isShowing()) {
            // Same placement and toggle behaviour as showPopupWindow.
            showAtLocation(v, Gravity.TOP|Gravity.RIGHT, 0, 190);
        } else {
            this.dismiss();
        }
    }
}
