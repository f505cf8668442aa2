/*
 * Names the kinds of reply on the biosignal stream; each constant carries the camel-case string
 * that getValue returns, which differs from name(), as GET_SD_CARD_SIZE gives "getSDCardSize".
 */
package actions;

/** What a command reply on the biosignal data stream answers. */
public enum SubAction {
    GET_DEVICE_PROPERTY("getDeviceProperty"),
    GET_PRODUCT_INFO("getProductInfo"),
    GET_BATTERY("getBattery"),
    EVENT_DATA("eventData"),
    COMMAND_REPLY("commandReply"),
    GET_DEVICE_SENSORS("getDeviceSensors"),
    GET_TIME("getTime"),
    GET_SD_CARD_SIZE("getSDCardSize"),
    GET_SESSIONS("getSessions");

    private final String value;

    SubAction(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
