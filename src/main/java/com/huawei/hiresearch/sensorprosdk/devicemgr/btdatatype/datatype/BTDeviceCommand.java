/*
 * Mutable description of one outgoing command: service id, command id, a data length and content
 * bytes. HWDeviceMgr.sendDeviceData sends it as [serviceId][commandId][content] inside a link
 * frame.
 */
package com.huawei.hiresearch.sensorprosdk.devicemgr.btdatatype.datatype;

/**
 * 设备命令：服务ID、命令字、数据长度、数据（TLV）
 */
public class BTDeviceCommand {
    private int serviceID;
    private int commandID;
    /**
     * sendDeviceData does not read this; the frame length comes from dataContent.length.
     */
    private int dataLen;
    private byte[] dataContent;

    public int getServiceID() {
        return serviceID;
    }

    public void setServiceID(int serviceID) {
        this.serviceID = serviceID;
    }

    public int getCommandID() {
        return commandID;
    }

    public void setCommandID(int commandID) {
        this.commandID = commandID;
    }

    public int getDataLen() {
        return dataLen;
    }

    public void setDataLen(int dataLen) {
        this.dataLen = dataLen;
    }

    public byte[] getDataContent() {
        return dataContent;
    }

    public void setDataContent(byte[] dataContent) {
        this.dataContent = dataContent;
    }
}
