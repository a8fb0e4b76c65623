package cn.ixmevan.kf.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixmevan.kf.Interface.ResultInit;
import cn.ixmevan.kf.service.SocketIntentService;
import cn.ixmevan.kf.util.Manager;
import cn.ixmevan.kf.view.KeyBoardViewGroup;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /** Robolectric runs no started service: the socket service's work runs here on its own thread. */
    private static void runSocketService() throws Exception {
        final SocketIntentService service = new SocketIntentService();
        final Method handle = SocketIntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        Thread thread = new Thread(() -> {
            try {
                handle.invoke(service, new Intent());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    /** Opens the chat as the home tab's "my_service" does. */
    private static chatActivity open() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        new Manager().init(home, "https://tb.53kf.com/code/app/YOUR_53KF_APP_ID/3", new ResultInit() {
            @Override
            public void onSuccess(int i, String s) {
                home.startActivity(new Intent(home, chatActivity.class));
            }

            @Override
            public void onFailure(int i, String s) {
            }
        });
        StandIn.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(chatActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private static List<String> rows(chatActivity chat) {
        RecyclerView recycler = (RecyclerView) chat.findViewById(R.id.list_view_chatfriend);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 4000);
        List<String> texts = new ArrayList<>();
        collect(recycler, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void loginSendAnswerAndHistory() throws Exception {
        StandIn.start();
        runSocketService();
        chatActivity chat = open();
        KeyBoardViewGroup bar = (KeyBoardViewGroup) chat.findViewById(R.id.ek_bar);
        StandIn.await(() -> rows(chat).contains("系统提示:建立对话成功"));

        bar.getEtChat().setText("你好");
        bar.getBtnSend().performClick();
        assertEquals("", bar.getEtChat().getText().toString());
        StandIn.await(() -> rows(chat).contains("客服已收到您的消息：你好"));
        assertTrue(rows(chat).contains("你好"));

        int before = rows(chat).size();
        bar.getBtnSend().performClick();   // empty message: nothing is sent
        assertEquals(before, rows(chat).size());

        chat.finish();
        chatActivity again = Robolectric.buildActivity(chatActivity.class).setup().get();
        assertTrue(rows(again).contains("你好"));
    }
}
