/*
 * Shows a list of monthly bills, one row per BillDetailBean, each with an amount, a date range, a
 * year and month label and a nested list of that bill's sheet entries drawn by MonthBillAdapter.
 * Whether a row is expanded lives in the DataBean field isUp, so a tap flips it and every later
 * bind draws the same arrow and visibility. A repayment flow chains a choice dialog into an amount
 * input that posts to /bill/money, a post to /bill/finish, or a jump to the repayment screen. Both
 * posts copy the returned bill fields into the bean at the stored position, refresh the whole list
 * and hand the bean to the hosting BillDatailActivity3.
 */
package com.example.yihuankuan.beibeiyouxuan.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.bean.BillDetailBean;
import com.example.yihuankuan.beibeiyouxuan.bean.SheetBean;
import com.example.yihuankuan.beibeiyouxuan.holoder.GetBillDatailItem1;
import com.example.yihuankuan.beibeiyouxuan.utils.MyHttpClient;
import com.example.yihuankuan.beibeiyouxuan.utils.ResponseUtil;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.Tools;
import com.example.yihuankuan.beibeiyouxuan.view.activity.BillDatailActivity3;
import com.example.yihuankuan.beibeiyouxuan.view.activity.HuanKuanActivity;
import com.example.yihuankuan.beibeiyouxuan.weight.InputDialog;
import com.example.yihuankuan.beibeiyouxuan.weight.RepaymentDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import net.sf.json.JSONObject;

import okhttp3.Call;

/**
 * 账单详情
 */
public class GetBillDetailAdater extends RecyclerView.Adapter<GetBillDatailItem1> {
    /**
     * Used for inflating, resources, toasts and starting activities; the dialog and network
     * callbacks also cast it to Activity and to BillDatailActivity3, so those paths need it to be
     * that activity.
     */
    private Context context;
    /**
     * Raw list whose elements are cast to BillDetailBean both when binding and when a response
     * arrives; it may be null, which getItemCount reports as zero rows.
     */
    private List data;
    private String TAG = getClass().getSimpleName();

