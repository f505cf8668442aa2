/*
 * Assembles one hex command string that configures sensor collection on a device. Callers chain
 * the public build and set methods, which only change fields, and then call generateUniteCommand.
 * That method reads the fields and joins tag-length-value segments in a fixed order. First come
 * the flag bytes and the PPG, accelerometer and magnetometer settings, then the collection mode.
 * Optional timeout, RRI period, wear check and per-sensor period items follow. Flag builders OR
 * bits into four bytes and never clear them, so choices accumulate on one instance; the stop,
 * clear and read commands do not use this state.
 */
package com.huawei.hiresearch.sensorprosdk.service.custom.generators;

import ai.onnxruntime.a_2;

import com.huawei.hiresearch.sensorprosdk.datatype.custom.ACCPeriodConfig;
import com.huawei.hiresearch.sensorprosdk.datatype.custom.GYROPeriodConfig;
import com.huawei.hiresearch.sensorprosdk.datatype.custom.PPGPeriodConfig;
import com.huawei.hiresearch.sensorprosdk.datatype.custom.PeriodConfig;
import com.huawei.hiresearch.sensorprosdk.devicemgr.btcommon.CommandHexBuilder;
import com.huawei.hiresearch.sensorprosdk.service.custom.CommandGenerator;
import com.huawei.hiresearch.sensorprosdk.utils.HEXUtils;

public class ConfigCommandGenerator implements CommandGenerator {

    /**
     * 高比特位标志（bit0-7）
     */
    private byte collectTypeHigher = 0;

    /**
     * 低比特位标志（bit 0-7）
     */
    private byte collectTypeLower = 0;

    /**
     * 拓展高预留标志位（bit 8-15）
     */
    private byte collectTypeHigherExtend = 0;

    /**
     * 拓展低预留标志位（bit 16-23）
     */
    private byte collectTypeLowerExtend = 0;

    /**
     * 采集开关
     */
    private byte collectSwitch = 0;

    /**
     * ppg数据采集频率标志位
     */
    private int ppgConfigHZ = 100;

    /**
     * ppg数据采集通道标志位
     */
    private int ppgConfigChanel = 0;

    /**
     * ppg数据采集光模式配置标志位
     */
    private byte ppgConfigLight = 0;

    /**
     * 加速度数据精度
     */
    private byte accConfigPrecision = 0;

    /**
     * 加速度数据频率
     */
    private int accConfigFrequency = 100;

    /**
     * 加速度数据通道
     */
    private byte accConfigChanel = 0;

    private byte[] accConfig;

    /**
     * 磁性传感器频率
     */
    private int magConfigFrequency = 200;

    /**
     * rri采集的周期
     */
    private int rriPeriod = 10;

    /**
     * When true the mode item carries 16 and the realtime timeout item is left out; when false it
     * carries 1.
     */
    private boolean isStorageFile = false; // 是否保存为文件

    /**
     * Unlike the flag bytes, this can be switched off again through buildCheckWear(false).
     */
    private boolean isCheckWear = false; // 是否检测佩戴状态

    /**
     * 实时测量超时时间
     */
    private long realtimeMesureTimeOut = -1;

    /**
     * Each array stays null until buildCollectPeriod supplies that sensor's config, then holds
     * {collectPeriodTime, waitTime}; a null array leaves its period item out of the command.
     */
    private int[] ppgPeriodTimes = null;
    private int[] accPeriodTimes = null;
    private int[] gypoPeriodTimes = null;

    /**
     * The field defaults keep the PPG, accelerometer and magnetometer segments present even if no
     * setter is called, since their frequencies start at 100, 100 and 200.
     */
    public ConfigCommandGenerator(){}
    /**
     * Emits only the mode item (tag 17, length 1) with value 0, the same item generateUniteCommand
     * sends with 1 or 16. It ignores all configured fields.
     */
    @Override
    public String generateStopCommand() {
        String command = HEXUtils.byteToStr((byte) 17)
                + HEXUtils.intToHex(1)
                + HEXUtils.intToHex(0x00);
        return command;
    }

