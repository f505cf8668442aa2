/*
 * Holds one frequency choice that defaults to 25 Hz and accepts any constant, or null, through its
 * setter.
 */
package com.huawei.hiresearch.sensorprosdk.datatype.custom.config;

/**
 * 磁力计采集配置
 */
public class SensorProUniteMagConfigure {
    private FrequencyHZ collectFrequency = FrequencyHZ.Frequency_25HZ;

    public FrequencyHZ getCollectFrequency() {
        return collectFrequency;
    }

    public void setCollectFrequency(FrequencyHZ collectFrequency) {
        this.collectFrequency = collectFrequency;
    }

    /**
     * 采集频率
     */
    public enum FrequencyHZ {
        /**
         * Only this enum has a third rate: 0xC8 is 200, beside 0x19 for 25 and 0x64 for 100.
         * getValue returns these numbers, not the ordinal.
         */
        Frequency_25HZ(0x19), Frequency_100HZ(0x64), Frequency_200HZ(0xC8);

        private final int value;

        FrequencyHZ(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
