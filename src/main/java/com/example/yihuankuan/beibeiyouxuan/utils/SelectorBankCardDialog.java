/*
 * Presents the user's credit cards as a vertical list in a non-cancelable dialog and reports which
 * card was tapped. The list passed to the Activity constructor backs the inner adapter. Each row
 * shows the card name, the getMask value after a masked prefix, and a logo loaded by Glide. A tap
 * forwards the row position to the listener set with setListener and closes the dialog, while the
 * rell view closes it with no choice made. onCreate sizes the window to the screen width minus a
 * 20dp margin on each side and to 70 percent of the screen height.
 */
package com.example.yihuankuan.beibeiyouxuan.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.bean.CreditCardBean;

import java.util.ArrayList;

public class SelectorBankCardDialog extends Dialog {

    private RecyclerView.ItemDecoration decoration;


    private Activity activity;
    private ArrayList<CreditCardBean> list;
    private SelectorItmeListener listener;

    private TextView textView;

    /**
     * Builds no content: init is not called, and activity and list stay null.
     */
    public SelectorBankCardDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Stores activity and list before init, since the layout manager and the adapter read them.
     */
    public SelectorBankCardDialog(Activity activity, ArrayList<CreditCardBean> list) {
        super(activity, R.style.CustomDialogStyle);
        this.activity = activity;
        this.list = list;
        init();
    }

    public void setListener(SelectorItmeListener listener) {
        this.listener = listener;
    }

    private void init() {
        View view = getLayoutInflater().inflate(R.layout.selector_bank_card, null);
        RecyclerView recy = view.findViewById(R.id.recy);
        // Back presses and outside taps do not close the dialog; only the rell view, or a row tap
        // while a listener is set, does.
        setCancelable(false);
        textView = view.findViewById(R.id.text_tianjia);
        view.findViewById(R.id.rell).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(activity);

        // The divider uses VERTICAL orientation to match the LinearLayoutManager, which lays items
        // out vertically.
        decoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);

        recy.setLayoutManager(manager);
        recy.addItemDecoration(decoration);
        // The adapter reads the outer list field, which is the same object the caller passed in.
        recy.setAdapter(new SelectorCdAdapter());
        setContentView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL);
        Display display = getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用

        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();               //尺寸信息
        int heightPixels = displayMetrics.heightPixels;                            //手机屏幕高度



        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Width is the display width minus twice dip2px(20): if dip2px returns 60, a 1080-pixel
        // display gives 960. Height is 70 percent of heightPixels, so 1920 gives 1344.
        attributes.width = display.getWidth() - (AppUtils.dip2px(activity, 20) * 2);                      //设置窗口宽度
        attributes.height = Math.round(heightPixels * (float) 0.7);                        //设置窗口高度
        getWindow().setAttributes(attributes);
    }

    class SelectorCdAdapter extends RecyclerView.Adapter<SelectorViewHolder> {
        @Override
        public SelectorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.slelector_item, parent, false);
            return new SelectorViewHolder(view);
        }

        @Override
        @SuppressLint("SetTextI18n")
        public void onBindViewHolder(SelectorViewHolder holder, final int position) {
            // Every row shows the same fixed starred prefix followed by that card's getMask value.
            holder.cardNumber.setText("**** **** " + list.get(position).getMask());
            holder.name.setText(list.get(position).getName());

            // Falls back to beibei_icon when the logo URL cannot be loaded.
            Glide.with(activity)
                    .load(list.get(position).getLogo_url())
                    .asBitmap()
                    .error(R.drawable.beibei_icon)
                    .into(holder.logo);
            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a listener the tap does nothing and the dialog stays open. With one,
                    // the position is reported before dismiss.
                    if (listener !=null){

                        listener.OnItimeClick(position);
                        dismiss();
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

    }

    /**
     * Caches the row's logo, name, card number and the clickable item container so binding avoids
     * repeated lookups.
     */
    class SelectorViewHolder extends RecyclerView.ViewHolder {
        private ImageView logo;
        private TextView name, cardNumber;
        LinearLayout item;

        public SelectorViewHolder(View itemView) {
            super(itemView);
            logo = (ImageView) itemView.findViewById(R.id.siple_iv_two);
            name = (TextView) itemView.findViewById(R.id.siple_tv1);
            cardNumber = (TextView) itemView.findViewById(R.id.card_number);
            item = itemView.findViewById(R.id.simple_adapter);
        }
    }
    /**
     * Receives the adapter position of the tapped row, which is an index into the list given to
     * the constructor.
     */
    public interface SelectorItmeListener {
        void OnItimeClick(int pos);
    }

}
