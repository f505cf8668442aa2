/*
 * Tests single decoding rules directly, with no device connection. frame builds device-style data
 * frames ending in a CRC-8, reply builds command replies with normal or extended length, and
 * concat joins them into one stream. These bytes are fed to BTHCommunication, BLECommunication,
 * BiopluxFrameDecoder, CommandDecoder and DataSplitter. The tests then check what reaches the
 * DeviceHarness callbacks or the returned values. Sequence wrap at 15 bits and unsigned reading of
 * sensor records are checked as well.
 */
package info.telvavo.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import info.telvavo.api.bioplux.BiopluxCRC;
import info.telvavo.api.bioplux.BiopluxFrameDecoder;
import info.telvavo.api.bioplux.CommandDecoder;
import info.telvavo.api.bioplux.DataSplitter;
import info.telvavo.api.bioplux.ble.BLECommunication;
import info.telvavo.api.bioplux.bth.BTHCommunication;
import info.telvavo.api.bioplux.enums.Bioplux;
import info.telvavo.api.bioplux.enums.CommandError;
import info.telvavo.api.bioplux.enums.CommandType;
import info.telvavo.api.bioplux.objects.BiopluxFrame;
import info.telvavo.api.bioplux.objects.DeviceSourceInfo;
import info.telvavo.api.bioplux.objects.InternalTime;
import info.telvavo.api.bioplux.objects.Source;
import info.telvavo.api.bioplux.objects.sensors.AccSensor;
import info.telvavo.api.bioplux.enums.sensors.SensorClass;
import info.telvavo.api.bioplux.utils.SensorFactory;
import info.telvavo.api.enums.PluxDevicesPID;
import info.telvavo.api.interfaces.OnDataAvailable;
import info.telvavo.api.interfaces.OnSDCardBlockDataParsed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * The rules the jobs rest on: frame sequence and loss, CRC and extended framing of replies, the
 * SD reply split across reads, and sensor records.
 */
@RunWith(RobolectricTestRunner.class)
public class BiopluxRulesTest {
    private static final String ADDRESS = "00:07:80:4B:2E:5A";

    /** [seq | 0x80][length][16-bit samples][CRC-8], as the device frames them. */
    private static byte[] frame(int seq, int... samples) {
        // Two header bytes, one length byte, two bytes per sample and the CRC: frame(0, 1, 2) is 8
        // bytes, 80 00 04 01 00 02 00 then the CRC.
        byte[] f = new byte[4 + 2 * samples.length];
        // The high bit marks a frame start and the sequence's upper bits sit under it: seq 2000
        // gives 0x87 here and 0xD0 in the next byte.
        f[0] = (byte) (0x80 | seq >> 8);
        f[1] = (byte) seq;
        f[2] = (byte) (2 * samples.length);
        for (int i = 0; i < samples.length; i++) {
            // Samples are written low byte first.
            f[3 + 2 * i] = (byte) samples[i];
            f[4 + 2 * i] = (byte) (samples[i] >> 8);
        }
        f[f.length - 1] = BiopluxCRC.getCrc8(Arrays.copyOf(f, f.length - 1));
        return f;
    }

    private static byte[] reply(int type, byte[] payload) {
        // Payloads of 255 bytes or more use 0xFF as a marker followed by a 16-bit little-endian
        // length, so a 255-byte payload is extended too and 0xFF never stands as a plain length.
        boolean extended = payload.length >= 0xFF;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(type);
        out.write(extended ? 0xFF : payload.length);
        if (extended) {
            out.write(payload.length & 0xFF);
            out.write(payload.length >> 8);
        }
        out.write(payload, 0, payload.length);
        // copyOf appends one zero byte, which the next line fills with the CRC-8 of type, length
        // and payload.
        byte[] p = Arrays.copyOf(out.toByteArray(), out.size() + 1);
        p[p.length - 1] = BiopluxCRC.getCrc8(out.toByteArray());
        return p;
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }

