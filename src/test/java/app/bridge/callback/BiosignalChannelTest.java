/*
 * Runs the biosignal channel end to end through the Dart console: scanning, connecting with and
 * without a device type, queries, acquisition, disconnect and reconnect over classic Bluetooth and
 * BLE, scan timeouts and malformed stream listens, plus the jStyle channel. Calls go through
 * success, which asserts a success reply; device answers arrive later as stream events and are
 * awaited by matching text with a timeout. Steps within a test share the device's state, so their
 * order matters.
 */
package app.bridge.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import java.time.Duration;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import biosignal.BiosignalStandIn;
import console.Dart;

/**
 * B1-B6 on biosignal_plugin and its two streams against the biosignal device stand-in (classic
 * Bluetooth), and S1 on the jStyle channels.
 */
@RunWith(RobolectricTestRunner.class)
public class BiosignalChannelTest extends ChannelTestBase {
    private static final String CHANNEL = "biosignal_plugin";
    private static final String SCAN = "biosignal_plugin_event_scan";
    private static final String DATA = "biosignal_plugin_event_data";
    /**
     * ADDRESS is the first comma-separated field of BiosignalStandIn.DEFAULT; the BLE test's
     * device property puts the MAC address in that same field.
     */
    private static final String ADDRESS = BiosignalStandIn.DEFAULT.split(",")[0];
    /**
     * The identifier argument that most queries, stopAcquisition and disconnectDevice take.
     */
    private static final String DEVICE = "{\"identifier\":\"" + ADDRESS + "\"}";

    @Test
    public void scanConnectQueryAcquireDisconnectAndReconnect() {
        // B1
        assertTrue(((String) success(CHANNEL, "getPlatformVersion", null)).startsWith("Android"));
        // B2: no scan before the scan stream is listened to
        assertEquals(false, success(CHANNEL, "startScanDevice", null));
        dart.listen(SCAN, Dart.decode("{\"action\":\"scanDevice\"}"));
        assertEquals(true, success(CHANNEL, "startScanDevice", "{\"scanPeriod\":3000}"));
        // Seeing the address in a scan event shows the device was found before stopScanDevice ends
        // the scan.
        assertTrue(dart.awaitEvent(ADDRESS, 5000));
        assertEquals(true, success(CHANNEL, "stopScanDevice", null));
        dart.cancel(SCAN, Dart.decode("{\"action\":\"scanDevice\"}"));
        // B4: a connect without the device type is refused
        dart.listen(DATA, Dart.decode("{\"action\":\"deviceDataStream\",\"key\":\"k1\"}"));
        // The refusal is a success reply with value false, not an error reply, so success still
        // passes.
        assertEquals(false, success(CHANNEL, "connectDevice", "{\"macAddress\":\"" + ADDRESS + "\",\"deviceName\":\"plux\"}"));
        // deviceType 1 selects classic Bluetooth here; the BLE test passes 2.
        assertEquals(true, success(CHANNEL, "connectDevice",
                "{\"macAddress\":\"" + ADDRESS + "\",\"deviceName\":\"plux\",\"deviceType\":1}"));
        assertTrue(dart.awaitEvent("\"CONNECTED\"", 5000));
        // The connect is followed by a property read reported as getDeviceProperty; the queries
        // below wait until it has arrived.
        assertTrue(dart.awaitEvent("\"getDeviceProperty\"", 5000));
        // B3
        Map<?, ?> list = (Map<?, ?>) success(CHANNEL, "getDeviceList", null);
        // The list's data entry is matched as text, so only its string form containing
        // connStateStr=CONNECTED is checked.
        assertTrue(String.valueOf(list.get("data")).contains("connStateStr=CONNECTED"));
        // B6: each query answers true, its answer comes on the data stream
        String[][] queries = {{"getVersion", "getProductInfo"}, {"getBattery", "\"getBattery\""},
                {"getDescription", "\"commandReply\""}, {"getProperties", "\"getDeviceProperty\""},
                {"readSensors", "\"getDeviceSensors\""}, {"getSDCardSize", "\"getSDCardSize\""},
                {"getTime", "\"getTime\""}, {"setTime", "\"OK\""}, {"getSessions", "\"getSessions\""}};
        // Each pair is a method and text its answer event must contain; clearing events first
        // stops an earlier answer from satisfying the wait.
        for (String[] query : queries) {
            dart.events.clear();
            assertEquals(true, success(CHANNEL, query[0], DEVICE));
            // Passing the method name as the assertion message names the query whose event never
            // came.
            assertTrue(query[0], dart.awaitEvent(query[1], 5000));
        }
        // B5
        dart.events.clear();
        assertEquals(true, success(CHANNEL, "startAcquisition", "{\"identifier\":\"" + ADDRESS
                + "\",\"samplingRate\":100,\"sources\":[{\"port\":1,\"nBits\":16,\"channelMask\":1,\"freqDivisor\":1}]}"));
        // One data push event is enough to show that samples are flowing.
        assertTrue(dart.awaitEvent("ACTION_DATA_PUSH", 5000));
        dart.events.clear();
        assertEquals(true, success(CHANNEL, "stopAcquisition", DEVICE));
        // Stopping acquisition leaves the link up, reported as CONNECTED again.
        assertTrue(dart.awaitEvent("\"CONNECTED\"", 5000));
        // B4
        assertEquals(true, success(CHANNEL, "disconnectDevice", DEVICE));
        assertTrue(dart.awaitEvent("\"DISCONNECTED\"", 5000));
        // the device takes a new connection after a disconnect
        dart.events.clear();
        assertEquals(true, success(CHANNEL, "connectDevice",
                "{\"macAddress\":\"" + ADDRESS + "\",\"deviceName\":\"plux\",\"deviceType\":1}"));
        assertTrue(dart.awaitEvent("\"getDeviceProperty\"", 5000));
    }

