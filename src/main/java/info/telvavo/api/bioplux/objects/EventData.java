/*
 * Holds one device event (a description, the device identifier, a battery level, an on-body value
 * and a disconnect text) and carries it across Android Parcels. parseBattery turns a raw battery
 * notification into a new instance through the CREATOR singleton. writeToParcel and the Parcel
 * constructor copy the five fields in one fixed order.
 */
package info.telvavo.api.bioplux.objects;

import android.os.Parcel;
import android.os.Parcelable;

import info.telvavo.api.PLUXException;
import info.telvavo.api.enums.GenericErrorTypes;
import info.telvavo.api.utils.BitwiseOperations;

/**
 * Class implementation to convert incoming event notifications from the device.
 */

public class EventData implements Parcelable {
    public final String eventDescription;
    private final String identifier;
    public int batteryLevel;
    private int onBody;
    private String disconnectEvent;
    /**
     * Sets only the identifier and description, so batteryLevel and onBody start at 0 and
     * disconnectEvent starts as null.
     */
    public EventData(String identifier, String description){
        this.identifier = identifier;
        this.eventDescription = description;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so changing either side
     * alone shifts every later value.
     */
    public EventData(Parcel in) {
        String eventDescriptionTemp = in.readString();
        // a missing string is stored as the text "null"
        this.eventDescription = String.valueOf(eventDescriptionTemp != null?eventDescriptionTemp.toString():null);
        String identifierTemp = in.readString();
        this.identifier = String.valueOf(identifierTemp != null?identifierTemp.toString():null);
        this.batteryLevel = in.readInt();
        this.onBody = in.readInt();
        this.disconnectEvent = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.eventDescription);
        dest.writeString(this.identifier);
        dest.writeInt(this.batteryLevel);
        dest.writeInt(this.onBody);
        dest.writeString(this.disconnectEvent);
    }

    /**
     * Android finds the creator through a public static field named CREATOR, and the nested
     * class's private constructor keeps this the sole instance.
     */
    public static final CREATOR CREATOR = new CREATOR();

    public final String getIdentifier() {
        return this.identifier;
    }

    public final int getOnBody() {
        return this.onBody;
    }

    public final void setOnBody(int onBody) {
        this.onBody = onBody;
    }

    public final String getDisconnectEvent() {
        return this.disconnectEvent;
    }

    @Override
    public String toString(){
        return identifier+"; "+eventDescription+"; "+this.batteryLevel+"; "+this.onBody+"; "+this.disconnectEvent;
    }

    /**
     * Static shortcut that hands the work to the CREATOR singleton.
     */
    public static final EventData parseBattery(String mBluetoothDeviceAddress, byte[] sData) throws PLUXException {
        return CREATOR.parseBattery(mBluetoothDeviceAddress, sData);
    }

    public static final class CREATOR implements Creator<EventData> {

        private CREATOR() {}

        @Override
        public EventData createFromParcel(Parcel parcel) {
            return new EventData(parcel);
        }

        @Override
        public EventData[] newArray(int size) {
            return new EventData[size];
        }

        public final EventData parseBattery(String mBluetoothDeviceAddress, byte[] sData) throws PLUXException {
            try {
                EventData data = new EventData(mBluetoothDeviceAddress, "info.telvavo.api.BATTERY_EVENT");
                // Only the first two bytes are merged, and any later bytes are ignored. The short
                // cast cuts the result to 16 bits and reads it as signed, so the level ranges from
                // -32768 to 32767.
                data.batteryLevel = (short) BitwiseOperations.mergeBytes(sData[0], sData[1]);
                return data;
            } catch (Exception e) {
                // Any failure, including a null array or one shorter than two bytes, becomes this
                // decode error, so callers never get a partly built event.
                throw new PLUXException(GenericErrorTypes.ERROR_DECODE_INVALID_DATA);
            }
        }
    }
}
