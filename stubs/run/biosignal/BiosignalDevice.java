package biosignal;

import info.telvavo.api.bioplux.BiopluxCRC;
import info.telvavo.api.bioplux.enums.Bioplux;
import info.telvavo.api.bioplux.enums.CommandError;
import info.telvavo.api.bioplux.enums.CommandType;
import info.telvavo.api.bioplux.enums.Event;
import info.telvavo.api.enums.PluxDevicesPID;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for a PLUX biosignal device (biosignalsplux, OpenBAN, muscleBAN ...): it reads the
 * commands the app writes and answers them as the device would, building every packet with the
 * project's own protocol classes (Bioplux command codes, CommandType and Event codes,
 * BiopluxCRC). It keeps a clock, a battery, parameters, schedules, BioBrux flags and an SD card
 * with one recorded session, and streams data frames for the requested sources from START until
 * END. A transport ({@link ClassicLink}, {@link BleLink}) carries the bytes.
 */
public class BiosignalDevice {
    /** Carries one packet from the device to the app. */
    public interface Output {
        void send(byte[] packet);
    }

    /** Frames are paced at most this often, whatever the sampling rate asks. */
    public static final int FRAME_PERIOD_MS = 20;
    /** The link's latency before each answer. */
    static final int LATENCY_MS = 15;
    static final int BLOCK = 512;
    /** Frame bytes carried by each SD block, as the app's splitter reads them. */
    static final int BLOCK_FRAME_BYTES = 507;
    /** The SD block where the recorded session's header lies. */
    static final int SESSION_ADDRESS = 0;