    @Test
    public void connectAcquireAndReconnectOverBle() throws Exception {
        String address = "11:22:33:44:55:66";
        // The default device is stopped and restarted from a system property describing a BLE
        // device; clearing the property in finally keeps it from reaching other tests.
        BiosignalStandIn.stop();
        System.setProperty("biosignal.device", address + ",OpenBANPlux-11:22,OPENBANPLUX2,ble");
        try {
            BiosignalStandIn.start(RuntimeEnvironment.getApplication());
        } finally {
            System.clearProperty("biosignal.device");
        }
        dart.listen(DATA, Dart.decode("{\"action\":\"deviceDataStream\",\"key\":\"k1\"}"));
        // deviceType 2 selects the BLE transport the restarted device offers.
        assertEquals(true, success(CHANNEL, "connectDevice",
                "{\"macAddress\":\"" + address + "\",\"deviceName\":\"plux\",\"deviceType\":2}"));
        assertTrue(dart.awaitEvent("\"CONNECTED\"", 5000));
        // the device properties are read after the connect; a start before their end is refused
        dart.idle(1500);
        assertEquals(true, success(CHANNEL, "startAcquisition", "{\"identifier\":\"" + address
                + "\",\"samplingRate\":100,\"sources\":[{\"port\":1,\"nBits\":16,\"channelMask\":1,\"freqDivisor\":1}]}"));
        assertTrue(dart.awaitEvent("ACTION_DATA_PUSH", 5000));
        dart.events.clear();
        assertEquals(true, success(CHANNEL, "stopAcquisition", "{\"identifier\":\"" + address + "\"}"));
        assertTrue(dart.awaitEvent("\"CONNECTED\"", 5000));
        assertEquals(true, success(CHANNEL, "disconnectDevice", "{\"identifier\":\"" + address + "\"}"));
        assertTrue(dart.awaitEvent("\"DISCONNECTED\"", 5000));
        // a second connection reads the properties again
        dart.events.clear();
        assertEquals(true, success(CHANNEL, "connectDevice",
                "{\"macAddress\":\"" + address + "\",\"deviceName\":\"plux\",\"deviceType\":2}"));
        assertTrue(dart.awaitEvent("\"getDeviceProperty\"", 5000));
    }

    @Test
    public void aScanEndsAfterItsOwnPeriodOnly() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        dart.listen(SCAN, Dart.decode("{\"action\":\"scanDevice\"}"));
        // Worked timing: a 300 ms scan is replaced by a 5000 ms one; after 600 ms the first period
        // has passed yet discovery runs on, so the first period's end did not stop the newer scan.
        assertEquals(true, success(CHANNEL, "startScanDevice", "{\"scanPeriod\":300}"));
        assertEquals(true, success(CHANNEL, "startScanDevice", "{\"scanPeriod\":5000}"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(adapter.isDiscovering());
        // A third 300 ms scan, started at 600 ms with its period ending before 1200 ms, stops
        // discovery even though the 5000 ms period is still open.
        assertEquals(true, success(CHANNEL, "startScanDevice", "{\"scanPeriod\":300}"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(adapter.isDiscovering());
    }

    @Test
    public void streamsWithoutOrWithUnknownActionsAndUnknownMethods() {
        // A listen without an action is answered with stream error 2, event does not exist.
        dart.listen(DATA, Dart.decode("{\"key\":\"k1\"}"));
        assertTrue(dart.awaitEvent(DATA + ": error 2 event does not exist", 0));
        // An unknown action ends the stream instead of raising an error.
        dart.listen(DATA, Dart.decode("{\"action\":\"nothing\"}"));
        assertTrue(dart.awaitEvent(DATA + ": end", 0));
        assertEquals("notImplemented", dart.call(CHANNEL, "noSuchMethod", null).kind);
    }

    @Test
    public void jStyleAnswersNotImplementedAndKeepsItsSinkUntilCancel() {
        // The handler registered for the event channel is fetched so its eventSink can be checked
        // directly across listen and cancel.
        JStyleHandler handler = (JStyleHandler) controller.get().getFlutterEngine().getDartExecutor()
                .getMessageHandler("jStyle_2318_plugin_event");
        assertEquals("notImplemented", dart.call("jStyle_2318_plugin", "connect", Dart.decode("{\"x\":1}")).kind);
        dart.listen("jStyle_2318_plugin_event", null);
        assertTrue(handler.eventSink != null);
        dart.cancel("jStyle_2318_plugin_event", null);
        assertEquals(null, handler.eventSink);
    }
}
