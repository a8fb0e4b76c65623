/*
 * Builds every outgoing TcpMessage with the same header values (hlength 1, version 4, JSON
 * protocol, the configured client id) and a body length counted in UTF-8 bytes. The builders
 * differ in package type, in where the package id comes from, and in whether the message is
 * registered with MessageCache. Request packets are cached under their package id, and
 * buildTypeMessage also links that id to a local history row. MessageDispatchHandler looks that
 * link up when the server's response packet arrives.
 */
package cn.ixmevan.kf.service;

import cn.ixmevan.kf.activity.GlobalApplication;
import cn.ixmevan.kf.util.Configer;
import cn.ixmevan.kf.util.ConfigerManagner;
import cn.ixmevan.kf.util.IDUtil;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class MessageManager {

    /**
     * Header codes as strings, converted with Short.valueOf: request 1, response 2, heartbeat 3.
     * JSON, with value 1, is the protocol code.
     */
    private static final String REQ_PACKET = "1";
    private static final String REQ_HearBeat = "3";
    private static final String RESPONSE = "2";
    private static final String JSON = "1";

    /**
     * The heartbeat body is {"guest_id": ...}, its type is 3, and it is not cached, so no
     * acknowledgement is tracked for it.
     */
    public static TcpMessage buildHeartBeat() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("guest_id", ConfigerManagner.getInstance(GlobalApplication.getContext()).getString("GuestID"));
        String json = new Gson().toJson(map);
        TcpMessage tcpMessage = new TcpMessage();
        TcpMessage.Header header = new TcpMessage.Header();
        header.setHlength(1);
        header.setVersion(4);
        header.setPackageType(Short.valueOf(REQ_HearBeat));
        try {
            // Blength counts bytes, not characters. For {"cmd":"中"} there are 11 characters but 13
            // bytes, because the one CJK character takes 3. UTF-8 support is required by the Java
            // platform, so the catch is not expected to run.
            header.setBlength(json.getBytes("UTF-8").length);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        header.setPackageId(IDUtil.getPackageID());

        header.setClinetId(Configer.clientID);
        header.setProtocol(Short.valueOf(JSON));
        tcpMessage.setHeader(header);
        tcpMessage.setBody(json);
        return tcpMessage;
    }

    /**
     * Uses the caller's package id so the caller can link the packet to a history row. The id is
     * mapped to historyId, which channelRead0 uses to set that row's sent flag.
     */
    public static TcpMessage buildTypeMessage(String json, long historyId, String packID) {
        TcpMessage messageWrapper = buildMessage(json, packID);
        // 记录包ID与本地消息ID的对应关系,收到应答后据此标记消息已发送
        MessageCache.putTypeMsg(messageWrapper.getHeader().getPackageId(),historyId);
        return messageWrapper;
    }

    /**
     * 发送Json数据
     * Build Json Message
     *
     * @param json json string
     */
    public static TcpMessage buildMessage(String json) {
        TcpMessage messageWrapper = new TcpMessage();
        TcpMessage.Header header = new TcpMessage.Header();
        header.setHlength(1);
        header.setVersion(4);
        header.setPackageType(Short.valueOf(REQ_PACKET));
        try {
            header.setBlength(json.getBytes("UTF-8").length);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String packageID = IDUtil.getPackageID();
        header.setPackageId(packageID);
        header.setClinetId(Configer.clientID);
        header.setProtocol(Short.valueOf(JSON));
        messageWrapper.setHeader(header);
        messageWrapper.setBody(json);
        // Caching under the package id lets channelRead0 call invalidateDownstreamMsg with the
        // same id when the response arrives.
        MessageCache.putDownstreamMsg(packageID, messageWrapper);
        return messageWrapper;
    }

    /**
     *  使用指定的包ID构建消息
     */

    public static TcpMessage buildMessage(String json, String packID) {

        TcpMessage messageWrapper = new TcpMessage();
        TcpMessage.Header header = new TcpMessage.Header();
        header.setHlength(1);
        header.setVersion(4);
        header.setPackageType(Short.valueOf(REQ_PACKET));
        try {
            header.setBlength(json.getBytes("UTF-8").length);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        header.setPackageId(packID);
        header.setClinetId(Configer.clientID);
        header.setProtocol(Short.valueOf(JSON));
        messageWrapper.setHeader(header);
        messageWrapper.setBody(json);
        MessageCache.putDownstreamMsg(packID, messageWrapper);
        return messageWrapper;

    }

    /**
     * Response packets, type 2, such as the ANS in channelRead0, are not put into MessageCache.
     */
    public static TcpMessage buildResonseMessage(String json) {
        TcpMessage messageWrapper = new TcpMessage();
        TcpMessage.Header header = new TcpMessage.Header();
        header.setHlength(1);
        header.setVersion(4);
        header.setPackageType(Short.valueOf(RESPONSE));
        try {
            header.setBlength(json.getBytes("UTF-8").length);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        header.setPackageId(IDUtil.getPackageID());
        header.setClinetId(Configer.clientID);
        header.setProtocol(Short.valueOf(JSON));
        messageWrapper.setHeader(header);
        messageWrapper.setBody(json);
        return messageWrapper;
    }

}
