/*
 * Renders a dialog list of bank cards, each given as a map with bank_card_name, bank_card_number
 * and last_number entries. Each row shows the card name, the last four characters of the card
 * number and the last_number text. It picks an icon by testing the card name against bank-name
 * substrings in a fixed order and falls back to the launcher icon.
 */
package com.example.yihuankuan.beibeiyouxuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;

import java.util.List;
import java.util.Map;

public class DialogItemsAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater listContainer;
	private List<Map<String, Object>> listItems;

	/**
	 * The list must be non-null, because getCount calls size on it directly.
	 */
	public DialogItemsAdapter(Context context,List<Map<String, Object>> listItems) {
		this.context = context;
		listContainer = LayoutInflater.from(context);
		this.listItems=listItems;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end give null instead of throwing.
		if(position<listItems.size()){
			return listItems.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new holder is made on every call, but for a recycled row it is replaced by the one
		// stored in the view's tag.
		ListItemView listItemView=new ListItemView();
		if (convertView == null) {
			convertView = listContainer.inflate(R.layout.siple_adapter_two, null);
			listItemView.bank_number = (TextView) convertView.findViewById(R.id.siple_tv1);
			listItemView.id_card = (TextView) convertView.findViewById(R.id.siple_tv2);
			listItemView.last_number = (TextView) convertView.findViewById(R.id.siple_tv3);
			listItemView.icon = (ImageView) convertView.findViewById(R.id.siple_iv_two);
			convertView.setTag(listItemView);
		}else{
			listItemView = (ListItemView) convertView.getTag();
		}

		String bank_name = (String) listItems.get(position).get("bank_card_name");
		listItemView.bank_number.setText(bank_name);
		// The card number may be any object, but its toString must be at least four characters
		// long; for example, 12345678 becomes 5678.
		String cardNumber=(listItems.get(position).get("bank_card_number")).toString();
		cardNumber=cardNumber.substring(cardNumber.length()-4);
		listItemView.id_card.setText(cardNumber);
		String last_number= (String) listItems.get(position).get("last_number");
		listItemView.last_number.setText(last_number);

		// The first matching substring wins, so this order decides the icon when a name contains
		// more than one bank name; bank_card_name must be a non-null String.
		if (bank_name.contains("中国银行")){
			listItemView.icon.setImageResource(R.drawable.zhongguo_bank);
		}else if(bank_name.contains("工商银行")){
			listItemView.icon.setImageResource(R.drawable.gongshang_bank);
		}else if(bank_name.contains("光大银行")){
			listItemView.icon.setImageResource(R.drawable.guangda_bank);
		}else if(bank_name.contains("华夏银行")){
			listItemView.icon.setImageResource(R.drawable.huaxia_bank);
		}else if(bank_name.contains("建设银行")){
			listItemView.icon.setImageResource(R.drawable.jianshe_bank);
		}else if(bank_name.contains("交通银行")){
			listItemView.icon.setImageResource(R.drawable.jiaotong_bank);
		}else if(bank_name.contains("民生银行")){
			listItemView.icon.setImageResource(R.drawable.mingsheng_bank);
		}else if(bank_name.contains("农业银行")){
			listItemView.icon.setImageResource(R.drawable.nongye_bank);
		}else if(bank_name.contains("深圳发展银行")){
			listItemView.icon.setImageResource(R.drawable.fazhan_bank);
		}else if(bank_name.contains("兴业银行")){
			listItemView.icon.setImageResource(R.drawable.xingye_bank);
		}else if(bank_name.contains("招商银行")){
			listItemView.icon.setImageResource(R.drawable.zhaoshang_bank);
		}else if(bank_name.contains("北京银行")){
			listItemView.icon.setImageResource(R.drawable.beijin_bank);
		}else if(bank_name.contains("中信银行")){
			listItemView.icon.setImageResource(R.drawable.zhongxin_bank);
		}else{
			listItemView.icon.setImageResource(R.drawable.ic_launcher);
		}
		return convertView;
	}
	
	/**
	 * Caches the four child views of a row so findViewById runs only when the row is first
	 * inflated.
	 */
	public final class ListItemView{               
        public TextView bank_number;
        public TextView id_card;
        public TextView last_number;
        public ImageView icon;
 }
}
