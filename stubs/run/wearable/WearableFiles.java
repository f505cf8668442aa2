package wearable;

import com.huawei.hiresearch.sensorprosdk.service.commonfile.CommonFileInfoTask.CommonFileType;
import com.huawei.hiresearch.sensorprosdk.service.commonfile.CommonFileTransService;
import com.huawei.hiresearch.sensorprosdk.service.transfer.FileTransferInfo.FileType;
import com.huawei.hiresearch.sensorprosdk.utils.HEXUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the wearable stand-in (stubs/run): the histories the device keeps and the two
 * file-transfer services that serve them. Records are kept per kind as {time, values...} and
 * written as the files that the SDK's parsers (DataConvertUtils, RawOsaDataUtils) read: big-endian
 * fixed-size records, each a u32 time followed by the kind's fields.
 */
public final class WearableFiles {
    /** Bytes of each field after the time, per kind. */
    private static final Map<String, int[]> FIELDS = new HashMap<>();
    /** The band file of each name: kind and head length. */
    private static final Map<String, String> BAND_FILES = new LinkedHashMap<>();
    /** The band file names of each band file type. */
    private static final Map<Integer, List<String>> BAND_TYPES = new HashMap<>();
    /** The kind and head length of each common file type. */
    private static final Map<Integer, String> COMMON_TYPES = new HashMap<>();
    private static final int HEAD = 32;
    private static final int UNIT_SIZE = 200;
    private static final int MAX_APPLY_SIZE = 1000;

    static {
        FIELDS.put("hr", new int[] {1});
        FIELDS.put("rri", new int[] {2, 1});
        FIELDS.put("osa_rri", new int[] {2});
        FIELDS.put("spo2", new int[] {1});
        FIELDS.put("temperature", new int[] {2});
        FIELDS.put("respiration", new int[] {1});
        FIELDS.put("bp", new int[] {2, 2, 1});
        FIELDS.put("wear", new int[] {1});
        FIELDS.put("gps", new int[] {4, 4, 2});
        FIELDS.put("sleep_state", new int[] {1});
        FIELDS.put("sleep_ppg", new int[] {4});
        FIELDS.put("atrial_ppg", new int[] {4});
        FIELDS.put("premature_ppg", new int[] {4});
        FIELDS.put("atrial", new int[] {1, 1});
        FIELDS.put("intensity", new int[] {1});
        FIELDS.put("sedentary", new int[] {1});
        FIELDS.put("battery", new int[] {1});
        FIELDS.put("steps", new int[] {2, 2, 2});
        FIELDS.put("workout", new int[] {2, 4, 1});
        BAND_FILES.put("rthr_raw_data.bin", "hr");
        BAND_FILES.put("dc_rri_data.bin", "rri");
        BAND_FILES.put("osa_raw_data.bin", "spo2");
        BAND_FILES.put("temperature.bin", "temperature");
        BAND_FILES.put("respiration.bin", "respiration");
        BAND_FILES.put("hwd_raw_data.bin", "wear");
        BAND_FILES.put("research_gps.bin", "gps");
        BAND_FILES.put("sleep_state.bin", "sleep_state");
        BAND_FILES.put("sleep_data.bin", "sleep_ppg");
        BAND_FILES.put("strength_raw_data.bin", "intensity");
        BAND_FILES.put("longsit_raw_data.bin", "sedentary");
        BAND_TYPES.put(FileType.HRFILE.getValue(), Arrays.asList("rthr_raw_data.bin"));
        BAND_TYPES.put(FileType.RRIFILE.getValue(), Arrays.asList("dc_rri_data.bin"));
        BAND_TYPES.put(FileType.OSARaw.getValue(), Arrays.asList("osa_raw_data.bin"));
        BAND_TYPES.put(FileType.TEMPERATURE.getValue(), Arrays.asList("temperature.bin"));
        BAND_TYPES.put(FileType.RESPIRATION.getValue(), Arrays.asList("respiration.bin"));
        BAND_TYPES.put(FileType.WEAR.getValue(), Arrays.asList("hwd_raw_data.bin"));
        BAND_TYPES.put(FileType.GPS.getValue(), Arrays.asList("research_gps.bin"));
        BAND_TYPES.put(FileType.SLEEPFILE.getValue(), Arrays.asList("sleep_state.bin", "sleep_data.bin"));
        BAND_TYPES.put(FileType.INTENSITY.getValue(), Arrays.asList("strength_raw_data.bin"));
        BAND_TYPES.put(FileType.SEDENTARY.getValue(), Arrays.asList("longsit_raw_data.bin"));
        COMMON_TYPES.put(CommonFileType.WATCHGT2_HR.getValue(), "hr");
        COMMON_TYPES.put(CommonFileType.WATCHGT2_RRI.getValue(), "rri");
        COMMON_TYPES.put(CommonFileType.WATCHGT2_SPO2.getValue(), "spo2");
        COMMON_TYPES.put(CommonFileType.OSA_SPO2_FILE.getValue(), "spo2");
        COMMON_TYPES.put(CommonFileType.OSA_RRI_FILE.getValue(), "osa_rri");
        COMMON_TYPES.put(CommonFileType.TEMPERATURE.getValue(), "temperature");
        COMMON_TYPES.put(CommonFileType.TEMPERATURE_GT3.getValue(), "temperature+head");
        COMMON_TYPES.put(CommonFileType.RESPIRATION.getValue(), "respiration+head");
        COMMON_TYPES.put(CommonFileType.BLOODPRESSURE.getValue(), "bp");
        COMMON_TYPES.put(CommonFileType.BLOODPRESSURE_HICHAIN.getValue(), "bp");
        COMMON_TYPES.put(CommonFileType.WEARABLE.getValue(), "wear");
        COMMON_TYPES.put(CommonFileType.INTENSITY.getValue(), "intensity");
        COMMON_TYPES.put(CommonFileType.BATTERY_HICHAIN.getValue(), "battery");
        COMMON_TYPES.put(CommonFileType.ARTIAL_PEEK_FILE.getValue(), "osa_rri");
        COMMON_TYPES.put(CommonFileType.ARTIAL_PPG_FILE.getValue(), "atrial_ppg");
        COMMON_TYPES.put(CommonFileType.PREMATURE_FILE.getValue(), "premature_ppg");
    }

