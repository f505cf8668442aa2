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
    /**
     * Null for an instance from the no-arg constructor. The getter returns this list object
     * itself.
     */
    private List<AcquisitionScheduled> acquisitionScheduledList;

    public Schedules() {}

    private final void setAcquisitionScheduledList(List<AcquisitionScheduled> acquisitionScheduledList) {
        this.acquisitionScheduledList = acquisitionScheduledList;
    }

    public Schedules(Parcel in) {
        this.runningSchedule = in.readInt();
        // Must stay in step with writeToParcel: the int first, then the typed list.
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
                // Masking with 255 reads the byte as unsigned, so 0xFF gives 255, not -1.
                int nSchedules = commandReply[1] & 255;
                schedules.runningSchedule = commandReply[0] & 255;
                List acquisitionScheduledList = new ArrayList();
                // Entries are decoded only when the count byte is above one. Otherwise the list is
                // empty, not null, and at most one entry is ever added.
                if(nSchedules > 1) {
                    AcquisitionScheduled acquisitionScheduled = new AcquisitionScheduled();
                    acquisitionScheduled.startTime = BitwiseOperations.mergeBytes(commandReply[1], commandReply[2], commandReply[3], commandReply[4]);
                    acquisitionScheduled.duration = BitwiseOperations.mergeBytes(commandReply[5], commandReply[6], commandReply[7], commandReply[8]);
                    acquisitionScheduled.setnRepeats(BitwiseOperations.mergeBytes(commandReply[9], commandReply[10]));
                    acquisitionScheduled.repeatPeriod = BitwiseOperations.mergeBytes(commandReply[11], commandReply[12], commandReply[13], commandReply[14]);
                    // These four bytes are raw IEEE-754 bits, reinterpreted rather than converted.
                    acquisitionScheduled.baseFreq = Float.intBitsToFloat(BitwiseOperations.mergeBytes(commandReply[15], commandReply[16], commandReply[17], commandReply[18]));
                    acquisitionScheduled.setnSensors(commandReply[19] & 255);
                    ArrayList sources = new ArrayList<>();
                    int nSources = acquisitionScheduled.getnSensors();
                    // Source entries begin at byte 20. Entry i needs bytes up to 23 + 8i, so two
                    // sources need a reply of at least 32 bytes.
                    int counter = 20;

                    // each source entry takes 8 bytes
                    for (int i = 0; i < nSources; ++i) {
                        // The port is the low 4 bits, 0–15.
                        int port = commandReply[counter] & 15;
                        int nBits;
                        // The top bit selects 16-bit samples; otherwise samples are 8-bit.
                        if(((commandReply[counter] & 128) >> 7) == 1) {
                            nBits = 16;
                        } else {
                            nBits = 8;
                        }
                        int freqDivisor = BitwiseOperations.mergeBytes(commandReply[counter + 1], commandReply[counter + 2]);
                        byte chMask = commandReply[counter + 3];
                        // Bytes 4–7 of each entry are skipped.
                        counter += 8;
                        sources.add(i, new Source(port, nBits, chMask, freqDivisor));
                    }
                    acquisitionScheduled.setSources(sources);
                    acquisitionScheduledList.add(acquisitionScheduled);
                }

                schedules.setAcquisitionScheduledList(acquisitionScheduledList);
            } catch (Exception e) {
                throw new PLUXException(GenericErrorTypes.ERROR_DECODE_INVALID_DATA);
            }
            return schedules;
        }
    }
}
