/*
 * Shows the same type-driven two-row popup as AddCardPupopWindow, but from the add_card_pop2
 * layout, sized to a fixed share of the screen width and allowed to draw past the screen edges.
 * The constructor wires labels, icons and click targets immediately. showPopupWindow toggles the
 * popup at the top right of the anchor's window, inset from the right edge by a small
 * density-scaled margin.
 */
package com.example.yihuankuan.beibeiyouxuan.weight;

import android.app.Activity;
import android.content.Context;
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

public class AddCardPupopWindow2 extends PopupWindow {
    private Activity context;

    private String type;
    public AddCardPupopWindow2(Activity context,String type) {
        this.context = context;
        this.type=type;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.add_card_pop2, null, false);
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
            view.findViewById(R.id.add_saving_card).setVisibility(View.GONE);
            view.findViewById(R.id.view_line).setVisibility(View.GONE);
        }


        // Disabling clipping lets the window be positioned partly outside the screen bounds
        // instead of being pushed back inside them.
        this.setClippingEnabled(false);
        int height = context.getWindowManager().getDefaultDisplay()
                .getHeight();
        int width = context.getWindowManager().getDefaultDisplay().getWidth();
        this.setContentView(view);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Integer division runs first, so the width is rounded down per hundred pixels before
        // scaling: a 1080-pixel display gives 1080/100 = 10, times 45 = 450 pixels.
        this.setWidth(width/100*45);
        this.setFocusable(true);
        this.setOutsideTouchable(true);

        this.update();
        ColorDrawable dw = new ColorDrawable(0000000000);
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(android.R.style.Animation_Dialog);

        view.findViewById(R.id.add_credit_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike AddCardPupopWindow, these intents carry no title extra.
                if (type.equals("sk")){
                    context.startActivity(new Intent(context, GetOrderActivity.class));
                }else if (type.equals("hk")){
                    context.startActivity(new Intent(context, RetOrderActivity.class));
                }else if (type.equals("addbill")){
                    context.startActivity(new Intent(context, BillInputActivity.class));
                }

                dismiss();
            }
        });
        // The listener is still attached when the addbill type hides this row, but a GONE view
        // receives no taps.
        view.findViewById(R.id.add_saving_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, AddIdCardActivity.class));
                dismiss();
            }
        });


    }

    public void showPopupWindow(View v) {
        if (!this.isShowing()) {
            // The x offset is 6dp converted to pixels, moving the popup in from the right edge.
            // The y offset is a raw 190 pixels and is not scaled by density.
            showAtLocation(v, Gravity.TOP|Gravity.RIGHT, dip2px(context,6), 190);
        } else {
            this.dismiss();
        }
    }
    /**
     * Converts dp to pixels by multiplying by the display density and rounding half up: 6dp at
     * density 3.0 gives 18.0 + 0.5 = 18.5, truncated to 18.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
