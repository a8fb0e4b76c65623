/*
 * Opens the Netty connection to the chat server, keeps it in a static channel that other classes
 * write through, and reconnects when it drops. connect builds the pipeline, connects synchronously
 * unless Configer.isQuit is set, sends a GET request, then blocks until the channel closes. Its
 * finally block clears the connection state and, if the network is available, the client is not
 * quitting and the retry count allows it, schedules another connect after 10 seconds on this
 * instance's single-thread executor. A successful connect resets the count to 0.
 */
package cn.ixmevan.kf.service;

import cn.ixmevan.kf.activity.GlobalApplication;
import cn.ixmevan.kf.util.Configer;
import cn.ixmevan.kf.util.ConfigerManagner;
import cn.ixmevan.kf.util.NetworkUtil;

import com.google.gson.Gson;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.timeout.ReadTimeoutHandler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 维护socket的连接
 */
public class TcpClient {

    /**
     * Null whenever no connection is up; writeAndFlush checks it before every send.
     */
    public static Channel channel;    //连接通道,保证全局唯一性

    private ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);

    public void connect(String host, int port) throws InterruptedException {
        EventLoopGroup group = new NioEventLoopGroup(4);
        try {
            Bootstrap b = new Bootstrap();
            b.group(group)        //注册线程循环实例
                    .channel(NioSocketChannel.class)  //指定通道NioSocketChannel类型
                    .option(ChannelOption.TCP_NODELAY, true)  //禁用Nagle算法,数据立即发送
                    .handler(new ChannelInitializer() {
                        @Override
                        protected void initChannel(Channel channel) {
                            initPipeline((SocketChannel) channel);
                        }

                        // The decoder finds the length 10 bytes in (4+4+2 for hlength, version and
                        // package type) and reads 4 bytes. Adjustment 74 adds the bytes between
                        // the length field and the body: the two UTF-8 ids plus the 2-byte
                        // protocol, so the ids are expected to total 72 bytes.
                        protected void initPipeline(SocketChannel ch) {
                            /*
                            *  最大字符串,lengthFieldOffset ,lengthFieldLength ,lengthAdjustment ,initialBytesToStrip
                            * */
                            ch.pipeline().addLast(new MessageDecoder(Integer.MAX_VALUE, 10, 4, 74, 0));
                            ch.pipeline().addLast(new MessageEncoder());

                            // Fires after 64 seconds with nothing read, slightly longer than the
                            // 60-second heartbeat period set in MessageDispatchHandler.
                            ch.pipeline().addLast(new ReadTimeoutHandler(64));//心跳检测
                            ch.pipeline().addLast(new MessageDispatchHandler());
                        }
                    });
            // When quitting, no connection is attempted, and the same flag blocks the reconnect in
            // finally.
            if (!Configer.isQuit ) {
                ChannelFuture f = b.connect(host, port).sync();
                if (f.channel().isActive()) {
                    // Only a connection that came up resets the retry count, so a run of failures
                    // keeps counting upward.
                    Configer.socketReonnectCount = 0;
                    Configer.isSocketConnected = true;
                    channel = f.channel();
                    GET  get = new   GET();
                    get.setCmd("GET");
                    get.setCompany_id(ConfigerManagner.getInstance(GlobalApplication.getContext()).getString("company"));
                    get.setSystem("Android");
                    get.setToken("123");
                    get.setGuest_id(ConfigerManagner.getInstance(GlobalApplication.getContext()).getString("GuestID"));
                    channel.writeAndFlush(MessageManager.buildMessage(new Gson().toJson(get)));
                    // Blocks this thread until the channel closes, whether from a read timeout, a
                    // failed write or the server.
                    f.channel().closeFuture().sync();
                    group.shutdownGracefully().sync();
                }
            }
        } finally {
            // Runs after a normal close and also after a failed connect, so both paths reach the
            // reconnect check.
            group.shutdownGracefully();
            Configer.isSocketConnected = false;
            channel = null;
            //重连
            if (NetworkUtil.isAvailable(GlobalApplication.getContext()) && !Configer.isQuit && Configer.socketReonnectCount <= Configer.socketMaxCount) {
                // Retries re-enter connect on the executor thread, which then blocks for that
                // connection's lifetime. The count goes up before each attempt; with a maximum of
                // 2, attempts run at counts 1, 2 and 3, and the finally after the third sees 3 and
                // stops.
                executor.execute(new Runnable() {
                    public void run() {
                        try {
                            TimeUnit.SECONDS.sleep(10);
                            Configer.socketReonnectCount++;
                            connect(com.example.yihuankuan.beibeiyouxuan.view.common.MyApplication.getSetting("chat.host"), Integer.parseInt(com.example.yihuankuan.beibeiyouxuan.view.common.MyApplication.getSetting("chat.port")));
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * A message sent while no connection is active is silently dropped.
     */
    public static void writeAndFlush(TcpMessage msg) {
        if (channel != null && channel.isActive()) {
            channel.writeAndFlush(msg);
        }
    }

}