    private final Map<String, List<long[]>> records = new HashMap<>();
    /** The band files listed by the last list request, by name. */
    private final Map<String, byte[]> bandFiles = new LinkedHashMap<>();
    /** The common files opened by file-info requests, by file id. */
    private final Map<Integer, byte[]> commonFiles = new HashMap<>();
    /** The files stored by collections on the device, by name. */
    private final Map<String, byte[]> collected = new LinkedHashMap<>();
    private final List<String> logs = new ArrayList<>(Arrays.asList("mcu_error.log", "mcu_event.log"));

    /**
     * Adds one record of a kind (hr, rri, osa_rri, spo2, temperature in 0.01 C, respiration, bp,
     * wear, gps in 1e-6 degrees, sleep_state, sleep_ppg, atrial_ppg, premature_ppg, atrial with result type and average heart rate, intensity, sedentary, battery, steps with
     * calories and distance, workout with id, end time and sport type).
     */
    public synchronized void add(String kind, long time, long... values) {
        if (!FIELDS.containsKey(kind) || FIELDS.get(kind).length != values.length) {
            throw new IllegalArgumentException("wearable: unknown kind or wrong values: " + kind);
        }
        long[] record = new long[values.length + 1];
        record[0] = time;
        System.arraycopy(values, 0, record, 1, values.length);
        records.computeIfAbsent(kind, key -> new ArrayList<>()).add(record);
    }

