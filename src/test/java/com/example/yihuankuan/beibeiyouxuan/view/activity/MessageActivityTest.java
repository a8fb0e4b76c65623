package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.StandIn;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    private String token;

    @Before
    public void setUp() throws Exception {
        token = StandIn.member();
    }

    private static RecyclerView list(MessageActivity activity) {
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler_main);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 800);
        return recycler;
    }

    private int noRead() throws Exception {
        return new JSONObject(StandIn.call("GET", "/message/no-read", null, token)).getJSONObject("data").getInt("no_read");
    }

    @Test
    public void welcomeMessageOpensAndIsRead() throws Exception {
        assertEquals(1, noRead());
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        StandIn.await(() -> activity.recyclerView.getAdapter().getItemCount() == 1);
        View row = list(activity).getChildAt(0);
        assertEquals("欢迎加入", ((TextView) row.findViewById(R.id.msg_title)).getText().toString());

        row.findViewById(R.id.main).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessagaeDetailsActivity.class.getName(), next.getComponent().getClassName());
        MessagaeDetailsActivity details = Robolectric.buildActivity(MessagaeDetailsActivity.class, next).setup().get();
        assertEquals("系统消息", ((TextView) details.findViewById(R.id.msg_type)).getText().toString());
        StandIn.await(() -> {
            try {
                return noRead() == 0;
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void swipeDeleteRemovesMessage() throws Exception {
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        StandIn.await(() -> activity.recyclerView.getAdapter().getItemCount() == 1);
        list(activity).getChildAt(0).findViewById(R.id.delete).performClick();
        assertEquals(0, activity.recyclerView.getAdapter().getItemCount());
        StandIn.await(() -> {
            try {
                return StandIn.call("GET", "/message/index?type=notice&page=0", null, token).contains("\"items\": []");
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void emptyTabShowsNoRows() throws Exception {
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        StandIn.await(() -> activity.recyclerView.getAdapter().getItemCount() == 1);
        activity.findViewById(R.id.order_bar_3).performClick();
        assertEquals(0, activity.recyclerView.getAdapter().getItemCount());
        StandIn.await(() -> true);
        assertEquals(0, activity.recyclerView.getAdapter().getItemCount());
        assertEquals(1, noRead());
    }
}
