/*
 * Shows the user's bank cards as a bottom-sheet list with one check mark and reports the chosen
 * index to a listener when the confirm area is tapped. The constructor inflates the layout and
 * attaches the adapter. Binding stores each row's check image in viewHashMap under its adapter
 * position, and a row tap goes through setCheckedView, which flips that row's mark and hides the
 * others. currentPosition and selectView hold the current choice that the confirm handler reads.
 * currentPosition starts at 0, so the first card appears checked when it is first bound.
 */
package com.example.yihuankuan.beibeiyouxuan.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.bean.CreditCardBean;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectorBankCardDialogNew extends Dialog {

    /**
     * Receives the chosen position on confirm; if it is never set, tapping confirm leaves the
     * dialog open.
     */
    private SelectorItmeListener listener;
    private Activity activity;
    private ArrayList<CreditCardBean> list;
    private TextView textView;
    private RecyclerView.ItemDecoration decoration1;
    /**
     * Index into list of the last selected row; starting at 0 makes row 0 appear checked on its
     * first bind.
     */
    private int currentPosition=0;
    /**
     * Check image of the selected row; its Boolean tag says whether that row is currently marked,
     * and the confirm handler tests it.
     */
    private ImageView selectView;
    /**
     * Adapter position to the check image last bound there; only positions that have been bound
     * have entries.
     */
    private HashMap<Integer,View> viewHashMap;


    public interface SelectorItmeListener {
        /**
         * Receives an index into the list passed to the constructor.
         */
        void OnItimeClick(int position);

    }

    public void setListener(SelectorItmeListener listener) {
        this.listener = listener;
    }

    /**
     * init() runs before viewHashMap is created; this works because the adapter binds rows only
     * during a later layout pass, not inside setAdapter.
     */
    public SelectorBankCardDialogNew(Activity activity, ArrayList<CreditCardBean> list) {
        super(activity, R.style.CustomDialogStyle);
        this.activity = activity;
        this.list = list;

        init();
        viewHashMap=new HashMap<>();


    }

    /**
     * This constructor builds no content view and leaves activity, list and viewHashMap unset.
     */
    public SelectorBankCardDialogNew(@NonNull Context context) {
        super(context);
    }

    private void init() {
        View view = getLayoutInflater().inflate(R.layout.selector_bank_card_new, null);
        RecyclerView recy = view.findViewById(R.id.recy);
        RelativeLayout rl_confirm = view.findViewById(R.id.rl_confirm);
        rl_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectView stays null until the row at currentPosition has been bound or a row
                // tapped; until then the toast asks the user to choose a card.
                if(selectView!=null){
                    // A false tag means the selected row was tapped a second time, which toggled
                    // its mark off.
                    if ((Boolean) selectView.getTag()) {
                        if (listener != null) {
                            listener.OnItimeClick(currentPosition);
                            dismiss();
                        }
                    } else {
                        ToastUtils.showToast(activity,"请选中银行卡");
                    }
                }else{
                    ToastUtils.showToast(activity,"请选择银行卡");
                }

            }
        });
        // The back key and outside taps do not close the dialog; only the rell view or a confirmed
        // choice does.
        setCancelable(false);
        textView = view.findViewById(R.id.text_tianjia);
        view.findViewById(R.id.rell).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        recy.setLayoutManager(new LinearLayoutManager(activity));
        recy.setAdapter(new SelectorCdAdapter());
        setContentView(view);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Bottom gravity plus MATCH_PARENT width and WRAP_CONTENT height make the dialog a
        // full-width sheet at the bottom, as tall as its content.
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        Display display = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        window.setAttributes(lp);

    }

    class SelectorCdAdapter extends RecyclerView.Adapter<SelectorViewHolder> {

        @Override
        public SelectorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.selelector_card_item, parent, false);
            return new SelectorViewHolder(view);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(final SelectorViewHolder holder, final int position) {
            // The label is the name, a card-type word for CREDIT or DEPOSIT, and the mask in
            // parentheses; for CREDIT, name "A" and mask "1234" it reads "A信用卡(1234)", and any
            // other type drops the word.
            if("CREDIT".equals(list.get(position).getCard_type())){
                holder.nameText.setText(list.get(position).getName() + "信用卡" + "(" + list.get(position).getMask() + ")");
            }else if("DEPOSIT".equals(list.get(position).getCard_type())){
                holder.nameText.setText(list.get(position).getName() + "储蓄卡" + "(" + list.get(position).getMask() + ")");
            }else{
                holder.nameText.setText(list.get(position).getName()  + "(" + list.get(position).getMask() + ")");
            }
            // Every bind of the row at currentPosition reselects it, so scrolling that row back
            // into view keeps the choice made by the user.
            if(position ==currentPosition){
                currentPosition = position;
                holder.checkImage.setTag(true);
                holder.checkImage.setVisibility(View.VISIBLE);
                selectView=holder.checkImage;
            }else {
                holder.checkImage.setTag(false);
                holder.checkImage.setVisibility(View.GONE);
            }
           // Recording the image lets setCheckedView reach rows other than the tapped one.
           viewHashMap.put(position,holder.checkImage);
            // Glide loads the logo as a bitmap and shows beibei_icon if loading fails.
            Glide.with(activity).load(list.get(position).getLogo_url()).asBitmap().error(R.drawable.beibei_icon).into(holder.logoImage);
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the final value captured by this bind, so the tap reports the
                    // row as bound here.
                    setCheckedView(position,holder.checkImage);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

        /**
         * Walks every recorded check image: the tapped position toggles its tag and visibility, so
         * a second tap unmarks it, and every other entry not holding the tapped view is hidden and
         * tagged false. Example: row 2 checked, tap row 0; currentPosition becomes 0, row 0 is
         * shown with tag true, row 2 is hidden.
         */
        private void setCheckedView(int position, ImageView imageView){
          selectView=imageView;
          currentPosition=position;
          for( Integer index:viewHashMap.keySet()){
              if(position==index){
                  View checkView = viewHashMap.get(index);
                  if (!(boolean) checkView.getTag()) {
                      checkView.setTag(true);
                      checkView.setVisibility(View.VISIBLE);
                  } else {
                      checkView.setTag(false);
                      checkView.setVisibility(View.GONE);
                  }

              }else if(viewHashMap.get(index)!=imageView){
                  View otherCheckView=viewHashMap.get(index);
                  otherCheckView.setTag(false);
                  otherCheckView.setVisibility(View.GONE);
              }
          }
        }

    /**
     * Caches the four views of one selelector_card_item row so binding does no lookups.
     */
    class SelectorViewHolder extends RecyclerView.ViewHolder {
        ImageView logoImage;
        TextView nameText;
        LinearLayout itemLayout;
        ImageView checkImage;

        public SelectorViewHolder(View itemView) {
            super(itemView);
            logoImage = itemView.findViewById(R.id.siple_iv_two);
            nameText = itemView.findViewById(R.id.siple_tv1);
            itemLayout = itemView.findViewById(R.id.simple_adapter);
            checkImage = itemView.findViewById(R.id.iv_list_check);
        }
    }


}
