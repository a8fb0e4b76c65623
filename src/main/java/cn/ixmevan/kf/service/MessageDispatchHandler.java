/*
 * Receives decoded packets from the chat server, acknowledges them, and turns each command they
 * carry into a stored chat history row and a callback on the registered wuSanReceive listener.
 * Netty calls channelRead0 on its I/O thread; it answers request packets with an ANS, then posts
 * each command object as a TcpMessageEvent on EventBus, and onTcpMessageEvent receives it on the
 * Android main thread and hands it to dispatchEvent. Response packets instead mark the matching
 * locally stored message as sent. The handler registers with EventBus in channelActive and
 * unregisters in channelInactive, and starts the heartbeat on activation.
 */
package cn.ixmevan.kf.service;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.ixmevan.kf.Interface.wuSanReceive;
import cn.ixmevan.kf.activity.GlobalApplication;
import cn.ixmevan.kf.activity.chatActivity;
import cn.ixmevan.kf.entity.ChatMessageHistory;
import cn.ixmevan.kf.entity.ChatMessageHistoryDao;
import cn.ixmevan.kf.entity.TypeImage;
import cn.ixmevan.kf.response.ResponseILOK;
import cn.ixmevan.kf.response.ResponseIQST;
import cn.ixmevan.kf.response.ResponseISWH;
import cn.ixmevan.kf.response.ResponseIULN;
import cn.ixmevan.kf.response.ResponseIVOT;
import cn.ixmevan.kf.response.ResponseIWAIT;
import cn.ixmevan.kf.response.ResponseJQST;
import cn.ixmevan.kf.response.ResponseNO;
import cn.ixmevan.kf.util.ConfigerManagner;
import cn.ixmevan.kf.util.DaoManager;
import cn.ixmevan.kf.util.Filestool;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

import java.io.File;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
* 处理tcp传递过来的命令值,如果接收到来自服务器端的消息
* 将会对消息进行一个预解析
* */
@ChannelHandler.Sharable
public class MessageDispatchHandler extends SimpleChannelInboundHandler {
    /**
     * Activity whose Handler gets finished image messages. It is static, like wuSanReceive,
     * because TcpClient builds a new MessageDispatchHandler for every connection, and the
     * listeners set here must outlive that instance.
     */
    private static chatActivity handler;
    /**
     * Assigned in channelActive, before any read reaches this handler; dispatchEvent and the image
     * worker thread both write through it.
     */
    private ChatMessageHistoryDao chatMessageDao;
    private static wuSanReceive  wuSanReceive;
    /**
     * Instance setter for a static field, so the listener it sets is shared by every handler
     * instance, including those created on later reconnects.
     */
    public void setWuSanReceive(cn.ixmevan.kf.Interface.wuSanReceive wuSanReceive) {
        MessageDispatchHandler.wuSanReceive = wuSanReceive;
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        // The DAO is fetched before the EventBus registration so that the first TcpMessageEvent
        // already finds it set. The heartbeat starts 5 seconds after activation and repeats every
        // 60 seconds on this channel's event loop.
        super.channelActive(ctx);
        chatMessageDao = DaoManager.instance(GlobalApplication.getContext()).getDaoSession().getChatMessageHistoryDao();
        EventBus.getDefault().register(this);
        ctx.executor()
                .scheduleAtFixedRate(new HeartBeatTask(ctx), 5, 60, TimeUnit.SECONDS);
    }

    public void setHandler(chatActivity handler) {
        MessageDispatchHandler.handler = handler;
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        // Unregistering stops a closed connection's handler from receiving further
        // TcpMessageEvents; the handler for the next connection registers itself in its own
        // channelActive.
        super.channelInactive(ctx);
        EventBus.getDefault().unregister(this);
    }

    /**
     * The stored ctx is not used for sending: each beat goes through TcpClient's static channel,
     * so a beat is dropped whenever no active channel is set there.
     */
    class HeartBeatTask implements Runnable {
        private final ChannelHandlerContext ctx;

        public HeartBeatTask(final ChannelHandlerContext ctx) {
            this.ctx = ctx;
        }

        @Override
        public void run() {
            TcpClient.writeAndFlush(MessageManager.buildHeartBeat());
        }
    };

