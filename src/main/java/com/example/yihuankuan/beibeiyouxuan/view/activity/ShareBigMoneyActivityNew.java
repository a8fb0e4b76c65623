/*
 * Shows a share-promotion screen whose title bar starts transparent and fills in as the user
 * scrolls, and offers sharing of a stored promotion link. onCreate inflates the layout, and
 * initView wires the clicks and waits for the first layout pass to measure ll_share_bigmoney
 * before it registers this activity as the scroll listener. The share button builds a ShareDialog
 * whose item clicks branch on the item's label to a WeChat friend share, a Moments share or a
 * clipboard copy, each using the "generalize" string read through SPUtils. onPause dismisses any
 * dialog and drops it.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.utils.SPUtils;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.example.yihuankuan.beibeiyouxuan.weight.GradationScrollView;
import com.example.yihuankuan.beibeiyouxuan.weight.ShareDialog;

import java.util.HashMap;

public class ShareBigMoneyActivityNew extends Activity implements View.OnClickListener,
		GradationScrollView.ScrollViewListener {

	/**
	 * Simple class name taken at runtime, used as the tag for the scroll log lines.
	 */
	private String TAG = getClass().getSimpleName();
	private boolean isGone = true;

	/**
	 * Built fresh on each share() call; onPause dismisses it and sets it back to null.
	 */
	private ShareDialog shareDialog;
	private TextView tv_title;
	private RelativeLayout rl_title_root;

	private LinearLayout ll_title_root;
	private LinearLayout ll_share_bigmoney;
	/**
	 * Measured pixel height of ll_share_bigmoney, 0 until the global-layout listener runs;
	 * onScrollChanged uses it as the upper end of the fading range.
	 */
	private int height;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_bigmoneynew);
		initView();
	}

	private void initView() {

		findViewById(R.id.iv_goto_share).setOnClickListener(this);
		findViewById(R.id.iv_goto_bigmoney).setOnClickListener(this);
		// 新增标题
		ll_title_root = (LinearLayout) findViewById(R.id.ll_title_root);
		ll_title_root.setVisibility(View.VISIBLE);
		findViewById(R.id.iv_right).setVisibility(View.GONE);
		((TextView) findViewById(R.id.tv_title_left)).setText("会员");
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("分享赚钱");
		// The centred title stays hidden at the top; onScrollChanged shows it once the page has
		// scrolled at least the title-bar height.
		tv_title.setVisibility(View.GONE);

		final GradationScrollView scrollView = (GradationScrollView) findViewById(R.id.scrollview);

		rl_title_root = (RelativeLayout) findViewById(R.id.rl_title_root);
		ll_share_bigmoney = (LinearLayout) findViewById(R.id.ll_share_bigmoney);
		// Alpha 0 makes the bar fully transparent at scroll 0, so the header content shows through
		// it.
		rl_title_root.setBackgroundColor(Color.argb(0, 0, 0, 0));
		ViewGroup.LayoutParams layoutParams = rl_title_root.getLayoutParams();
		float density = getResources().getDisplayMetrics().density;
		// Fixes the bar at 44dp in pixels, e.g. 132 at density 3.0.
		layoutParams.height = dip2px(this,44);
		rl_title_root.setLayoutParams(layoutParams);
		// A view's height is only known after layout, so reading it and attaching the scroll
		// listener are deferred to a global-layout callback.
		ll_share_bigmoney.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				rl_title_root.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				height = ll_share_bigmoney.getHeight();
				// Scroll callbacks begin only here, after height holds a measured value rather
				// than its initial 0.
				scrollView.setScrollViewListener(ShareBigMoneyActivityNew.this);
			}
		});

		// 返回
		findViewById(R.id.ll_fanhui).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.iv_goto_share:
				share();
				break;

			case R.id.iv_goto_bigmoney:
				// Opens PicturePreView with isShowDialog set to false and finishes this screen, so
				// Back from the preview does not return here.
				Intent previewIntent = new Intent(ShareBigMoneyActivityNew.this, PicturePreView.class);
				previewIntent.putExtra("isShowDialog",false );
				startActivity(previewIntent);
				finish();
				break;

			// 返回
			case R.id.ll_fanhui:
				finish();
				break;
			default:
				break;
		}
	}

	private void share() {
		// Each tap replaces the previous dialog reference with a new dialog and new listeners.
		shareDialog = new ShareDialog(this,3);
		shareDialog.setCancelButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareDialog.dismiss();
			}
		});

		shareDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 取得选中项的HashMap对象
				@SuppressWarnings("unchecked")
				HashMap<String, Object> map = (HashMap<String, Object>) parent.getItemAtPosition(position);

				// Every item map must hold a non-null "ItemText", because equals is called on it;
				// renaming a label in the dialog changes which branch runs.
				if (map.get("ItemText").equals("微信好友")) {
					showShare();
				} else if (map.get("ItemText").equals("微信朋友圈")) {
					ShareWechatMom();
				} else if (map.get("ItemText").equals("复制链接")) {
					ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

						// Copies the same stored "generalize" string that both WeChat shares send
						// as their URL.
						cmb.setPrimaryClip(ClipData.newPlainText("Label", SPUtils.getString(ShareBigMoneyActivityNew.this, "generalize", "")));
						ToastUtils.showToast(ShareBigMoneyActivityNew.this, "已成功复制链接");

				} else if (map.get("ItemText").equals("保存到相册")) {
					// 保存到相册：不做处理
				} else {
					Toast.makeText(ShareBigMoneyActivityNew.this, "您点中了" + map.get("ItemText"), Toast.LENGTH_LONG).show();
				}
				// Every branch, including the unmatched-label toast, ends by closing the dialog.
				shareDialog.dismiss();
			}
		});
	}

	/**
	 * Sends a webpage card to WeChat Moments with the stored link as URL, a fixed title and text,
	 * and the member_logo bitmap as image data; the outcome comes back through the listener as a
	 * toast.
	 */
	private void ShareWechatMom() {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setText(getString(R.string.app_name));
		sp.setUrl( SPUtils.getString(ShareBigMoneyActivityNew.this, "generalize", ""));
		sp.setTitle("下载信用卡管家APP，轻松收款、智能还款");
		sp.setText("资金秒到账，保证用卡安全，模拟真实消费场景，分享赚现金返佣");

		Platform weChat = ShareSDK.getPlatform(WechatMoments.NAME);

		// The drawable is decoded again on every share call.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.member_logo);
		sp.setImageData(bitmap);

		weChat.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
				// 回调成功
				ToastUtils.showToast(ShareBigMoneyActivityNew.this, "分享成功");
			}

			@Override
			public void onError(Platform platform, int i, Throwable throwable) {
				// 回调失败(例如未安装客户端）
				ToastUtils.showToast(ShareBigMoneyActivityNew.this, "分享失败");
			}

			@Override
			public void onCancel(Platform platform, int i) {
				// 回调取消
				ToastUtils.showToast(ShareBigMoneyActivityNew.this, "分享取消");
			}
		});
		// The share result is reported asynchronously through the listener set above, not by this
		// call.
		weChat.share(sp);
	}

	/**
	 * Builds the same webpage card as ShareWechatMom but sends it to the WeChat friends platform,
	 * and logs the link first.
	 */
	private void showShare() {
			Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
			Platform.ShareParams sp = new Platform.ShareParams();
			sp.setShareType(Platform.SHARE_WEBPAGE);
			String shared = SPUtils.getString(this, "generalize", "");
			Log.i("dddd","shared : " + shared);
			sp.setUrl(shared);
			sp.setTitle("下载信用卡管家APP，轻松收款、智能还款");
			sp.setText("资金秒到账，保证用卡安全，模拟真实消费场景，分享赚现金返佣");
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.member_logo);
			sp.setImageData(bitmap);
			weChat.setPlatformActionListener(new PlatformActionListener() {
				@Override
				public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
					// 回调成功
					ToastUtils.showToast(ShareBigMoneyActivityNew.this, "分享成功");
				}

				@Override
				public void onError(Platform platform, int i, Throwable throwable) {
					// 回调失败 (例如未安装客户端）
					ToastUtils.showToast(ShareBigMoneyActivityNew.this, "分享失败");
				}

				@Override
				public void onCancel(Platform platform, int i) {
					// 回调取消
					ToastUtils.showToast(ShareBigMoneyActivityNew.this, "分享取消");
				}
			});
			weChat.share(sp);
		}

	@Override
	protected void onPause() {
		// Dismissing on pause keeps the dialog from staying attached to a screen the user has
		// left; nulling it makes the next share() build a new one.
		if (shareDialog != null) {
			shareDialog.dismiss();
			shareDialog = null;
		}
		super.onPause();
	}

	@Override
	public void onScrollChanged(GradationScrollView scrollView, int x, int y,
								int oldx, int oldy) {
		Log.i(TAG, "y:" + y);
		Log.i(TAG, "oldy:" + oldy);
		Log.i(TAG, "scrollView.getScrollY:" + scrollView.getScrollY());
		Log.i(TAG, "getScrollY:" + ll_share_bigmoney.getScrollY());
		Log.i(TAG, "getHeight:" + ll_title_root.getHeight());
		// The y offset falls into one of three ranges: at or above the top, inside (0, height], or
		// past the measured block height.
		if ((y <=0)) {
			//设置标题的背景颜色
			ll_title_root.setVisibility(View.VISIBLE);
			tv_title.setVisibility(View.GONE);
				rl_title_root.setBackgroundColor(Color.argb(0, 0, 0, 0));
		} else if (y > 0 && y <= height) {
			// Maps y onto 0..1 across the block height, e.g. y=100 with height=400 gives scale
			// 0.25 and alpha 63.75, cast to 63 below.
			float scale = (float) y / height;
			float alpha = (255 * scale);
			// 这里面你就可以控制，如果我A从0~1的时候，背景从完全透明到完全显示
			// tvTitle显示，表示你的标题视图也从看不见到可见处理
			tv_title.setVisibility(View.VISIBLE);
			// Inside the range, the title bar's own height splits it again: below it the title
			// stays hidden on a transparent bar, and at exactly that height the title shows on a
			// transparent bar.
			if(y == ll_title_root.getHeight()){
				tv_title.setVisibility(View.VISIBLE);
				rl_title_root.setBackgroundColor(Color.argb(0, 0, 0, 0));
			}else if(y < ll_title_root.getHeight()){
				tv_title.setVisibility(View.GONE);
				rl_title_root.setBackgroundColor(Color.argb(0, 0, 0, 0));
			}else{
				//设置标题的背景颜色
				tv_title.setVisibility(View.VISIBLE);
				// Past the title-bar height, y of 168 pixels or more switches to the theme_head
				// drawable; smaller y uses a grey-blue tint (144, 151, 166) whose alpha grows with
				// scale.
				if (y>=168){
					rl_title_root.setBackgroundResource(R.drawable.theme_head);
				}else{
					rl_title_root.setBackgroundColor(Color.argb((int) alpha, 144, 151, 166));
				}

			}
		} else {
			Log.i(TAG, "3:");
			// Once scrolled past the whole block, the bar keeps the full theme_head background and
			// the visible title.
			rl_title_root.setBackgroundResource(R.drawable.theme_head);
			tv_title.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Adds 0.5 before truncating to round to the nearest pixel, e.g. 44dp at density 2.75 gives
	 * 121.0 + 0.5, which becomes 121.
	 */
	public int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
