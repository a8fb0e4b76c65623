package cn.ixmevan.kf.service;

import android.util.Log;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.DecoderException;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;

import java.nio.charset.Charset;

/**
 * Frame decoder for the header laid out below; after the length prefix is read, the remaining
 * fields are read in a fixed order.
 */
public class MessageDecoder extends LengthFieldBasedFrameDecoder {
    public MessageDecoder(int maxFrameLength, int lengthFieldOffset, int lengthFieldLength, int lengthAdjustment, int initialBytesToStrip) {
        super(maxFrameLength, lengthFieldOffset, lengthFieldLength, lengthAdjustment, initialBytesToStrip);
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        super.channelActive(ctx);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        ctx.close();
    }

    /**
     * 消息报体<br/><br/>
     * <p>
     * <table border="1">
     * <tr>
     * <td>hlength</td><td>int</td><td>消息头长度</td><td>4</td>
     * </tr>
     * <tr>
     * <td>version</td><td>int</td><td>协议版本</td><td>4</td>
     * </tr>
     * <tr>
     * <td>packageType</td><td>short</td><td>包类型</td><td>2</td>
     * </tr>
     * <tr>
     * <td>blength</td><td>int</td><td>消息体长度</td><td>4</td>
     * </tr>
     * <tr>
     * <td>packageId</td><td>UUID</td><td>消息包id</td><td>36</td>
     * </tr>
     * <tr>
     * <td>clinetId</td><td>UUID</td><td>客户端标示</td><td>36</td>
     * </tr>
     * <tr>
     * <td>protocol</td><td>short</td><td>包类型</td><td>2</td>
     * </tr>
     * <tr>
     * <td>body</td><td>byte[]</td><td>消息体</td><td>根据blength制定</td>
     * </tr>
     * </table>
     */

    @Override
    protected Object decode(ChannelHandlerContext ctx, ByteBuf in) {
        try {
            in = (ByteBuf) super.decode(ctx, in);
        } catch (Exception e) {
            throw new DecoderException(e);
        }
        // A null frame means a whole packet has not arrived yet.
        if (in == null) {
            return null;
        }
        int readableBytes = in.readableBytes();
        Log.i("----byte", readableBytes + "");
        try {
            TcpMessage message = new TcpMessage();
            TcpMessage.Header header = new TcpMessage.Header();

            // The read order must match the header table: 4+4+2+4+36+36+2 = 88 header bytes before the
            // body.
            header.setHlength(in.readInt());
            header.setVersion(in.readInt());
            header.setPackageType(in.readShort());
            Log.i("----headertype", header.getPackageType() + "");
            header.setBlength(in.readInt());
            // The ids are decoded as 36 bytes of UTF-8, the length of a text UUID.
            header.setPackageId(readString(in, 36));
            header.setClinetId(readString(in, 36));
            header.setProtocol(in.readShort());
            message.setHeader(header);
            // readableBytes was counted before the header reads, so a frame with only a header still
            // tries to read blength bytes of body.
            if (readableBytes > 0)
                message.setBody(readString(in, header.getBlength()));
            return message;
        } finally {
            in.release();
        }
    }

    private static String readString(ByteBuf buf, int length) {
        String s = buf.toString(buf.readerIndex(), length, Charset.forName("UTF-8"));
        buf.skipBytes(length);
        return s;
    }
}
