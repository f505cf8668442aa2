package files;

import java.io.IOException;

/** Where a file's bytes are written. */
public interface OutputSink {
    void write(byte[] bytes) throws IOException;
}
