package info.telvavo.api.bioplux.enums;

/**
 * The bytes of one command as written to the device.
 */
public final class CommandFrame {
    private final byte[] command;

    public CommandFrame(byte[] command) {
        this.command = command;
    }

    public final byte[] getCommand() {
        return command;
    }
}
