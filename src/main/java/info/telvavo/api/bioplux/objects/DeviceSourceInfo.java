/*
 * Immutable record of one source's port, resolution and channel count, with a toString that prints
 * all three.
 */
package info.telvavo.api.bioplux.objects;

/**
Stores information about a specific sensor.
*/
public final class DeviceSourceInfo {

	private final int port;
	public final int resolution;
	private final int nChannels;

	/**
	 * Values are stored as given, with no range checks.
	 */
	public DeviceSourceInfo(int port, int resolution, int nChannels) {
		this.port = port;
		this.resolution = resolution;
		this.nChannels = nChannels;
	}

	public final int getPort() {
		return port;
	}

	public final int getnChannels() {
		return nChannels;
	}

	@Override
	public String toString() {
		return "DeviceSourceInfo{" +
				"port=" + port +
				", resolution=" + resolution +
				", nChannels=" + nChannels +
				'}';
	}

}
