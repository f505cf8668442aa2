/*
 * Decodes a device reply listing acquisition schedules into a running-schedule value and a list of
 * AcquisitionScheduled objects, each with its Source entries, and passes the result across Android
 * Parcels. parseSchedules walks the reply with a moving offset, building one AcquisitionScheduled
 * per schedule and one Source per entry. It then attaches the finished list to a fresh Schedules.
 * The Parcel constructor and writeToParcel copy the int and the typed list in matching order.
 */
package info.telvavo.api.bioplux.objects;

import android.os.Parcel;
import android.os.Parcelable;

import info.telvavo.api.PLUXException;
import info.telvavo.api.enums.GenericErrorTypes;
import info.telvavo.api.utils.BitwiseOperations;

import java.util.ArrayList;
import java.util.List;

public class Schedules implements Parcelable {
    private int runningSchedule;
    private List<AcquisitionScheduled> acquisitionScheduledList;

    /**
     * Leaves acquisitionScheduledList null, so a Schedules made here and never filled by
     * parseSchedules returns null from getAcquisitionScheduledList.
     */
    public Schedules() {}

    private final void setAcquisitionScheduledList(List<AcquisitionScheduled> acquisitionScheduledList) {
        this.acquisitionScheduledList = acquisitionScheduledList;
    }

    public Schedules(Parcel in) {
        this.runningSchedule = in.readInt();
        this.acquisitionScheduledList = in.createTypedArrayList(AcquisitionScheduled.CREATOR);
    }

    public final List<AcquisitionScheduled> getAcquisitionScheduledList() {
        return this.acquisitionScheduledList;
    }

    public final int getRunningSchedule() {
        return this.runningSchedule;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString(){
        return "Schedules{runningSchedule=" + this.runningSchedule + ", acquisitionScheduledList=" + this.acquisitionScheduledList + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.runningSchedule);
        dest.writeTypedList(this.acquisitionScheduledList);
    }

    public static final CREATOR CREATOR = new CREATOR();

    public static final Schedules parseSchedules(byte[] commandReply) throws PLUXException {
        return CREATOR.parseSchedules(commandReply);
    }

    public static final class CREATOR implements Creator<Schedules> {
        private CREATOR() {}

        @Override
        public Schedules createFromParcel(Parcel parcel) {
            return new Schedules(parcel);
        }

        @Override
        public Schedules[] newArray(int size) {
            return new Schedules[size];
        }

        public final Schedules parseSchedules(byte[] commandReply) throws PLUXException {
            Schedules schedules;
            try {
                schedules = new Schedules();
                // Both header bytes are masked with 255 so they read as 0 to 255 rather than as
                // negative signed bytes. A count of 0 yields an empty list.
                int nSchedules = commandReply[1] & 255;
                schedules.runningSchedule = commandReply[0] & 255;
                List acquisitionScheduledList = new ArrayList();
                // Each schedule starts at p: 19 bytes of fields, then its source entries. The first
                // starts at byte 2, after the running flag and the count.
                for (int s = 0, p = 2; s < nSchedules; ++s) {
                    AcquisitionScheduled acquisitionScheduled = new AcquisitionScheduled();
                    // Field offsets within a schedule are: 0 to 3 startTime, 4 to 7 duration, 8 to
                    // 9 repeat count, 10 to 13 repeatPeriod, 14 to 17 baseFreq, and 18 the source
                    // count.
                    acquisitionScheduled.startTime = BitwiseOperations.mergeBytes(commandReply[p], commandReply[p + 1], commandReply[p + 2], commandReply[p + 3]);
                    acquisitionScheduled.duration = BitwiseOperations.mergeBytes(commandReply[p + 4], commandReply[p + 5], commandReply[p + 6], commandReply[p + 7]);
                    acquisitionScheduled.setnRepeats(BitwiseOperations.mergeBytes(commandReply[p + 8], commandReply[p + 9]));
                    acquisitionScheduled.repeatPeriod = BitwiseOperations.mergeBytes(commandReply[p + 10], commandReply[p + 11], commandReply[p + 12], commandReply[p + 13]);
                    // The four merged bytes are the bit pattern of a float, not an integer.
                    acquisitionScheduled.baseFreq = Float.intBitsToFloat(BitwiseOperations.mergeBytes(commandReply[p + 14], commandReply[p + 15], commandReply[p + 16], commandReply[p + 17]));
                    acquisitionScheduled.setnSensors(commandReply[p + 18] & 255);
                    ArrayList sources = new ArrayList<>();
                    // The inner loop bound is read back from the object just filled from byte p +
                    // 18.
                    int nSources = acquisitionScheduled.getnSensors();
                    // Source entries begin right after the fields, 8 bytes each.
                    int counter = p + 19;

                    // each source entry takes 8 bytes
                    for (int i = 0; i < nSources; ++i) {
                        // The low four bits of the entry's first byte give the port (0 to 15), and
                        // bit 7 selects 16 bits when set and 8 otherwise.
                        int port = commandReply[counter] & 15;
                        int nBits;
                        if(((commandReply[counter] & 128) >> 7) == 1) {
                            nBits = 16;
                        } else {
                            nBits = 8;
                        }
                        // Bytes 1 and 2 give the divisor and byte 3 the channel mask, kept as a
                        // signed byte. The entry's bytes 4 to 7 are passed over by the step of 8.
                        int freqDivisor = BitwiseOperations.mergeBytes(commandReply[counter + 1], commandReply[counter + 2]);
                        byte chMask = commandReply[counter + 3];
                        counter += 8;
                        sources.add(i, new Source(port, nBits, chMask, freqDivisor));
                    }
                    acquisitionScheduled.setSources(sources);
                    acquisitionScheduledList.add(acquisitionScheduled);
                    // With three sources, a schedule at p = 2 has its entries at 21, 29 and 37, so
                    // the next schedule starts at 45.
                    p = counter;
                }

                schedules.setAcquisitionScheduledList(acquisitionScheduledList);
            } catch (Exception e) {
                // A null reply, or one shorter than its counts imply, throws and ends up as this
                // decode error, so no partial Schedules is returned.
                throw new PLUXException(GenericErrorTypes.ERROR_DECODE_INVALID_DATA);
            }
            return schedules;
        }
    }
}