    public final String address;
    public final String name;
    public final PluxDevicesPID product;
    public int firmware = 0x0307;
    public int hardware = 0x0100;
    public String description;
    public int batteryRaw = 1680;
    public long sdCardSize = 1L << 30;
    public final byte[] bioBruxState = {1, 0, 1, 0, 0};
    /** Set when the link is BLE without the BAN framing: frames carry no length and no CRC. */
    boolean rawBleFrames;

    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "biosignal-device");
        t.setDaemon(true);
        return t;
    });
    private volatile Output output;
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private long timeBase = System.currentTimeMillis() / 1000;
    private long timeSetAt = System.currentTimeMillis() / 1000;
    private final Map<Integer, byte[]> parameters = new HashMap<>();
    /** Schedules by start time; each entry is as GET_SCHEDULES lists it (19 + 8 bytes per source). */
    private final TreeMap<Long, byte[]> schedules = new TreeMap<>();
    private boolean scheduleRunning;
    /** SD card blocks by address (512 bytes each); absent blocks read as zeros. */
    private final TreeMap<Integer, byte[]> sdCard = new TreeMap<>();
    private ScheduledFuture<?> acquisition;
    private ScheduledFuture<?> frameEvents;

    public BiosignalDevice(String address, String name, PluxDevicesPID product) {
        this.address = address;
        this.name = name;
        this.product = product;
        this.description = name;
        recordSession(SESSION_ADDRESS, "session 1", 100, 60);
    }

    void attach(Output output) {
        this.output = output;
        synchronized (pending) {
            pending.reset();
        }
    }

    void detach() {
        stopAcquisition();
        this.output = null;
    }

    public void shutdown() {
        detach();
        worker.shutdownNow();
    }

    /** The 6 bytes of the unique identifier: the address. */
    public byte[] uid() {
        String[] parts = address.split(":");
        byte[] uid = new byte[6];
        for (int i = 0; i < 6; i++) {
            uid[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return uid;
    }

    /** Bytes written by the app; complete commands are answered after the link latency. */
    void receive(byte[] bytes) {
        byte[] buffer;
        synchronized (pending) {
            pending.write(bytes, 0, bytes.length);
            buffer = pending.toByteArray();
            pending.reset();
            int off = 0;
            while (off < buffer.length) {
                int n = commandLength(buffer, off);
                if (n == 0) {
                    break;
                }
                if (n > 0) {
                    byte[] command = new byte[n];
                    System.arraycopy(buffer, off, command, 0, n);
                    worker.schedule(() -> answer(command), LATENCY_MS, TimeUnit.MILLISECONDS);
                    off += n;
                } else {
                    // not a command (the app's keep-alive byte): skipped
                    off += 1;
                }
            }
            pending.write(buffer, off, buffer.length - off);
        }
    }

    /** Sends an event packet: the event's code, the data length, the data and the CRC-8. */
    public void event(Event event, byte... data) {
        worker.execute(() -> send(eventPacket(event, data)));
    }

    /**
     * Events are framed as packets, except on BLE without the BAN framing: there they are the
     * code and the data alone, with the schedule state one byte further on.
     */
    private byte[] eventPacket(Event event, byte[] data) {
        if (!rawBleFrames) {
            return packet(event.getCode(), data);
        }
        int skip = event == Event.SCHEDULE_CHANGE ? 2 : 1;
        byte[] p = new byte[skip + data.length];
        p[0] = (byte) event.getCode();
        System.arraycopy(data, 0, p, skip, data.length);
        return p;
    }

    private static Bioplux command(int code) {
        for (Bioplux b : Bioplux.values()) {
            if (b.getCode() == code) {
                return b;
            }
        }
        return null;
    }

    /** The length of the command at off, 0 if it is not complete yet, -1 if it is no command. */
    private static int commandLength(byte[] b, int off) {
        Bioplux command = command(b[off] & 0xFF);
        if (command == null) {
            return -1;
        }
        int avail = b.length - off;
        switch (command) {
            case SET_TIME:
            case DEL_SCHEDULE:
            case READ_HEADER_BLOCK:
                return avail >= 5 ? 5 : 0;
            case GET_PARAMETER:
                return avail >= 3 ? 3 : 0;
            case SET_PARAMETER:
                return avail >= 4 && avail >= 4 + (b[off + 3] & 0xFF) ? 4 + (b[off + 3] & 0xFF) : 0;
            case END:
                return avail >= 2 ? 2 : 0;
            case READ_BLOCKS:
                return avail >= 7 ? 7 : 0;
            case ERASE_BLOCKS:
                return avail >= 9 ? 9 : 0;
            case START:
                return avail >= 6 && avail >= 6 + 10 * (b[off + 5] & 0xFF) ? 6 + 10 * (b[off + 5] & 0xFF) : 0;
            case ADD_SCHEDULE: {
                if (avail < 20) {
                    return 0;
                }
                int textAt = 20 + 8 * (b[off + 19] & 0xFF);
                return avail > textAt && avail >= textAt + 1 + (b[off + textAt] & 0xFF) ? textAt + 1 + (b[off + textAt] & 0xFF) : 0;
            }
            default:
                return 1;
        }
    }

    private void answer(byte[] c) {
        Bioplux command = command(c[0] & 0xFF);
        ByteBuffer args = ByteBuffer.wrap(c, 1, c.length - 1).order(ByteOrder.LITTLE_ENDIAN);
        switch (command) {
            case VERSION:
                reply(le(product.getPID(), 2), le(firmware, 2), le(hardware, 2));
                break;
            case DESCRIPTION:
                reply(description.getBytes(StandardCharsets.UTF_8));
                break;
            case GET_UID:
                reply(uid());
                break;
            case GET_SD_SIZE:
                reply(le(sdCardSize, 4));
                break;
            case BATTERY:
                reply(le(batteryRaw, 2));
                break;
            case GET_TIME:
                reply(le(timeBase + System.currentTimeMillis() / 1000 - timeSetAt, 4));
                break;
            case SET_TIME:
                timeBase = args.getInt() & 0xFFFFFFFFL;
                timeSetAt = System.currentTimeMillis() / 1000;
                reply();
                break;
            case SET_PARAMETER: {
                int key = (args.get() & 0xFF) << 8 | (args.get() & 0xFF);
                byte[] value = new byte[args.get() & 0xFF];
                args.get(value);
                parameters.put(key, value);
                reply();
                break;
            }
            case GET_PARAMETER: {
                byte[] value = parameters.get((args.get() & 0xFF) << 8 | (args.get() & 0xFF));
                if (value == null) {
                    error(CommandError.INVALID_ARGUMENTS);
                } else {
                    reply(value);
                }
                break;
            }
            case RESET:
                stopAcquisition();
                parameters.clear();
                reply();
                break;
            case ADD_SCHEDULE: {
                byte[] entry = new byte[19 + 8 * (c[19] & 0xFF)];
                System.arraycopy(c, 1, entry, 0, entry.length);
                schedules.put(args.getInt() & 0xFFFFFFFFL, entry);
                reply();
                break;
            }
            case DEL_SCHEDULE:
                if (schedules.remove(args.getInt() & 0xFFFFFFFFL) == null) {
                    error(CommandError.INVALID_ARGUMENTS);
                } else {
                    reply();
                }
                break;
            case DEL_ALL_SCHEDULES:
                schedules.clear();
                reply();
                break;
            case GET_SCHEDULES: {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                out.write(scheduleRunning ? 1 : 0);
                if (!schedules.isEmpty()) {
                    out.write(schedules.size());
                    for (byte[] entry : schedules.values()) {
                        out.write(entry, 0, entry.length);
                    }
                }
                reply(out.toByteArray());
                break;
            }
            case END:
                stopAcquisition();
                reply();
                if (c[1] == 1 && scheduleRunning) {
                    scheduleRunning = false;
                    send(eventPacket(Event.SCHEDULE_CHANGE, new byte[]{1}));
                }
                break;
            case START:
                startAcquisition(args);
                break;
            case READ_HEADER_BLOCK:
                reply();
                send(block(args.getInt()));
                break;
            case READ_BLOCKS: {
                int first = args.getInt();
                int n = args.getShort() & 0xFFFF;
                reply();
                for (int i = 0; i < n; i++) {
                    send(block(first + i));
                }
                break;
            }
            case ERASE_BLOCKS:
                sdCard.clear();
                reply();
                break;
            case GET_SENSORS:
                reply(sensors());
                break;
            case GET_BIOBRUX_STATE:
                reply(bioBruxState.clone());
                break;
            case RESUME_FRAME_EVENTS:
                reply();
                startFrameEvents();
                break;
            case PAUSE_FRAME_EVENTS:
                stopFrameEvents();
                reply();
                break;
            default:
                error(CommandError.UNKNOWN_COMMAND);
        }
    }

    /** START: base frequency, sources (port, bits, mask, divisor); frames follow the reply. */
    private void startAcquisition(ByteBuffer args) {
        float baseFreq = Float.intBitsToFloat(args.getInt());
        int nSources = args.get() & 0xFF;
        int[] bits = new int[nSources];
        int[] masks = new int[nSources];
        int divisor = 1;
        for (int i = 0; i < nSources; i++) {
            args.get();
            bits[i] = args.get() & 0xFF;
            masks[i] = args.getInt();
            int d = args.getInt();
            if (i == 0) {
                divisor = Math.max(1, d);
            }
        }
        stopAcquisition();
        reply();
        final int step = divisor;
        final int[] seq = {0};
        long period = Math.max(FRAME_PERIOD_MS, (long) (1000 * divisor / Math.max(baseFreq, 1f)));
        acquisition = worker.scheduleAtFixedRate(() -> {
            send(dataFrame(seq[0], bits, masks));
            seq[0] = (seq[0] + step) & 0x7FFF;
        }, FRAME_PERIOD_MS, period, TimeUnit.MILLISECONDS);
    }

    private void stopAcquisition() {
        if (acquisition != null) {
            acquisition.cancel(false);
            acquisition = null;
        }
        stopFrameEvents();
    }

    /** The sample of a channel in a frame: a ramp, distinct per channel, within the resolution. */
    public static long sample(int seq, int channel, int bits) {
        return (seq * 10L + channel) & ((1L << Math.min(bits, 31)) - 1);
    }

    /** A live frame: [seq | 0x80 in the high byte][length][samples LE][CRC-8]. */
    byte[] dataFrame(int seq, int[] bits, int[] masks) {
        ByteArrayOutputStream samples = new ByteArrayOutputStream();
        int channel = 0;
        for (int s = 0; s < bits.length; s++) {
            for (int b = 0; b < 8; b++) {
                if ((masks[s] >> b & 1) == 1) {
                    int width = rawBleFrames ? 16 : bits[s];
                    samples.write(le(sample(seq, channel++, width), width / 8), 0, width / 8);
                }
            }
        }
        byte[] payload = samples.toByteArray();
        if (rawBleFrames) {
            byte[] frame = new byte[2 + payload.length];
            frame[0] = (byte) (0x80 | seq >> 8);
            frame[1] = (byte) seq;
            System.arraycopy(payload, 0, frame, 2, payload.length);
            return frame;
        }
        byte[] frame = new byte[payload.length + 4];
        frame[0] = (byte) (0x80 | seq >> 8);
        frame[1] = (byte) seq;
        frame[2] = (byte) payload.length;
        System.arraycopy(payload, 0, frame, 3, payload.length);
        frame[frame.length - 1] = BiopluxCRC.getCrc8(java.util.Arrays.copyOf(frame, frame.length - 1));
        return frame;
    }

    /** Scoliosis frame events: timestamp, analog (big-endian) and the three axes, every period. */
    private void startFrameEvents() {
        stopFrameEvents();
        final int[] n = {0};
        frameEvents = worker.scheduleAtFixedRate(() -> {
            ByteBuffer data = ByteBuffer.allocate(12);
            data.order(ByteOrder.LITTLE_ENDIAN).putInt(n[0] * FRAME_PERIOD_MS);
            data.order(ByteOrder.BIG_ENDIAN).putShort((short) (n[0] & 0x0FFF));
            data.putShort((short) 100).putShort((short) 200).putShort((short) 300);
            n[0]++;
            send(eventPacket(Event.DATA_FRAMES, data.array()));
        }, FRAME_PERIOD_MS, FRAME_PERIOD_MS, TimeUnit.MILLISECONDS);
    }

    private void stopFrameEvents() {
        if (frameEvents != null) {
            frameEvents.cancel(false);
            frameEvents = null;
        }
    }

    /**
     * Writes a recorded session onto the SD card: its header block at address, then the data
     * blocks holding nFrames frames (one source on port 1, 16-bit, channels 1 and 2, no CRC).
     */
    void recordSession(int address, String text, int nFrames, long startTime) {
        ByteArrayOutputStream frames = new ByteArrayOutputStream();
        for (int seq = 0; seq < nFrames; seq++) {
            byte[] frame = dataFrame(seq, new int[]{16}, new int[]{0x03});
            frames.write(frame, 0, frame.length - 1);
        }
        byte[] stream = frames.toByteArray();
        int nDataBlocks = (stream.length + BLOCK_FRAME_BYTES - 1) / BLOCK_FRAME_BYTES;
        for (int i = 0; i < nDataBlocks; i++) {
            byte[] block = new byte[BLOCK];
            System.arraycopy(stream, i * BLOCK_FRAME_BYTES, block, 0, Math.min(BLOCK_FRAME_BYTES, stream.length - i * BLOCK_FRAME_BYTES));
            sdCard.put(address + 1 + i, block);
        }
        ByteBuffer header = ByteBuffer.allocate(BLOCK).order(ByteOrder.LITTLE_ENDIAN);
        header.put((byte) 2).put((byte) 1);
        header.put(le(product.getPID(), 2)).put(le(firmware, 2)).put(le(hardware, 2));
        header.put(uid()).putShort((short) 0);
        header.putFloat(1000f).putInt((int) startTime).putInt(nFrames).putInt(0).putInt(nDataBlocks);
        byte[] t = text.getBytes(StandardCharsets.UTF_8);
        header.put((byte) t.length).put(t).put((byte) 0);
        // one sensor: port 1, 16 bits, divider 1, mask 0x0003 (version 2), id "E1"
        header.put((byte) 1).put((byte) 1).put((byte) 16).putShort((short) 1).putShort((short) 3);
        header.put((byte) 2).put("E1".getBytes(StandardCharsets.US_ASCII));
        sdCard.put(address, header.array());
    }

    /** One SD block as read: 512 bytes and their CRC-16 (low byte first). */
    private byte[] block(int address) {
        byte[] data = sdCard.getOrDefault(address, new byte[BLOCK]);
        byte[] block = new byte[BLOCK + 2];
        System.arraycopy(data, 0, block, 0, BLOCK);
        short crc = BiopluxCRC.getCRC16SDCard(data);
        block[BLOCK] = (byte) crc;
        block[BLOCK + 1] = (byte) (crc >> 8);
        return block;
    }

    /** The sensors plugged in: ECG on port 1, accelerometer on port 2; 48 bytes per port, interleaved. */
    private byte[] sensors() {
        byte[] payload = new byte[480];
        byte[][] records = new byte[10][48];
        records[0] = sensorRecord(0x02, 0x1001);
        records[1] = sensorRecord(0x07, 0x1002);
        for (int port = 0; port < 10; port++) {
            for (int j = 0; j < 48; j++) {
                payload[port + 10 * j] = records[port][j];
            }
        }
        return payload;
    }

    private byte[] sensorRecord(int sensorClass, int serial) {
        byte[] r = new byte[48];
        r[0] = 1;
        System.arraycopy(uid(), 0, r, 1, 6);
        r[8] = 1;
        r[9] = (byte) sensorClass;
        System.arraycopy(le(serial, 3), 0, r, 10, 3);
        r[13] = 1;
        r[14] = 0x01;
        System.arraycopy(le(timeBase, 4), 0, r, 16, 4);
        r[20] = 1;
        for (int i = 24; i < 48; i++) {
            r[i] = (byte) (i - 23);
        }
        return r;
    }

    private void reply(byte[]... parts) {
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            payload.write(p, 0, p.length);
        }
        send(packet(CommandType.COMMAND_REPLY.getCode(), payload.toByteArray()));
    }

    private void error(CommandError error) {
        send(packet(CommandType.COMMAND_ERROR.getCode(), new byte[]{(byte) error.getCode()}));
    }

    /** [type][length][payload][CRC-8], or [type][0xFF][length, 12 bits LE][payload][CRC-8] when long. */
    static byte[] packet(int type, byte[] payload) {
        boolean extended = payload.length >= 0xFF;
        int head = extended ? 4 : 2;
        byte[] p = new byte[head + payload.length + 1];
        p[0] = (byte) type;
        if (extended) {
            p[1] = (byte) 0xFF;
            p[2] = (byte) payload.length;
            p[3] = (byte) (payload.length >> 8 & 0x0F);
        } else {
            p[1] = (byte) payload.length;
        }
        System.arraycopy(payload, 0, p, head, payload.length);
        p[p.length - 1] = BiopluxCRC.getCrc8(java.util.Arrays.copyOf(p, p.length - 1));
        return p;
    }

    private void send(byte[] packet) {
        Output out = output;
        if (out != null) {
            try {
                out.send(packet);
            } catch (RuntimeException e) {
                // the app failed on this packet; the device goes on
                System.err.println("biosignal device: the app failed on a packet: " + e);
            }
        }
    }

    static byte[] le(long value, int n) {
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++) {
            b[i] = (byte) (value >> (8 * i));
        }
        return b;
    }
}
