package com.example.yihuankuan.beibeiyouxuan.view.activity;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void partnerLinksOpenTheirPagesWithTheirTitles() throws Exception {
        StandIn.member();
        MainActivityNew main = Robolectric.buildActivity(MainActivityNew.class).setup().get();
        ViewGroup tabs = main.findViewById(R.id.main_bottom_switcher);
        StandIn.await(() -> tabs.getChildCount() == 3);
        tabs.getChildAt(2).performClick();
        StandIn.await(() -> main.findViewById(R.id.service_tel) != null);

        main.findViewById(R.id.service_tel).performClick();            // 联系客服: /link/url online_service
        StandIn.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent service = shadowOf(main).getNextStartedActivity();
        assertEquals(ServiceTelWebViewActivity.class.getName(), service.getComponent().getClassName());
        ServiceTelWebViewActivity page = Robolectric.buildActivity(ServiceTelWebViewActivity.class, service).setup().get();
        assertEquals("在线客服", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("http://127.0.0.1:18080/files/online_service.html?device=android",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());

        ViewGroup rows = main.findViewById(R.id.ll_my_list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if ("使用说明".equals(((TextView) rows.getChildAt(i).findViewById(R.id.tv_my_fun)).getText().toString())) {
                rows.getChildAt(i).performClick();                    // /link/url jinbeike_instruction
            }
        }
        StandIn.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent guide = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), guide.getComponent().getClassName());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, guide).setup().get();
        assertEquals("使用说明", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("http://127.0.0.1:18080/files/instruction.html", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
