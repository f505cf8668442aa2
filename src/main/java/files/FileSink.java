package files;

/** Saves files for a host. */
public class FileSink {
    public HostFragment host;
}
