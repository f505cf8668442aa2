/*
 * Checks the communication subclasses of several device families over Bluetooth classic, plus the
 * version-reply decoding of BITalinoReplyDecoder. play builds the device and its ClassicLink. Each
 * test then gets its communication object from the factory or constructs the subclass directly,
 * connects through the harness and drives that family's own requests. tearDown releases everything
 * only when communication is set, so the decoder test, which opens no link, leaves it null.
 */
package info.telvavo.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import biosignal.BiosignalDevice;
import biosignal.ClassicLink;
import info.telvavo.api.bioplux.BiopluxCommunication;
import info.telvavo.api.bioplux.BiopluxCommunicationFactory;
import info.telvavo.api.bioplux.bth.BTHActegyCommunication;
import info.telvavo.api.bioplux.bth.BTHBioBruxCommunication;
import info.telvavo.api.bioplux.bth.BTHNetsensingCommunication;
import info.telvavo.api.bioplux.bth.BTHScoliosisCommunication;
import info.telvavo.api.bioplux.enums.ActegyCap;
import info.telvavo.api.bioplux.enums.ActegyGain;
import info.telvavo.api.bioplux.enums.ActegyRes;
import info.telvavo.api.bioplux.enums.BioBruxStateEvent;
import info.telvavo.api.bioplux.enums.Event;
import info.telvavo.api.bioplux.objects.BioBruxState;
import info.telvavo.api.bioplux.objects.CommandReplyString;
import info.telvavo.api.bioplux.objects.DataFrameEvent;
import info.telvavo.api.bioplux.objects.parameters.Parameter;
import info.telvavo.api.bioplux.objects.parameters.SetParameter;
import info.telvavo.api.bioplux.objects.sdCard.Sessions;
import info.telvavo.api.bitalino.BITalinoDescription;
import info.telvavo.api.bitalino.BITalinoReplyDecoder;
import info.telvavo.api.bitalino.enums.BITalino;
import info.telvavo.api.enums.PluxDevicesPID;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The device families with their own transport classes (BioBrux, Scoliosis, Actegy, Netsensing)
 * over Bluetooth classic, and the BITalino version reply.
 */
@RunWith(RobolectricTestRunner.class)
public class BiopluxVariantsTest {
    private static final String ADDRESS = "00:07:80:0F:30:4C";

    private final DeviceHarness app = new DeviceHarness();
    private BiosignalDevice device;
    private ClassicLink link;
    private BiopluxCommunication communication;

    /**
     * Creates only the device and link; each test decides how the communication object is made.
     */
    private ClassicLink play(String name, PluxDevicesPID product) throws Exception {
        device = new BiosignalDevice(ADDRESS, name, product);
        link = new ClassicLink(app.app, device);
        return link;
    }

    @After
    public void tearDown() {
        if (communication == null) {
            return;
        }
        communication.finish();
        communication.unregisterReceivers();
        link.close();
        device.shutdown();
    }

    @Test
    public void bioBruxStateAndStateEvents() throws Exception {
        play("OpenBANPlux-30:4C", PluxDevicesPID.OPENBANPLUX2);
        // The factory must return BTHBioBruxCommunication for this name and product, as the cast
        // below requires.
        communication = BiopluxCommunicationFactory.Companion.getCommunication(link.getBluetoothDevice(), app.context, app, app);
        app.connect(communication, ADDRESS);

        BioBruxState state = app.ask(((BTHBioBruxCommunication) communication)::getBioBruxState, BioBruxState.class);
        assertTrue(state.isElectrodeConnected);
        // The device emits an unsolicited state change whose payload byte is the ACQUIRING
        // ordinal; the harness gets it as an event intent.
        device.event(Event.BIOBRUX_STATE_CHANGED, (byte) BioBruxStateEvent.ACQUIRING.ordinal());
        app.await("state event", () -> app.events.stream().anyMatch(e ->
                e.getParcelableExtra("info.telvavo.api.EXTRA_EVENT_DATA") == BioBruxStateEvent.ACQUIRING));
    }

    @Test
    public void scoliosisFrameEventsPauseAndResume() throws Exception {
        play("scoliosis-30:4C", PluxDevicesPID.SCOLIOSIS);
        communication = BiopluxCommunicationFactory.Companion.getCommunication(link.getBluetoothDevice(), app.context, app, app);
        app.connect(communication, ADDRESS);
        BTHScoliosisCommunication scoliosis = (BTHScoliosisCommunication) communication;

        // Frame events start only once the resume request is answered.
        app.ask(scoliosis::resumeDataFrameEvents, CommandReplyString.class);
        app.await("frame events", () -> frameEvents().size() >= 3);
        DataFrameEvent second = frameEvents().get(1);
        // The second event (index 1) carries one frame period as its timestamp.
        assertEquals(BiosignalDevice.FRAME_PERIOD_MS, second.timestamp);
        assertEquals(1, second.analog);
        assertEquals(300, second.accZ);

        app.ask(scoliosis::pauseDataFrameEvents, CommandReplyString.class);
        // Counted after the pause reply, so any event arriving later would raise the count.
        int count = frameEvents().size();
        // The condition sleeps 100 ms and then holds, so await serves as a fixed delay.
        app.await("a pause", () -> {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            return true;
        });
        assertEquals(count, frameEvents().size());
    }