    /**
     * Segment order is fixed here, and each optional item is appended only when its field is set,
     * so all builder calls must come before this one.
     */
    @Override
    public String generateUniteCommand() {
        StringBuilder commandBuilder = new StringBuilder();
        // 配置标记位命令
        commandBuilder.append(collectType()).append(collectHighType()).append(ppgConfigTlv()).append(accConfigTlv())
            .append(magConfigTlv());
        // 设置采集命令
        commandBuilder.append(HEXUtils.byteToStr((byte) 17));
        commandBuilder.append(HEXUtils.intToHex(1));
        // Storage mode sends 16 and skips the timeout. Realtime mode sends 1 and adds the timeout
        // item only when realtimeMesureTimeOut is above zero, so the default -1 leaves it out.
        if (isStorageFile) {
            commandBuilder.append(
                HEXUtils.intToHex(16));
        } else {
            commandBuilder.append(
                HEXUtils.intToHex(1));
            if (realtimeMesureTimeOut > 0) {
                commandBuilder.append(buildRealtimeMeasureTimeOut());
            }
        }
        // Bit 0x1 is what buildCollectRri(true) sets; a stored rriPeriod, default 10, never adds
        // the item by itself.
        if((collectTypeHigher & 1)  == 1) {
            commandBuilder.append(buildRRIPeriod(rriPeriod));
        }
        if (isCheckWear) { // 是否检测佩戴状态
            commandBuilder.append(buildWearCheck());
        }
        // Period items follow in PPG, accelerometer, gyroscope order, each tagged by the type
        // index used in buildCollectPeriod.
        if (ppgPeriodTimes != null) {
            commandBuilder.append(buildCollectPeriod(0, ppgPeriodTimes));
        }
        if (accPeriodTimes != null) {
            commandBuilder.append(buildCollectPeriod(1, accPeriodTimes));
        }
        if (gypoPeriodTimes != null) {
            commandBuilder.append(buildCollectPeriod(2, gypoPeriodTimes));
        }
        return commandBuilder.toString();
    }

    @Override
    public String generateClearFlashCommand(int clearAll) {
        return a_2.m(49,
            new StringBuilder(), 1, clearAll);
    }

    public String generateClearUdidCommand() {
        return a_2.m(87, new StringBuilder(), 1, 1);
    }

    @Override
    public String generateConfigReadCommand() {
        return a_2.m(48, new StringBuilder(), 1, 0);
    }

    /**
     * 采集类型（高）
     */
    private String collectHighType() {
        // Tag 19 segment carrying collectTypeHigherExtend then collectTypeLowerExtend. The lower
        // extended byte gets 0x1 from buildCollectRunPosture and 0x2 from buildCollectGaitPosture.
        StringBuilder highBuilder = new StringBuilder();
        highBuilder.append(HEXUtils.byteToStr((byte) 19));
        highBuilder.append(HEXUtils.intToHex(2));
        highBuilder.append(HEXUtils.byteToStr(collectTypeHigherExtend))
            .append(HEXUtils.byteToStr(collectTypeLowerExtend));

        return highBuilder.toString();
    }

    /**
     * 采集标志位组合
     */
    private String collectType() {
        // Tag 18 segment with declared length 2 carrying collectTypeHigher then collectTypeLower.
        // Higher bits: RRI 0x1, SleepOSA 0x2, temperature 0x4, respiration 0x8, micropump 0x20,
        // blood pressure 0x40, mag 0x80. Lower bits: acc 0x1, PPG 0x2, gyro 0x4, ECG 0x8, light
        // param 0x10, heart rate 0x20, SpO2 0x40, wear state 0x80. For example, acc plus PPG gives
        // a low byte of 0x03.
        StringBuilder collectBuilder = new StringBuilder();
        collectBuilder.append(HEXUtils.byteToStr((byte) 18));
        collectBuilder.append(HEXUtils.intToHex(2));
        collectBuilder.append(HEXUtils.byteToStr(collectTypeHigher))
            .append(HEXUtils.byteToStr(collectTypeLower));
        return collectBuilder.toString();
    }

    /**
     * ppg数据采集方式
     */
    private String ppgConfigTlv() {
        StringBuffer commandBuffer = new StringBuffer();
        // Returns an empty string when light, frequency and channel are all zero; a single zero
        // field drops only its own sub-item.
        if (ppgConfigLight != 0 || ppgConfigHZ != 0 || ppgConfigChanel != 0) {
            commandBuffer.append(HEXUtils.intToHex(149));
            StringBuffer contentBuffer = new StringBuffer();
            // Sub-items 22, 23 and 24 declare lengths 1, 2 and 4, matching the single byte,
            // int2Uint16Hex and int2Uint32Hex values written after them.
            if (ppgConfigLight != 0) {
                contentBuffer.append(HEXUtils.intToHex(22));
                contentBuffer.append(
                    HEXUtils.intToHex(1));
                contentBuffer.append(HEXUtils.intToHex(ppgConfigLight));
            }
            if (ppgConfigHZ != 0) {
                contentBuffer.append(HEXUtils.intToHex(23));
                contentBuffer.append(
                    HEXUtils.intToHex(2));
                contentBuffer.append(HEXUtils.int2Uint16Hex(ppgConfigHZ));
            }
            if (ppgConfigChanel != 0) {
                contentBuffer.append(HEXUtils.intToHex(24));
                contentBuffer.append(
                    HEXUtils.intToHex(4));
                contentBuffer.append(HEXUtils.int2Uint32Hex(ppgConfigChanel));
            }
            // The outer length is the content's hex character count halved, so 8 characters give
            // 4. It is computed after all sub-items, so it covers exactly those present.
            commandBuffer.append(HEXUtils.intToHex(contentBuffer.length() / 2));
            commandBuffer.append(contentBuffer);
        }
        return commandBuffer.toString();
    }