    /**
     * The caller's list is kept as the same reference, so entries the caller adds or removes show
     * up after a notify call.
     */
    public GetBillDetailAdater(Context context, List<BillDetailBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public GetBillDatailItem1 onCreateViewHolder(ViewGroup parent, int viewType) {

        // With a null parent the item root's layout_width and layout_height from the XML are not
        // applied, and RecyclerView gives the view default layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.billdatail_rv_item, null, false);
        return new GetBillDatailItem1(view);
    }

    @Override
    public void onBindViewHolder(final GetBillDatailItem1 holder, final int position) {
        Log.i(TAG, "onBindViewHolder:" + holder.toString());
        Log.i(TAG, "position:" + position);
        Log.i(TAG, "size:" + data.size());

        // position indexes data directly; each element must be a BillDetailBean with a non-null
        // data field, while its sheet may be null.
        BillDetailBean billDetailBean = (BillDetailBean) data.get(position);
        Log.i(TAG, "BillDetailBean:" + billDetailBean);
        final BillDetailBean.DataBean dataBean = billDetailBean.data;
        final List<SheetBean> sheet = dataBean.sheet;
        Log.i(TAG, "DataBean:" + dataBean);
        Log.i(TAG, "sheet:" + sheet);
        Log.i(TAG, "dataBean:isUp：" + dataBean.isUp);

        // The arrow follows isUp, so a rebound row shows the arrow that matches its state.
        holder.iv_bill_state2.setBackground(context.getResources().getDrawable(dataBean.isUp
                ? R.drawable.up_triangle : R.drawable.down_triangle));

        holder.tv_deal.setText(dataBean.bill_amount);
        holder.tv_bill_date2.setText(dataBean.range);


        final MonthBillAdapter monthBillAdapter;
        // A new layout manager and MonthBillAdapter are built on every bind, so the nested list
        // always shows the sheet of the row now bound, at the cost of allocating both each time.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        holder.rv_month_bill.setLayoutManager(linearLayoutManager);

        monthBillAdapter = new MonthBillAdapter(context, sheet);
        holder.rv_month_bill.setAdapter(monthBillAdapter);
        //设置年和月
        holder.tv_bill_year.setText(dataBean.month.substring(0, 4));
        // month is expected as year digits followed by the month, for example "201805" gives
        // "2018" and "05月"; a value shorter than four characters makes substring throw.
        holder.tv_bill_month.setText(dataBean.month.substring(4, dataBean.month.length()) + "月");

        // Visibility follows the same isUp flag as the arrow, so both agree whenever a row is
        // bound.
        if (dataBean.isUp) {
            holder.rv_month_bill.setVisibility(View.VISIBLE);
        } else {
            holder.rv_month_bill.setVisibility(View.GONE);
        }
        //设置点击事件的逻辑：展开或收起月账单
        if (sheet != null) {
            // With a null sheet the listener is cleared, so a recycled holder does not keep the
            // listener of an earlier row.
            holder.ll_bill.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flipping the flag on the shared bean, not on the holder, keeps the state
                    // when the view is recycled; the holder's views are updated directly without
                    // notifying the adapter.
                    dataBean.isUp = !dataBean.isUp;
                    if (dataBean.isUp) {
                        holder.iv_bill_state2.setBackground(context.getResources().getDrawable(R
                                .drawable.up_triangle));
                        holder.rv_month_bill.setVisibility(View.VISIBLE);
                    } else {
                        holder.iv_bill_state2.setBackground(context.getResources().getDrawable(R
                                .drawable.down_triangle));
                        holder.rv_month_bill.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            holder.ll_bill.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return data == null ? 0 : data.size();
    }

    /**
     * 设置账单还款金额
     */
    private void showDialog(final BillDetailBean.DataBean dataBean, final int position) {
        // Every branch dismisses the dialog first; ll_label opens the amount input, ll_label2
        // posts the finished mark, and ll_label3 opens HuanKuanActivity and then finishes the
        // current one, which needs context to be an Activity.
        final RepaymentDialog dialog = new RepaymentDialog(context);
        dialog.setViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ll_label:
                        dialog.dismiss();
                        //记录账单已经还款
                        showInputDialog(dataBean, position);
                        break;
                    case R.id.ll_label2:
                        dialog.dismiss();
                        //标记已还请求
                        markReturnedPlease(dataBean.id, position);
                        break;
                    case R.id.ll_label3:
                        dialog.dismiss();
                        Intent intent = new Intent(context, HuanKuanActivity.class);
                        // The amount still to pay, topay, is sent under the key bill_amount.
                        intent.putExtra("bill_amount", dataBean.topay);
                        context.startActivity(intent);
                        ((Activity) context).finish();

                        break;
                    default:
                        break;
                }
            }
        });
    }


    /**
     * 输入框
     */
    private void showInputDialog(final BillDetailBean.DataBean dataBean, final int position) {
        // Confirm passes the typed money text on to the repayment post; any other click registered
        // through setViewOnClickListener only closes the dialog.
        final InputDialog dialog = new InputDialog(context);

        dialog.setConfirmClickListener(new InputDialog.ConfirmListener() {
            @Override
            public void onClickConfirm(View v, String money) {
                dialog.dismiss();
                // position was captured when the dialog flow began and is what the response
                // handler uses to find the bean.
                markRepayment(dataBean.id, money, position);
            }
        });

        dialog.setViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 标记为已还款
     */
    private void markReturnedPlease(final String id, final int position) {
        // Posts only the bill id; on success the server's copy of the bill replaces the fields of
        // the row at position.
        MyHttpClient
                .Post(context).url(Tools.url + "/bill/finish")
                .addParams("id", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network error only shows a toast; the bean and the list stay as they
                        // were.
                        ToastUtils.showToast(context, "当前网络异常，请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd", "bill/finish: " + response);
                        // ResponseUtil.Resolve decides between onIsOK, which gets the parsed
                        // object, and onFailure.
                        ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(net.sf.json.JSONObject object) {
                                net.sf.json.JSONObject jsonObject = object.getJSONObject
                                        ("data");
                                // Only an empty list stops the update; otherwise position is used
                                // as it was captured.
                                if (data.size() == 0) {
                                    return;
                                }

                                BillDetailBean billDetailBean = (BillDetailBean) data.get(position);

                                BillDetailBean.DataBean dataBean = billDetailBean.data;
                                // card_id, identity_id and bank fall back to "0" when absent,
                                // while the other fields use the one-argument optString, which
                                // yields an empty string.
                                dataBean.card_id = jsonObject.optString("card_id", "0");
                                dataBean.identity_id = jsonObject.optString("identity_id", "0");

                                dataBean.bank = jsonObject.optString("bank", "0");

                                //月份
                                dataBean.month = jsonObject.optString("month");

                                //账单日期
                                dataBean.bill_date = jsonObject.optString("bill_date");

                                //账单开始日期
                                dataBean.bill_start_date = jsonObject.optString("bill_start_date");
                                //还款日期
                                dataBean.due_date = jsonObject.optString("due_date");

                                //创建日期
                                dataBean.created = jsonObject.optString("created");
                                //状态
                                dataBean.status = jsonObject.optString("status");
                                //修改日期
                                dataBean.modified = jsonObject.optString("modified");
                                //信用额度
                                dataBean.credit_limit = jsonObject.optString("credit_limit");

                                //账单金额
                                dataBean.bill_amount = jsonObject.optString("bill_amount");
                                // topay is the amount the ll_label3 branch later passes to
                                // HuanKuanActivity.
                                dataBean.topay = jsonObject.optString("topay");
                                //还款金额

                                dataBean.repayment = jsonObject.optString("repayment");
                                dataBean.bill_id = jsonObject.optString("bill_id");


                                billDetailBean.data = dataBean;
                                // Rebinds every row; isUp is not changed here, so expanded rows
                                // stay expanded. The activity then receives the updated bean,
                                // which needs context to be a BillDatailActivity3.
                                notifyDataSetChanged();
                                ((BillDatailActivity3) context).setData(billDetailBean);
                            }

                            // A failed result leaves the bean and the list unchanged and shows
                            // nothing to the user.
                            @Override
                            public void onFailure(String msg) {

                            }
                        });
                    }
                });
    }

    /**
     * 还款
     */
    private void markRepayment(final String id, final String money, final int position) {
        // Posts the bill id with the money text exactly as typed in the input dialog.
        MyHttpClient
                .Post(context).url(Tools.url + "/bill/money")
                .addParams("id", id)
                .addParams("money", money)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // As with the finish post, a network error only shows a toast.
                        ToastUtils.showToast(context, "当前网络异常，请检查网络设置");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("dddd", "bill/money: " + response);
                        ResponseUtil.Resolve(response, new ResponseUtil.ResponseCaback() {
                            @Override
                            public void onIsOK(net.sf.json.JSONObject object) {

                                net.sf.json.JSONObject jsonObject = object.getJSONObject
                                        ("data");

                                if (data.size() == 0) {
                                    return;
                                }

                                BillDetailBean billDetailBean = (BillDetailBean) data.get(position);

                                BillDetailBean.DataBean dataBean = billDetailBean.data;

                                // Unlike the finish handler, this one leaves identity_id untouched
                                // but also reads instalment.
                                dataBean.card_id = jsonObject.optString("card_id", "0");

                                dataBean.bank = jsonObject.optString("bank", "0");

                                //月份
                                dataBean.month = jsonObject.optString("month");

                                //账单日期
                                dataBean.bill_date = jsonObject.optString("bill_date");

                                //账单开始日期
                                dataBean.bill_start_date = jsonObject.optString("bill_start_date");
                                //还款日期
                                dataBean.due_date = jsonObject.optString("due_date");

                                //创建日期
                                dataBean.created = jsonObject.optString("created");
                                //状态
                                dataBean.status = jsonObject.optString("status");
                                //修改日期
                                dataBean.modified = jsonObject.optString("modified");
                                //信用额度
                                dataBean.credit_limit = jsonObject.optString("credit_limit");

                                //账单金额
                                dataBean.bill_amount = jsonObject.optString("bill_amount");
                                dataBean.repayment = jsonObject.optString("repayment");
                                // instalment is set only by this handler.
                                dataBean.instalment = jsonObject.optString("instalment");

                                //还款金额
                                dataBean.topay = jsonObject.optString("topay");
                                dataBean.bill_id = jsonObject.optString("bill_id");

                                billDetailBean.data = dataBean;
                                // All rows are rebound and the activity receives the updated bean
                                // through setData.
                                notifyDataSetChanged();
                                ((BillDatailActivity3) context).setData(billDetailBean);
                            }

                            // A failed result changes nothing and shows no message.
                            @Override
                            public void onFailure(String msg) {

                            }
                        });
                    }
                });
    }

}