    /**
     * Rebuilt from the harness's events on each call, keeping the data of DATA_FRAMES events only,
     * so repeated calls inside await see events that arrived since.
     */
    private List<DataFrameEvent> frameEvents() {
        List<DataFrameEvent> list = new CopyOnWriteArrayList<>();
        for (Intent e : app.events) {
            if (e.getSerializableExtra("info.telvavo.api.EXTRA_EVENT") == Event.DATA_FRAMES) {
                list.add(e.getParcelableExtra("info.telvavo.api.EXTRA_EVENT_DATA"));
            }
        }
        return list;
    }

    @Test
    public void actegyCurrentFilterAndGainAreDeviceParameters() throws Exception {
        play("actegy-30:4C", PluxDevicesPID.BIOSIGNALSPLUX4CH);
        // Constructed directly instead of through the factory.
        BTHActegyCommunication actegy = new BTHActegyCommunication(app.context, app, app);
        communication = actegy;
        app.connect(communication, ADDRESS);

        // changeCurrent writes parameter (1, 3); both 16-bit values read back low byte first,
        // 0x1234 as 34 12 and 0x0056 as 56 00.
        assertTrue(app.ask(() -> actegy.changeCurrent(true, 0x1234, 0x0056), SetParameter.class).isSuccessfullySet());
        assertArrayEquals(new byte[]{0x34, 0x12, 0x56, 0x00}, app.ask(() -> actegy.getParameter(1, 3), Parameter.class).getParamArray());
        // changeFilter's two settings come back as the two bytes of parameter (2, 4), and
        // changeGain's as the single byte of (2, 5).
        app.ask(() -> actegy.changeFilter(false, ActegyRes.RES_2, ActegyCap.CAP_1), SetParameter.class);
        assertArrayEquals(new byte[]{2, 1}, app.ask(() -> actegy.getParameter(2, 4), Parameter.class).getParamArray());
        app.ask(() -> actegy.changeGain(false, ActegyGain.GAIN_8), SetParameter.class);
        assertArrayEquals(new byte[]{3}, app.ask(() -> actegy.getParameter(2, 5), Parameter.class).getParamArray());
    }

    @Test
    public void netsensingReplayHandsOverTheRawBlocks() throws Exception {
        play("biosignalsplux-30:4C", PluxDevicesPID.BIOSIGNALSPLUX8CH);
        List<byte[]> blocks = new CopyOnWriteArrayList<>();
        // The third argument receives each raw block handed over during replay.
        communication = new BTHNetsensingCommunication(app.context, app, (address, bytes) -> blocks.add(bytes));
        app.connect(communication, ADDRESS);

        Sessions sessions = app.ask(communication::getSessions, Sessions.class);
        int nDataBlocks = sessions.sessionList.get(0).sessionInfo.getnDataBlocks();
        communication.replaySDCardSession(sessions.sessionList.get(0));
        app.await("replay end", () -> app.events.stream().anyMatch(e -> e.getSerializableExtra("info.telvavo.api.EXTRA_EVENT") == Event.SESSION_REPLAY_ENDED));
        // One block per data block listed for the session, each 512 bytes long, the first starting
        // with a frame's 0x80 marker.
        assertEquals(nDataBlocks, blocks.size());
        assertEquals(512, blocks.get(0).length);
        assertEquals((byte) 0x80, blocks.get(0)[0]);
    }

    @Test
    public void bitalinoVersionReplyGivesPropertiesOrDescription() {
        // Kept null so tearDown returns at once; this test builds no link or device.
        communication = null;
        BITalinoReplyDecoder decoder = new BITalinoReplyDecoder();
        byte[] reply = "BITalino_v5.2".getBytes(StandardCharsets.UTF_8);

        // The version text v5.2 becomes fwVersion 0x0502, major 5 in the high byte and minor 2 in
        // the low byte.
        DeviceProperties properties = (DeviceProperties) decoder.getCommandReply(BITalino.PROPERTIES, ADDRESS, "BITalino", reply, true);
        assertEquals(PluxDevicesPID.BITALINO2.getPID(), properties.productID);
        assertEquals(0x0502, properties.fwVersion);
        assertEquals(17, decoder.getStateTotalBytes());
        // The same bytes decoded as DESCRIPTION give the version as the float 5.2.
        BITalinoDescription description = (BITalinoDescription) decoder.getCommandReply(BITalino.DESCRIPTION, ADDRESS, "BITalino", reply, true);
        assertTrue(description.isBITalino2);
        assertEquals(5.2f, description.fwVersion, 0.001f);
    }
}
