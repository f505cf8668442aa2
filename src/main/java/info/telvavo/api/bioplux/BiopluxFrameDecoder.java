/*
 * Turns raw bioplux data frames into sample values, each decoder reading a two-byte sequence
 * number from bytes 0 and 1 and passing it through numSeqCorrection against the caller's last full
 * sequence. The classic layout is sequence, a payload length byte at index 2, the payload from
 * index 3, and, for the CRC-checked paths, a trailing CRC-8 over all earlier bytes. The public
 * decode taking a source list dispatches to a CRC-checked or an SD-card variant that walks
 * channels using each DeviceSourceInfo resolution through getAnalogData and getIncrement, while
 * the int-array decode and decodeBLE assume 16-bit samples. Failures are rethrown as
 * ERROR_DECODE_INVALID_DATA, logged first on every path except BLE.
 */
package info.telvavo.api.bioplux;

import collections.ByteRanges;

import kotlin.jvm.internal.Intrinsics;

import info.telvavo.api.PLUXException;
import info.telvavo.api.bioplux.objects.BiopluxFrame;
import info.telvavo.api.bioplux.objects.DeviceSourceInfo;
import info.telvavo.api.enums.GenericErrorTypes;
import info.telvavo.api.enums.PluxDevicesPID;
import info.telvavo.api.utils.BitwiseOperations;
import info.telvavo.api.utils.Logger;

import java.util.ArrayList;

public final class BiopluxFrameDecoder {
    /**
     * Stateless singleton through which the static entry points reach the private helpers.
     */
    public static final BiopluxFrameDecoder INSTANCE = new BiopluxFrameDecoder();
    private static final String TAG = "BiopluxFrameDecoder";

    private BiopluxFrameDecoder() {
    }

    /**
     * Returns two rows: row 0 holds only the corrected sequence at index 0 and row 1 the 16-bit
     * samples; a CRC mismatch instead returns the single-row array {{-1}}, so callers must check
     * the shape or the -1 before reading row 1.
     */
    public static final int[][] decode(int numberOfSamples, byte[] frame, int lastSeq) throws PLUXException {
        Intrinsics.checkParameterIsNotNull(frame, "buffer");
        int[][] frames = {new int[numberOfSamples], new int[numberOfSamples]};
        try {
            // The CRC covers bytes 0 to length-2; an empty frame makes the index negative and
            // lands in the catch block.
            if (frame[frame.length - 1] == BiopluxCRC.getCrc8(ByteRanges.copyOfRange(0, frame.length - 1, frame))) {
                BiopluxFrameDecoder biopluxFrameDecoder = INSTANCE;
                frames[0][0] = biopluxFrameDecoder.numSeqCorrection(lastSeq, BitwiseOperations.mergeSeqBytes(frame[0], frame[1]));
                // Payload end index: frame[2] = 4 gives 7, so the loop reads pairs 3–4 and 5–6 and
                // fills two samples; the mask keeps length bytes above 127 positive.
                int endByteBuffer = (frame[2] & 0xff) + 3;
                int temp = 0;
                int[] buff = new int[numberOfSamples];
                // numberOfSamples must be at least half the payload length, or buff overflows and
                // the frame is reported as invalid data.
                for (int i2 = 3; i2 < endByteBuffer; i2 += 2) {
                    buff[temp] = BitwiseOperations.mergeBytes(frame[i2], frame[i2 + 1]);
                    temp++;
                }
                System.arraycopy(buff, 0, frames[1], 0, numberOfSamples);
                return frames;
            }
            return new int[][]{new int[]{-1}};
        } catch (Exception exception) {
            Logger.e("BiopluxFrameDecoder", "Problem decoding frame ", exception);
            throw new PLUXException(GenericErrorTypes.ERROR_DECODE_INVALID_DATA);
        }
    }

