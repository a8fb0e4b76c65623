/*
 * Shows the top level of a merchant business-category tree fetched from the server and lets the
 * user pick a category, either on this screen or by drilling into a second screen. initData
 * requests the category JSON, and its callback builds a tree of level beans: level two and three
 * here, levels four and five in findLevel. Ids are matched across the sibling "one", "two" and
 * "three" objects. setData then renders one row per top-level entry. A row tap either opens
 * BusinessTradeTypeActivity2 with the whole list or marks the row selected through setCheckedView,
 * and the confirm button or a forwarded child result returns "itemType" and "levelId" to the
 * caller.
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
import com.example.yihuankuan.beibeiyouxuan.bean.BusinessTradeOneLevel;
import com.example.yihuankuan.beibeiyouxuan.bean.BusinessTradeThreeLevel;
import com.example.yihuankuan.beibeiyouxuan.bean.BusinessTradeTwoLevel;
import com.example.yihuankuan.beibeiyouxuan.bean.ViewTag;
import com.example.yihuankuan.beibeiyouxuan.utils.MyHttpClient;
import com.example.yihuankuan.beibeiyouxuan.utils.ResponseUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastFactory;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;
import com.example.yihuankuan.beibeiyouxuan.utils.UIUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.sf.json.util.JSONTokener;

import okhttp3.Call;

public class BusinessTradeTypeActivity extends Activity implements View.OnClickListener {
  /**
   * Used as the log tag in onActivityResult.
   */
  String className = getClass().getSimpleName();
  /**
   * Top-level categories built by initData's callback, each carrying its nested lower levels;
   * setData renders it and it is sent whole to the next screen.
   */
  private ArrayList<BusinessTradeOneLevel> businessTradeOneLevels;
  private LinearLayout ll_business_trade_type_content;
  /**
   * Label of the currently selected top-level row, returned as "itemType" on confirm.
   */
  private String type1;
  /**
   * Maps each row position to its inflated row view so setCheckedView can restyle every row when
   * the selection moves.
   */
  private HashMap<Integer, View> viewHashMap;
  private View selectedView;
  /**
   * Index of the selected row in businessTradeOneLevels, matching the ViewTag flag2 of that row.
   */
  private int currentPosition;
  /**
   * Read from the launching intent. It is reused as the request code for the child screen and also
   * as the result code handed back to the caller.
   */
  private int requestCode;
  /**
   * Level id of the selected top-level row, returned alongside type1.
   */
  private String levelId;
  /**
   * Set when the response has "one" and "two". Both flags are passed to the child screen so it
   * knows how deep the tree goes.
   */
  private boolean nextToTwoLevel;
  private boolean nextToThreeLevel;
  private View selectedView1;
  private boolean nextTwoLevel;

  /**
   * The layout must be set before initView looks up its views, and initView must run before
   * initData so the content container exists when the response is rendered.
   */
  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    UIUtil.setAndroidNativeLightStatusBar(this, true);
    setContentView(R.layout.activity_business_trade_type);
    initView();
    initData();

  }

  private void initView() {
    // Both right-hand title controls start hidden; the confirm button is shown again only when the
    // response turns out to have a single level.
    findViewById(R.id.tv_right).setVisibility(View.GONE);
    findViewById(R.id.tv_title_right).setVisibility(View.GONE);
    Intent intent = getIntent();
    if (intent != null) {
      // Defaults to 0 when the caller passed no code.
      requestCode = intent.getIntExtra("requestCode", 0);
    }
    findViewById(R.id.ll_fanhui).setOnClickListener(this);
    ((TextView) findViewById(R.id.tv_title)).setText("选择经营类别一级");

    ll_business_trade_type_content =
        ((LinearLayout) findViewById(R.id.ll_business_trade_type_content));
  }

  /**
   * 网络获取数据
   */
  private void initData() {
    // The request is asynchronous, so the rows appear only after the callback has built the tree.
    String request_url = Tools.url + "/merchant/industry";
    MyHttpClient.Get(this).url(request_url).build().execute(new StringCallback() {
      // Network failure only shows a toast; the list stays empty and no rows are drawn.
      @Override public void onError(Call call, Exception e, int id) {
        if (BusinessTradeTypeActivity.this != null) {
          ToastUtils.showToast(BusinessTradeTypeActivity.this, "当前网络异常，请检查网络设置");
          return;
        }
      }

      @Override public void onResponse(String response, int id) {
        Log.i("dddd", "merchant/industry : " + response);
        // The body is handed to ResponseUtil.Resolve. Its onIsOK callback builds the tree from the
        // parsed object, and onFailure shows the given message.
        ResponseUtil.Resolve(BusinessTradeTypeActivity.this, response,
            new ResponseUtil.ResponseCaback() {

              @Override public void onIsOK(JSONObject object) {

                if (BusinessTradeTypeActivity.this != null) {
                  JSONObject data = object.getJSONObject("data");
                  JSONObject jsonObjectOne;
                  JSONObject jsonObjectTwo;
                  JSONObject jsonObjectThre;
                  // With no "data" object there is nothing to build, so the screen stays empty.
                  if (data == null || TextUtils.isEmpty(data.toString())) {
                    return;
                  }
                  // Counts the non-empty top-level keys to decide how many levels the response
                  // has. Any count other than 1, 2 or 3 leaves all three objects null, so no rows
                  // are built.
                  int flag = 0;
                  //经营类别层级
                  Iterator<String> iterator_one = data.keys();
                  while (iterator_one.hasNext()) {
                    String key_first = iterator_one.next();
                    Log.e("KEY_First", "key_first:" + key_first);
                    if (TextUtils.isEmpty(key_first)) {
                      continue;
                    }
                    flag = flag + 1;
                  }

                  jsonObjectOne = null;
                  jsonObjectTwo = null;
                  jsonObjectThre = null;
                  // One level only: no row can drill down, so the title-bar "确定" button is made
                  // visible to confirm a row picked here.
                  if (flag == 1) {
                    jsonObjectOne = data.getJSONObject("one");
                    //按钮显示与隐藏一级经营类别
                    findViewById(R.id.tv_right).setVisibility(View.GONE);
                    findViewById(R.id.tv_title_right).setVisibility(View.VISIBLE);
                    TextView tv_right = (TextView) findViewById(R.id.tv_title_right);
                    tv_right.setText("确定");
                    tv_right.setOnClickListener(BusinessTradeTypeActivity.this);
                  } else if (flag == 2) {
                    jsonObjectOne = data.getJSONObject("one");
                    jsonObjectTwo = data.getJSONObject("two");
                    nextToTwoLevel = true;
                  } else if (flag == 3) {
                    jsonObjectOne = data.getJSONObject("one");
                    jsonObjectTwo = data.getJSONObject("two");
                    jsonObjectThre = data.getJSONObject("three");
                    nextToThreeLevel = true;
                  }
                  //一级经营类别
                  businessTradeOneLevels = new ArrayList<>();
                  // A missing or json-lib null "one" object leaves the list empty, and the size
                  // check after parsing then skips rendering.
                  if (jsonObjectOne == null || jsonObjectOne.isNullObject()) {
                    //数据跑错
                  } else {
                    //包含一级经营类别字段
                    Iterator<String> iterator =
                        jsonObjectOne.keys();
                    while (iterator.hasNext()) {
                      String key = iterator.next();
                      Log.e("KEY", "KEY:" + key);
                      if (TextUtils.isEmpty(key)) {
                        continue;
                      }
                      //l级经营类别
                      BusinessTradeOneLevel businessTradeOneLevel =
                          new BusinessTradeOneLevel();
                      // A top-level entry uses its key both as its own id and as its parent id.
                      businessTradeOneLevel.levelId = key;
                      businessTradeOneLevel.parentLevelId = key;
                      businessTradeOneLevel.type = jsonObjectOne.getString(key);
                      businessTradeOneLevels.add(businessTradeOneLevel);
                      //二级经营类别
                      if (jsonObjectTwo == null || jsonObjectTwo.isNullObject()) {
                        //数据跑错
                        continue;
                      }
                      //包含二级经营类别字段
                      Iterator<String> iterator_two =
                          jsonObjectTwo.keys();

                      while (iterator_two.hasNext()) {
                        String key_two = iterator_two.next();
                        Log.e("KEY", "KEY:" + key);
                        // A level-two entry is found by the same key as its top-level parent.
                        // Example: "one" {"10":"Food"} and "two" {"10":{"1001":"Snacks"}} give
                        // item 10 "Food" with one level-two node 10 holding a level-three item
                        // 1001 "Snacks" whose parentLevelId is 10.
                        if (key.equals(key_two) && !TextUtils.isEmpty(key_two)) {
                          BusinessTradeTwoLevel businessTradeTwoLevel =
                              new BusinessTradeTwoLevel();
                          businessTradeTwoLevel.parentLevelId = key;
                          businessTradeTwoLevel.levelId = key;
                          // The level-two node is attached before its value is parsed, so a parse
                          // failure below still leaves it in place with no level-three children.
                          businessTradeOneLevel.businessTradeTwoLevels.add(businessTradeTwoLevel);
                          try {
                            // The value string is re-parsed so its shape can be tested. Arrays and
                            // nested objects are only logged, and only string leaves become
                            // level-three items.
                            Object listArray = new JSONTokener(jsonObjectTwo.getString(key_two))
                                .nextValue();
                            Log.e("listArray", "listArray:" + listArray);
                            if (listArray != null) {
                              if (listArray instanceof JSONArray) {
                                Log.e("JSONArray", "JSONArray:" + (JSONArray) listArray);
                              } else if (listArray instanceof JSONObject) {
                                JSONObject jsonObject1 = (JSONObject) listArray;
                                Log.e("JSONObject1", "JSONObject1:" + jsonObject1);
                                if (jsonObject1 != null) {
                                  Iterator<String> iterator_three = jsonObject1.keys();
                                  while (iterator_three.hasNext()) {
                                    String key3 = iterator_three.next();
                                    Log.e("key3", "key3" + key3);
                                    Object jsonArray3 =
                                        new JSONTokener(jsonObject1.getString(key3)).nextValue();

                                    Log.e("listArray", "listArray:" + listArray);
                                    if (jsonArray3 != null) {
                                      if (jsonArray3 instanceof JSONArray) {
                                        Log.e("jsonArray2", "jsonArray2:" + (JSONArray) jsonArray3);
                                      } else if (jsonArray3 instanceof JSONObject) {
                                        Log.e("jsonObject2",
                                            "jsonObject2:" + (JSONObject) jsonArray3);
                                      } else if (jsonArray3 instanceof String) {
                                        BusinessTradeThreeLevel businessTradeThreeLevel =
                                            new BusinessTradeThreeLevel();
                                        // Level-three items take the top-level key as parent, and
                                        // their inner key and string value as id and label.
                                        businessTradeThreeLevel.parentLevelId = key;
                                        businessTradeThreeLevel.levelId = key3;
                                        businessTradeThreeLevel.type = (String) jsonArray3;
                                        businessTradeTwoLevel.businessTradeThreeLevels.add(
                                            businessTradeThreeLevel);
                                        // With no "three" object, level-three items get no deeper
                                        // children and findLevel is skipped.
                                        if (jsonObjectThre == null
                                            || jsonObjectThre.isNullObject()) {
                                          continue;
                                        }
                                        findLevel(businessTradeThreeLevel, key3, jsonObjectThre);
                                      }
                                    }
                                  }
                                }
                              }
                            }
                          } catch (Exception e) {
                            Log.e("Exception", "Exception:" + e.toString());
                          }
                        }
                      }
                    }
                  }
                }
                // Rows are drawn only when at least one top-level item was parsed.
                if (businessTradeOneLevels != null && businessTradeOneLevels.size() > 0) {
                  setData();
                }
              }

              @Override public void onFailure(String message) {
                if (BusinessTradeTypeActivity.this != null) {
                  ToastUtils.showToast(BusinessTradeTypeActivity.this, message);
                  return;
                }
              }
            });
      }
    });
  }

  /**
   * 设置数据，渲染页面
   */
  private void setData() {
    // The map is recreated on each render, so it only ever holds the rows added in this call.
    viewHashMap = new HashMap<>();
    Log.i("BusinessTradeTypeActivity", "size:" + businessTradeOneLevels.size());
    for (int i = 0; i < businessTradeOneLevels.size(); i++) {

      BusinessTradeOneLevel businessTradeOneLevel = businessTradeOneLevels.get(i);
      String type = businessTradeOneLevel.type;
      Log.i("BusinessTradeTypeActivity", "type:" + type);
      Log.i("BusinessTradeTypeActivity", "parentLevelId:" + businessTradeOneLevel.parentLevelId);
      Log.i("BusinessTradeTypeActivity", "levelId:" + businessTradeOneLevel.levelId);
      Log.i("BusinessTradeTypeActivity",
          "businessTradeTwoLevels.size():" + businessTradeOneLevel.businessTradeTwoLevels.size());
      // The row is inflated with the container for layout parameters but not attached; it is added
      // at the end of the loop.
      final View itemView = LayoutInflater.from(this)
          .inflate(R.layout.select_business_trade_type_item, ll_business_trade_type_content, false);

      // The first row is preselected, so type1 and levelId hold a value before any tap and confirm
      // can succeed without one.
      if (i == 0) {
        currentPosition = i;
        ViewTag tag = new ViewTag();
        tag.flag = true;
        // flag2 stores the row's index; the click handler and setCheckedView use it to find the
        // item and the row.
        tag.flag2 = i;
        itemView.setTag(tag);
        selectedView = itemView;
        type1 = businessTradeOneLevel.type;
        levelId = businessTradeOneLevel.levelId;
        itemView.findViewById(R.id.ll_root_view).setBackgroundColor(
            getResources().getColor(R.color.white_f4));
      } else {
        ViewTag tag = new ViewTag();
        tag.flag = false;
        tag.flag2 = i;
        itemView.setTag(tag);
      }
      // Keyed by position, the same index later used by setCheckedView.
      viewHashMap.put(i, itemView);
      TextView tv_content = (TextView) itemView.findViewById(R.id.tv_content);
      final ImageView nextIcon = (ImageView) itemView.findViewById(R.id.iv_next);
      tv_content.setText(type);
      // The arrow's visibility decides what a tap does: with children it opens the next screen,
      // without children it selects the row here.
      if (businessTradeOneLevel.businessTradeTwoLevels.size() == 0) {
        //如果没有二级经营类别，隐藏下一级
        nextIcon.setVisibility(View.GONE);
      }
      itemView.setOnClickListener(new View.OnClickListener() {

        @Override public void onClick(View v) {
          final Object tag = v.getTag();
          if (tag instanceof ViewTag) {
            BusinessTradeOneLevel businessTradeOneLevel =
                businessTradeOneLevels.get(((ViewTag) tag).flag2);
            if (nextIcon.getVisibility() == View.VISIBLE) {

              // The row is highlighted before leaving, so it shows as selected if the user comes
              // back without choosing.
              currentPosition = ((ViewTag) tag).flag2;
              selectedView = v;
              setCheckedView(currentPosition, v);
              Intent intent = new Intent(BusinessTradeTypeActivity.this,
                  BusinessTradeTypeActivity2.class);
              intent.putExtra("requestCode", requestCode);
              // The extra key "poistion" is spelled as the next screen reads it, so it must stay
              // unchanged.
              intent.putExtra("poistion", ((ViewTag) tag).flag2);
              // The ArrayList goes through the Serializable overload of putExtra, so the whole
              // tree is serialized into the intent.
              intent.putExtra("List", businessTradeOneLevels);
              intent.putExtra("nextToTwoLevel", nextToTwoLevel);
              intent.putExtra("nextToThreeLevel", nextToThreeLevel);

              // The choice from the next screen arrives in onActivityResult.
              startActivityForResult(intent, requestCode);
            } else {
              // A leaf row only updates the selection. It is returned through the title-bar
              // button, which is made visible only in the one-level case.
              type1 = businessTradeOneLevel.type;
              levelId = businessTradeOneLevel.levelId;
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

  //遍历三级经营类别字段，找到对应的字段
  private void findLevel(BusinessTradeThreeLevel businessTradeThreeLevel, String key3,
      JSONObject jsonObjectThre) {
    // Looks up key3 among the "three" object's keys and attaches a level-four node holding the
    // matching level-five leaves. It follows the same parse pattern as level three, and only
    // string values become items.
    Iterator<String> iterator_four = jsonObjectThre.keys();
    ArrayList<BusinessTradeFiveLevel> businessTradeFiveLevel = new ArrayList<>();
    while (iterator_four.hasNext()) {
      String key = iterator_four.next();
      Log.e("KEY", "KEY:" + key);
      if (key3.equals(key) && !TextUtils.isEmpty(key)) {
        // The level-four node reuses key3 as both its ids and is attached before parsing, so it
        // remains even when its value fails to parse.
        BusinessTradeFourLevel businessTradeFourLevel = new BusinessTradeFourLevel();
        businessTradeFourLevel.parentLevelId = key;
        businessTradeFourLevel.levelId = key;
        businessTradeThreeLevel.businessTradeFourLevels.add(businessTradeFourLevel);
        try {
          Object listArray = new JSONTokener(jsonObjectThre.getString(key)).nextValue();
          Log.e("listArray", "listArray:" + listArray);
          if (listArray != null) {
            if (listArray instanceof JSONArray) {
              Log.e("JSONArray", "JSONArray:" + (JSONArray) listArray);
            } else if (listArray instanceof JSONObject) {
              JSONObject jsonObject1 = (JSONObject) listArray;
              Log.e("JSONObject1", "JSONObject1:" + jsonObject1);
              if (jsonObject1 != null) {
                Iterator<String> iterator_three = jsonObject1.keys();
                while (iterator_three.hasNext()) {
                  String key4 = iterator_three.next();
                  Log.e("key4", "key4" + key4);
                  Object jsonArray3 = new JSONTokener(jsonObject1.getString(key4)).nextValue();

                  Log.e("listArray", "listArray:" + listArray);
                  if (jsonArray3 != null) {
                    if (jsonArray3 instanceof JSONArray) {
                      Log.e("jsonArray2", "jsonArray2:" + (JSONArray) jsonArray3);
                    } else if (jsonArray3 instanceof JSONObject) {
                      Log.e("jsonObject2", "jsonObject2:" + (JSONObject) jsonArray3);
                    } else if (jsonArray3 instanceof String) {
                      BusinessTradeFiveLevel businessTradeFiveLevel1 =
                          new BusinessTradeFiveLevel();
                      // Level-five items take key3 as parent, unlike level three, which takes the
                      // top-level key.
                      businessTradeFiveLevel1.parentLevelId = key;
                      businessTradeFiveLevel1.levelId = key4;
                      businessTradeFiveLevel1.type = (String) jsonArray3;
                      businessTradeFourLevel.businessTradeFiveLevel.add(businessTradeFiveLevel1);
                    }
                  }
                }
              }
            }
          }
        } catch (Exception e) {
          Log.e("Exception", "Exception:" + e.toString());
        }
      }
    }
  }

  /**
   * 按钮反应事件
   *
   * @param v
   */
  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.ll_fanhui:
        finish();
        break;
      case R.id.tv_title_right:
        //将选中的类别返回
        if (selectedView == null || TextUtils.isEmpty(type1)) {
          ToastFactory.getInstance(this).makeTextShow("请选择经营类别", 1L);
          return;
        }
        Intent intent = new Intent();
        intent.putExtra("itemType", type1);
        intent.putExtra("levelId", levelId);
        // The result code is the requestCode this screen was launched with, so the caller can
        // match it.
        setResult(requestCode, intent);
        finish();
        break;
    }
  }

  /**
   * The parameter requestCode shadows the field; the check below tests the codes of this result,
   * not the stored one.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    Log.i(className, "resultCode:" + resultCode);
    Log.i(className, "resultCode:" + resultCode);
    Log.i(className, "data:" + data);

    if (data != null) {
      String itemType = data.getStringExtra("itemType");
      Log.i(className, "data:" + data);
      Log.i(className, "itemType:" + itemType);
      // Only when both codes are 32 is the child's intent forwarded unchanged and this screen
      // closed. Any other result leaves this screen open with its selection as it was.
      if (requestCode == 32 && resultCode == 32) {
        setResult(requestCode, data);
        finish();
      }
    }
  }

  /**
   * 改变当前选中样式
   */
  private void setCheckedView(int position, View v) {
    //根据position改变viewHashMap视图中的状态
    selectedView = v;
    // Walks every rendered row so exactly one keeps flag true and the white_f4 background, and all
    // others get flag false and white. Example: tapping row 2 of 4 restyles rows 0, 1 and 3 as
    // unselected.
    currentPosition = position;
    Set<Integer> keys = viewHashMap.keySet();

    for (Integer key : keys) {
      if (position == key) {
        View row = viewHashMap.get(key);
        ViewTag viewTag = (ViewTag) row.getTag();
        viewTag.flag = true;

        // setTag receives the same ViewTag object it already holds, because the flag was changed
        // in place.
        row.setTag(viewTag);
        row.findViewById(R.id.ll_root_view)
            .setBackgroundColor(getResources().getColor(R.color.white_f4));
      } else {
        View row = viewHashMap.get(key);
        ViewTag viewTag = (ViewTag) row.getTag();
        viewTag.flag = false;

        row.setTag(viewTag);
        row.findViewById(R.id.ll_root_view)
            .setBackgroundColor(getResources().getColor(R.color.white));
      }
    }
  }
}
