/*
 * Decodes the header of a session recorded on a device's SD card into a Session. The Session holds
 * SessionInfo, the session text, and a SensorsInfo with one SensorConfiguration per sensor.
 * parseSessionInfo walks the reply byte by byte: fixed offsets for the header fields, then
 * length-prefixed text and optional data, then a variable-length list of sensor records whose size
 * depends on the header version. The result is a Parcelable that nests SessionInfo and
 * SensorsInfo.
 */
package info.telvavo.api.bioplux.objects.sdCard;

import collections.ByteRanges;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.text.Charsets;

import info.telvavo.api.PLUXDevice;
import info.telvavo.api.PLUXException;
import info.telvavo.api.bioplux.objects.DeviceUniqueIdentifier;
import info.telvavo.api.enums.GenericErrorTypes;
import info.telvavo.api.utils.BitwiseOperations;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

public class Session implements Parcelable {
    public static final Companion Companion = new Companion(null);

    private  int firstBlockAddress; // Address of the first block of the session in sd card
    public  SessionInfo sessionInfo;

    public  String sessionText;
    /**
     * parseSessionInfo always sets this to an empty string.
     */
    private  String optionalData;
    public  SensorsInfo sensorsInfo;

    public Session() {

    }

    public final int getFirstBlockAddress() {
        return this.firstBlockAddress;
    }

    public final String getOptionalData() {
        return this.optionalData;
    }

    public final void setFirstBlockAddress(int firstBlockAddress) {
        this.firstBlockAddress = firstBlockAddress;
    }

    public final void setOptionalData(String optionalData) {
        this.optionalData = optionalData;
    }

    @Override
    public String toString() {
        return "Session{sessionInfo=" + this.sessionInfo + ", sessionText='" + this.sessionText + '\'' + ", optionalData='" + this.optionalData + '\'' + ", sensorsInfo=" + this.sensorsInfo + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkNotNullParameter(dest, "dest");
        dest.writeInt(this.firstBlockAddress);
        // Nested objects go through writeParcelable, so the constructor below must read them with
        // matching class loaders and in this same order.
        dest.writeParcelable((Parcelable)this.sessionInfo, flags);
        dest.writeString(this.sessionText);
        dest.writeString(this.optionalData);
        dest.writeParcelable((Parcelable)this.sensorsInfo, flags);
    }