    /** Fills a day of measurements, one every 10 minutes up to the given time. */
    public void fillDay(long now) {
        for (int i = 0; i < 144; i++) {
            long time = now - (143 - i) * 600L;
            add("hr", time, 60 + i % 30);
            add("rri", time, 1000 - 5 * (i % 30), 90);
            add("osa_rri", time, 1000 - 5 * (i % 30));
            add("spo2", time, 95 + i % 4);
            add("temperature", time, 3620 + i % 20);
            add("respiration", time, 14 + i % 5);
            add("bp", time, 115 + i % 10, 75 + i % 8, 60 + i % 30);
            add("wear", time, i % 12 == 0 ? 0 : 1);
            add("gps", time, 39904200 + i * 10, 116407400 + i * 10, 45);
            add("sleep_state", time, i < 48 ? 1 + i % 3 : 0);
            add("sleep_ppg", time, 20000 + i);
            add("intensity", time, i % 3);
            add("sedentary", time, i % 6 == 0 ? 1 : 0);
            add("battery", time, 100 - i / 3);
            add("steps", time, 100 + i % 50, 5 + i % 5, 70 + i % 40);
        }
        add("workout", now - 7200, 1, now - 3600, 1);
    }

    /** Stores a file a collection wrote on the device. */
    public synchronized void addCollected(String name, byte[] content) {
        collected.put(name, content);
    }

    public synchronized void clearCollected() {
        collected.clear();
    }

    public synchronized int collectedCount() {
        return collected.size();
    }

    /** The records of a kind in [start, end], each {time, values...}. */
    public synchronized List<long[]> records(String kind, long start, long end) {
        List<long[]> list = new ArrayList<>();
        for (long[] record : records.getOrDefault(kind, new ArrayList<>())) {
            if (record[0] >= start && record[0] <= end) {
                list.add(record);
            }
        }
        return list;
    }

    /** The file of a kind for a time range: the records in [start, end], after a zeroed head if asked. */
    synchronized byte[] file(String kind, long start, long end) {
        boolean head = kind.endsWith("+head");
        String plain = head ? kind.substring(0, kind.length() - 5) : kind;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (head) {
            out.write(new byte[HEAD], 0, HEAD);
        }
        for (long[] record : records.getOrDefault(plain, new ArrayList<>())) {
            if (record[0] < start || record[0] > end) {
                continue;
            }
            write(out, record[0], 4);
            int[] sizes = FIELDS.get(plain);
            for (int i = 0; i < sizes.length; i++) {
                write(out, record[i + 1], sizes[i]);
            }
        }
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, long value, int size) {
        for (int i = size - 1; i >= 0; i--) {
            out.write((int) (value >> (8 * i)));
        }
    }

    private static long number(Map<String, String> tlvs, String tag) {
        String value = tlvs.get(tag);
        return value == null || value.isEmpty() ? 0 : Long.parseLong(value, 16);
    }

    private static String tlv(String tag, String valueHex) {
        return tag + HEXUtils.getTotalLengthHex(valueHex.length() / 2) + valueHex;
    }

