/*
 * Collects the sensor descriptions of a device's ports as BaseSensor objects.
 * parseSensorsFromCommandReply splits a command reply into per-port blocks and asks SensorFactory
 * for a sensor for each occupied port. The list can also travel through a Parcel: it is written
 * with writeList and read back with the BaseSensor class loader.
 */
package info.telvavo.api.bioplux.objects;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.os.Parcel;
import android.os.Parcelable;

import info.telvavo.api.PLUXException;
import info.telvavo.api.bioplux.enums.sensors.SensorClass;
import info.telvavo.api.bioplux.objects.sensors.base.BaseSensor;
import info.telvavo.api.bioplux.utils.SensorFactory;
import info.telvavo.api.enums.GenericErrorTypes;

import java.util.ArrayList;

/**
 * These sensors are a collection of {@link BaseSensor}
 */
public class DeviceSensorsProperties implements Parcelable {

	/** List of sensor properties of the device. */
	private ArrayList<BaseSensor> sensorProperties;

	@Override
	public String toString() {
		return "DeviceSensorsProperties{" +
				sensorProperties +
				'}';
	}


	public DeviceSensorsProperties() {
		this.sensorProperties = new ArrayList<>();
	}

	public final ArrayList<BaseSensor> getSensorProperties() {
		return sensorProperties;
	}

	/**
	 * Appends the given sensor to the list. Nothing is replaced, and duplicates are kept.
	 */
	public final void setSensorProperties(BaseSensor sensorProperty) {
		this.sensorProperties.add(sensorProperty);
	}

	/*----------------------------------------------------------------*/
	/*								Parcelable						  */
	/*----------------------------------------------------------------*/

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		Intrinsics.checkNotNullParameter(dest, "dest");

		// Each element is written with its own type information, so the reader needs a class
		// loader that can see the sensor classes.
		dest.writeList(this.sensorProperties);
	}

	public DeviceSensorsProperties(Parcel in) {
		Intrinsics.checkNotNullParameter(in, "in");

		this.sensorProperties = new ArrayList<BaseSensor>();
		in.readList(this.sensorProperties = new ArrayList<BaseSensor>(), BaseSensor.class.getClassLoader());
	}

	public static final DeviceSensorsProperties parseSensorsFromCommandReply(byte[] commandReplyPayload) throws PLUXException {
		return CREATOR.parseSensorsFromCommandReply(commandReplyPayload);
	}

	public static final CREATOR CREATOR = new CREATOR(null);

	public static final class CREATOR implements Parcelable.Creator<DeviceSensorsProperties> {

		public CREATOR(DefaultConstructorMarker marker) {
			this();
		}

		@Override
		public DeviceSensorsProperties createFromParcel(Parcel parcel) {
			Intrinsics.checkNotNullParameter(parcel, "parcel");

			return new DeviceSensorsProperties(parcel);
		}

		@Override
		public DeviceSensorsProperties[] newArray(int size) {
			return new DeviceSensorsProperties[size];
		}

		public final DeviceSensorsProperties parseSensorsFromCommandReply(byte[] commandReplyPayload) throws PLUXException {
			Intrinsics.checkNotNullParameter(commandReplyPayload, "commandReplyPayload");

			try {
				DeviceSensorsProperties deviceSensorsProperties = new DeviceSensorsProperties();
				int i = 0;
				// One 48-byte buffer is reused for every port and overwritten on each pass.
				byte[] sensorData = new byte[48];
				// The payload interleaves the data of 10 ports, one byte per port at a time
				while (i < 10) {

					int i2 = i + 1;
					// Byte k of port index i sits at i + k*10. For index 2 that is bytes 2, 12, 22
					// and so on up to 472, so the whole reply must hold at least 480 bytes.
					for (int i3 = 0; i3 < 48; i3++) {
						sensorData[i3] = commandReplyPayload[i + (i3 * 10)];
					}

					// Byte 9 of the block selects the sensor class, masked to its unsigned value.
					SensorClass sensorClass = info.telvavo.api.bioplux.enums.sensors.SensorClass.Companion.getSensorClass((byte) (sensorData[9] & 255));
					// A zero first byte marks an empty port, which is skipped, so the list may
					// hold fewer than ten sensors.
					if (sensorData[0] != 0) {
						// Ports are numbered from 1, so loop index 0 is reported as port 1.
						deviceSensorsProperties.setSensorProperties(SensorFactory.INSTANCE.getSensor(sensorClass, sensorData, i2));
					}

					i = i2;
				}
				return deviceSensorsProperties;
			} catch (Exception e) {
				// A reply shorter than 480 bytes, or a failure inside SensorFactory, surfaces as a
				// PLUXException for invalid data.
				throw new PLUXException(GenericErrorTypes.ERROR_DECODE_INVALID_DATA);
			}
		}

		private CREATOR() {
		}
	}

}