    public Session(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "in");
        firstBlockAddress = parcel.readInt();
        sessionInfo =  parcel.readParcelable(SessionInfo.class.getClassLoader());
        sessionText = parcel.readString();
        optionalData = parcel.readString();
        sensorsInfo =  parcel.readParcelable(SensorsInfo.class.getClassLoader());
    }

    public static final Session parseSessionInfo(byte[] commandReply, int firstBlockAddress) throws PLUXException {
        return Companion.parseSessionInfo(commandReply, firstBlockAddress);
    }

    /**
     * Android finds this field by name when unparceling; Companion holds only the parser.
     */
    public static final Creator<Session> CREATOR = new Creator<Session>() {
        @Override
        public Session createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "in");
            return new Session(parcel);
        }

        @Override
        public Session[] newArray(int size) {
            return new Session[size];
        }
    };

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns null when the first byte is not 1 or 2, rather than throwing. Every other
         * failure, such as an ArrayIndexOutOfBoundsException from a reply shorter than its own
         * length bytes claim, becomes a PLUXException with ERROR_DECODE_INVALID_DATA.
         */
        public final Session parseSessionInfo(byte[] commandReply, int firstBlockAddress) throws PLUXException {
            Intrinsics.checkNotNullParameter(commandReply, "commandReply");

            try {
                byte headerVersion = commandReply[0];
                boolean isInvalidHeader;
                if (headerVersion != 0 && headerVersion != 127) {
                    isInvalidHeader = false;
                } else {
                    isInvalidHeader = true;
                }

                boolean isUnknownVersion;
                if (headerVersion != 1 && headerVersion != 2) {
                    isUnknownVersion = true;
                } else {
                    isUnknownVersion = false;
                }

                // Only header versions 1 and 2 can be decoded
                if (isInvalidHeader || isUnknownVersion) {
                    return null;
                }

                Session session = new Session();
                session.setFirstBlockAddress(firstBlockAddress);
                SessionInfo sessionInfo = new SessionInfo();
                sessionInfo.setHeaderVersion(headerVersion);
                // The byte is passed as a signed value, so a count above 127 arrives negative.
                sessionInfo.setnHeaderBlocks(commandReply[1]);
                // The device version and the unique identifier come from the ranges starting at
                // bytes 2 and 8, each decoded by its own parser.
                byte[] rData = ByteRanges.copyOfRange(2, 8, commandReply);
                sessionInfo.device = PLUXDevice.CREATOR.parseVersion(rData);
                rData = ByteRanges.copyOfRange(8, 14, commandReply);
                sessionInfo.macAddress = (DeviceUniqueIdentifier) DeviceUniqueIdentifier.CREATOR.parseUID(rData);
                // Bytes 16 to 19 are read as a little-endian float.
                sessionInfo.baseFreq = ByteBuffer.wrap(new byte[]{commandReply[16], commandReply[17], commandReply[18], commandReply[19]}).order(ByteOrder.LITTLE_ENDIAN).getFloat();
                // Bytes 20 to 23 go in reverse order into the low half of a big-endian buffer with
                // four zero bytes on top, giving an unsigned little-endian 32-bit value. For
                // example, bytes 01 00 00 00 give startTime 1.
                ByteBuffer wrap = ByteBuffer.wrap(new byte[]{(byte)0, (byte)0, (byte)0, (byte)0, commandReply[23], commandReply[22], commandReply[21], commandReply[20]});
                sessionInfo.startTime = wrap.getLong();
                // Frame count, schedule ID and data block count each take four bytes from 24 to
                // 35, combined by BitwiseOperations.mergeBytes.
                sessionInfo.setnFrames(BitwiseOperations.mergeBytes(commandReply[24], commandReply[25], commandReply[26], commandReply[27]));
                sessionInfo.scheduleID = BitwiseOperations.mergeBytes(commandReply[28], commandReply[29], commandReply[30], commandReply[31]);
                sessionInfo.setnDataBlocks(BitwiseOperations.mergeBytes(commandReply[32], commandReply[33], commandReply[34], commandReply[35]));
                session.sessionInfo = sessionInfo;
                // Byte 36 holds the text length, and the text starts right after it. textEnd
                // points at the byte after the text, which holds the optional data length. For
                // example, length 5 puts the text at 37 to 41 and the optional length at 42.
                int textStart = 36 + 1;
                int textEnd = (commandReply[36] & 0xff) + textStart;
                byte[] cpText = ByteRanges.copyOfRange(textStart, textEnd, commandReply);
                session.sessionText = new String(cpText, Charsets.UTF_8);
                // The optional data is not decoded; only its length is used to skip it
                int optionalLength = commandReply[textEnd] & 0xff;
                session.setOptionalData("");
                // Lands on the sensor count byte; continuing the example, an optional length of 3
                // gives 3 + 1 + 42 = 46.
                int offset = optionalLength + 1 + textEnd;
                SensorsInfo sensorsInfo = new SensorsInfo();
                ArrayList<SensorConfiguration> sensorsConfiguration = new ArrayList<>();
                sensorsInfo.setnSensors(commandReply[offset] & 0xff);
                int nSensors = sensorsInfo.getnSensors();
                for (int i = 0; i < nSensors; ++i) {
                    // Each record begins at offset + 1. It holds the port in the low four bits,
                    // the resolution, a two-byte divider, and the channel mask.
                    int port = commandReply[offset + 1] & 0xf;
                    int resolution = commandReply[offset + 2] & 0xff;
                    int divider = BitwiseOperations.mergeBytes(commandReply[offset + 3], commandReply[offset + 4]);
                    // In version 1 the mask is one byte read without masking, so values above 0x7F
                    // become negative; in version 2 it is two merged bytes.
                    int cMask = headerVersion == 1 ? (int) commandReply[offset + 5]
                            : BitwiseOperations.mergeBytes(commandReply[offset + 5], commandReply[offset + 6]);
                    // Moves offset onto the ID length byte that follows the mask: 6 bytes on in
                    // version 1, 7 in version 2.
                    if (headerVersion == 1) {
                        offset += 6;
                    } else {
                        offset += 7;
                    }

                    byte idSize = commandReply[offset];
                    int idStart = offset + 1;
                    byte[] nsID = ByteRanges.copyOfRange(idStart, idStart + idSize, commandReply);
                    // Leaves offset on the last ID byte, so the next record's port is read at
                    // offset + 1. Example in version 1 with the count at 46: port at 47, mask at
                    // 51, ID length 3 at 52, ID at 53 to 55, next port at 56.
                    offset += idSize;
                    sensorsConfiguration.add(i, new SensorConfiguration(port, resolution, divider, cMask, idSize, nsID));
                }

                sensorsInfo.setSensorsConfiguration(sensorsConfiguration);
                session.sensorsInfo = sensorsInfo;
                return session;
            } catch (Exception e) {
                throw new PLUXException(GenericErrorTypes.ERROR_DECODE_INVALID_DATA);
            }
        }

        private Companion() {}
    }
}
