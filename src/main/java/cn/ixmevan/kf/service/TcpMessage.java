/*
 * Holds one TCP packet as a Header plus a String body, and builds copies and replies from it.
 * copyMessage creates a fresh Header field by field and shares the body String. clone returns that
 * copy, and getResponse edits a copy into a reply, so the original message is never changed.
 */
package cn.ixmevan.kf.service;

/**
 * TCP发送或接受的数据包
 */
public class TcpMessage {

    private Header header;
    private String body;

    /**
     * Calls copyMessage instead of super.clone(), so no Cloneable check happens and the result
     * gets its own Header object.
     */
    @Override
    protected Object clone() {
        return copyMessage();
    }

    public Header getHeader() {
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * The header must be set first: if it is null, the first getHeader() call throws
     * NullPointerException. Because the copy gets a new Header, setter calls on the copy's header
     * never change this message.
     */
    protected TcpMessage copyMessage() {
        TcpMessage msg = new TcpMessage();
        Header header = new Header();
        header.setHlength(this.getHeader().getHlength());
        header.setVersion(this.getHeader().getVersion());
        header.setPackageType(this.getHeader().getPackageType());
        header.setBlength(this.getHeader().getBlength());
        header.setPackageId(this.getHeader().getPackageId());
        header.setTime(this.getHeader().getTime());
        header.setClinetId(this.getHeader().getClinetId());
        header.setProtocol(this.getHeader().getProtocol());
        msg.setHeader(header);
        msg.setBody(this.getBody());
        return msg;
    }

    /**
     * Example: a message with packageType 1, blength 120 and a body becomes a reply with the same
     * packageId, clinetId, time, version and protocol, but with packageType 2, blength 0 and a
     * null body.
     */
    public TcpMessage getResponse() {
        TcpMessage response = copyMessage();
        response.getHeader().setPackageType(Short.valueOf("2"));
        // The body length is zero to match the body cleared on the next line.
        response.getHeader().setBlength(0);
        response.setBody(null);
        return response;
    }

    /**
     * copyMessage copies each field by hand, so a field added here stays at its default in copies
     * and replies unless copyMessage also sets it.
     */
    public static final class Header {
        private int hlength;
        private int version;
        private short packageType;
        private int blength;
        private String packageId;
        private long time;
        private String clinetId;
        private short protocol;

        public int getHlength() {
            return hlength;
        }

        public void setHlength(int hlength) {
            this.hlength = hlength;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public short getPackageType() {
            return packageType;
        }

        public void setPackageType(short packageType) {
            this.packageType = packageType;
        }

        public int getBlength() {
            return blength;
        }

        public void setBlength(int blength) {
            this.blength = blength;
        }

        public String getPackageId() {
            return packageId;
        }

        public void setPackageId(String packageId) {
            this.packageId = packageId;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public String getClinetId() {
            return clinetId;
        }

        public void setClinetId(String clinetId) {
            this.clinetId = clinetId;
        }

        public short getProtocol() {
            return protocol;
        }

        public void setProtocol(short protocol) {
            this.protocol = protocol;
        }

    }
}
