/*
 * Shows the third step of the business category picker, a single-level list with no further
 * navigation. From the four-level list passed in the launching Intent, each entry whose type is
 * empty contributes one row per five-level child. The rows of the first such entry start
 * highlighted, with its first five-level child as the default choice. Tapping a leaf row makes it
 * the choice, and the confirm button returns "itemType" and "levelId" using the incoming
 * requestCode as the result code, which BusinessTradeTypeActivity2 forwards when it is 32.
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
import com.example.yihuankuan.beibeiyouxuan.bean.BusinessTradeFiveLevel;
import com.example.yihuankuan.beibeiyouxuan.bean.BusinessTradeFourLevel;
import com.example.yihuankuan.beibeiyouxuan.bean.ViewTag;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastFactory;
import com.example.yihuankuan.beibeiyouxuan.utils.UIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class BusinessTradeTypeActivity3 extends Activity implements View.OnClickListener {
        String logTag = getClass().getSimpleName();

        private LinearLayout ll_business_trade_type_content;

        /**
         * Filled from the "List" extra that BusinessTradeTypeActivity2 puts in when it launches
         * this screen.
         */
        private ArrayList<BusinessTradeFourLevel> businessTradeFourLevels;

        private View selectedView;
        private int currentPosition = 0;
        /**
         * The chosen item's type returned on confirm.
         */
        private String type1;
        private String levelId;
        /**
         * Row views keyed by ViewTag.flag2, used by setCheckedView to repaint the highlight.
         */
        private HashMap<Integer, View> viewHashMap;
        private int poistion;
        /**
         * Received from the launching Intent and reused as the result code on confirm.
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

                // Unlike BusinessTradeTypeActivity2, the confirm button is always wired here,
                // because this is the last step.
                findViewById(R.id.tv_right).setVisibility(View.GONE);
                TextView tv_right = (TextView) findViewById(R.id.tv_title_right);
                tv_right.setText("确定");
                tv_right.setOnClickListener(this);


                Intent intent = getIntent();
                if (intent != null) {
                        poistion = intent.getIntExtra("poistion", 0);
                        requestCode = intent.getIntExtra("requestCode", 0);

                        // Unchecked cast; if the extra is missing the field stays null.
                        businessTradeFourLevels =
                                (ArrayList<BusinessTradeFourLevel>) intent.getSerializableExtra("List");
                }

                findViewById(R.id.ll_fanhui).setOnClickListener(this);
                TextView title = (TextView) findViewById(R.id.tv_title);
                title.setText("选择经营类别三级");
                ll_business_trade_type_content = (LinearLayout) findViewById(R.id.ll_business_trade_type_content);

                // Runs after the container is found, since rows are added to it.
                setData();
        }

        /**
         * Builds one row per five-level child of each untyped four-level entry and sets the
         * initial selection from the first entry.
         */
        private void setData() {

                Log.i(logTag, "size:" + businessTradeFourLevels.size());
                if (businessTradeFourLevels == null || businessTradeFourLevels.size() <= 0) {
                        return;
                }

                viewHashMap = new HashMap<Integer, View>();
                int row = 0;
                int firstIndex = -1;
                for (int i = 0; i < businessTradeFourLevels.size(); i++) {

                        final BusinessTradeFourLevel businessTradeFourLevel = businessTradeFourLevels.get(i);
                        String type = businessTradeFourLevel.type;
                        Log.i(logTag, "type:" + type);
                        Log.i(logTag, "parentLevelId:" + businessTradeFourLevel.parentLevelId);
                        Log.i(logTag, "levelId:" + businessTradeFourLevel.levelId);
                        Log.i(logTag, "businessTradeFiveLevel.size():" + businessTradeFourLevel.businessTradeFiveLevel
                                .size());
                        // Four-level entries with a non-empty type are skipped and produce no
                        // rows.
                        if (TextUtils.isEmpty(type)) {
                                for (int j = 0; j < businessTradeFourLevel.businessTradeFiveLevel.size(); j++) {
                                        BusinessTradeFiveLevel businessTradeFiveLevel = businessTradeFourLevel
                                                .businessTradeFiveLevel.get(j);
                                        String rowType = businessTradeFiveLevel.type;
                                        Log.i(logTag, "type2:" + rowType);
                                        Log.i(logTag, "parentLevelId:" + businessTradeFiveLevel.parentLevelId);
                                        Log.i(logTag, "levelId:" + businessTradeFiveLevel.levelId);
                                        Log.i(logTag, "businessTradeFiveLevel.size():"
                                                +businessTradeFourLevel.businessTradeFiveLevel .size());
                                        final View itemView = LayoutInflater.from(this)
                                                .inflate(R.layout.select_business_trade_type_item,
                                                        ll_business_trade_type_content, false);
                                        // Every row under the first untyped four-level entry is
                                        // tagged selected and painted white_f4. The default choice is
                                        // always element 0 of that entry's five-level list.
                                        if (firstIndex < 0) {
                                                firstIndex = i;
                                        }
                                        if (i == firstIndex) {
                                                ViewTag viewTag = new ViewTag();
                                                viewTag.flag = true;
                                                // flag2 holds the row's own index among all built
                                                // rows, which setCheckedView uses as the row's
                                                // position.
                                                viewTag.flag2 = row;
                                                itemView.setTag(viewTag);
                                                currentPosition = row;
                                                selectedView = itemView;
                                                BusinessTradeFiveLevel businessTradeFiveLevel1 =
                                                        businessTradeFourLevel.businessTradeFiveLevel.get(0);
                                                this.type1 = businessTradeFiveLevel1.type;
                                                levelId = businessTradeFiveLevel1.levelId;
                                                itemView.findViewById(R.id.ll_root_view).setBackgroundColor
                                                        (getResources().getColor(R.color.white_f4));
                                        } else {
                                                ViewTag viewTag = new ViewTag();
                                                viewTag.flag = false;
                                                viewTag.flag2 = row;
                                                itemView.setTag(viewTag);
                                        }
                                        viewHashMap.put(row, itemView);
                                        row++;
                                        TextView tv_content = (TextView) itemView.findViewById(R.id.tv_content);
                                        final ImageView nextIcon = (ImageView) itemView.findViewById(R.id.iv_next);
                                        // Shows the type of this row's five-level entry.
                                        tv_content.setText(rowType);
                                        // The arrow is hidden when the five-level entry has no
                                        // nested businessTradeFiveLevels, and the click handler
                                        // reacts only to rows whose arrow is hidden.
                                        if (businessTradeFiveLevel.businessTradeFiveLevels.size() == 0) {
                                                nextIcon.setVisibility(View.GONE);
                                        }
                                   // The click handler takes type and levelId from this captured
                                   // object, so the chosen values are those of the exact row built
                                   // in this iteration.
                                   final BusinessTradeFiveLevel finalBusinessFiveLeve = businessTradeFiveLevel;
                                        itemView.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                        Object tag = v.getTag();
                                                        if (tag instanceof ViewTag) {
                                                                BusinessTradeFiveLevel businessTradeFiveLevel = finalBusinessFiveLeve;
                                                                // Rows that still show the arrow ignore taps,
                                                                // because this screen opens no deeper level.
                                                                if (nextIcon.getVisibility() != View.VISIBLE) {
                                                                        BusinessTradeTypeActivity3.this.type1 = finalBusinessFiveLeve.type;
                                                                        levelId = finalBusinessFiveLeve.levelId;
                                                                        selectedView = v;
                                                                        Log.i(logTag,"requestCode:"+requestCode);
                                                                        Log.i(logTag,"resultCode:"+requestCode);
                                                                        // Records the position and repaints the rows so the
                                                                        // tapped row is the only highlighted stored view.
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

        /**
         * Handles back, which finishes without a result so BusinessTradeTypeActivity2 receives
         * null data, and confirm.
         */
        @Override
        public void onClick(View v) {
                switch (v.getId()) {
                        case R.id.ll_fanhui:
                                finish();

                                break;
                        case R.id.tv_title_right:
                                // Confirm is refused while no row is selected or the chosen type
                                // is empty.
                                if (selectedView == null || TextUtils.isEmpty(type1)) {
                                        ToastFactory.getInstance(BusinessTradeTypeActivity3.this).makeTextShow("请选择经营类别", 1L);
                                } else {

                                        Intent intent = new Intent();
                                        intent.putExtra("itemType", type1);
                                        intent.putExtra("levelId", levelId);
                                        // Using requestCode as the result code lets
                                        // BusinessTradeTypeActivity2 see matching codes; it
                                        // forwards only when both are 32.
                                        setResult(requestCode, intent);
                                        finish();
                                }
                                break;
                }
        }



        /**
         * Sets flag and background for every stored row, white_f4 for the matching position and
         * white for the rest, and stores the new selection.
         */
        private void setCheckedView(int currentPosition, View v) {

                this.selectedView = v;
                this.currentPosition = currentPosition;
                Set<Integer> keys = viewHashMap.keySet();
                for (Integer key : keys) {
                        if (currentPosition == key) {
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
