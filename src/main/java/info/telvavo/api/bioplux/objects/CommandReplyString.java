/*
 * Wraps a device's reply to a command as text. The text is built from raw payload bytes by
 * parseDescription, or restored from a Parcel that writeToParcel filled with the single string.
 */
package info.telvavo.api.bioplux.objects;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.charset.StandardCharsets;

public class CommandReplyString implements Parcelable {

	/** Command reply as String */
	private String commandReply;

	public CommandReplyString(String commandReply) {
		this.commandReply = commandReply;
	}

	public final String getCommandReply() {
		return this.commandReply;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		Intrinsics.checkNotNullParameter(dest, "dest");

		dest.writeString(this.commandReply);
	}

	public CommandReplyString(Parcel in) {
		Intrinsics.checkNotNullParameter(in, "in");

		this.commandReply = in.readString();
	}

	/**
	 * Static shortcut to the same parser on the CREATOR instance.
	 */
	public static final CommandReplyString parseDescription(byte[] commandReplyPayload) {
		return CREATOR.parseDescription(commandReplyPayload);
	}

	public static final CREATOR CREATOR = new CREATOR(null);

	public static final class CREATOR implements Creator<CommandReplyString> {

		public CREATOR(DefaultConstructorMarker marker) {
			this();
		}

		@Override
		public CommandReplyString createFromParcel(Parcel parcel) {

			Intrinsics.checkNotNullParameter(parcel, "parcel");

			return new CommandReplyString(parcel);
		}

		@Override
		public CommandReplyString[] newArray(int size) {
			return new CommandReplyString[size];
		}

		/**
		 * Decodes the bytes as UTF-8. A null payload gives an object whose reply is null, and an
		 * empty payload gives an empty string. Malformed byte sequences are replaced with the
		 * Unicode replacement character instead of raising an error.
		 */
		public final CommandReplyString parseDescription(byte[] commandReplyPayload){

			return new CommandReplyString(commandReplyPayload == null ? null : new String(commandReplyPayload, StandardCharsets.UTF_8));

		}

		private CREATOR() {
		}
	}

}
