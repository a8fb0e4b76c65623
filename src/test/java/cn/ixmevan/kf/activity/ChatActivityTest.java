package cn.ixmevan.kf.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixmevan.kf.Interface.ResultInit;
import cn.ixmevan.kf.entity.ItemType;
import cn.ixmevan.kf.service.MessageDecoder;
import cn.ixmevan.kf.service.MessageEncoder;
import cn.ixmevan.kf.service.MessageManager;
import cn.ixmevan.kf.service.TcpClient;
import cn.ixmevan.kf.service.TcpMessage;
import cn.ixmevan.kf.util.ConfigerManagner;
import cn.ixmevan.kf.util.Manager;
import cn.ixmevan.kf.view.KeyBoardViewGroup;

import com.example.yihuankuan.beibeiyouxuan.R;
import com.example.yihuankuan.beibeiyouxuan.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.embedded.EmbeddedChannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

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
        for (TextView text : StandIn.views(recycler, TextView.class)) {
            texts.add(text.getText().toString());
        }
        return texts;
    }

    @Test
    public void loginSendAnswerAndHistory() throws Exception {
        StandIn.start();
        StandIn.runChatService();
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

    @Test
    public void messagesSentInARowAreAllMarkedSent() throws Exception {
        StandIn.start();
        StandIn.runChatService();
        chatActivity chat = open();
        KeyBoardViewGroup bar = (KeyBoardViewGroup) chat.findViewById(R.id.ek_bar);
        StandIn.await(() -> rows(chat).contains("系统提示:建立对话成功"));
        // the second message and the first answer are on screen before the acknowledgements are handled
        bar.getEtChat().setText("第一条");
        bar.getBtnSend().performClick();
        bar.getEtChat().setText("第二条");
        bar.getBtnSend().performClick();
        StandIn.await(() -> rows(chat).contains("客服已收到您的消息：第二条"));
        for (View sending : StandIn.views(chat.findViewById(R.id.list_view_chatfriend), View.class)) {
            assertTrue(sending.getId() != R.id.pb_sending || sending.getVisibility() == View.GONE);
        }
    }

    /** The device's media store as the gallery fills it: rows with the file path (DATA). */
    public static class Gallery extends ContentProvider {
        private final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            return Uri.withAppendedPath(uri, String.valueOf(paths.size()));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void sendPhotoFromGallery() throws Exception {
        StandIn.start();
        StandIn.runChatService();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/photo.png");
        photo.getParentFile().mkdirs();
        Files.copy(Paths.get("src/main/res/mipmap/starwei.png"), photo.toPath());
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Gallery());
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, photo.getPath());
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        chatActivity chat = open();
        StandIn.await(() -> rows(chat).contains("系统提示:建立对话成功"));
        RecyclerView recycler = (RecyclerView) chat.findViewById(R.id.list_view_chatfriend);
        int before = recycler.getAdapter().getItemCount();
        ((KeyBoardViewGroup) chat.findViewById(R.id.ek_bar)).getIvPhoto().performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        LinearLayout root = (LinearLayout) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ((GridView) root.getChildAt(0)).performItemClick(null, 0, 0);
        Button confirm = (Button) ((ViewGroup) root.getChildAt(1)).getChildAt(1);
        assertEquals("确定(1/1)", confirm.getText().toString());
        confirm.performClick();

        // the own photo at once, then the agent's echo of the uploaded address, fetched from the stand-in
        assertEquals(ItemType.IMG_RIGHT, recycler.getAdapter().getItemViewType(before));
        StandIn.await(() -> recycler.getAdapter().getItemCount() > before + 1
                && recycler.getAdapter().getItemViewType(recycler.getAdapter().getItemCount() - 1) == ItemType.IMG_LEFT);
        File[] fetched = new File(Environment.getExternalStorageDirectory(), "53kf/cache").listFiles();
        assertEquals(1, fetched.length);
        assertTrue(fetched[0].length() > 0);
    }

    @Test
    public void rateWhenAsked() throws Exception {
        StandIn.start();
        StandIn.runChatService();
        chatActivity chat = open();
        KeyBoardViewGroup bar = (KeyBoardViewGroup) chat.findViewById(R.id.ek_bar);
        StandIn.await(() -> rows(chat).contains("系统提示:建立对话成功"));
        bar.getEtChat().setText("谢谢，再见");
        bar.getBtnSend().performClick();
        StandIn.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        StandIn.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View view = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        view.findViewById(R.id.iv_5).performClick();
        assertEquals("满意", ((TextView) view.findViewById(R.id.tv_status)).getText().toString());
        ((EditText) view.findViewById(R.id.pingjia_msg)).setText("很耐心");
        view.findViewById(R.id.btn_commit).performClick();
        StandIn.await(() -> "评价成功!".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(new String(Files.readAllBytes(StandIn.LOG.toPath()), "UTF-8").contains("满意 很耐心"));
    }

    /** GET frames (the client's log-in on connecting) the chat stand-in received for the visitor. */
    private static long gets(String guest) throws Exception {
        return Files.readAllLines(StandIn.LOG.toPath()).stream()
                .filter(line -> line.contains("recv GET") && line.contains("\"guest_id\":\"" + guest + "\"")).count();
    }

    @Test
    public void reconnectsAfterTheServerDrops() throws Exception {
        StandIn.start();
        StandIn.runChatService();
        chatActivity chat = open();
        KeyBoardViewGroup bar = (KeyBoardViewGroup) chat.findViewById(R.id.ek_bar);
        StandIn.await(() -> rows(chat).contains("系统提示:建立对话成功"));
        Channel first = TcpClient.channel;
        String guest = ConfigerManagner.getInstance(chat).getString("GuestID");
        long logins = gets(guest);
        bar.getEtChat().setText("断开连接");
        bar.getBtnSend().performClick();
        // the client waits 10 s, connects again and says GET with the same visitor
        StandIn.await(() -> TcpClient.channel != null && TcpClient.channel != first && TcpClient.channel.isActive());
        bar.getEtChat().setText("还在吗");
        bar.getBtnSend().performClick();
        StandIn.await(() -> rows(chat).contains("客服已收到您的消息：还在吗"));
        assertEquals(logins + 1, gets(guest));
    }

    /** A server frame as the chat server writes it: MessageEncoder's bytes. */
    private static ByteBuf frame(TcpMessage message) {
        EmbeddedChannel encoder = new EmbeddedChannel(new MessageEncoder());
        encoder.writeOutbound(message);
        return encoder.readOutbound();
    }

    @Test
    public void framesSplitOrMergedByTcpAreDecoded() {
        TcpMessage ilok = MessageManager.buildResonseMessage("{\"datas\":[{\"cmd\":\"ILOK\",\"id6d\":\"k1\",\"talkid\":\"t1\"}]}");
        TcpMessage iqst = MessageManager.buildResonseMessage("{\"datas\":[{\"cmd\":\"IQST\",\"msg\":\"你好\",\"id6d\":\"k1\"}]}");
        TcpMessage ack = MessageManager.buildResonseMessage("");
        // the decoder as TcpClient's pipeline adds it
        EmbeddedChannel client = new EmbeddedChannel(new MessageDecoder(Integer.MAX_VALUE, 10, 4, 74, 0));

        // one frame that arrives in two reads: the header and part of the body, then the rest
        ByteBuf first = frame(ilok);
        client.writeInbound(first.readRetainedSlice(100));
        assertTrue(client.isOpen());
        assertNull(client.readInbound());
        client.writeInbound(first);
        TcpMessage got = client.readInbound();
        assertEquals(ilok.getHeader().getPackageId(), got.getHeader().getPackageId());
        assertEquals(ilok.getBody(), got.getBody());

        // two frames in one read
        client.writeInbound(Unpooled.wrappedBuffer(frame(iqst), frame(ack)));
        got = client.readInbound();
        assertEquals(iqst.getHeader().getPackageId(), got.getHeader().getPackageId());
        assertEquals(iqst.getBody(), got.getBody());
        got = client.readInbound();
        assertEquals(ack.getHeader().getPackageId(), got.getHeader().getPackageId());
        assertEquals("", got.getBody());
        assertNull(client.readInbound());
        assertTrue(client.isOpen());
    }
}
