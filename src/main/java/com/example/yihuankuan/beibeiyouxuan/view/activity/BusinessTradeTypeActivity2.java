/*
 * Shows the second step of a business category picker. From the serialized one-level list in the
 * launching Intent it takes the entry at "poistion". For each of that entry's two-level entries
 * whose type is empty, it adds one tappable row per three-level child. The rows of the first such
 * group start highlighted, and the first three-level child is the default choice. A row with
 * deeper entries opens BusinessTradeTypeActivity3 with its four-level list, while a leaf row
 * becomes the choice. The confirm button returns the choice as "itemType" and "levelId", and a
 * result of 32 from the next screen is passed straight back to this screen's caller.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.bean.BusinessTradeOneLevel;
import com.example.yihuankuan.beibeiyouxuan.bean.BusinessTradeThreeLevel;
import com.example.yihuankuan.beibeiyouxuan.bean.BusinessTradeTwoLevel;
import com.example.yihuankuan.beibeiyouxuan.bean.ViewTag;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastFactory;
import com.example.yihuankuan.beibeiyouxuan.utils.UIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class BusinessTradeTypeActivity2 extends Activity implements View.OnClickListener {
        String logTag = getClass().getSimpleName();

        private LinearLayout ll_business_trade_type_content;

        private ArrayList<BusinessTradeOneLevel> businessTradeOneLevels;

        /**
         * Together with the type1 and levelId fields, this holds the current choice; the confirm
         * handler refuses to finish while it is null or type1 is empty.
         */
        private View selectedView;
        private int currentPosition = 0;
        /**
         * This field is the chosen item's type returned on confirm.
         */
        private String type1;
        private String levelId;
        private boolean nextToTwoLevel;
        private boolean nextToThreeLevel;
        /**
         * Row views keyed by their order in the container; setCheckedView repaints only the views
         * held here, and setData rebuilds the map from scratch.
         */
        private HashMap<Integer, View> viewHashMap;
        /**
         * Index into businessTradeOneLevels picking which one-level entry is shown; the extra key
         * is spelled "poistion", so callers must use the same spelling, and a missing extra falls
         * back to 0.
         */
        private int poistion;
        /**
         * Used twice: as the request code when starting BusinessTradeTypeActivity3, and as the
         * result code this screen sets on confirm, so callers match on the value they passed in.
         */
        private int requestCode;

        @Override
        protected void onCreate(@Nullable Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                UIUtil.setAndroidNativeLightStatusBar(this, true);
                setContentView(R.layout.activity_business_trade_type);

                initView();
        }

        private void initView() {

                Intent intent = getIntent();
                if (intent != null) {
                        // Extras are read before setData runs, because setData depends on both the
                        // list and this index.
                        poistion = intent.getIntExtra("poistion", 0);
                        requestCode = intent.getIntExtra("requestCode", 0);

                        nextToTwoLevel = intent.getBooleanExtra("nextToTwoLevel", false);
                        nextToThreeLevel = intent.getBooleanExtra("nextToThreeLevel", false);

                        // tv_right is hidden in both branches; only the confirm button's
                        // visibility depends on nextToThreeLevel. When it is true, this screen can
                        // only be left by back or by forwarding a result from
                        // BusinessTradeTypeActivity3.
                        if (nextToThreeLevel) {
                                findViewById(R.id.tv_right).setVisibility(View.GONE);
                                findViewById(R.id.tv_title_right).setVisibility(View.GONE);
                        } else {
                                findViewById(R.id.tv_right).setVisibility(View.GONE);
                                findViewById(R.id.tv_title_right).setVisibility(View.VISIBLE);
                                TextView tv_right = (TextView) findViewById(R.id.tv_title_right);
                                tv_right.setText("确定");
                                tv_right.setOnClickListener(this);
                        }

                        // Unchecked cast of the "List" extra; if the extra is absent the field
                        // stays null.
                        businessTradeOneLevels = (ArrayList<BusinessTradeOneLevel>) intent.getSerializableExtra("List");
                }

                findViewById(R.id.ll_fanhui).setOnClickListener(this);
                TextView title = (TextView) findViewById(R.id.tv_title);
                title.setText("选择经营类别二级");
                ll_business_trade_type_content = (LinearLayout) findViewById(R.id.ll_business_trade_type_content);

                // Must run after ll_business_trade_type_content is found, since every generated
                // row is added to that container.
                setData();
        }

        /**
         * Builds the row list for the chosen one-level entry and sets the initial selection,
         * walking two-level entries in order and three-level children inside each.
         */
        private void setData() {

                Log.i(logTag, "size:" + businessTradeOneLevels.size());
                if (businessTradeOneLevels == null || businessTradeOneLevels.size() <= 0) {
                        return;
                }
                // "poistion" must be a valid index into the list, otherwise get throws
                // IndexOutOfBoundsException.
                BusinessTradeOneLevel businessTradeOneLevel = businessTradeOneLevels.get(poistion);
                Log.i(logTag, "type:" + businessTradeOneLevel.type);
                Log.i(logTag, "parentLevelId:" + businessTradeOneLevel.parentLevelId);
                Log.i(logTag, "levelId:" + businessTradeOneLevel.levelId);
                if (businessTradeOneLevel == null) {
                        return;
                } else {
                        viewHashMap = new HashMap<Integer, View>();
                        int firstGroup = -1;
                        for (int i = 0; i < businessTradeOneLevel.businessTradeTwoLevels.size(); i++) {

                                final BusinessTradeTwoLevel businessTradeTwoLevel = businessTradeOneLevel.businessTradeTwoLevels.get(i);
                                String type = businessTradeTwoLevel.type;
                                Log.i(logTag, "type:" + type);
                                Log.i(logTag, "parentLevelId:" + businessTradeTwoLevel.parentLevelId);
                                Log.i(logTag, "levelId:" + businessTradeTwoLevel.levelId);
                                Log.i(logTag, "businessTradeTwoLevels.size():" + businessTradeOneLevel.businessTradeTwoLevels.size());
                                // Only two-level entries with an empty or null type produce rows.
                                // For example, with two-level types "", "X", "" only the first and
                                // third entries contribute their three-level children.
                                if (TextUtils.isEmpty(type)) {
                                        for (int j = 0; j < businessTradeTwoLevel.businessTradeThreeLevels.size(); j++) {
                                                BusinessTradeThreeLevel businessTradeThreeLevel = businessTradeTwoLevel.businessTradeThreeLevels.get(j);
                                                String rowType = businessTradeThreeLevel.type;
                                                Log.i(logTag, "type2:" + rowType);
                                                Log.i(logTag, "parentLevelId:" + businessTradeThreeLevel.parentLevelId);
                                                Log.i(logTag, "levelId:" + businessTradeThreeLevel.levelId);
                                                Log.i(logTag, "businessTradeTwoLevels.size():" + businessTradeTwoLevel.businessTradeThreeLevels.size());
                                                // Inflated with the container as parent but not
                                                // attached, so the layout params come from the
                                                // container; the row is added explicitly once it is
                                                // configured.
                                                final View itemView = LayoutInflater.from(this).inflate(R.layout.select_business_trade_type_item, ll_business_trade_type_content, false);
                                                if (firstGroup == -1) {
                                                        firstGroup = i;
                                                }
                                                // Every row under the first row-producing two-level
                                                // entry is tagged selected and painted white_f4. The
                                                // default type1 and levelId always come from element
                                                // 0 of that entry's three-level list; for children
                                                // A, B and C, all three rows are highlighted and A
                                                // becomes the choice.
                                                if (i == firstGroup) {
                                                        ViewTag viewTag = new ViewTag();
                                                        viewTag.flag = true;
                                                        // flag2 stores j, this row's index within its
                                                        // two-level entry; the click handler reads it
                                                        // back as this row's position.
                                                        viewTag.flag2 = j;
                                                        itemView.setTag(viewTag);
                                                        currentPosition = j;
                                                        selectedView = itemView;
                                                        BusinessTradeThreeLevel businessTradeThreeLevel1 = businessTradeTwoLevel.businessTradeThreeLevels.get(0);
                                                        this.type1 = businessTradeThreeLevel1.type;
                                                        levelId = businessTradeThreeLevel1.levelId;
                                                        itemView.findViewById(R.id.ll_root_view).setBackgroundColor(getResources().getColor(R.color.white_f4));
                                                } else {
                                                        ViewTag viewTag = new ViewTag();
                                                        viewTag.flag = false;
                                                        viewTag.flag2 = j;
                                                        itemView.setTag(viewTag);
                                                }
                                                viewHashMap.put(ll_business_trade_type_content.getChildCount(), itemView);
                                                TextView tv_content = (TextView) itemView.findViewById(R.id.tv_content);
                                                final ImageView nextIcon = (ImageView) itemView.findViewById(R.id.iv_next);
                                                // Uses the type of this row's three-level entry, not
                                                // the field.
                                                tv_content.setText(rowType);
                                                // The arrow is hidden when there are no four-level
                                                // children, and the click handler branches on its
                                                // visibility, so the arrow also acts as the row's
                                                // "has children" marker.
                                                if (businessTradeThreeLevel.businessTradeFourLevels.size() == 0) {
                                                        nextIcon.setVisibility(View.GONE);
                                                }
                                                itemView.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                                Object tag = v.getTag();
                                                                if (tag instanceof ViewTag) {
                                                                        // Looks up the three-level entry in the captured
                                                                        // two-level entry's list using the tag's flag2
                                                                        // value.
                                                                        BusinessTradeThreeLevel businessTradeThreeLevel = businessTradeTwoLevel.businessTradeThreeLevels.get(((ViewTag) tag).flag2);
                                                                        // In this branch type1 and levelId are left
                                                                        // unchanged, so confirming later still returns the
                                                                        // previous choice unless a leaf row is tapped.
                                                                        if (nextIcon.getVisibility() == View.VISIBLE) {
                                                                                currentPosition = ((ViewTag) tag).flag2;
                                                                                selectedView = v;
                                                                                setCheckedView(currentPosition, v);
                                                                                Intent intent = new Intent(BusinessTradeTypeActivity2.this, BusinessTradeTypeActivity3.class);
                                                                                intent.putExtra("requestCode",requestCode);
                                                                                intent.putExtra("poistion", ((ViewTag) tag).flag2);
                                                                                // The raw ArrayList cast sends the four-level list
                                                                                // as a Serializable extra, which
                                                                                // BusinessTradeTypeActivity3 reads back under the
                                                                                // same "List" key.
                                                                                intent.putExtra("List", (ArrayList) businessTradeThreeLevel.businessTradeFourLevels);

                                                                                // BusinessTradeTypeActivity3 confirms with
                                                                                // setResult(requestCode, ...), so its resultCode
                                                                                // equals this request code, which onActivityResult
                                                                                // tests.
                                                                                startActivityForResult(intent, requestCode);
                                                                        } else {
                                                                                // A leaf row becomes the choice returned by the
                                                                                // confirm button.
                                                                                BusinessTradeTypeActivity2.this.type1 = businessTradeThreeLevel.type;
                                                                                levelId = businessTradeThreeLevel.levelId;
                                                                                selectedView = v;
                                                                                currentPosition = ((ViewTag) tag).flag2;
                                                                                setCheckedView(currentPosition, v);
                                                                        }
                                                                }
                                                        }
                                                });
                                                ll_business_trade_type_content.addView(itemView);
                                        }

                                }

                        }
                }

        }


        /**
         * Handles the back area, which closes without a result, and the confirm button.
         */
        @Override
        public void onClick(View v) {
                switch (v.getId()) {
                        case R.id.ll_fanhui:
                                finish();
                                break;
                        case R.id.tv_title_right:
                                if (selectedView == null || TextUtils.isEmpty(type1)) {
                                        ToastFactory.getInstance(BusinessTradeTypeActivity2.this).makeTextShow("请选择经营类别", 1L);
                                } else {

                                        Intent intent = new Intent();
                                        intent.putExtra("itemType", type1);
                                        intent.putExtra("levelId", levelId);
                                        // The result code is the requestCode passed in, not
                                        // RESULT_OK, and the extras carry the selected type and
                                        // level id.
                                        setResult(requestCode, intent);
                                        finish();
                                }
                                break;
                }
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                Log.i(logTag, "resultCode:" + resultCode);
                Log.i(logTag, "resultCode:" + resultCode);
                // When BusinessTradeTypeActivity3 closes through its back button without setting a
                // result, data is null and this screen stays open.
                if (data != null) {
                        String itemType = data.getStringExtra("itemType");
                        String levelId = data.getStringExtra("levelId");
                        Log.i(logTag, "data:" + data);

                        Log.i(logTag, "itemType:" + itemType);
                        Log.i(logTag, "levelId:" + levelId);
                        // Forwarding needs both codes to be 32. If this screen was started with
                        // requestCode 32, BusinessTradeTypeActivity3 returns resultCode 32, and
                        // its Intent is passed on unchanged before this screen finishes, so the
                        // level-three choice reaches the original caller. With any other code the
                        // data is only logged.
                        if (requestCode == 32 && resultCode == 32) {
                            setResult(requestCode,data);
                            finish();

                        }
                }


        }

        /**
         * Marks the given view as selected with a white_f4 background
         * and every other stored view as unselected with white. It also updates selectedView and
         * currentPosition, so callers need not set them first.
         */
        private void setCheckedView(int currentPosition, View v) {

                this.selectedView = v;
                this.currentPosition = currentPosition;
                Set<Integer> keys = viewHashMap.keySet();
                for (Integer key : keys) {
                        // Each stored view is compared with the given view by identity.
                        if (viewHashMap.get(key) == v) {
                                View view = viewHashMap.get(key);
                                ViewTag viewTag = (ViewTag) view.getTag();
                                viewTag.flag = true;
                                view.setTag(viewTag);
                                view.findViewById(R.id.ll_root_view).setBackgroundColor(getResources().getColor(R.color.white_f4));
                        } else {
                                View view = viewHashMap.get(key);
                                ViewTag viewTag = (ViewTag) view.getTag();
                                viewTag.flag = false;
                                view.setTag(viewTag);
                                view.findViewById(R.id.ll_root_view).setBackgroundColor(getResources().getColor(R.color.white));
                        }
                }


        }
}