    /**
     * 加速度数据配置
     */
    private String accConfigTlv() {
        // No segment when all three fields are zero; the default frequency of 100 keeps it present
        // until setAccCollectHZ(0) is called.
        if (accConfigPrecision == 0 && accConfigFrequency == 0 && accConfigChanel == 0) {
            return "";
        }
        String configHead = a_2.l(155,
            new StringBuilder(""));
        StringBuilder nullBuilder = new StringBuilder("");
        String accConfigPrecisionStr = "";
        if (accConfigPrecision != 0) {
            a_2.B(28, 1, nullBuilder);
            accConfigPrecisionStr = a_2.l(accConfigPrecision, nullBuilder);
        }
        // Each stage starts from the previous stage's string, so a zero field passes the earlier
        // string through unchanged and fields land in precision, frequency, channel order.
        String accConfigFrequencyStr = accConfigPrecisionStr;
        if (accConfigFrequency != 0) {
            StringBuilder nullBuilderTemp = CommandHexBuilder.newBuilder(accConfigPrecisionStr);
            a_2.B(29, 1, nullBuilderTemp);
            accConfigFrequencyStr = a_2.l(accConfigFrequency, nullBuilderTemp);
        }
        String accConfigChanelStr = accConfigFrequencyStr;
        if (accConfigChanel != 0) {
            StringBuilder nullBuilderTemp = CommandHexBuilder.newBuilder(accConfigFrequencyStr);
            a_2.B(30, 1, nullBuilderTemp);
            // The channel is written as a 16-bit hex value via int2Uint16Hex.
            accConfigChanelStr = nullBuilderTemp.append(HEXUtils.int2Uint16Hex(accConfigChanel))
                .toString();
        }
        // 长度为内容的字节数（两个十六进制字符为一个字节）
        return CommandHexBuilder.newBuilder(configHead).append(
                HEXUtils.intToHex(accConfigChanelStr.length() / 2))
            .append(accConfigChanelStr).toString();
    }

    /**
     * 磁力计数据配置
     */
    private String magConfigTlv() {
        // No magnetometer segment when the frequency is 0; the default of 200 makes it present.
        if (magConfigFrequency == 0) {
            return "";
        }
        String configHead = a_2.l(209,
            new StringBuilder(""));
        StringBuilder nullBuilder = new StringBuilder("");
        String magConfigFrequencyStr = "";
        if (magConfigFrequency != 0) {
            a_2.B(83, 1, nullBuilder);
            magConfigFrequencyStr = a_2.l(magConfigFrequency, nullBuilder);
        }
        // Length field is the item string's hex length halved, as in the other config segments.
        return CommandHexBuilder.newBuilder(configHead).append(HEXUtils.intToHex(
                magConfigFrequencyStr.length() / 2))
            .append(magConfigFrequencyStr).toString();
    }

    /**
     * 构建rri进行数据检测周期
     *
     * @param collectPeriod rri采集的周期
     */
    private String buildRRIPeriod(int collectPeriod) {
        return a_2.m(31, new StringBuilder(), 1, collectPeriod);
    }

    /**
     * 构建佩戴检测命令
     */
    private String buildWearCheck() {
        return a_2.m(51, new StringBuilder(), 1, 1);
    }

    /**
     * 构建实时测量采集的最大超时时间
     */
    private String buildRealtimeMeasureTimeOut() {
        StringBuilder builder = new StringBuilder();
        a_2.B(54, 4, builder);
        // The long timeout is written through int2Uint32Hex. It is reached only from
        // generateUniteCommand when not in storage mode and the timeout is positive.
        builder.append(HEXUtils.int2Uint32Hex(realtimeMesureTimeOut));
        return builder.toString();
    }

