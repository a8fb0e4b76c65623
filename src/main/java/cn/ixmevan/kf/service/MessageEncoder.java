/*
 * Serializes a TcpMessage into the wire frame, and closes the channel when a write fails. Closing
 * the channel ends the blocking wait in TcpClient.connect, which then starts the reconnect logic.
 */
package cn.ixmevan.kf.service;

import android.util.Log;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;
import io.netty.handler.codec.MessageToByteEncoder;

public class MessageEncoder extends MessageToByteEncoder<TcpMessage> {
    /**
     * The listener is attached before the write is passed on, so a failure in encoding or in the
     * socket write closes the channel after printing the cause.
     */
    public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) throws Exception {
        promise.addListener(new ChannelFutureListener() {
            public void operationComplete(ChannelFuture future) {
                if (!future.isSuccess()) {
                    future.cause().printStackTrace();
                    future.channel().close();
                }
            }
        });
        super.write(ctx, msg, promise);
    }
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        super.exceptionCaught(ctx, cause);
    }

    @Override
    protected void encode(ChannelHandlerContext ctx, TcpMessage msg, ByteBuf out) throws Exception {
        // Frame layout: int hlength, int version, short package type, int blength, UTF-8 package
        // id, UTF-8 client id, short protocol, then the UTF-8 body. Blength comes from
        // MessageManager as the body's UTF-8 byte count. A null body writes nothing after the
        // protocol.
        if (msg != null && msg.getHeader() != null) {
            out.writeInt(msg.getHeader().getHlength());
            //版本号
            out.writeInt(msg.getHeader().getVersion());
            out.writeShort(msg.getHeader().getPackageType());
            out.writeInt(msg.getHeader().getBlength());
            Log.i("---messagebao",""+msg.getHeader().getBlength());
            ByteBufUtil.writeUtf8(out, msg.getHeader().getPackageId());
            ByteBufUtil.writeUtf8(out, msg.getHeader().getClinetId());
            out.writeShort(msg.getHeader().getProtocol());
            Log.i("----messageTest",msg.getBody());
            if (msg.getBody() != null) {
                ByteBufUtil.writeUtf8(out, msg.getBody());

            }
        } else {
            throw new Exception("The encode Message is null");
        }
    }


}