    @Test
    public void framesAreDeliveredInOrderAndGapsReportedAsLoss() {
        DeviceHarness app = new DeviceHarness();
        BTHCommunication communication = new BTHCommunication(app.context, app, app);
        communication.setNChannels(communication.checkSources(Collections.singletonList(new Source(1, 16, (byte) 0x03, 1))));

        byte[] bad = frame(2, 7, 8);
        // Raising the last byte breaks the CRC of frame 2, so it must be dropped.
        bad[bad.length - 1]++;
        // Frame 3 is never sent, and frame 2000 comes straight after frame 4.
        byte[] stream = concat(frame(0, 1, 2), frame(1, 3, 4), bad, frame(4, 9, 10), frame(2000, 0, 0));
        // the stream arrives cut in the middle of a frame
        communication.decodeData(null, Arrays.copyOf(stream, 9), 9);
        // The first call held frame 0 (8 bytes) and one byte of frame 1; that byte must be kept
        // and joined with this call's data.
        communication.decodeData(null, Arrays.copyOfRange(stream, 9, stream.length), stream.length - 9);

        // Of the five frames only 0, 1 and 4 are delivered: 2 fails its CRC and 2000 is not
        // delivered either.
        assertEquals(3, app.frames.size());
        assertEquals(Arrays.asList(0, 1, 4), Arrays.asList(((BiopluxFrame) app.frames.get(0)).sequence,
                ((BiopluxFrame) app.frames.get(1)).sequence, ((BiopluxFrame) app.frames.get(2)).sequence));
        // Index 1 is the second sample of frame 1, which was written as 3, 4.
        assertEquals(4, ((BiopluxFrame) app.frames.get(1)).getAnalogData()[1]);
        assertEquals(Collections.singletonList(3), app.lost);
        communication.finish();
        communication.unregisterReceivers();
    }

    @Test
    public void bleFrameThatFailsToDecodeIsDropped() {
        DeviceHarness app = new DeviceHarness();
        BLECommunication communication = new BLECommunication(app.context, app, (OnDataAvailable) app, false, false);
        communication.setNChannels(2);

        // These packets hold a two-byte header and 16-bit little-endian samples with no length or
        // CRC byte, so two channels make six bytes.
        communication.dealWithReceivedData(new byte[]{(byte) 0x80, 0, 1, 0, 2, 0});
        // Five bytes cannot hold two 16-bit samples, so sequence 1 is dropped and decoding
        // continues with the next packet.
        communication.dealWithReceivedData(new byte[]{(byte) 0x80, 1, 1, 0, 2});
        communication.dealWithReceivedData(new byte[]{(byte) 0x80, 2, 5, 0, 6, 0});

        assertEquals(2, app.frames.size());
        assertEquals(2, ((BiopluxFrame) app.frames.get(1)).sequence);
        assertEquals(6, ((BiopluxFrame) app.frames.get(1)).getAnalogData()[1]);
        communication.finish();
    }

    @Test
    public void sequenceKeepsItsHighPartAcrossTheFifteenBitWrap() {
        ArrayList<DeviceSourceInfo> sources = new ArrayList<>(Collections.singletonList(new DeviceSourceInfo(1, 16, 1)));
        // The frame carries 1 and the last argument is 32767; the expected 32769 is 32768 + 1, so
        // the count moves into the next block of 32768.
        BiopluxFrame wrapped = BiopluxFrameDecoder.decode(ADDRESS, PluxDevicesPID.BIOSIGNALSPLUX8CH, 1, sources, frame(1, 5), 0, false, null, 32767);
        assertEquals(32769, wrapped.sequence);
        // With 32770 (32768 + 2) passed and 2 in the frame, the high part 32768 is kept and the
        // result stays 32770.
        BiopluxFrame repeated = BiopluxFrameDecoder.decode(ADDRESS, PluxDevicesPID.BIOSIGNALSPLUX8CH, 1, sources, frame(2, 5), 0, false, null, 32770);
        assertEquals(32770, repeated.sequence);
    }

