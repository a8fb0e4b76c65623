/*
 * Builds a form of input rows from a JSON field list passed in the launching intent and submits
 * the entered values to the channel registration endpoint. onCreate reads the intent, then
 * Analysis walks the field array and addView inflates one row per field, recording its key and
 * EditText in pList in field order. Select and cascade rows also fill the shared picker lists
 * through ItemsAnalysis, and tapping their picker icon opens showPickerView, which writes the
 * chosen label into the row and its value into that row's Parameters. tijiao posts the channel
 * plus every key/value pair, and one failure code routes to an upload screen whose return triggers
 * another submission.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.contrarywind.interfaces.IPickerViewData;
import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.utils.MyHttpClient;
import com.example.yihuankuan.beibeiyouxuan.utils.ResponseUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastFactory;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;
import com.example.yihuankuan.beibeiyouxuan.utils.WeiboDialogUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import okhttp3.Call;

public class ChannelBaojian extends Activity {
    private TextView mask;
    private TextView card_name;
    private LinearLayout linearLayout;
    private String data, channel;
    private String name, type;
    /**
     * First picker column; rows append their top-level options while being parsed, and opening a
     * row's picker refills it with that row's options only.
     */
    private ArrayList<BaojianBean> options1Items = new ArrayList<>();
    /**
     * Second picker column, indexed in step with options1Items; only cascade parsing adds to it,
     * one child list per top-level option.
     */
    private ArrayList<ArrayList<BaojianBean>> options2Items = new ArrayList<>();
    /**
     * Third column, read only when level is THREE; nothing in this class fills it.
     */
    private ArrayList<ArrayList<ArrayList<BaojianBean>>> options3Items = new ArrayList<>();
    /**
     * One entry per rendered row, in the same order as the JSON fields, so the position captured
     * by each picker listener indexes straight into this list.
     */
    private ArrayList<Parameters> pList = new ArrayList<>();
    /**
     * Last value chosen in any picker; it is copied into the row's Parameters right after
     * selection.
     */
    private String value = "";
    /**
     * Set by each select or cascade row as it is added and again when its picker is opened, so it
     * matches the row whose picker is showing and decides how that picker is filled and read.
     */
    private Level level;
    private Dialog mWeiboDialog;
    /**
     * Used both as the request code for the upload screen and as the result code that
     * onActivityResult checks for.
     */
    private int requestCodePhoto=0x300;
    enum Level {
        ONE, TWO, THREE
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_baojian);
        initView();
        initData();
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        card_name = findViewById(R.id.card_name);
        card_name.setText(getIntent().getStringExtra("card_name"));
        mask = findViewById(R.id.mask);
        // Prefixes the card's masked tail digits, taken from the intent extra "mask".
        mask.setText("尾号" + getIntent().getStringExtra("mask"));
        linearLayout = findViewById(R.id.attribute_linear);

        findViewById(R.id.ll_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.comfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tijiao();
            }
        });
    }

    private void initData() {
        data = getIntent().getStringExtra("data");
        channel = getIntent().getStringExtra("channel");
        // The "data" extra must be present; an empty string builds no rows, leaving only the
        // channel to submit.
        if (!data.isEmpty()) {
            Analysis(data);
        }
    }

    /**
     * Each array element describes one field by label, type and name, read in order, with its
     * index becoming the row position; for example [{"label":"Name","type":"string","name":"n"}]
     * yields a single free-text row whose value is posted as n.
     */
    private void Analysis(String data1) {
        JSONArray jsonArray1 = JSONArray.fromObject(data1);
        for (int i = 0; i < jsonArray1.size(); i++) {
            JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
            String label = jsonObject1.optString("label", "");
            String type = jsonObject1.optString("type", "");
            addView(label, type, jsonObject1, i);
        }
    }

    /**
     * Inflates one row without attaching it, wires it up by field type, then appends it to the
     * container. The Parameters entry is added before the switch, so a field of any other type
     * still gets a row that must be filled in on submit.
     */
    @SuppressLint("SetTextI18n")
    private void addView(String title, String type, JSONObject jsonObject, final int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.kaitong_luodi_itme, linearLayout, false);
        TextView tv_type = view.findViewById(R.id.itme_key);
        EditText et_value = view.findViewById(R.id.itme_input);
        ImageView picker = view.findViewById(R.id.selector_leibie);
        Parameters parameters = new Parameters();
        String key = jsonObject.optString("name", "");
        parameters.setEditText(et_value);
        parameters.setKey(key);
        pList.add(parameters);
        tv_type.setText(title + " : ");
        // string rows accept typing; select and cascade rows make the EditText unfocusable so
        // their value can come only from the picker.
        switch (type) {
            case "string":
                picker.setVisibility(View.GONE);
                et_value.setFocusable(true);
                et_value.setHint("请输入" + title);
                break;
            case "select":
                level = Level.ONE;
                et_value.setFocusable(false);
                et_value.setHint("请选择" + title);
                // Select options come from the field's "itmes" array and are parsed as a
                // single-level list, because level was just set to ONE.
                final String selectItems = jsonObject.getJSONArray("itmes").toString();
                ItemsAnalysis(selectItems);
                picker.setVisibility(View.VISIBLE);
                picker.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadRowItems(Level.ONE, selectItems);
                        showPickerView(position);
                    }
                });
                break;
            case "cascade":
                // TWO makes ItemsAnalysis group each option's children into options2Items and
                // makes the picker show two linked columns.
                level = Level.TWO;
                et_value.setFocusable(false);
                et_value.setHint("请选择" + title);
                Log.i("dddd", "data : " + jsonObject.toString());
                final String cascadeItems = jsonObject.getJSONArray("items").toString();
                ItemsAnalysis(cascadeItems);
                picker.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadRowItems(Level.TWO, cascadeItems);
                        showPickerView(position);
                    }
                });
                picker.setVisibility(View.VISIBLE);
                //无三级
                break;
        }
        linearLayout.addView(view);
    }

    /**
     * Appends one BaojianBean per entry to options1Items. When level is TWO, it also builds that
     * entry's child list from its own "items" array and appends it to options2Items, keeping both
     * lists the same length.
     */
    private void ItemsAnalysis(String data1) {
        JSONArray jsonArray1 = JSONArray.fromObject(data1);
        for (int i = 0; i < jsonArray1.size(); i++) {
            ArrayList<BaojianBean> children = null;
            JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
            BaojianBean itemBean = new BaojianBean();
            itemBean.setLabel(jsonObject1.optString("label", ""));
            itemBean.setValue(jsonObject1.optString("value", ""));
            if (level == Level.TWO) {
                children = new ArrayList<>();
                JSONArray jsonArray2 = null;
                // An option without an "items" array makes getJSONArray throw, and the option then
                // becomes its own only child; for example {"label":"A","value":"1"} shows A in
                // both columns and, when picked, fills the row with "AA" and submits "1".
                try {
                    jsonArray2 = jsonObject1.getJSONArray("items");
                } catch (Exception e) {
                    children.add(itemBean);
                }
                if (jsonArray2 != null) {
                    for (int j = 0; j < jsonArray2.size(); j++) {
                        BaojianBean itemBean2 = new BaojianBean();
                        JSONObject jsonObject2 = jsonArray2.getJSONObject(j);
                        itemBean2.setLabel(jsonObject2.optString("label", ""));
                        itemBean2.setValue(jsonObject2.optString("value", ""));
                        children.add(itemBean2);
                    }
                }
            }
            options1Items.add(itemBean);
            if (children != null) {
                options2Items.add(children);
            }
        }
    }

    /**
     * Refills the picker lists with one row's options only, parsed at that row's level.
     */
    private void loadRowItems(Level rowLevel, String items) {
        level = rowLevel;
        options1Items.clear();
        options2Items.clear();
        ItemsAnalysis(items);
    }

    /**
     * Validates every row in pList order and posts each as a form field after the channel. A row's
     * picked value takes precedence; otherwise the trimmed EditText text is used. The first empty
     * row cancels the whole submission, closes the loading dialog and shows that row's hint as the
     * message.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void tijiao() {
        mWeiboDialog = WeiboDialogUtils.createLoadingDialog(ChannelBaojian.this, "请稍后...");
        PostFormBuilder postFormBuilder = MyHttpClient.Post(ChannelBaojian.this).url(Tools.url + "/channel/register");
        postFormBuilder.addParams("channel", channel);
        for (int i = 0; i < pList.size(); i++) {
            Parameters parameters = pList.get(i);
            String fieldValue = parameters.getValue();
            if (fieldValue.isEmpty()) {
                fieldValue = parameters.getEditText().getText().toString().trim();
                if (TextUtils.isEmpty(fieldValue)) {
                    // The hint set in addView names the missing field, so it doubles as the
                    // prompt.
                    String hint = parameters.getEditText().getHint().toString().trim();
                    WeiboDialogUtils.closeDialog(mWeiboDialog);
                    ToastFactory.getInstance(this).makeTextShow(hint, Toast.LENGTH_LONG);
                    return;
                }
            }
            postFormBuilder.addParams(parameters.getKey(), fieldValue);
        }
        postFormBuilder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                WeiboDialogUtils.closeDialog(mWeiboDialog);
                ToastUtils.showToast(ChannelBaojian.this, "当前网络异常，请检查网络设置");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("dddd", "channel/register  1: " + response);
                WeiboDialogUtils.closeDialog(mWeiboDialog);
                // The code is read before Resolve so the failure branch can test it; a response
                // without "code" gives "502".
                String code = JSONObject.fromObject(response).optString("code", "502");
                ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                    @Override
                    public void onIsOK(JSONObject jsonObject) {
                        // RESULT_OK tells the caller that registration succeeded.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(String str) {
                        ToastUtils.showToast(ChannelBaojian.this, str);
                        // Only this code on the shoukuanbao channel opens the upload screen; any
                        // other failure just shows the message.
                        if (code.equals("101112")&&"shoukuanbao".equals(channel)) {
                            Intent intent = new Intent(ChannelBaojian.this, UploadFileActivity.class);
                            intent.putExtra("requestCode", requestCodePhoto);
                            startActivityForResult(intent, requestCodePhoto);
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds a picker whose columns depend on level and, on confirm, writes into the row at
     * position. With level TWO, choosing options1=1 and options2=0 shows the labels of
     * options1Items[1] and options2Items[1][0] joined together and submits the child's value.
     */
    private void showPickerView(final int position) {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String tx = "";
                if (level == Level.ONE) {
                    tx = options1Items.get(options1).getPickerViewText();
                    value = options1Items.get(options1).getValue();
                } else if (level == Level.TWO) {
                    tx = options1Items.get(options1).getPickerViewText()
                            + options2Items.get(options1).get(options2).getPickerViewText();
                    value = options2Items.get(options1).get(options2).getValue();
                } else {
                    tx = options1Items.get(options1).getPickerViewText()
                            + options2Items.get(options1).get(options2).getPickerViewText()
                            + options3Items.get(options1).get(options2).get(options3).getPickerViewText();
                    value = options3Items.get(options1).get(options2).get(options3).getValue();
                }
                // The text only displays the choice; tijiao posts the value stored next, which it
                // prefers over the text.
                pList.get(position).getEditText().setText(tx);
                pList.get(position).setValue(value);
            }
        }).setTitleText("地区选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();
        // The columns set here must match the branch the listener above takes, so both are keyed
        // off the same level field.
        if (level == Level.ONE) {
            pvOptions.setPicker(options1Items);
        } else if (level == Level.TWO) {
            pvOptions.setPicker(options1Items, options2Items);
        } else if (level == Level.THREE) {
            pvOptions.setPicker(options1Items, options2Items, options3Items);
        }
        pvOptions.show();
    }





    /**
     * Picker entry that pairs a display label with the submitted value; the picker shows
     * getPickerViewText, which is the label.
     */
    class BaojianBean implements IPickerViewData {
        private String label;
        private String value;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public String getPickerViewText() {
            return getLabel();
        }
    }

    /**
     * Links a row's EditText to its form key; value stays empty until a picker selection fills it.
     */
    class Parameters {
        private EditText editText;
        private String key = "";
        private String value = "";

        public EditText getEditText() {
            return editText;
        }

        public void setEditText(EditText editText) {
            this.editText = editText;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
    /**
     * Resubmits the whole form when the upload screen finishes with result code 0x300, the same
     * number used as the request code; any other result leaves the form as it is.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == requestCodePhoto) {
            tijiao();
        }
    }

}
