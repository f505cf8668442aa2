/*
 * Runs the request set over Bluetooth classic. setUp builds a fresh DeviceHarness, a
 * BiosignalDevice and a ClassicLink, and the factory returns the communication object for the
 * link's BluetoothDevice. Each test connects through the harness first. It then issues requests
 * through ask, which sends a call and waits for a reply of the given class, or through await,
 * which polls a condition. tearDown finishes the communication and unregisters its receivers
 * before closing the link and shutting down the device.
 */
package info.telvavo.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothDevice;

import biosignal.BiosignalDevice;
import biosignal.ClassicLink;
import info.telvavo.api.bioplux.BiopluxCommunication;
import info.telvavo.api.bioplux.BiopluxCommunicationFactory;
import info.telvavo.api.bioplux.enums.Event;
import info.telvavo.api.bioplux.objects.AcquisitionScheduled;
import info.telvavo.api.bioplux.objects.BiopluxFrame;
import info.telvavo.api.bioplux.objects.CommandReplyString;
import info.telvavo.api.bioplux.objects.DeviceSensorsProperties;
import info.telvavo.api.bioplux.objects.EventData;
import info.telvavo.api.bioplux.objects.InternalTime;
import info.telvavo.api.bioplux.objects.Schedules;
import info.telvavo.api.bioplux.objects.Source;
import info.telvavo.api.bioplux.objects.parameters.Parameter;
import info.telvavo.api.bioplux.objects.parameters.SetParameter;
import info.telvavo.api.bioplux.objects.sdCard.DeviceSDCardSize;
import info.telvavo.api.bioplux.objects.sdCard.Session;
import info.telvavo.api.bioplux.objects.sdCard.Sessions;
import info.telvavo.api.enums.PluxDevicesPID;
import info.telvavo.api.enums.States;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The biosignal API over Bluetooth classic, as an app uses it: the factory picks the transport,
 * connect reads the properties, and each request comes back decoded from the device stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BiopluxClassicTest {
    private static final String ADDRESS = "00:07:80:4B:2E:5A";

    private DeviceHarness app;
    private BiosignalDevice device;
    private ClassicLink link;
    private BiopluxCommunication communication;

    @Before
    public void setUp() throws Exception {
        app = new DeviceHarness();
        device = new BiosignalDevice(ADDRESS, "biosignalsplux-2E:5A", PluxDevicesPID.BIOSIGNALSPLUX8CH);
        link = new ClassicLink(app.app, device);
        communication = BiopluxCommunicationFactory.Companion.getCommunication(link.getBluetoothDevice(), app.context, app, app);
    }

    @After
    public void tearDown() {
        communication.finish();
        communication.unregisterReceivers();
        link.close();
        device.shutdown();
    }

    @Test
    public void connectReadsThePropertiesAndAnswersThePairingRequest() {
        // connect returns once the properties reply is decoded; the product ID, description and
        // uid must match what setUp passed to BiosignalDevice.
        DeviceProperties properties = app.connect(communication, ADDRESS);

        assertEquals(PluxDevicesPID.BIOSIGNALSPLUX8CH.getPID(), properties.productID);
        assertEquals(0x0307, properties.fwVersion);
        assertEquals(0x0100, properties.getHwVersion());
        assertEquals("biosignalsplux-2E:5A", properties.getDescription());
        assertEquals(ADDRESS, properties.getUid());
        assertEquals(1L << 30, properties.getMemorySize());
        // Pairing completes asynchronously, so the bond state is polled instead of read once.
        app.await("bond", () -> link.getBluetoothDevice().getBondState() == BluetoothDevice.BOND_BONDED);
    }

    @Test
    public void theEndOfTheDeviceStreamEndsTheConnection() throws Exception {
        app.connect(communication, ADDRESS);
        // hangUp ends the device's stream; the communication must notice the end of input and
        // report DISCONNECTED through the state callback.
        link.hangUp();
        app.await("disconnected", () -> app.states.contains(States.DISCONNECTED));
    }

    @Test
    public void acquisitionStreamsTheRequestedSourcesUntilStopped() {
        app.connect(communication, ADDRESS);
        // Port 1 with mask 0x03 at 16 bits, then port 2 with mask 0x01 at 24 bits; the loop
        // expects channels 0 and 1 from the first source and channel 2 from the second, in the
        // order of the sources.
        communication.start(1000f, Arrays.asList(new Source(1, 16, (byte) 0x03, 1), new Source(2, 24, (byte) 0x01, 1)));
        app.await("frames", () -> app.frames.size() >= 5);
        assertEquals(States.ACQUISITION_OK, communication.getState());

        // Frame i must carry sequence i and, per channel, what BiosignalDevice.sample gives for
        // that sequence, channel index and resolution; channel 2 of frame 3, for example, must
        // equal sample(3, 2, 24).
        for (int i = 0; i < 5; i++) {
            BiopluxFrame frame = (BiopluxFrame) app.frames.get(i);
            assertEquals(i, frame.sequence);
            assertEquals(BiosignalDevice.sample(i, 0, 16), frame.getAnalogData()[0]);
            assertEquals(BiosignalDevice.sample(i, 1, 16), frame.getAnalogData()[1]);
            assertEquals(BiosignalDevice.sample(i, 2, 24), frame.getAnalogData()[2]);
        }
        // An empty loss list means no sequence gap was seen.
        assertTrue(app.lost.isEmpty());

        communication.stop();
        // Stop is asynchronous; the state returns to CONNECTED once it is acknowledged.
        app.await("connected", () -> communication.getState() == States.CONNECTED);
    }

    @Test
    public void queriesComeBackDecoded() {
        app.connect(communication, ADDRESS);

        PLUXDevice version = app.ask(communication::getVersion, PLUXDevice.class);
        assertEquals("BIOSIGNALSPLUX8CH", version.productName);
        assertEquals(0x0307, version.firmwareVersion);
        assertEquals("biosignalsplux-2E:5A", app.ask(communication::getDescription, CommandReplyString.class).getCommandReply());
        assertEquals(1680, app.ask(communication::getBattery, EventData.class).batteryLevel);
        assertEquals(1L << 30, app.ask(communication::getSDCardSize, DeviceSDCardSize.class).sdCardSize);
        // the time is set in epoch milliseconds and read back in seconds
        long now = System.currentTimeMillis();
        assertEquals("OK", app.ask(() -> communication.setTime(now), CommandReplyString.class).getCommandReply());
        long time = app.ask(communication::getTime, InternalTime.class).internalTime;
        // With now = 5_000_999 ms the device's seconds must lie in [5000, 5010): integer division
        // drops the milliseconds, and the upper bound leaves ten seconds for the round trip.
        assertTrue("device time " + time, time >= now / 1000 && time < now / 1000 + 10);
        // the sensor list is long enough to need the extended framing
        DeviceSensorsProperties sensors = app.ask(communication::getSensors, DeviceSensorsProperties.class);
        assertEquals(2, sensors.getSensorProperties().size());
    }

    @Test
    public void sdSessionsAreListedReplayedAndErased() {
        app.connect(communication, ADDRESS);

        Sessions sessions = app.ask(communication::getSessions, Sessions.class);
        assertEquals(1, sessions.sessionList.size());
        Session session = sessions.sessionList.get(0);
        assertEquals("session 1", session.sessionText);
        // The frame count from the listing also sets how many frames the replay must deliver
        // below.
        assertEquals(100, session.sessionInfo.getnFrames());
        assertEquals(ADDRESS, session.sessionInfo.macAddress.identifier);

        communication.replaySDCardSession(session);
        // Replay ends with an event, not a reply object, so the event list is polled.
        app.await("replay end", () -> app.events.stream().anyMatch(e -> e.getSerializableExtra("info.telvavo.api.EXTRA_EVENT") == Event.SESSION_REPLAY_ENDED));
        assertEquals(100, app.frames.size());
        BiopluxFrame last = (BiopluxFrame) app.frames.get(99);
        // Replayed frames keep their recorded sequence, so the last of 100 frames is number 99.
        assertEquals(99, last.sequence);
        assertEquals(BiosignalDevice.sample(99, 1, 16), last.getAnalogData()[1]);

        assertEquals("OK", app.ask(communication::eraseSDCardSessions, CommandReplyString.class).getCommandReply());
        // After the erase the listing answers with a CommandReplyString reading NO SESSIONS
        // instead of a Sessions object, so the reply list is searched for that text.
        communication.getSessions();
        app.await("no sessions", () -> app.replies.stream().anyMatch(r -> r instanceof CommandReplyString
                && "NO SESSIONS".equals(((CommandReplyString) r).getCommandReply())));
    }

    @Test
    public void schedulesAreAddedListedAndDeleted() {
        app.connect(communication, ADDRESS);
        Source ecg = new Source(1, 16, (byte) 0x03, 2);
        Source acc = new Source(3, 8, (byte) 0x07, 1);
        // Start time 5000, duration 60, 3 repeats and 500 Hz, as the checks below read back;
        // deleteSchedule is later given 5000 to remove this entry.
        app.ask(() -> communication.addSchedule(5000, 60, 3, 3600, 500f, Arrays.asList(ecg, acc), "night"), CommandReplyString.class);
        app.ask(() -> communication.addSchedule(9000, 30, 1, 0, 1000f, Arrays.asList(ecg), "day"), CommandReplyString.class);

        Schedules schedules = app.ask(communication::getSchedules, Schedules.class);
        assertEquals(2, schedules.getAcquisitionScheduledList().size());
        // The listing keeps the order of adding, so index 0 is the night schedule.
        AcquisitionScheduled night = schedules.getAcquisitionScheduledList().get(0);
        assertEquals(5000, night.startTime);
        assertEquals(60, night.duration);
        assertEquals(3, night.getnRepeats());
        assertEquals(500f, night.baseFreq, 0f);
        // get(1) is acc, the second source, so port 3 and 8 bits must survive the round trip.
        assertEquals(3, night.getSources().get(1).port);
        assertEquals(8, night.getSources().get(1).getnBits());
        assertEquals(9000, schedules.getAcquisitionScheduledList().get(1).startTime);

        app.ask(() -> communication.deleteSchedule(5000), CommandReplyString.class);
        assertEquals(1, app.ask(communication::getSchedules, Schedules.class).getAcquisitionScheduledList().size());
        app.ask(communication::deleteAllSchedules, CommandReplyString.class);
        // With no schedules left the listing reply is a CommandReplyString, so ask is given that
        // class instead of Schedules.
        assertEquals("NO SCHEDULES", app.ask(communication::getSchedules, CommandReplyString.class).getCommandReply());
        // Stopping is answered with OK even though no schedule is left.
        assertEquals("OK", app.ask(communication::stopRunningSchedule, CommandReplyString.class).getCommandReply());
    }

    @Test
    public void parametersAreSetReadAndReset() {
        app.connect(communication, ADDRESS);

        // The (2, 7) parameter is written with three bytes and read back with the same pair; the
        // array must come back unchanged.
        SetParameter set = app.ask(() -> communication.setParameter(2, 7, new byte[]{5, 6, 7}), SetParameter.class);
        assertTrue(set.isSuccessfullySet());
        Parameter read = app.ask(() -> communication.getParameter(2, 7), Parameter.class);
        assertArrayEquals(new byte[]{5, 6, 7}, read.getParamArray());
        assertEquals("OK", app.ask(communication::reset, CommandReplyString.class).getCommandReply());
    }
}