    @Test
    public void repliesAreCheckedByCrcAndMayUseTheExtendedLength() {
        CommandDecoder decoder = new CommandDecoder();
        // Payload 40 42 0F 00 read little-endian is 0x000F4240, which is 1,000,000.
        byte[] time = reply(CommandType.COMMAND_REPLY.getCode(), new byte[]{0x40, 0x42, 0x0F, 0x00});
        assertEquals(1_000_000L, ((InternalTime) decoder.decodeCommandReply(ADDRESS, Bioplux.GET_TIME, time)).internalTime);
        // Index 3 is the second payload byte after type and length, so the CRC no longer matches
        // and the decoder returns null.
        time[3]++;
        assertNull(decoder.decodeCommandReply(ADDRESS, Bioplux.GET_TIME, time));

        byte[] text = new byte[300];
        Arrays.fill(text, (byte) 'a');
        byte[] description = reply(CommandType.COMMAND_REPLY.getCode(), text);
        // 300 is at least 255, so the length byte is the 0xFF marker, followed by 0x2C and 0x01
        // for 0x012C.
        assertEquals((byte) 0xFF, description[1]);
        assertNotNull(decoder.decodeCommandReply(ADDRESS, Bioplux.DESCRIPTION, description));

        DeviceHarness app = new DeviceHarness();
        BTHCommunication communication = new BTHCommunication(app.context, app, app);
        // The pending command is set first, so decodeData treats the corrupted reply as its
        // answer; it must report CRC_INVALID once and clear the pending command.
        communication.setCommand(Bioplux.GET_TIME);
        communication.decodeData(Bioplux.GET_TIME, time, time.length);
        assertEquals(Collections.singletonList(CommandError.CRC_INVALID), app.errors);
        assertNull(communication.getCommand());
        communication.finish();
        communication.unregisterReceivers();
    }

    @Test
    public void sdReplyCutAcrossReadsIsJoinedBeforeTheBlocks() {
        int[] read = {0};
        DataSplitter splitter = new DataSplitter(new OnSDCardBlockDataParsed() {
            @Override
            public void onBlockRead() {
                read[0]++;
            }

            @Override
            public void onSDCardReadingProblem() {
                throw new AssertionError("bad block");
            }
        });
        splitter.setBlockRequest(1, false);
        splitter.setSDCardSessionInfo(1);
        // 512 data bytes and a CRC-16 stored low byte first; the data starts with the first seven
        // bytes of frame(0, 1, 2), its CRC-8 left out, and the rest is zero.
        byte[] block = new byte[514];
        System.arraycopy(frame(0, 1, 2), 0, block, 0, 7);
        short crc = BiopluxCRC.getCRC16SDCard(Arrays.copyOf(block, 512));
        block[512] = (byte) crc;
        block[513] = (byte) (crc >> 8);
        // A three-byte empty reply (type, length 0, CRC) comes before the block.
        byte[] stream = concat(reply(CommandType.COMMAND_REPLY.getCode(), new byte[0]), block);

        // Only two bytes count in this call, so the reply is cut before its CRC; the splitter must
        // keep them and complete the reply with the next call before parsing the block.
        splitter.splitReceivedData(Bioplux.READ_BLOCKS, stream, 2);
        byte[][] frames = splitter.splitReceivedData(Bioplux.READ_BLOCKS, Arrays.copyOfRange(stream, 2, stream.length), stream.length - 2);

        // One block is read, and its first frame is the seven copied bytes starting with 0x80.
        assertEquals(1, read[0]);
        assertEquals(7, frames[0].length);
        assertEquals((byte) 0x80, frames[0][0]);
    }

    @Test
    public void sensorRecordBytesAreReadUnsigned() {
        byte[] record = new byte[48];
        record[0] = 1;
        record[9] = 0x07;
        // characteristics start at 24: group, scale, resolution (2), sensitivity X (2), Y (2)
        record[28] = (byte) 0x90;
        record[29] = 0x01;
        record[30] = (byte) 0xF4;
        record[31] = 0x00;
        AccSensor sensor = (AccSensor) SensorFactory.INSTANCE.getSensor(SensorClass.XYZ, record, 2);
        // The expected values are those words divided by ten: 400 gives 40.0 and 244 gives 24.4.
        assertEquals(40.0, sensor.getMaxAcceleration(), 1e-9);
        assertEquals(24.4, sensor.getMinAcceleration(), 1e-9);
    }
}