    /**
     * Runs on the main thread. A command with no matching case is ignored. Most branches parse the
     * object with Gson, save a ChatMessageHistory row and then call wuSanReceive. The type strings
     * seen here are "1" for text, "2" for image and "4" for system notes.
     */
    private void dispatchEvent(JsonObject object, String cmd) {
        switch (cmd){
            case "IULN":
                /*
                * 撤销会话,先要释放资源,在发送消息
                * */
                String endId6d = ConfigerManagner.getInstance(GlobalApplication.getContext()).getString("id6d");
                ConfigerManagner.getInstance(GlobalApplication.getContext()).setString("id6d",null);
                ConfigerManagner.getInstance(GlobalApplication.getContext()).setString("72034819",null);
                ConfigerManagner.getInstance(GlobalApplication.getContext()).setString("Talk_Pin",null);
                ResponseIULN iuln = new Gson().fromJson(object, ResponseIULN.class);
                chatMessageDao.insert(new ChatMessageHistory(null,
                        endId6d,
                        ConfigerManagner.getInstance(GlobalApplication.getContext()).getString("company"),
                        "4","系统提示:对话已结束", Calendar.getInstance().getTimeInMillis(),false,true
                ));
                wuSanReceive.receiveIunMsg(iuln);
                break;
            case "IVOT":
                ResponseIVOT  ivot = new Gson().fromJson(object,ResponseIVOT.class);
                wuSanReceive.receiveIvotMsg(ivot);

                break;

            case "ILOK":
                ResponseILOK  responseILOK = new Gson().fromJson(object, ResponseILOK.class);
                String id6d = responseILOK.getId6d();
                // The conversation id and talk id saved here are read back by later rows and by
                // the IULN branch, which clears them again.
                ConfigerManagner.getInstance(GlobalApplication.getContext()).setString("id6d",id6d);
                String talkId = responseILOK.getTalkid();
                ConfigerManagner.getInstance(GlobalApplication.getContext()).setString("72034819",talkId);

                // The guest id is written only while the stored value is the empty string, so an
                // existing guest id is kept across conversations.
                String guestid = ConfigerManagner.getInstance(GlobalApplication.getContext()).getString("GuestID");
                if(guestid.equals("")){
                    ConfigerManagner.getInstance(GlobalApplication.getContext()).setString("GuestID", responseILOK.getGuestId());

                }
                chatMessageDao.insert(new ChatMessageHistory(null,id6d,ConfigerManagner.getInstance(GlobalApplication.getContext()).getString("company"),
                        "4", "系统提示:建立对话成功", Calendar.getInstance().getTimeInMillis(),false,true));

                wuSanReceive.receiveIokMsg(responseILOK);

                break;

            case "IWAIT":
                /*
                * 没有客服当前上线,需要进行排队
                * */
                ResponseIWAIT iwait = new Gson().fromJson(object, ResponseIWAIT.class);
                // The row is filed under whatever id6d the last ILOK or ISWH saved, or under null
                // if an IULN has cleared it since.
                chatMessageDao.insert(new ChatMessageHistory(null,ConfigerManagner.getInstance(GlobalApplication.getContext()).getString("id6d"),
                        ConfigerManagner.getInstance(GlobalApplication.getContext()).getString("company"),
                        "1", "抱歉，当前客服已满，请排队,但是你可以通过发消息留言", Calendar.getInstance().getTimeInMillis(),false,true));
                wuSanReceive.receiveIwaitMsg(iwait);
                break;

            case "IQST":
                ResponseIQST iqst  = new Gson().fromJson(object, ResponseIQST.class);
                // Image messages wrap their content in tags; for example "[IMG]abc[/IMG]" leaves
                // "abc" to be turned into a bitmap by Filestool.Getbitmap.
                if(iqst.getMsg().contains("[IMG]")){
                    final String imageContent = iqst.getMsg().replace("[IMG]", "").replace("[/IMG]", "");
                    final String filePath = Environment.getExternalStorageDirectory()+"/"+"53kf"+"/"+"cache"+"/"+iqst.getTime()+".png";
                    // Decoding and writing the file happen off the main thread, which is where
                    // this method runs.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // 在工作线程中保存图片,再通过界面的Handler通知
                            File file = new File(filePath);
                            Filestool.savePhotoToSDCard( Filestool.Getbitmap( imageContent ),filePath );
                            // If getFileSize throws, size stays "" and the row is still written.
                            String size = "";
                            try {
                                size = String.valueOf(Filestool.getFileSize(file));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            int[] imageWidthHeight = chatActivity.getImageWidthHeight(filePath);
                            String width = String.valueOf(imageWidthHeight[0]);
                            String height = String.valueOf(imageWidthHeight[1]);
                            TypeImage typeImage = new TypeImage(filePath, width, height, size);
                            chatMessageDao.insert(new ChatMessageHistory(null,ConfigerManagner.getInstance(GlobalApplication.getContext()).getString("id6d"),
                                    ConfigerManagner.getInstance(GlobalApplication.getContext()).getString("company"), "2", new Gson().toJson(typeImage), Calendar.getInstance().getTimeInMillis(),false,true));
                            // With no activity set, the image is only stored. Otherwise the
                            // message text is replaced by the TypeImage JSON and cmd by "IMG", and
                            // the message goes to the activity's Handler with what 1, not straight
                            // to wuSanReceive.
                            if(handler != null){
                                iqst .setMsg(  new Gson().toJson(typeImage));
                                iqst.setCmd("IMG");

                                Message msg =  Message.obtain();
                                msg.what = 1;
                                msg.obj  = iqst;
                                handler.getmHandler().sendMessage(msg);
                            }
                        }
                    }).start();


                }else{
                    // The stored text is passed through Filestool.replaceChar, but the listener
                    // receives the unchanged iqst.
                    chatMessageDao.insert(new ChatMessageHistory(null,ConfigerManagner.getInstance(GlobalApplication.getContext()).getString("id6d"),
                            ConfigerManagner.getInstance(GlobalApplication.getContext()).getString("company"), "1", Filestool.replaceChar(iqst.getMsg(),true), Calendar.getInstance().getTimeInMillis(),false,true));
                    wuSanReceive.receiveIqstMsg(iqst);
                }
                break;