    /** The common file service 0x2C; null for a command it does not know. */
    synchronized String commonFile(int commandId, Map<String, String> tlvs, List<byte[]> passive) {
        int fileId = (int) number(tlvs, "01");
        switch (commandId) {
            case CommonFileTransService.CMD_FILE_INFO:
                String kind = COMMON_TYPES.get(fileId);
                byte[] content = kind == null ? new byte[0] : file(kind, number(tlvs, "02"), number(tlvs, "03"));
                commonFiles.put(fileId, content);
                return tlv("01", HEXUtils.stringToHex("file_" + fileId + ".bin")) + tlv("02", HEXUtils.intToHex(fileId))
                        + tlv("03", HEXUtils.intToHex(fileId)) + tlv("04", HEXUtils.int2Uint32Hex(content.length));
            case CommonFileTransService.CMD_PARAMETERS:
                return tlv("01", HEXUtils.intToHex(fileId)) + tlv("02", "05") + tlv("03", HEXUtils.int2Uint16Hex(UNIT_SIZE))
                        + tlv("04", HEXUtils.int2Uint32Hex(MAX_APPLY_SIZE)) + tlv("05", "00");
            case CommonFileTransService.CMD_APPLY_DATA:
                byte[] file = commonFiles.get(fileId);
                int offset = (int) number(tlvs, "02");
                int end = Math.min(file == null ? 0 : file.length, offset + (int) number(tlvs, "03"));
                for (int index = 0; offset < end; index++, offset += UNIT_SIZE) {
                    byte[] data = Arrays.copyOfRange(file, offset, Math.min(end, offset + UNIT_SIZE));
                    byte[] frame = new byte[data.length + 8];
                    frame[0] = (byte) CommonFileTransService.SERVICE_ID;
                    frame[1] = CommonFileTransService.CMD_DATA;
                    frame[2] = (byte) fileId;
                    for (int i = 0; i < 4; i++) {
                        frame[3 + i] = (byte) (offset >> (8 * i));
                    }
                    frame[7] = (byte) index;
                    System.arraycopy(data, 0, frame, 8, data.length);
                    passive.add(frame);
                }
                return "7F04" + HEXUtils.int2Uint32Hex(WearableStandIn.SUCCESS);
            case CommonFileTransService.CMD_END:
                commonFiles.remove(fileId);
                return "7F04" + HEXUtils.int2Uint32Hex(WearableStandIn.SUCCESS);
            default:
                return null;
        }
    }

    /** The maintenance service's file transfer (0x0A, commands 1-6); null for a command it does not know. */
    synchronized String bandFile(int commandId, Map<String, String> tlvs, List<byte[]> passive) {
        switch (commandId) {
            case 0x01:
                bandFiles.clear();
                if (tlvs.isEmpty()) {
                    for (String log : logs) {
                        bandFiles.put(log, ("log of " + log + "\n").getBytes());
                    }
                } else if (number(tlvs, "02") == FileType.COLLECT.getValue()) {
                    bandFiles.putAll(collected);
                } else {
                    for (String name : BAND_TYPES.getOrDefault((int) number(tlvs, "02"), new ArrayList<>())) {
                        bandFiles.put(name, file(BAND_FILES.get(name), number(tlvs, "03"), number(tlvs, "04")));
                    }
                }
                return tlv("01", HEXUtils.stringToHex(String.join(";", bandFiles.keySet())));
            case 0x02:
                return tlv("01", HEXUtils.int2Uint16Hex(UNIT_SIZE)) + tlv("02", HEXUtils.int2Uint32Hex(MAX_APPLY_SIZE));
            case 0x03:
                String name = HEXUtils.hexToString(tlvs.getOrDefault("01", ""));
                byte[] content = bandFiles.get(name);
                return tlv("01", HEXUtils.stringToHex(name))
                        + tlv("02", HEXUtils.int2Uint32Hex(content == null ? 0 : content.length));
            case 0x04:
                byte[] file = bandFiles.get(HEXUtils.hexToString(tlvs.getOrDefault("01", "")));
                int offset = (int) number(tlvs, "02");
                int end = Math.min(file == null ? 0 : file.length, offset + (int) number(tlvs, "03"));
                for (int at = offset; at < end; at += UNIT_SIZE) {
                    byte[] data = Arrays.copyOfRange(file, at, Math.min(end, at + UNIT_SIZE));
                    passive.add(HEXUtils.hexToBytes("0A05" + HEXUtils.int2Uint32Hex(at) + HEXUtils.byteToHex(data)));
                }
                return tlv("01", HEXUtils.int2Uint32Hex(offset)) + tlv("02", HEXUtils.int2Uint32Hex(end - offset));
            case 0x06:
                bandFiles.clear();
                return "7F04" + HEXUtils.int2Uint32Hex(WearableStandIn.SUCCESS);
            default:
                return null;
        }
    }
}
