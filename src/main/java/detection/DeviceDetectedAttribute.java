package detection;

import java.util.List;

/**
 * A row of device_detected_attribute: something found on the device (for example a malicious
 * SMS), with the threat factors it matched and, for messages, the message's details.
 */
public class DeviceDetectedAttribute {
    public Long recordId;
    public String attributeId;
    public String type;
    public String value;
    public String state;
    public List<String> threatFactors;
    public Long eventTimestamp;
    public String threatId;
    public String msgThreadId;
    public String msgAddress;
    public String msgDate;
    public List<String> msgUrls;
    public String msgType;
    public String clientIdentifier;
}
