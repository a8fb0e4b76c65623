/*
 * Shows the user's saved bank cards. Each time the screen starts, it fetches the card list from
 * the server, turns each deposit card into a single header view and each credit card into a list
 * row. Data goes from initData through the JSON callback into CradBagBean objects kept in the
 * shared list. CradBagAdatper reads that list by position, shifted by one when a header exists.
 * The deposit card's mask, name and id are also kept in activity fields for the header's edit
 * button. Tapping a row opens a confirm dialog that sends a delete request and drops the row
 * locally.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.utils.CustomDialog;
import com.example.yihuankuan.beibeiyouxuan.utils.MyHttpClient;
import com.example.yihuankuan.beibeiyouxuan.utils.ResponseUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;
import com.example.yihuankuan.beibeiyouxuan.utils.WeiboDialogUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import okhttp3.Call;

public class CardBagActivity extends Activity {

    private RecyclerView recyclerView;
    /**
     * Holds only credit cards; the deposit card never enters this list and lives only in the
     * adapter's header view.
     */
    private ArrayList<CradBagBean> list = new ArrayList<>();
    private CradBagAdatper adatper ;
    /**
     * Loading dialog shared by initData and its callbacks, so each callback path can close the one
     * it opened.
     */
    private  Dialog mWeiboDialog;
    /**
     * These three are set while parsing a DEPOSIT entry and read later by the header's edit click,
     * so they hold whatever the latest load parsed.
     */
    private  String save_card_mask;
    private String  save_card_name;
    private String save_card_id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_card_bag);

        initView();
    }
    @Override
    protected void onStart() {
        super.onStart();

        // onStart runs each time the screen becomes visible again, for example after returning
        // from the add or edit screens, so clearing first keeps the reload from duplicating rows.
        list.clear();
        adatper.setHeadView(null);
        adatper.notifyDataSetChanged();

        initData();

    }

    /**
     *
     * 初始化控件
     *
     */

    private void initView() {
        recyclerView =(RecyclerView) findViewById(R.id.card_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);


        // Created once and reads the list by reference; it is attached to the RecyclerView only
        // after data arrives in initData.
        adatper = new CradBagAdatper();



        findViewById(R.id.add_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens with no extras, unlike the row edit button, which passes type "alter" and
                // the card's fields.
                Intent intent = new Intent(CardBagActivity.this,AddIdCardActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.ll_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private View  initHeadView(CradBagBean bean){
        // Inflated with no parent because the finished view is handed to the adapter, which wraps
        // it as is in a holder.
        View view = LayoutInflater.from(CardBagActivity.this).inflate(R.layout.card_bag_list_head,null,false);

        ImageView logoView =view.findViewById(R.id.card_logo);
        TextView cardNameView =view.findViewById(R.id.card_name);
        TextView cardMaskView =view.findViewById(R.id.card_mask);

        RelativeLayout reviseLayout = view.findViewById(R.id.card_bag_revise);
        // The listener reads the activity fields at click time, not the bean passed in, so it uses
        // values from the latest parse.
        reviseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CardBagActivity.this,BindSaveCardActivity.class);
                intent.putExtra("save_card_mask",save_card_mask);
                intent.putExtra("save_card_name",save_card_name);
                intent.putExtra("save_card_id",save_card_id);
                startActivity(intent);
            }
        });

        LinearLayout simpleLayout = view.findViewById(R.id.simple_adapter);

        // Falls back to beibei_icon if the logo cannot load; list rows set no such fallback.
        Glide.with(CardBagActivity.this).load(bean.getBankLogo()).asBitmap().error(R.drawable.beibei_icon).into(logoView);

        cardNameView.setText(bean.getBankName());
        cardMaskView.setText(bean.getMask());

        // bean.getColor() is already "red" or "blue", and setSimple runs it through getColor once
        // more.
        setSimple(simpleLayout,bean.getColor());

        return view;
    }




    /**
     *
     * 根据名称计算的颜色设置卡片背景
     */

    private void setSimple(LinearLayout simpleLayout,String name){
        Resources rs = getBaseContext().getResources();


        Drawable redDrawable =rs.getDrawable(R.drawable.hongse_juxing);
        Drawable blueDrawable= rs.getDrawable(R.drawable.huankuan_lvse);


        // getColor("red") sums 114+101+100=315, which is odd, so it gives "blue"; getColor("blue")
        // sums 98+108+117+101=424, which is even, so it gives "red". A bean coloured "red"
        // therefore gets blueDrawable, and the reverse. getColor can only return these two, so no
        // other branch is needed.
        String color = getColor(name);

        if(color.equals("red")){
            simpleLayout.setBackground(redDrawable);
        }else if(color.equals("blue")){
            simpleLayout.setBackground(blueDrawable);
        }
    }

    /**
     * 查询卡片列表信息
     */


    private void initData() {

        // Shown before the request starts; onError, onIsOK and onFailure each close it.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(CardBagActivity.this, "数据加载中...");
        MyHttpClient.Get(this).url(Tools.url+"/card/list").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                WeiboDialogUtils.closeDialog(mWeiboDialog);
                ToastUtils.showToast(CardBagActivity.this,"当前网络异常，请检查网络设置");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("dddd","crad list : "+response);
                ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                    @Override
                    public void onIsOK(JSONObject json) {
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                        // Reached only through ResponseUtil's OK path, and expects the card
                        // entries under "data".
                        JSONArray array = json.getJSONArray("data");

                        // An empty array still falls through to setAdapter; with no header and an
                        // empty list, the count is zero.
                        if (array.size() == 0) {
                            ToastUtils.showToast(CardBagActivity.this,"您当前没有信用卡");
                        }


                        for (int i = 0; i < array.size(); i++) {
                            JSONObject object = array.getJSONObject(i);

                            CradBagBean card = new CradBagBean();

                            // Entries whose type is neither DEPOSIT nor CREDIT are skipped.
                            String bindingType= object.optString("type", "");
                            // Every DEPOSIT entry replaces the header and the save_card_* fields,
                            // so when several arrive, the last one wins.
                            if(bindingType.equals("DEPOSIT")) {
                                card.setBankLogo(object.optString("bankLogo", ""));
                                card.setBankName(object.optString("bankName", ""));
                                card.setVerified(object.optString("verified", ""));
                                card.setMobile(object.optString("mobile", ""));
                                card.setMask(object.optString("mask", ""));
                                save_card_mask = object.optString("mask", "");
                                card.setCard_id(object.optString("card_id", ""));
                                save_card_id = object.optString("card_id", "");
                                // The colour comes from the bank name, so cards of the same bank
                                // get the same colour.
                                card.setColor(getColor(object.optString("bankName", "")));
                                save_card_name = object.optString("bankName", "");
                                adatper.setHeadView(initHeadView(card));
                            }else if(bindingType.equals("CREDIT")){
                                card.setBankLogo(object.optString("bankLogo",""));
                                card.setBankName(object.optString("bankName",""));
                                card.setVerified(object.optString("verified",""));
                                card.setMask(object.optString("mask",""));
                                card.setCard_id(object.optString("card_id",""));
                                card.setColor(getColor(object.optString("bankName","")));
                                card.setBill_date(object.optString("bill_date",""));
                                card.setDue_date(object.optString("due_date",""));
                                card.setExpire(object.optString("expire",""));
                                card.setMobile(object.optString("mobile",""));
                                list.add(card);
                            }
                        }
                        // Set after the loop so the adapter first sees the full list; this runs
                        // again on every successful load.
                        recyclerView.setAdapter(adatper);

                    }

                    @Override
                    public void onFailure(String msg) {
                        // A server-side failure only closes the dialog and shows no message,
                        // unlike a network error.
                        WeiboDialogUtils.closeDialog(mWeiboDialog);
                    }
                });
            }
        });
    }
    /*
    * 删除item
    * */
    private void deleteItme(int position) {
        final  CustomDialog dialog =new CustomDialog(this);
        dialog.show();
        dialog.setHintText("解除绑定");
        dialog.setLeftButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setRightButton("删除", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The delete request is sent and the row is removed locally at once, without
                // waiting for the reply; the reply shows a toast, and a rejection reloads the list.
                // notifyDataSetChanged rebinds every row, so each click listener picks up its
                // shifted index.
                deleteCard(list.get(position).card_id);
                list.remove(position);
                adatper.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
    }
    /*
    *
    * 删除卡片
    * */
    private void deleteCard(String card_id) {
        // Sends card_id as a form parameter; failures get a network toast, and server rejections
        // show a toast and reload the list.
        MyHttpClient.Post(this).url(Tools.url+"/card/delete").addParams("card_id",card_id).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast(CardBagActivity.this,"当前网络异常，请检查网络设置");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("dddd","card/delete : "+response);
                ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                    @Override
                    public void onIsOK(JSONObject json) {
                        ToastUtils.showToast(CardBagActivity.this,"删除成功");
                    }

                    @Override
                    public void onFailure(String msg) {
                        list.clear();
                        adatper.setHeadView(null);
                        adatper.notifyDataSetChanged();
                        initData();
                    }
                });
            }
        });
    }



    class CradBagAdatper extends RecyclerView.Adapter<CradBagViewHolder>{

        /**
         * Two distinct view-type values; the holder's constructor also checks HEAD to decide
         * whether to look up row views.
         */
        public static final int HEAD = 11;
        public static final int ITME  =22 ;
        /**
         * Stays null until a DEPOSIT card is parsed, and decides the one-position offset used in
         * getItemCount, getItemViewType and onBindViewHolder.
         */
        private View headView;

        public void setHeadView(View headView) {
            this.headView = headView;
        }

        @Override
        public CradBagViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // HEAD is returned only for position 0, so the single prebuilt headView is wrapped
            // rather than inflated.
            if (i == HEAD ){

                return new CradBagViewHolder(headView,i);
            }else{
                View view = LayoutInflater.from(CardBagActivity.this).inflate(R.layout.card_bag_itme,viewGroup,false);
                return new CradBagViewHolder(view,i);
            }
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(CradBagViewHolder holder,final int position) {

            if(getItemViewType(position) == ITME) {
                // the head view, when present, takes the first position
                final  int index = headView != null ? position - 1 : position;
                final CradBagBean bean = list.get(index);
                Glide.with(CardBagActivity.this).load(bean.getBankLogo()).into(holder.logoView);
                holder.billDateView.setText("账单日"+bean.getBill_date()+"号");
                holder.dueDateView.setText("还款日"+bean.getDue_date()+"号");
                holder.cardMaskView.setText(bean.getMask());
                holder.cardNameView.setText(bean.getBankName());

                setSimple(holder.simpleLayout,bean.getColor());

                // Tapping the card body asks to unbind this card, using the header-adjusted index.
                holder.simpleLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteItme(index);
                    }
                });

                // bean is captured as final, so the edit screen gets this row's data even after
                // later rebinds.
                holder.reviseLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CardBagActivity.this,AddIdCardActivity.class);
                        intent.putExtra("bank_card_last_number",bean.mask);
                        intent.putExtra("type","alter");
                        intent.putExtra("bank_card_id",bean.card_id);
                        intent.putExtra("bank_name",bean.bankName);
                        intent.putExtra("bank_bill_date",bean.bill_date);
                        intent.putExtra("bank_due_date",bean.due_date);
                        intent.putExtra("bank_expire",bean.expire);
                        intent.putExtra("mobile",bean.mobile);
                        startActivity(intent);
                    }
                });
                // The text is changed only when verified is not "OK"; otherwise the layout's own
                // text is restored.
                if(!bean.getVerified().equals("OK")) {
                    holder.reviseView.setText("禁用");
                } else {
                    holder.reviseView.setText(holder.reviseText);
                }
            }
        }


        @Override
        public int getItemCount() {

            // The header adds one row on top of the credit cards.
            if (headView != null){
                return list.size()+1;
            }

            return list.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is a normal row when no deposit card exists.
            if(position == 0 && headView != null){

                return HEAD;
            }else {

                return ITME;
            }
        }
    }

    class CradBagViewHolder extends RecyclerView.ViewHolder{

          ImageView logoView;
          TextView cardNameView;
          TextView cardMaskView;
          TextView billDateView;
          TextView dueDateView;
          TextView reviseView;
          CharSequence reviseText;
          RelativeLayout reviseLayout;
          LinearLayout simpleLayout;
        public CradBagViewHolder(View itemView,int viewType) {
            super(itemView);

            // Header holders keep every field null, because initHeadView already filled the header
            // view; onBindViewHolder touches these fields only for ITME rows.
            if(viewType == CradBagAdatper.HEAD){
                return;
            }

            logoView =itemView.findViewById(R.id.card_logo);
            cardNameView =itemView.findViewById(R.id.card_name);
            cardMaskView =itemView.findViewById(R.id.card_mask);
            billDateView = itemView.findViewById(R.id.bill_date);
            dueDateView = itemView.findViewById(R.id.due_date);
            reviseView = itemView.findViewById(R.id.tv_revise);
            reviseText = reviseView.getText();
            reviseLayout = itemView.findViewById(R.id.card_bag_revise);

            simpleLayout = itemView.findViewById(R.id.simple_adapter);

        }
    }

    /**
     * Holds one card's server fields as strings. Its private fields are read directly (bean.mask,
     * bean.card_id) by the enclosing activity, which Java allows for nested classes.
     */
    class CradBagBean{
        private  String bankLogo;
        private  String bankName;
        private  String verified;
        private  String due_date,bill_date,mask,card_id,color,expire,mobile;

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getExpire() {
            return expire;
        }

        public void setExpire(String expire) {
            this.expire = expire;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getCard_id() {
            return card_id;
        }

        public void setCard_id(String card_id) {
            this.card_id = card_id;
        }


        public String getBill_date() {
            return bill_date;
        }

        public void setBill_date(String bill_date) {
            this.bill_date = bill_date;
        }

        public String getDue_date() {
            return due_date;
        }

        public void setDue_date(String due_date) {
            this.due_date = due_date;
        }

        public String getMask() {
            return mask;
        }

        public void setMask(String mask) {
            this.mask = mask;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getBankLogo() {
            return bankLogo;
        }

        public void setBankLogo(String bankLogo) {
            this.bankLogo = bankLogo;
        }

        public String getVerified() {
            return verified;
        }

        public void setVerified(String verified) {
            this.verified = verified;
        }
    }

    /*
    * 获取item的颜色
    * */

    public static String getColor(String name){
        // The parity of the character sum picks the index, for example "ab" gives 97+98=195, odd,
        // so "blue". Char codes are never negative, so the index is 0 or 1 while the sum stays
        // within int range.
        String[] colors = {"red","blue"};
        int sum = StringToA(name);
        int index = sum%2;
        return colors[index];

    }



    /*字符编码求和*/

    public static int StringToA(String text){
        // Adds up the UTF-16 code unit values, one per char; a null text throws at length().
        int length =text.length();
        int sum = 0;
        for(int i=0;i<length;i++){
            char c = text.charAt(i);
            int code = (int) c;
            sum = sum +code;
        }
        return sum;
    }
}
