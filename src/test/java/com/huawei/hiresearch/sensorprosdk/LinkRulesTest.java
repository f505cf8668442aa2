/*
 * Checks the link codecs without a device: TLV strings parsed into flat and nested lists, the hex
 * helpers, reading the status code from a reply, framing and reassembly of notification bytes, and
 * conversion of device codes for callbacks. Each test calls the static helpers directly; only the
 * error-code test sets the application context first.
 */
package com.huawei.hiresearch.sensorprosdk;

import com.huawei.hiresearch.sensorprosdk.devicemgr.HWDeviceMgr;
import com.huawei.hiresearch.sensorprosdk.provider.convert.ErrorMsgConvertUtils;
import com.huawei.hiresearch.sensorprosdk.utils.HEXUtils;
import com.huawei.hiresearch.sensorprosdk.utils.TLVUtils;
import com.huawei.hiresearch.sensorprosdk.utils.UnPackageUtils;
import com.huawei.hiresearch.sensorprosdk.utils.tlv.TLV;
import com.huawei.hiresearch.sensorprosdk.utils.tlv.TLVException;
import com.huawei.hiresearch.sensorprosdk.utils.tlv.TLVFather;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * The rules the device link rests on: TLV building and parsing, the status TLV, link frames and
 * the error-code conversion.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkRulesTest {
    /**
     * Renders TLVs as space-separated tag=value pairs so a whole list compares as one string.
     */
    private static String tags(List<TLV> tlvs) {
        StringBuilder builder = new StringBuilder();
        for (TLV tlv : tlvs) {
            builder.append(tlv.getTag()).append('=').append(tlv.getValue()).append(' ');
        }
        return builder.toString().trim();
    }

    @Test
    public void tlvContainersNestAndBadLengthsFail() throws TLVException {
        // Tag 12 holds the two bytes 000F. Tag 95 declares 0x0D = 13 bytes, exactly the three
        // inner TLVs (3 + 4 + 6 bytes), and its value is parsed again into the first nested
        // container.
        TLVFather father = TLVUtils.builderTlvList("1202000F" + "950D" + "160107" + "17020019" + "1804000000FF");
        assertEquals("12=000F 95=160107170200191804000000FF", tags(father.tlvs));
        assertEquals("16=07 17=0019 18=000000FF", tags(father.tlvFathers.get(0).tlvs));
        assertEquals("0019", HEXUtils.int2Uint16Hex(25));
        assertEquals("000186A0", HEXUtils.int2Uint32Hex(100000));
        try {
            // Tag 01 declares five value bytes, but only AA follows.
            TLVUtils.builderTlvList("0105AA");
            fail("a value shorter than its length must fail");
        } catch (TLVException expected) {
            // expected
        }
    }

    @Test
    public void statusTlvGivesTheDeviceCode() {
        // The code is the four-byte value after 7F04: 0x000186A0 = 100000 and 0x0001D4C1 = 120001.
        assertEquals(100000, UnPackageUtils.getBTErrorCode(HEXUtils.hexToBytes("0A0A7F04000186A0")));
        assertEquals(120001, UnPackageUtils.getBTErrorCode(HEXUtils.hexToBytes("0A0A7F040001D4C1")));
        // A data reply without the status TLV counts as success.
        assertEquals(100000, UnPackageUtils.getBTErrorCode(HEXUtils.hexToBytes("01030150")));
    }

    @Test
    public void framesAreReassembledFromNotifications() {
        byte[] first = HWDeviceMgr.buildFrame(HEXUtils.hexToBytes("010301010150"));
        byte[] second = HWDeviceMgr.buildFrame(HEXUtils.hexToBytes("0A0A7F04000186A0"));
        // A frame is 5A, then a two-byte length 0006 equal to the six payload bytes, then the
        // payload.
        assertEquals("5A0006010301010150", HEXUtils.byteToHex(first));
        // A leading stray 00 byte and five-byte chunks make the frames straddle notifications; the
        // buffer carries partial bytes between calls.
        String stream = "00" + HEXUtils.byteToHex(first) + HEXUtils.byteToHex(second);
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        List<String> payloads = new ArrayList<>();
        for (int i = 0; i < stream.length(); i += 10) {
            String chunk = stream.substring(i, Math.min(stream.length(), i + 10));
            for (byte[] payload : HWDeviceMgr.unpackFrames(buffer, HEXUtils.hexToBytes(chunk))) {
                payloads.add(HEXUtils.byteToHex(payload));
            }
        }
        assertEquals("[010301010150, 0A0A7F04000186A0]", payloads.toString());
        // Nothing is left over once both frames have been taken out.
        assertEquals(0, buffer.size());
    }

    @Test
    public void successCodesBecomeZeroAndFailuresLoseTheirData() {
        SensorApplication.setContext(RuntimeEnvironment.getApplication());
        // Both 100000 and 0 map to success 0, and other codes pass through unchanged.
        assertEquals(0, ErrorMsgConvertUtils.convert(100000));
        assertEquals(0, ErrorMsgConvertUtils.convert(0));
        assertEquals(120007, ErrorMsgConvertUtils.convert(120007));
        List<String> results = new ArrayList<>();
        // The wrapped callback converts the code and, on failure, passes null instead of the data.
        ErrorMsgConvertUtils.<String>convertCallback((code, data) -> results.add(code + " " + data))
            .onResponse(100000, "ok");
        ErrorMsgConvertUtils.<String>convertCallback((code, data) -> results.add(code + " " + data))
            .onResponse(120012, "lost");
        assertEquals("[0 ok, 120012 null]", results.toString());
    }
}
