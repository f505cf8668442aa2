/*
 * Holds three PPG collection choices as enum values. Each starts at a default, 25 Hz, two-light
 * mode and GREEN, so an untouched instance is already complete. The setters store any constant, or
 * null, in place of the default.
 */
package com.huawei.hiresearch.sensorprosdk.datatype.custom;

/**
 * PPG采集配置：频率、灯模式、通道
 */
public class SensorProUnitePPGConfigure {
    private FrequencyHZ collectFrequency = FrequencyHZ.Frequency_25HZ;
    private LightType collectLight = LightType.TWO_LIGHT_MODE;
    private PPGChannel collectChanel = PPGChannel.GREEN;

    public FrequencyHZ getCollectFrequency() {
        return collectFrequency;
    }

    public void setFrequency(FrequencyHZ frequency) {
        this.collectFrequency = frequency;
    }

    public LightType getCollectLight() {
        return collectLight;
    }

    public void setLightType(LightType lightType) {
        this.collectLight = lightType;
    }

    public PPGChannel getCollectChanel() {
        return collectChanel;
    }

    public void setPpgChanel(PPGChannel ppgChanel) {
        this.collectChanel = ppgChanel;
    }

    /**
     * 采集频率
     */
    public enum FrequencyHZ {
        /**
         * Each value is the rate in hertz written in hex: 0x64 is 100 and 0x19 is 25. This enum
         * lists 100 Hz first, so its ordinals differ from the IMU enum's.
         */
        Frequency_100HZ(0x64),
        Frequency_25HZ(0x19);

        private final int value;

        FrequencyHZ(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 灯模式
     */
    public enum LightType {
        TWO_LIGHT_MODE((byte) 0x05),
        THREE_LIGHT_MODE((byte) 0x07);

        private final byte value;

        LightType(byte value) {
            this.value = value;
        }

        public byte getValue() {
            return value;
        }
    }

    /**
     * 通道：FULL 为 GREEN 与 INFRARED 之和
     */
    public enum PPGChannel {
        /**
         * The two masks use separate nibbles, so FULL (0xFF) equals GREEN | INFRARED as well as
         * their sum. FULL.getValue() & GREEN.getValue() is therefore nonzero.
         */
        GREEN(0x0F),
        INFRARED(0xF0),
        FULL(0xFF);

        private final int value;

        PPGChannel(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