            case "JQST":
                ResponseJQST jqst = new Gson().fromJson(object, ResponseJQST.class);
                // Unlike IQST, the JQST text is stored exactly as received.
                chatMessageDao.insert(new ChatMessageHistory(null,ConfigerManagner.getInstance(GlobalApplication.getContext()).getString("id6d"),
                        ConfigerManagner.getInstance(GlobalApplication.getContext()).getString("company"),
                        "1", jqst.getMsg(), Calendar.getInstance().getTimeInMillis(),false,true));
                wuSanReceive.receiveJqstMsg(jqst);
                break;

            case "NO":
                ResponseNO  no = new Gson().fromJson(object, ResponseNO.class);
                wuSanReceive.receiveNoMsg(no);
                break;

            case "ISWH":
                ResponseISWH iswh = new Gson().fromJson(object, ResponseISWH.class);
                // Replacing id6d files every later row under the new conversation id.
                ConfigerManagner.getInstance(GlobalApplication.getContext()).setString("id6d", iswh.getId6d());
                wuSanReceive.receiveIswhMsg(iswh);
                break;

            case  "CLR":
                // The reply goes through buildMessage, which gives it a fresh package id and
                // caches it like any other outgoing request.
                CLR request = new CLR();
                request.setCmd("CLR");
                request.setCompany_id(ConfigerManagner.getInstance(GlobalApplication.getContext()).getString("company"));
                request.setGuest_id(ConfigerManagner.getInstance(GlobalApplication.getContext()).getString("GuestID"));
                TcpClient.writeAndFlush(MessageManager.buildMessage(new Gson().toJson(request)));
                break;
        }
    }

    /**
     * Forwards what-1 messages to wuSanReceive. Returning false lets the Handler's own
     * handleMessage run afterwards as well.
     */
    private class SendImg implements Handler.Callback
    {


        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what ==1){
              /*
              * 发送消息完成,更新ui
              * */
                ResponseIQST  iqst = (ResponseIQST) msg.obj;
                    wuSanReceive.receiveIqstMsg(iqst);
            }
            return false;
        }
    }

    // 应答服务器推送的数据包并分发其中的命令;收到应答包时标记对应消息已发送
    @Override
    protected void channelRead0(ChannelHandlerContext ctx, Object msg) {
        // The cast relies on the decoder placed before this handler in TcpClient's pipeline, which
        // produces TcpMessage objects.
        TcpMessage tcpMessage = (TcpMessage) msg;
        Log.i("---tcpmessage","测试信息"+tcpMessage.getBody());
        TcpMessage.Header header = tcpMessage.getHeader();
        Log.i("---header","" + header.getPackageType());
        // Package type 1 is a server request, matching REQ_PACKET in MessageManager. The ANS and
        // the dispatch happen only when MessageCache.ifPresentUpStreamMsg returns false for the
        // id. For example, a body {"datas":[{"cmd":"IQST",...},{"cmd":"NO"}]} posts two events, in
        // that order.
        if (header.getPackageType() == 1 && !MessageCache.ifPresentUpStreamMsg(header.getPackageId())) {
                     ANS ans = new ANS();
                     ans.setCmd("ANS");
                     ans.setGuest_id(ConfigerManagner.getInstance(GlobalApplication.getContext()).getString("GuestID"));
                     ans.setPackage_id(header.getPackageId());
                     // The ANS echoes the server's package id but travels in a response packet
                     // built by buildResonseMessage, which gets its own id and is not cached.
                     TcpClient.writeAndFlush(MessageManager.buildResonseMessage(new Gson().toJson(ans)));
               /* 解析来自于服务器端的数据
                * */

                     JsonArray jsonElements = new JsonParser().parse(tcpMessage.getBody()).getAsJsonObject().getAsJsonArray("datas");
                     for(int j=0;j<jsonElements.size();j++){
                         JsonObject jsonObject  = (JsonObject) jsonElements.get(j);
                         String cmd = jsonObject.get("cmd").getAsString();
                         // Posting instead of calling dispatchEvent here moves the work off the
                         // Netty thread, because the subscriber runs on the main thread.
                         EventBus.getDefault().post(new MessageDispatchHandler.TcpMessageEvent(jsonObject,cmd));
                     }
        }
        // Type 2 answers a packet this client sent. Only packets built by buildTypeMessage have a
        // history id recorded; for others, such as GET or CLR, the query finds no row and nothing
        // further happens.
        if (header.getPackageType() == 2) {
            Log.i("---headerpack",header.getPackageId());
                /*
                * 1.删除ExpireResponse数据
                * 2.将TypeMessage的长链接发送成功
                * */
                MessageCache.invalidateDownstreamMsg(header.getPackageId());
                long historyId = MessageCache.ifTypeMsgPresent(header.getPackageId());
                ChatMessageHistory history = DaoManager.instance(GlobalApplication.getContext()).getDaoSession().queryBuilder(ChatMessageHistory.class).where(ChatMessageHistoryDao.Properties._id.eq(historyId)).unique();

                if (history != null) {
                    // The progress event is posted before the row is updated, and always with
                    // isError false.
                    EventBus.getDefault().post(new VanishProgressBarEvent(header.getPackageId(), false));
                    history.setIsSent(true);
                    DaoManager.instance(GlobalApplication.getContext()).getDaoSession().getChatMessageHistoryDao().save(history);
                }
            }
    }

    /**
     * Leaving this empty keeps exceptions from being passed further along the pipeline, and
     * nothing is logged.
     */
    @Override
    public void exceptionCaught(ChannelHandlerContext ctx,Throwable cause){

    }
    /**
     * Carries one command object from the Netty thread to the main-thread subscriber.
     */
    public static class TcpMessageEvent{
        JsonObject object;
        String cmd;
        public TcpMessageEvent(JsonObject object,String cmd){
            this.object = object;
            this.cmd = cmd;
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTcpMessageEvent(TcpMessageEvent event){
        dispatchEvent(event.object,event.cmd);
    }

    /**
     * Posted with the acknowledged package id once a sent message's row is marked as sent.
     */
    public static class VanishProgressBarEvent {
        public String packetID;
        public boolean isError;
        public VanishProgressBarEvent(String packetID, boolean isError) {
            this.packetID = packetID;
            this.isError = isError;
        }
    }

}
