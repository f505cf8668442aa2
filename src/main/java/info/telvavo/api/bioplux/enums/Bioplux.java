package info.telvavo.api.bioplux.enums;

import info.telvavo.api.CommandArguments;
import info.telvavo.api.bioplux.objects.Source;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The device commands. Each is written as its code byte followed by its arguments, numbers
 * little-endian:
 * <ul>
 * <li>SET_TIME: time in epoch seconds (4 bytes), from the epoch milliseconds given</li>
 * <li>SET_PARAMETER: port, parameter address, length n, n parameter bytes</li>
 * <li>GET_PARAMETER: port, parameter address</li>
 * <li>ADD_SCHEDULE: start time (4), duration (4), repetitions (2), repeat period (4), base
 * frequency (4, float bits), number of sources, per source 8 bytes (port with 0x80 for 16-bit
 * samples, frequency divisor (2), channel mask, 4 zero bytes), text length, text (UTF-8)</li>
 * <li>DEL_SCHEDULE: start time (4)</li>
 * <li>END: 1 when a running schedule is stopped, else 0</li>
 * <li>READ_HEADER_BLOCK: block address (4)</li>
 * <li>READ_BLOCKS: first block address (4), number of blocks (2)</li>
 * <li>ERASE_BLOCKS: first block address (4), last block address (4, -1 for all)</li>
 * <li>START: base frequency (4, float bits), number of sources, per source 10 bytes (port,
 * resolution in bits, channel mask (4), frequency divisor (4)); two sources make 26 bytes</li>
 * </ul>
 * The other commands are the code byte alone. PROPERTIES is not written; it marks the property
 * chain (VERSION, DESCRIPTION, GET_UID, GET_SD_SIZE).
 */
public enum Bioplux {
    DESCRIPTION(0x10),
    VERSION(0x11),
    GET_SD_SIZE(0x12),
    GET_TIME(0x13),
    SET_TIME(0x14),
    PROPERTIES(0x15),
    BATTERY(0x16),
    GET_UID(0x17),
    SET_PARAMETER(0x18),
    GET_PARAMETER(0x19),
    RESET(0x1A),
    ADD_SCHEDULE(0x1B),
    DEL_SCHEDULE(0x1C),
    DEL_ALL_SCHEDULES(0x1D),
    END(0x1E),
    READ_HEADER_BLOCK(0x1F),
    READ_BLOCKS(0x20),
    ERASE_BLOCKS(0x21),
    START(0x22),
    GET_SCHEDULES(0x23),
    GET_SENSORS(0x24),
    GET_BIOBRUX_STATE(0x25),
    PAUSE_FRAME_EVENTS(0x26),
    RESUME_FRAME_EVENTS(0x27);

    private final int code;

    Bioplux(int code) {
        this.code = code;
    }

    /** The first byte of the command on the wire. */
    public final int getCode() {
        return code;
    }

    /**
     * Encodes the command with its arguments. Commands with arguments need a non-null
     * {@code args}.
     */
    public final CommandFrame getCommand(CommandArguments args) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(code);
        switch (this) {
            case SET_TIME:
                le(out, args.time / 1000, 4);
                break;
            case SET_PARAMETER:
                out.write(args.port);
                out.write(args.paramAdd);
                byte[] params = args.paramArray == null ? new byte[0] : args.paramArray;
                out.write(params.length);
                out.write(params, 0, params.length);
                break;
            case GET_PARAMETER:
                out.write(args.port);
                out.write(args.paramAdd);
                break;
            case ADD_SCHEDULE: {
                le(out, args.startTime, 4);
                le(out, args.duration, 4);
                le(out, args.getNRepeats(), 2);
                le(out, args.repeatPeriod, 4);
                le(out, Float.floatToIntBits(args.baseFreq), 4);
                List<? extends Source> sources = args.getSources();
                out.write(sources.size());
                for (Source s : sources) {
                    out.write((s.port & 0x0F) | (s.getnBits() == 16 ? 0x80 : 0));
                    le(out, s.freqDivisor, 2);
                    out.write(s.channelMask);
                    le(out, 0, 4);
                }
                byte[] text = args.getSessionText() == null ? new byte[0] : args.getSessionText().getBytes(StandardCharsets.UTF_8);
                out.write(text.length);
                out.write(text, 0, text.length);
                break;
            }
            case DEL_SCHEDULE:
                le(out, args.startTime, 4);
                break;
            case END:
                out.write(args != null && args.getStreamingStop() ? 1 : 0);
                break;
            case READ_HEADER_BLOCK:
                le(out, args.startBlockAddress, 4);
                break;
            case READ_BLOCKS:
                le(out, args.startBlockAddress, 4);
                le(out, args.getnBlocksToRead(), 2);
                break;
            case ERASE_BLOCKS:
                le(out, args.startBlockAddress, 4);
                le(out, args.endBlockAddress, 4);
                break;
            case START: {
                le(out, Float.floatToIntBits(args.baseFreq), 4);
                List<? extends Source> sources = args.getSources();
                out.write(sources.size());
                for (Source s : sources) {
                    out.write(s.port);
                    out.write(s.getnBits());
                    le(out, s.channelMask & 0xFF, 4);
                    le(out, s.freqDivisor, 4);
                }
                break;
            }
            default:
                break;
        }
        return new CommandFrame(out.toByteArray());
    }

    private static void le(ByteArrayOutputStream out, long value, int nBytes) {
        for (int i = 0; i < nBytes; i++) {
            out.write((int) (value >> (8 * i)) & 0xFF);
        }
    }
}
