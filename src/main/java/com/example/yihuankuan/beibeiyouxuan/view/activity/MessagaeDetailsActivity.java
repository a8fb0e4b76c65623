/*
 * Shows one message passed in through intent extras: the type as the title and, after a fixed
 * prefix, as a label, plus the content and the time. The time is formatted as yyyy-MM-dd HH:mm
 * when it parses as a count of seconds. The back bar closes the screen.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MessagaeDetailsActivity extends Activity {

    private String type;
    private String time;
    private String content;

    private TextView title;
    private TextView msg_type;
    private TextView msg_time;
    private TextView msg_content;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_details);

        type = getIntent().getStringExtra("type");
        time = getIntent().getStringExtra("time");
        content = getIntent().getStringExtra("content");

        title = (TextView) findViewById(R.id.title);
        msg_type = (TextView) findViewById(R.id.msg_type);
        msg_time = (TextView) findViewById(R.id.msg_time);
        msg_content = (TextView) findViewById(R.id.msg_content);

        title.setText(type);
        msg_type.setText("系统" + type);
        msg_content.setText(content);
        long seconds = 0;
        // time is read as seconds since the epoch, so it is multiplied by 1000 before being given
        // to Date; for example "90" becomes 90000 ms. A non-numeric value makes parseLong throw,
        // and the catch then shows the raw string instead.
        try {
            seconds = Long.parseLong(time);
            Date date = new Date(seconds * 1000);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            msg_time.setText(simpleDateFormat.format(date));
        } catch (Exception e) {
            msg_time.setText(time);
        }

        findViewById(R.id.ll_fanhui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessagaeDetailsActivity.this.finish();
            }
        });
    }
}
