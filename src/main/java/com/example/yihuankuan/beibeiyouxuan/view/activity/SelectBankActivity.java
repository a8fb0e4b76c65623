/*
 * Lets the user pick a bank and, optionally, one of its branches. initData loads the bank list
 * from the server into banks, and setData draws a row per bank with the first one highlighted. The
 * search box filters banks by name and redraws the rows. Tapping a row either opens
 * SelectBranchBankActivity for that bank or returns the bank name at once, depending on whether
 * the row's iv_next arrow is visible. A branch result that comes back in onActivityResult is
 * passed on unchanged to this screen's caller.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.bean.BankInfo;
import com.example.yihuankuan.beibeiyouxuan.bean.BranchBankInfo;
import com.example.yihuankuan.beibeiyouxuan.bean.ViewTag;
import com.example.yihuankuan.beibeiyouxuan.utils.MyHttpClient;
import com.example.yihuankuan.beibeiyouxuan.utils.ResponseUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastFactory;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;
import com.example.yihuankuan.beibeiyouxuan.utils.UIUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.WeiboDialogUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import okhttp3.Call;

public class SelectBankActivity extends Activity implements View.OnClickListener{

    private LinearLayout ll_bank_content;

    /**
     * Full list as received from the server; search filters a copy without changing it, so every
     * search starts from all banks.
     */
    private ArrayList<BankInfo> banks = new ArrayList<>();
    private Dialog mWeiboDialog;
    private int currentPosition;
    private int currentPosition1;
    private int currentPosiont;
    /**
     * Maps each row index to its view for the rows currently shown; setData rebuilds it on every
     * call.
     */
    private HashMap<Integer , View> viewHashMap;
    private View selectView;
    /**
     * Incoming code, used as the request code for the branch screen and as the result code when
     * returning.
     */
    private int requestCode;
    /**
     * The "搜索" label beside the search box.
     */
    private TextView tv_search;
    String className = getClass().getSimpleName();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIUtil.setAndroidNativeLightStatusBar(this,true);
        setContentView(R.layout.activity_select_bank);

        initView();
        initData();
    }

    private void initView() {
        Intent intent = getIntent();
        if (intent != null){
            // Defaults to 0 when the caller supplies no request code.
            requestCode = intent.getIntExtra("requestCode",0);
        }
        findViewById(R.id.ll_fanhui).setOnClickListener(this);
        findViewById(R.id.tv_title_right).setVisibility(View.GONE);
        TextView tv_title = (TextView)findViewById(R.id.tv_title);
        tv_search = (TextView)findViewById(R.id.tv_search);
        EditText et_search = (EditText)findViewById(R.id.et_search);
        tv_title.setText("选择开户银行");
        ll_bank_content = (LinearLayout)findViewById(R.id.ll_bank_content);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                                                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                                                @Override
                                                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                                    // The action is left unhandled when it is neither
                                                    // UNSPECIFIED nor SEARCH; event may be null, as it
                                                    // is for the soft keyboard's search key.
                                                    if (actionId != EditorInfo.IME_ACTION_UNSPECIFIED && actionId != EditorInfo.IME_ACTION_SEARCH) {
                                                        return false;
                                                    }
                                                    // Empty input only shows a toast; the list keeps the
                                                    // rows it already has.
                                                    if (TextUtils.isEmpty(v.getText())){
                                                        ToastFactory.getInstance(SelectBankActivity.this).makeTextShow("请输入搜索内容",Toast.LENGTH_LONG);
                                                    }else {
                                                        // 隐藏软键盘
                                                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                                        imm.hideSoftInputFromWindow(v.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);

                                                        search(v.getText().toString());
                                                    }
                                                    // Any action that reaches this point counts as
                                                    // handled, including the empty-input case.
                                                    return true;
                                                }
                                            });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_fanhui:
                finish();
                break;
        }
    }

    private void initData() {
        // The dialog is closed in both onError and onResponse, so it never outlives the request.
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(SelectBankActivity.this, "请稍后...");
        MyHttpClient.Get(this).url(Tools.url + "/merchant/banks")

                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (SelectBankActivity.this != null) {
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    ToastUtils.showToast(SelectBankActivity.this, "当前网络异常，请检查网络设置");
                }
            }

            @Override
            public void onResponse(final String response, int id) {
                Log.i("dddd", "merchant/banks" + " : " + response);
                // The dialog is closed before the body reaches ResponseUtil, so closing it does
                // not depend on which callback Resolve picks.
                WeiboDialogUtils.closeDialog(mWeiboDialog);
                ResponseUtil.Resolve(SelectBankActivity.this, response, new ResponseUtil.ResponseCaback() {


                    @Override
                    public void onIsOK(JSONObject result) {
                        if (SelectBankActivity.this != null) {

                            JSONArray data = result.getJSONArray("data");
                            if (data != null && data.size() > 0){
                                for (int i = 0 ; i < data.size() ;i++){
                                    JSONObject jsonObject = data.getJSONObject(i);
                                    String bank_id = jsonObject.getString("id");
                                    String bank_name = jsonObject.getString("name");
                                    BankInfo bankInfo = new BankInfo();
                                    bankInfo.id = bank_id;
                                    bankInfo.name = bank_name;
                                    // Banks are appended, so each successful load adds to any
                                    // entries already in the list.
                                    banks.add(bankInfo);
                                }
                            }
                            // With no banks, no rows are drawn and selectView stays unset.
                            if (banks.size() > 0){
                                setData(banks);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errmsg) {
                        if (SelectBankActivity.this != null) {
                            ToastUtils.showToast(SelectBankActivity.this, errmsg);
                        }
                    }
                });
            }
        });
    }

    /**
     * Appends one row per bank to ll_bank_content; a caller that redraws has to clear the
     * container first, as search does.
     */
    private void setData(final List<BankInfo> list) {
        Log.i("SelectBankActivity", "size:" + list.size());
        viewHashMap = new HashMap<>();
        for (int i = 0; i < list.size(); i++) {
            final BankInfo info = list.get(i);
            final String id = info.id;
            final String name = info.name;
            Log.i("SelectBankActivity", "id:" + id);
            Log.i("SelectBankActivity", "name:" + name);
            View row = LayoutInflater.from(this).inflate(R.layout.select_bank_info_item, ll_bank_content, false);
            // The first row starts highlighted and is recorded as selectView.
            if (i == 0) {
                ViewTag tag = new ViewTag();
                currentPosition = i;
                // flag2 indexes into the list passed to this call; after a search that is the
                // filtered list, so index 0 is the first match, not the first bank.
                tag.flag2 = i;
                tag.flag = true;
                row.setTag(tag);
                selectView = row;
                row.findViewById(R.id.ll_root_view).setBackgroundColor(SelectBankActivity.this.getResources().getColor(R.color.white_f4));
            }else {
                ViewTag tag = new ViewTag();
                tag.flag2 = i;
                tag.flag = false;
                row.setTag(tag);
            }
            viewHashMap.put(i, row);
            final TextView tv_content = (TextView) row.findViewById(R.id.tv_content);
            // Its visibility comes from the item layout, and this class never changes it, so every
            // bank row takes the same branch when clicked.
            final ImageView iv_next = (ImageView) row.findViewById(R.id.iv_next);
            tv_content.setText(name);

            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    if (tag instanceof ViewTag) {
                        BankInfo info = list.get(((ViewTag) tag).flag2);
                        // Highlights the tapped row, then asks the branch screen for a branch of
                        // this bank; the answer arrives in onActivityResult.
                        if (iv_next.getVisibility() == View.VISIBLE){
                            currentPosition = ((ViewTag) tag).flag2;
                            selectView = v;
                            setCheckedView(currentPosition,v);
                            Intent intent = new Intent(SelectBankActivity.this, SelectBranchBankActivity.class);
                            intent.putExtra("requestCode", requestCode);
                            intent.putExtra("bank_id", info.id);
                            startActivityForResult(intent, requestCode);
                        }else {
                            // Returns only the bank name under "bank", with the incoming request
                            // code as the result code.
                            setResult(requestCode,new Intent().putExtra("bank",info.name));
                            finish();
                        }

                    }
                }
            });
            ll_bank_content.addView(row);
        }
    }
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void search(String keyword){
        ArrayList<BankInfo> list = new ArrayList<>();
        for (int i=0;i<banks.size();i++){
            BankInfo info = banks.get(i);
            final String id = info.id;
            final String name = info.name;
            if (name.contains(keyword)){
                list.add(info);
            }
            Log.i("SelectBankActivity", "id:" + id);
            Log.i("SelectBankActivity", "name:" + name);

        }
        ll_bank_content.removeAllViews();
        if (list.size() >0){
            setData(list);
        }
        else {
            ToastFactory.getInstance(this).makeTextShow("未查找到开户银行",Toast.LENGTH_LONG);
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(className,"resultCode:"+resultCode);
        Log.i(className,"resultCode:"+resultCode);
        // data is null when the branch screen finishes without setting a result, for example when
        // back is pressed; this screen then stays open.
        if (data != null){
            BranchBankInfo branchBankInfo = (BranchBankInfo)data.getSerializableExtra("bank");

            Log.i(className,"data:"+data);
            Log.i(className,"id:"+branchBankInfo.id);
            Log.i(className,"bank_id:"+branchBankInfo.bank_id);
            Log.i(className,"branch_name:"+branchBankInfo.branch_name);
            // The parameter requestCode shadows the field, but it equals the field because the
            // branch screen was started with it. The whole Intent, including the BranchBankInfo
            // under "bank", is passed on to the caller.
            setResult(requestCode,data);
            finish();
        }
    }

    /**
     * Highlights exactly one row. Every mapped view is visited: the one at currentPosition gets
     * flag true and the white_f4 background, and all the others get flag false and white.
     */
    private void setCheckedView(int currentPosition, View v) {
        selectView = v;
        this.currentPosition = currentPosition;
        for (Integer p : viewHashMap.keySet()) {
            if (currentPosition == p) {
                View row = viewHashMap.get(p);
                Object tag = row.getTag();
                ((ViewTag)tag).flag = true;
                row.setTag(tag);

                row.findViewById(R.id.ll_root_view).setBackgroundColor(SelectBankActivity.this.getResources().getColor(R.color.white_f4));

            } else {
                View row = viewHashMap.get(p);
                Object tag = row.getTag();
                ((ViewTag) tag).flag = false;
                row.setTag(tag);

                row.findViewById(R.id.ll_root_view).setBackgroundColor(SelectBankActivity.this.getResources().getColor(R.color.white));
            }
        }

    }

}
