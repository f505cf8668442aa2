/*
 * Validates and unwraps command replies from a bioplux device, then turns the payload into a
 * Parcelable result chosen by the command that was sent. Classic replies pass a CRCUtils check and
 * have their framing bytes stripped before the private decodeCommandReply switch parses them; BLE
 * replies may instead drop one leading byte with no check, and SD-card session headers use a
 * two-byte CRC and Session parsing. A null return means either a failed CRC on the classic path or
 * a non-empty reply to a command the switch does not handle.
 */
package info.telvavo.api.bioplux;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.os.Parcelable;

import info.telvavo.api.PLUXDevice;
import info.telvavo.api.PLUXException;
import info.telvavo.api.bioplux.enums.Bioplux;
import info.telvavo.api.bioplux.objects.BioBruxState;
import info.telvavo.api.bioplux.objects.CommandReplyString;
import info.telvavo.api.bioplux.objects.DeviceSensorsProperties;
import info.telvavo.api.bioplux.objects.DeviceUniqueIdentifier;
import info.telvavo.api.bioplux.objects.EventData;
import info.telvavo.api.bioplux.objects.InternalTime;
import info.telvavo.api.bioplux.objects.Schedules;
import info.telvavo.api.bioplux.objects.parameters.ParamArray;
import info.telvavo.api.bioplux.objects.sdCard.DeviceSDCardSize;
import info.telvavo.api.bioplux.objects.sdCard.Session;
import info.telvavo.api.utils.CRCUtils;
import info.telvavo.api.utils.Logger;

public final class CommandDecoder {

    /**
     * Framing bytes around the payload: 3 normally, 5 when the reply's second byte is 255.
     */
    private static final int EXTRA_BYTES_DEFAULT = 3;
    private static final int EXTRA_BYTES_EXTENDED = 5;
    private static final String TAG = "CommandDecoder";
    public static final int SDCARD_CRC_BYTES = 2;
    public static final int SDCARD_BLOCK_SIZE = 512;
    public static final int SDCARD_BLE_BLOCK_SIZE = 512;

    public static final Companion Companion = new Companion(null);

    public final Parcelable decodeCommandReply(String mBluetoothDeviceAddress, Bioplux bioplux, byte[] commandReply) throws PLUXException {
        Intrinsics.checkParameterIsNotNull(mBluetoothDeviceAddress, "mBluetoothDeviceAddress");
        Intrinsics.checkParameterIsNotNull(commandReply, "commandReply");
        // Reads commandReply[1], so the reply must hold at least two bytes.
        int extraBytes = (commandReply[1] & 0xff) == 255 ? EXTRA_BYTES_EXTENDED : EXTRA_BYTES_DEFAULT;
        int commandReplySize = commandReply.length - extraBytes;
        // Clamped at zero so a reply shorter than its framing still yields an empty payload once
        // the CRC check passes.
        if (commandReplySize < 0) {
            commandReplySize = 0;
        }
        if (!CRCUtils.INSTANCE.testCommandReplyCRC(bioplux, commandReply, extraBytes)) {
            return null;
        }
        byte[] reply = new byte[commandReplySize];
        // The payload starts at extraBytes - 1 and leaves out the final byte: a 10-byte default
        // reply copies indices 2 to 8, an extended one indices 4 to 8.
        System.arraycopy(commandReply, extraBytes - 1, reply, 0, commandReplySize);
        return decodeCommandReply(reply, mBluetoothDeviceAddress, bioplux);
    }

    public final Parcelable decodeCommandReplyBLE(String mBluetoothDeviceAddress, Bioplux bioplux, byte[] commandReply, boolean withWord) throws PLUXException {
        Intrinsics.checkParameterIsNotNull(mBluetoothDeviceAddress, "mBluetoothDeviceAddress");
        Intrinsics.checkParameterIsNotNull(commandReply, "commandReply");
        // Without withWord the classic path applies unchanged; with it only the first byte is
        // removed, and no CRC test or length framing is applied.
        if (!withWord) {
            return decodeCommandReply(mBluetoothDeviceAddress, bioplux, commandReply);
        }
        byte[] reply = new byte[(commandReply.length - 1)];
        System.arraycopy(commandReply, 1, reply, 0, commandReply.length - 1);
        return decodeCommandReply(reply, mBluetoothDeviceAddress, bioplux);
    }

    public final Parcelable decodeSessionHeader(String mBluetoothDeviceAddress, byte[] commandReply, int sessionHeaderSize, boolean sdCard) throws PLUXException {
        Intrinsics.checkParameterIsNotNull(mBluetoothDeviceAddress, "mBluetoothDeviceAddress");
        Intrinsics.checkParameterIsNotNull(commandReply, "commandReply");
        if (!sdCard) {
            return decodeCommandReply(mBluetoothDeviceAddress, Bioplux.READ_HEADER_BLOCK, commandReply);
        }
        // SD-card blocks end in SDCARD_CRC_BYTES CRC bytes, which are checked and then dropped
        // before Session.parseSessionInfo reads the rest using sessionHeaderSize.
        int commandReplySize = commandReply.length - 2;
        if (commandReplySize < 0) {
            commandReplySize = 0;
        }
        if (!CRCUtils.INSTANCE.testCommandReplyCRC(Bioplux.READ_HEADER_BLOCK, commandReply, SDCARD_CRC_BYTES)) {
            // Unlike the command path, a CRC failure here returns a CommandReplyString rather than
            // null.
            return new CommandReplyString("SOMETHING WENT WRONG");
        }
        byte[] reply = new byte[commandReplySize];
        System.arraycopy(commandReply, 0, reply, 0, commandReplySize);
        return Session.Companion.parseSessionInfo(reply, sessionHeaderSize);
    }

    private final Parcelable decodeCommandReply(byte[] commandReplayData, String mBluetoothDeviceAddress, Bioplux bioplux) throws PLUXException {
        if (bioplux != null) {
            switch (bioplux) {
                case VERSION:
                    return PLUXDevice.CREATOR.parseVersion(commandReplayData);
                case DESCRIPTION:
                    return CommandReplyString.CREATOR.parseDescription(commandReplayData);
                case GET_TIME:
                    return InternalTime.CREATOR.parseInternalTime(commandReplayData);
                case GET_SCHEDULES:
                    // A schedules reply of one byte or less is reported as the "NO SCHEDULES"
                    // string rather than parsed.
                    return commandReplayData.length > 1 ? Schedules.CREATOR.parseSchedules(commandReplayData) : new CommandReplyString("NO SCHEDULES");
                case GET_PARAMETER:
                    return new ParamArray(commandReplayData);
                case BATTERY:
                    return EventData.CREATOR.parseBattery(mBluetoothDeviceAddress, commandReplayData);
                case GET_SD_SIZE:
                    return DeviceSDCardSize.CREATOR.parseSDSize(commandReplayData);
                case GET_UID:
                    return DeviceUniqueIdentifier.CREATOR.parseUID(commandReplayData);
                case GET_BIOBRUX_STATE:
                    return BioBruxState.CREATOR.parseBioBruxStateFromCommandReply(commandReplayData);
                case GET_SENSORS:
                    return DeviceSensorsProperties.CREATOR.parseSensorsFromCommandReply(commandReplayData);
                default:
                    break;
            }
        }
        // Reached for a null command or any command not listed above: an empty payload counts as a
        // plain acknowledgement, while any data is logged and yields null.
        if (commandReplayData.length == 0) {
            return new CommandReplyString("OK");
        }
        Logger.e(TAG, "unknown command reply...");
        return null;
    }

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {

        }
    }
}
