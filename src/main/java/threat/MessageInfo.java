package threat;

/**
 * The message a device-detected attribute (a malicious SMS) came in: its thread, id and sender,
 * kept as JSON in the stored threat's extra field.
 */
public class MessageInfo {
    private final String msgThreadId;
    private final String msgId;
    private final String msgAddress;

    public MessageInfo(String msgThreadId, String msgId, String msgAddress) {
        this.msgThreadId = msgThreadId;
        this.msgId = msgId;
        this.msgAddress = msgAddress;
    }

    public String getMsgThreadId() {
        return msgThreadId;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getMsgAddress() {
        return msgAddress;
    }
}
