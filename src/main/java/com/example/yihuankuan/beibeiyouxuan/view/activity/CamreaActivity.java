/*
 * Scans a code with a ZXing-based ScannerView and returns the text of a plain-text code to the
 * caller as "code", using result code 2. Address-book and URI codes close the screen with a rescan
 * toast and no result.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.utils.ToastUtils;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.mylhyl.zxing.scanner.OnScannerCompletionListener;
import com.mylhyl.zxing.scanner.ScannerView;

public class CamreaActivity extends Activity{
	ScannerView scannerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camrea);
		scannerView = (ScannerView) findViewById(R.id.image_code);
		scannerView.setOnScannerCompletionListener(new OnScannerCompletionListener() {
			@Override
			public void onScannerCompletion(Result rawResult, ParsedResult parsedResult, Bitmap barcode) {
				ParsedResultType type = parsedResult.getType();
				switch (type) {
					// Address-book and URI payloads are rejected; the screen closes with a toast
					// asking for a rescan and sets no result.
					case ADDRESSBOOK:
						ToastUtils.showToast(CamreaActivity.this, "请重新扫描正确的二维码");
						finish();
						break;
					case URI:
						ToastUtils.showToast(CamreaActivity.this, "请重新扫描正确的二维码");
						finish();
						break;
					// Only plain-text codes are accepted, and their raw text goes back under the
					// "code" extra.
					case TEXT:
						String s = rawResult.getText();
						Log.d("fuwnfwfwfwfwf" , s);
						Intent intent = new Intent();
						intent.putExtra("code" , s);
						setResult(2 , intent);
						finish();
						break;
					// Any other parsed type is ignored and the scanner stays open.
					default:
						break;
				}
			}
		});
	}

	/**
	 * The scanner view is paused and resumed together with the activity, so both overrides are
	 * needed.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		scannerView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		scannerView.onPause();
	}
}