    /**
     * Same framing and CRC check as the int-array decode, but each sample's width follows the
     * resolution of the current source, with channels assigned to sources in list order.
     */
    private final BiopluxFrame decode(String deviceAddress, PluxDevicesPID devicePID, int numberOfSamples, ArrayList<DeviceSourceInfo> deviceSourcesInfo, byte[] frame, int digInput, int lastSeq) throws PLUXException {
        BiopluxFrame deviceFrame = new BiopluxFrame(deviceAddress);
        try {
            if (frame[frame.length - 1] == BiopluxCRC.getCrc8(ByteRanges.copyOfRange(0, frame.length - 1, frame))) {
                deviceFrame.sequence = numSeqCorrection(lastSeq, BitwiseOperations.mergeSeqBytes(frame[0], frame[1]));
                int source = 0;
                int nChannels = 0;
                int channel = 0;
                int endIndexByteBuffer = (frame[2] & 0xff) + 3;
                int[] buff = new int[numberOfSamples];
                // deviceSourcesInfo must not be empty; get(0) would throw and be reported as
                // invalid data.
                Object obj = deviceSourcesInfo.get(0);
                Intrinsics.checkExpressionValueIsNotNull(obj, "deviceSourcesInfo[source]");
                DeviceSourceInfo iterationSource = (DeviceSourceInfo) obj;
                int i = 3;
                while (i < endIndexByteBuffer) {
                    int nBytes = iterationSource.resolution;
                    buff[channel] = getAnalogData(nBytes, i, frame, devicePID);
                    // getIncrement returns width minus one, so adding one advances by the full
                    // sample width: 1, 2, 3 or 4 bytes for resolution 8, 16, 24 or anything else.
                    i += getIncrement(nBytes) + 1;
                    channel++;
                    nChannels++;
                    // After a source's last channel the next source takes over; once the list is
                    // exhausted the last source stays in use with its channel count restarted.
                    if (iterationSource.getnChannels() == nChannels) {
                        source++;
                        if (deviceSourcesInfo.size() > source) {
                            Object obj2 = deviceSourcesInfo.get(source);
                            Intrinsics.checkExpressionValueIsNotNull(obj2, "deviceSourcesInfo[source]");
                            iterationSource = (DeviceSourceInfo) obj2;
                        }
                        nChannels = 0;
                    }
                }
                deviceFrame.setAnalogData(buff);
                deviceFrame.digitalInput = digInput;
                return deviceFrame;
            }
            // A CRC mismatch is signalled only through sequence = -1; analog data and digital
            // input are left unset.
            deviceFrame.sequence = -1;
            return deviceFrame;
        } catch (Exception exception) {
            Logger.e("BiopluxFrameDecoder", "Problem decoding frame ", exception);
            throw new PLUXException(GenericErrorTypes.ERROR_DECODE_INVALID_DATA);
        }
    }

    /**
     * SD-card frames skip the CRC check entirely and also carry the caller's comments into the
     * result.
     */
    private final BiopluxFrame decodeSDCard(String deviceAddress, PluxDevicesPID devicePID, int numberOfSamples, ArrayList<DeviceSourceInfo> deviceSourcesInfo, byte[] frame, int digInput, String comments, int lastSeq) throws PLUXException {
        BiopluxFrame deviceFrame = new BiopluxFrame(deviceAddress);
        try {
            deviceFrame.sequence = numSeqCorrection(lastSeq, BitwiseOperations.mergeSeqBytes(frame[0], frame[1]));
            int source = 0;
            int nChannels = 0;
            int channel = 0;
            int endIndexByteBuffer = (frame[2] & 0xff) + 3;
            int[] buff = new int[numberOfSamples];
            Object obj = deviceSourcesInfo.get(0);
            Intrinsics.checkExpressionValueIsNotNull(obj, "deviceSourcesInfo[source]");
            DeviceSourceInfo iterationSource = (DeviceSourceInfo) obj;
            // The loop's i + 1 plus the added increment moves by the same width as the other
            // decoder: sources (16-bit, 2 channels) then (8-bit, 1 channel) with frame[2] = 5 read
            // samples at 3, 5 and 7, then stop at 8.
            for (int i = 3; i < endIndexByteBuffer; i = i + 1) {
                int nBytes = iterationSource.resolution;
                buff[channel] = getAnalogData(nBytes, i, frame, devicePID);
                i += getIncrement(nBytes);
                channel++;
                nChannels++;
                if (iterationSource.getnChannels() == nChannels) {
                    source++;
                    if (deviceSourcesInfo.size() > source) {
                        Object obj2 = deviceSourcesInfo.get(source);
                        Intrinsics.checkExpressionValueIsNotNull(obj2, "deviceSourcesInfo[source]");
                        iterationSource = (DeviceSourceInfo) obj2;
                    }
                    nChannels = 0;
                }
            }
            deviceFrame.setAnalogData(buff);
            deviceFrame.digitalInput = digInput;
            deviceFrame.comments = comments;
            return deviceFrame;
        } catch (Exception exception) {
            Logger.e("BiopluxFrameDecoder", "Problem decoding frame !!!!!!", exception);
            throw new PLUXException(GenericErrorTypes.ERROR_DECODE_INVALID_DATA);
        }
    }

    public static final BiopluxFrame decode(String deviceAddress, PluxDevicesPID devicePID, int numberOfSamples, ArrayList<DeviceSourceInfo> deviceSourcesInfo, byte[] frame, int digInput, boolean sdCard, String comments, int lastSeq) throws PLUXException {
        Intrinsics.checkParameterIsNotNull(deviceAddress, "identifier");
        Intrinsics.checkParameterIsNotNull(devicePID, "pluxDevicesPID");
        Intrinsics.checkParameterIsNotNull(deviceSourcesInfo, "deviceSourcesInfo");
        Intrinsics.checkParameterIsNotNull(frame, "buffer");
        if (sdCard) {
            return INSTANCE.decodeSDCard(deviceAddress, devicePID, numberOfSamples, deviceSourcesInfo, frame, digInput, comments, lastSeq);
        }
        return INSTANCE.decode(deviceAddress, devicePID, numberOfSamples, deviceSourcesInfo, frame, digInput, lastSeq);
    }