    /**
     * 构建对应传感器的最大采集时间和间隔等待时间
     *
     * @param type 0 为ppg，1 为加速度，其余为陀螺仪
     * @param times 最大采集时间和间隔等待时间
     */
    private String buildCollectPeriod(int type, int[] times) {
        StringBuilder builder = new StringBuilder();
        // Type 0 gives tag 69, type 1 gives 70, and any other value gives 71.
        if (type == 0) {
            builder.append(HEXUtils.intToHex(69));
        } else if (type == 1) {
            builder.append(HEXUtils.intToHex(70));
        } else {
            builder.append(HEXUtils.intToHex(71));
        }
        // Declared length 8 covers the two 32-bit values that follow, times[0] then times[1].
        // times needs at least two elements, which setCollectPeriod always provides.
        builder.append(HEXUtils.intToHex(8));
        builder.append(HEXUtils.int2Uint32Hex(times[0]));
        builder.append(HEXUtils.int2Uint32Hex(times[1]));
        return builder.toString();
    }

    /**
     * Replaces that sensor's array rather than merging it; any type other than 0 or 1 is stored as
     * the gyroscope entry.
     */
    private void setCollectPeriod(int type, PeriodConfig config) {
        if (type == 0) {
            ppgPeriodTimes = new int[]{config.getCollectPeriodTime(), config.getWaitTime()};
        } else if (type == 1) {
            accPeriodTimes = new int[]{config.getCollectPeriodTime(), config.getWaitTime()};
        } else {
            gypoPeriodTimes = new int[]{config.getCollectPeriodTime(), config.getWaitTime()};
        }
    }

    /**
     * Sets the flag both ways, so false turns a previously enabled wear check off.
     */
    public ConfigCommandGenerator buildCheckWear(boolean isOpen) {
        this.isCheckWear = isOpen;
        return this;
    }

    /**
     * Passing false does nothing, so a bit set earlier on this instance stays set; every
     * buildCollect flag method behaves the same way.
     */
    public ConfigCommandGenerator buildCollectAcc(boolean isEnable) {
        if (isEnable) {
            this.collectTypeLower |= 0x1;
        }
        return this;
    }

    public ConfigCommandGenerator buildCollectBloodPressure(boolean isEnable) {
        if (isEnable) {
            this.collectTypeHigher |= 0x40;
        }
        return this;
    }

    public ConfigCommandGenerator buildCollectEcg(boolean isEnable) {
        if (isEnable) {
            this.collectTypeLower |= 0x8;
        }
        return this;
    }

    public ConfigCommandGenerator buildCollectGaitPosture(boolean isEnable) {
        if (isEnable) {
            this.collectTypeLowerExtend |= 0x2;
        }
        return this;
    }

    public ConfigCommandGenerator buildCollectGyro(boolean isEnable) {
        if (isEnable) {
            this.collectTypeLower |= 0x4;
        }
        return this;
    }

    public ConfigCommandGenerator buildCollectHeartRate(boolean isEnable) {
        if (isEnable) {
            this.collectTypeLower |= 0x20;
        }
        return this;
    }

    public ConfigCommandGenerator buildCollectLightParam(boolean isEnable) {
        if (isEnable) {
            this.collectTypeLower |= 0x10;
        }
        return this;
    }

    public ConfigCommandGenerator buildCollectMag(boolean isEnable) {
        if (isEnable) {
            this.collectTypeHigher |= 0x80;
        }
        return this;
    }

    public ConfigCommandGenerator buildCollectMicropumpOperation(boolean isEnable) {
        if (isEnable) {
            this.collectTypeHigher |= 0x20;
        }
        return this;
    }

    /**
     * A null config leaves any period set earlier for that sensor in place.
     */
    public ConfigCommandGenerator buildCollectPeriod(PPGPeriodConfig ppgPeriodConfig, ACCPeriodConfig accPeriodConfig, GYROPeriodConfig gyroPeriodConfig) {
        if (ppgPeriodConfig != null) {
            setCollectPeriod(0, ppgPeriodConfig);
        }
        if (accPeriodConfig != null) {
            setCollectPeriod(1, accPeriodConfig);
        }
        if (gyroPeriodConfig != null) {
            setCollectPeriod(2, gyroPeriodConfig);
        }
        return this;
    }

    public ConfigCommandGenerator buildCollectPpg(boolean isEnable) {
        if (isEnable) {
            this.collectTypeLower |= 0x2;
        }
        return this;
    }

    public ConfigCommandGenerator buildCollectRespiration(boolean isEnable) {
        if (isEnable) {
            this.collectTypeHigher |= 0x8;
        }
        return this;
    }

