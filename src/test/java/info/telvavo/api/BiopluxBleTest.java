/*
 * Exercises the library's BLE path through its public API. play builds a BiosignalDevice, wraps it
 * in a BleLink and asks BiopluxCommunicationFactory for the communication object that fits the
 * link's BluetoothDevice. The DeviceHarness is passed in as the callbacks and gathers frames,
 * losses, events and replies. Its connect, ask and await helpers turn the asynchronous calls into
 * sequential steps. Every test calls play first, because tearDown dereferences the three fields it
 * sets.
 */
package info.telvavo.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import biosignal.BiosignalDevice;
import biosignal.BleLink;
import info.telvavo.api.bioplux.BiopluxCommunication;
import info.telvavo.api.bioplux.BiopluxCommunicationFactory;
import info.telvavo.api.bioplux.ble.BLEBioBruxCommunication;
import info.telvavo.api.bioplux.enums.BioBruxStateEvent;
import info.telvavo.api.bioplux.enums.Event;
import info.telvavo.api.bioplux.objects.BioBruxState;
import info.telvavo.api.bioplux.objects.BiopluxFrame;
import info.telvavo.api.bioplux.objects.EventData;
import info.telvavo.api.bioplux.objects.Source;
import info.telvavo.api.bioplux.objects.sdCard.Session;
import info.telvavo.api.bioplux.objects.sdCard.Sessions;
import info.telvavo.api.enums.PluxDevicesPID;
import info.telvavo.api.enums.States;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/**
 * The biosignal API over BLE: GATT set-up, the property chain, acquisition with one source (a
 * START short enough for one write) and two (split in two writes), and the BioBrux variant.
 */
@RunWith(RobolectricTestRunner.class)
public class BiopluxBleTest {
    /**
     * Used both as the address the device is built with and as the uid the connect reply must
     * report.
     */
    private static final String ADDRESS = "00:07:80:8C:11:22";

    private final DeviceHarness app = new DeviceHarness();
    private BiosignalDevice device;
    private BleLink link;
    private BiopluxCommunication communication;

    private void play(String name, PluxDevicesPID product, boolean banFraming) {
        device = new BiosignalDevice(ADDRESS, name, product);
        link = new BleLink(device, banFraming);
        communication = BiopluxCommunicationFactory.Companion.getCommunication(link.getBluetoothDevice(), app.context, app, app);
    }

    /**
     * Releases in reverse order of creation: the communication is finished before the link under
     * it is closed, and the device is shut down last.
     */
    @After
    public void tearDown() {
        communication.finish();
        link.close();
        device.shutdown();
    }

    @Test
    public void oneSourceAcquisitionOverGattStreamsRawFrames() {
        play("OpenBANPlux-11:22", PluxDevicesPID.OPENBANPLUX2, false);
        DeviceProperties properties = app.connect(communication, ADDRESS);
        assertEquals(PluxDevicesPID.OPENBANPLUX2.getPID(), properties.productID);
        assertEquals(ADDRESS, properties.getUid());

        // Index 1 of the analog data is read below, so this single 0x03-mask source must give at
        // least two channels.
        communication.start(500f, Collections.singletonList(new Source(1, 16, (byte) 0x03, 1)));
        // Frames arrive asynchronously, so the harness is polled until three are stored; the frame
        // at index 2 must carry sequence 2.
        app.await("frames", () -> app.frames.size() >= 3);
        BiopluxFrame frame = (BiopluxFrame) app.frames.get(2);
        assertEquals(2, frame.sequence);
        assertEquals(BiosignalDevice.sample(2, 1, 16), frame.getAnalogData()[1]);

        communication.stop();
        // Waiting for both CONNECTED and no pending command ensures the stop was answered before
        // the battery request goes out.
        app.await("connected", () -> communication.getState() == States.CONNECTED && communication.getCommand() == null);
        assertEquals(1680, app.ask(communication::getBattery, EventData.class).batteryLevel);
    }

    @Test
    public void banDeviceSplitsTheLongStartAndKeepsTheFraming() {
        play("ABCD201811", PluxDevicesPID.MUSCLEBANBLE, true);
        app.connect(communication, ADDRESS);

        // Two sources make a START that needs two writes; the frames below show the device
        // accepted it.
        communication.start(1000f, Arrays.asList(new Source(1, 16, (byte) 0x01, 1), new Source(2, 16, (byte) 0x01, 1)));
        app.await("frames", () -> app.frames.size() >= 3);
        BiopluxFrame frame = (BiopluxFrame) app.frames.get(1);
        assertEquals(1, frame.sequence);
        assertEquals(BiosignalDevice.sample(1, 1, 16), frame.getAnalogData()[1]);
        assertTrue(app.lost.isEmpty());
    }

    @Test
    public void banDeviceListsAndReplaysItsSdSession() {
        play("ABCD201811", PluxDevicesPID.MUSCLEBANBLE, true);
        app.connect(communication, ADDRESS);

        Sessions sessions = app.ask(communication::getSessions, Sessions.class);
        Session session = sessions.sessionList.get(0);
        assertEquals("session 1", session.sessionText);
        communication.replaySDCardSession(session);
        // Replay ends with an event rather than a reply object, so the harness's intents are
        // polled for SESSION_REPLAY_ENDED.
        app.await("replay end", () -> app.events.stream().anyMatch(e -> e.getSerializableExtra("info.telvavo.api.EXTRA_EVENT") == Event.SESSION_REPLAY_ENDED));
        // Each recorded frame must be replayed once, and reading index 42 needs at least 43 of
        // them.
        assertEquals(session.sessionInfo.getnFrames(), app.frames.size());
        assertEquals(BiosignalDevice.sample(42, 0, 16), ((BiopluxFrame) app.frames.get(42)).getAnalogData()[0]);
    }

    @Test
    public void connectingToAnotherDeviceOpensItsOwnGatt() {
        play("OpenBANPlux-11:22", PluxDevicesPID.OPENBANPLUX2, false);
        app.connect(communication, ADDRESS);
        // The same communication object is reused after disconnect, so connect must open a GATT
        // for the new address.
        communication.disconnect();

        BiosignalDevice other = new BiosignalDevice("00:07:80:8C:33:44", "OpenBANPlux-33:44", PluxDevicesPID.OPENBANPLUX2);
        BleLink otherLink = new BleLink(other, false);
        // The second device and link are released in finally, since tearDown only knows the first.
        try {
            assertEquals(other.address, app.connect(communication, other.address).getUid());
        } finally {
            otherLink.close();
            other.shutdown();
        }
    }

    @Test
    public void bioBruxStateAndEventsArrive() {
        play("OpenBANPlux-11:22", PluxDevicesPID.OPENBANPLUX2, false);
        app.connect(communication, ADDRESS);

        // The cast holds only if the factory returned the BioBrux subclass for this name and
        // product.
        BioBruxState state = app.ask(((BLEBioBruxCommunication) communication)::getBioBruxState, BioBruxState.class);
        assertTrue(state.isElectrodeConnected);
        assertTrue(state.isInCalibration);

        // The device pushes an unsolicited state change whose payload byte is the BIOCAL ordinal;
        // the event data is compared by identity, which works for enum constants.
        device.event(Event.BIOBRUX_STATE_CHANGED, (byte) BioBruxStateEvent.BIOCAL.ordinal());
        app.await("state event", () -> app.events.stream().anyMatch(e ->
                e.getParcelableExtra("info.telvavo.api.EXTRA_EVENT_DATA") == BioBruxStateEvent.BIOCAL));
    }
}