    /**
     * BLE frames carry no length or CRC byte: samples are 16-bit pairs from index 2 to the end, so
     * an odd frame length reads past the array and surfaces as ERROR_DECODE_INVALID_DATA.
     */
    public static final BiopluxFrame decodeBLE(String deviceAddres, int numberOfSamples, byte[] frame, int lastSeq) throws PLUXException {
        Intrinsics.checkParameterIsNotNull(frame, "buffer");
        Intrinsics.checkNotNull(deviceAddres);
        BiopluxFrame bleFrame = new BiopluxFrame(deviceAddres);
        try {
            bleFrame.sequence = INSTANCE.numSeqCorrection(lastSeq, BitwiseOperations.mergeSeqBytes(frame[0], frame[1]));
            int idx = 0;
            int dataLen = frame.length;
            int[] buff = new int[numberOfSamples];
            int i = 2;
            while (i < dataLen) {
                buff[idx] = BitwiseOperations.mergeBytes(frame[i], frame[i + 1]);
                idx++;
                i += 2;
            }
            bleFrame.setAnalogData(buff);
            return bleFrame;
        } catch (Exception exception) {
            throw new PLUXException(GenericErrorTypes.ERROR_DECODE_INVALID_DATA);
        }
    }

    /**
     * Returns bytes per sample minus one; any resolution other than 8, 16 or 24 is treated as 32
     * bits.
     */
    private final int getIncrement(int nBytes) {
        if (nBytes == 8) {
            return 0;
        }
        if (nBytes == 16) {
            return 1;
        }
        if (nBytes != 24) {
            return 3;
        }
        return 2;
    }

    /**
     * The nBytes parameter holds the resolution in bits and picks how many bytes make one sample;
     * 8-bit values come back unsigned.
     */
    private final int getAnalogData(int nBytes, int startIndexByteBuffer, byte[] frame, PluxDevicesPID devicePID) throws PLUXException {
        if (nBytes == 8) {
            return frame[startIndexByteBuffer] & 0xff;
        }
        if (nBytes == 16) {
            return BitwiseOperations.mergeBytes(frame[startIndexByteBuffer], frame[startIndexByteBuffer + 1]);
        }
        if (nBytes != 24) {
            // In the 32-bit case the PIDs MUSCLEBANBLE, ACT, RESPIBANBLE and CARDIOBANBLE go
            // through toSignedInt on a four-byte copy, and every other PID uses the four-byte
            // mergeBytes.
            if (!(devicePID != PluxDevicesPID.MUSCLEBANBLE) || !(devicePID != PluxDevicesPID.ACT) || !(devicePID != PluxDevicesPID.RESPIBANBLE) || !(devicePID != PluxDevicesPID.CARDIOBANBLE)) {
                return BitwiseOperations.INSTANCE.toSignedInt(ByteRanges.copyOfRange(startIndexByteBuffer, startIndexByteBuffer + 4, frame));
            }
            return BitwiseOperations.mergeBytes(frame[startIndexByteBuffer], frame[startIndexByteBuffer + 1], frame[startIndexByteBuffer + 2], frame[startIndexByteBuffer + 3]);
        }
        return BitwiseOperations.mergeBytes(frame[startIndexByteBuffer], frame[startIndexByteBuffer + 1], frame[startIndexByteBuffer + 2]);
    }

    // Extends the device's 15-bit sequence number using the last full sequence value.
    private final int numSeqCorrection(int lastSeq, int seq) throws PLUXException {
        // The low 15 bits of the last full sequence, the only part comparable with the raw value
        // from the frame.
        int nSeq = 0x7fff & lastSeq;
        // A repeated raw value returns lastSeq unchanged.
        if (seq == nSeq) {
            return lastSeq;
        }
        // The forward distance is taken modulo 32768, so any step backwards also counts as a large
        // gap: lastSeq 100 with seq 99 gives 32767 and throws ERROR_LOST_COMMUNICATION, as does a
        // jump from 10 to 1500 (1490).
        if (((seq - lastSeq) & 0x7fff) > 1000) {
            throw new PLUXException(GenericErrorTypes.ERROR_LOST_COMMUNICATION);
        } else if (seq < nSeq) {
            lastSeq += 32768;
        }
        // Keeps the upper bits of lastSeq and replaces the low 15 with seq: lastSeq 32767 and seq
        // 0 give distance 1, wrap to 65535, then 32768 | 0 = 32768.
        return (lastSeq & -32768) | seq;
    }
}
