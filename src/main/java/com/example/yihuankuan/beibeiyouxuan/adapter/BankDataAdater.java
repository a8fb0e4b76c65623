/*
 * Binds a list of BankBean groups into a RecyclerView where each row shows the group name above
 * its own nested list. Each time a row is bound, it builds a fresh vertical layout manager and a
 * MonthBankAdapter over that group's items, and passes the same mask string to every child
 * adapter.
 */
package com.example.yihuankuan.beibeiyouxuan.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.bean.BankBean;
import com.example.yihuankuan.beibeiyouxuan.holoder.GetBankDatailItem;

import java.util.List;

public class BankDataAdater extends RecyclerView.Adapter<GetBankDatailItem> {
    private Context context;
    private List data;
    private String Tag = getClass().getSimpleName();
    private String mask;

    /**
     * The list is kept by reference, not copied, so later changes to it show up once the adapter
     * is notified.
     */
    public BankDataAdater(Context context, List<BankBean> data, String mask) {
        this.context = context;
        this.data = data;
        this.mask = mask;
    }

    @Override
    public GetBankDatailItem onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.bank_recycler_firstitem, null, false);
        return new GetBankDatailItem(view);
    }

    @Override
    public void onBindViewHolder(GetBankDatailItem holder, int position) {
        Log.i(Tag, "size:" + data.size());
        // Each element must be a BankBean, and its items list must be non-null because its size is
        // logged before binding.
        BankBean bankBean = (BankBean) data.get(position);
        Log.i(Tag, " bankBean :" + bankBean);
        Log.i(Tag, " bankBean.items size:" + bankBean.items.size());
        holder.tv_group_name.setText(bankBean.group);
        holder.rv_group_child.setLayoutManager(new LinearLayoutManager(context));
        MonthBankAdapter monthBankAdapter = new MonthBankAdapter(context, bankBean.items, mask);
        holder.rv_group_child.setAdapter(monthBankAdapter);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}
