// Stand-in for zxingscanner's ScannerView (not served here): the camera is a device, so this plain view only passes on codes handed over to it.
package com.mylhyl.zxing.scanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;

public class ScannerView extends FrameLayout {
    private OnScannerCompletionListener listener;
    private boolean resumed;

    public ScannerView(Context context) {
        this(context, null);
    }

    public ScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScannerCompletionListener(OnScannerCompletionListener listener) {
        this.listener = listener;
    }

    /** Where the camera would start previewing; there is no camera here. */
    public void onResume() {
        resumed = true;
    }

    /** Where the camera would stop. */
    public void onPause() {
        resumed = false;
    }

    /**
     * The stand-in's hand-over: a test or the host passes the text a camera would have decoded; it
     * becomes a QR-code Result, is parsed by zxing's ResultParser (URI, TEXT, ADDRESSBOOK ...) and goes
     * to the completion listener (no barcode image). Like a camera, it only reads between onResume
     * and onPause.
     */
    public void handOverDecodedText(String text) {
        if (listener == null || !resumed) return;
        Result result = new Result(text, null, null, BarcodeFormat.QR_CODE);
        ParsedResult parsed = ResultParser.parseResult(result);
        listener.onScannerCompletion(result, parsed, null);
    }
}
