/*
 * Shows a block of HTML text passed in the "content" intent extra, with tappable links, plus a
 * back button that closes the screen.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;

public class ShiYongShuoMing extends AppCompatActivity {

    private TextView textview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shi_yong_shuo_ming);
        textview = (TextView) findViewById(R.id.textview);

        findViewById(R.id.ll_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        String content = getIntent().getStringExtra("content");
        textview.setMovementMethod(ScrollingMovementMethod.getInstance());
        textview.setMovementMethod(LinkMovementMethod.getInstance());

        // Concatenating with "" turns a missing extra into the visible text "null" instead of
        // passing null to Html.fromHtml; tags in the content are rendered as styled text.
        textview.setText( Html.fromHtml(content + ""));

    }
}
