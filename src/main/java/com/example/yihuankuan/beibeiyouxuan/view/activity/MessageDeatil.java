/*
 * Displays a message's title, creation time and content exactly as given in the title, created_at
 * and content intent extras, with no formatting. The back bar finishes the activity.
 */
package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.yihuankuan.beibeiyouxuan.R;

public class MessageDeatil extends AppCompatActivity {

    @BindView(R.id.ll_fanhui)
    LinearLayout llFanhui;
    @BindView(R.id.title)
    TextView tv_title;
    @BindView(R.id.created_at)
    TextView tv_createdAt;
    @BindView(R.id.content)
    TextView tv_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_deatil);
        ButterKnife.bind(this);
        // init must run after ButterKnife.bind, because it writes to the bound TextViews.
        init();

    }

    private void init() {
        // created_at is shown as received, unlike MessagaeDetailsActivity, which converts a
        // seconds value.
        String createdAt = getIntent().getStringExtra("created_at");
        String title = getIntent().getStringExtra("title");
        String content = getIntent().getStringExtra("content");
        tv_content.setText(content);
        tv_title.setText(title);
        tv_createdAt.setText(createdAt);
    }

    @OnClick(R.id.ll_fanhui)
    public void onViewClicked() {
        finish();
    }
}