    /**
     * rriPeriod is stored even when isEnable is false, but the period item is emitted only once
     * bit 0x1 is set.
     */
    public ConfigCommandGenerator buildCollectRri(boolean isEnable, int collectPeriod) {
        if (isEnable) {
            this.collectTypeHigher |= 0x1;
        }
        this.rriPeriod = collectPeriod;
        return this;
    }

    public ConfigCommandGenerator buildCollectRunPosture(boolean isEnable) {
        if (isEnable) {
            this.collectTypeLowerExtend |= 0x1;
        }
        return this;
    }

    public ConfigCommandGenerator buildCollectSleepOSA(boolean isEnable) {
        if (isEnable) {
            this.collectTypeHigher |= 0x2;
        }
        return this;
    }

    public ConfigCommandGenerator buildCollectSpo2(boolean isEnable) {
        if (isEnable) {
            this.collectTypeLower |= 0x40;
        }
        return this;
    }

    public ConfigCommandGenerator buildCollectTemperature(boolean isEnable) {
        if (isEnable) {
            this.collectTypeHigher |= 0x4;
        }
        return this;
    }

    public ConfigCommandGenerator buildCollectWearState(boolean isEnable) {
        if (isEnable) {
            this.collectTypeLower |= 0x80;
        }
        return this;
    }

    /**
     * Selects mode value 16 (true) or 1 (false) in the mode item, and whether the timeout item can
     * appear at all.
     */
    public ConfigCommandGenerator buildLocalCollect(boolean isOpen) {
        this.isStorageFile = isOpen;
        return this;
    }

    /**
     * Values of zero or below keep the timeout item out of the command.
     */
    public ConfigCommandGenerator buildRealtimeMeasureTimeOut(long realtimeMesureTimeOut) {
        this.realtimeMesureTimeOut = realtimeMesureTimeOut;
        return this;
    }

    /**
     * ppg数据采集光模式
     */
    public ConfigCommandGenerator openLightMode(byte mode) {
        // A non-zero mode adds sub-item 22 to the PPG segment; 0 removes it.
        this.ppgConfigLight = mode;
        return this;
    }

    /**
     * 加速度数据采集频率
     */
    public ConfigCommandGenerator setAccCollectHZ(int hz) {
        // 0 drops the frequency sub-item, and with precision and channel also zero it drops the
        // whole accelerometer segment.
        this.accConfigFrequency = hz;
        return this;
    }

    /**
     * ppg数据采集频率
     */
    public ConfigCommandGenerator setCollectHZ(int hz) {
        // 0 drops sub-item 23; with light and channel also zero the whole PPG segment disappears.
        this.ppgConfigHZ = hz;
        return this;
    }

    /**
     * 磁性传感器采样率
     *
     * @param mag 磁性传感器采样率
     */
    public ConfigCommandGenerator setMagCollectHZ(int mag) {
        // 0 removes the magnetometer segment entirely.
        this.magConfigFrequency = mag;
        return this;
    }

    /**
     * ppg数据采集通道
     */
    public ConfigCommandGenerator setPpgChanelConfig(int chanel) {
        // Written as a 32-bit value under sub-item 24; any non-zero value adds that sub-item.
        this.ppgConfigChanel = chanel;
        return this;
    }

    /**
     * Each constant's value equals the rate in its name: 0X64 is 100 and 0X19 is 25.
     */
    public  enum FrequencyHZ {
        Frequency_100HZ(0X64),
        Frequency_25HZ(0X19);

        private final int value;

        FrequencyHZ(int hz) {
            this.value = hz;
        }

        /**
         * 获取 FrequencyHZ value
         *
         * @return int
         */
        public int getValue() {
            return value;
        }
    }

    /**
     * GREEN covers the low four bits, INFRARED the high four, and FULL is both together (0x0F |
     * 0xF0 = 0xFF).
     */
    public  enum PPGChannel {
        GREEN(0X0F),
        INFRARED(0XF0),
        FULL(0XFF);

        private final int value;

        PPGChannel(int chanel) {
            this.value = chanel;
        }

        /**
         * 获取 PPGChannel value
         *
         * @return int
         */
        public int getValue() {
            return value;
        }
    }

    /**
     * Values are bytes, the same type openLightMode accepts.
     */
    public enum LightType {
        TWO_LIGHT_MODE((byte)0x05), // 双灯
        THREE_LIGHT_MODE((byte)0x07); // 三灯

        private final byte value;
        LightType(byte lightmode) { this.value = lightmode; }

        public byte getValue() {
            return value;
        }
    }
}
