/*
 * Carries the arguments of one device command as a flat set of fields. Timing values, port and
 * parameter fields, block addresses and a parameter array are public. The repeat count, sources,
 * session text, streaming-stop flag and blocks-to-read sit behind getters and setters. Nothing is
 * checked or defaulted, so unset fields stay 0, false or null.
 */
package info.telvavo.api;

import info.telvavo.api.bioplux.objects.Source;

import java.util.List;

/**
 * The arguments of one device command. Each command reads only the fields it needs; see
 * {@link info.telvavo.api.bioplux.enums.Bioplux}.
 */
public class CommandArguments {
    public long time;
    public long startTime;
    public long duration;
    public long repeatPeriod;
    public int port;
    public int paramAdd;
    public int startBlockAddress;
    public int endBlockAddress;
    public byte[] paramArray;
    public float baseFreq;

    private int nRepeats;
    /**
     * The list is stored as given, so later changes the caller makes to it show through
     * getSources.
     */
    private List<? extends Source> sources;
    private String sessionText;
    private boolean streamingStop;
    private int nBlocksToRead;

    public final int getNRepeats() {
        return nRepeats;
    }

    public final void setNRepeats(int nRepeats) {
        this.nRepeats = nRepeats;
    }

    public final List<? extends Source> getSources() {
        return sources;
    }

    public final void setSources(List<? extends Source> sources) {
        this.sources = sources;
    }

    public final String getSessionText() {
        return sessionText;
    }

    public final void setSessionText(String sessionText) {
        this.sessionText = sessionText;
    }

    public final boolean getStreamingStop() {
        return streamingStop;
    }

    public final void setStreamingStop(boolean streamingStop) {
        this.streamingStop = streamingStop;
    }

    public final int getnBlocksToRead() {
        return nBlocksToRead;
    }

    public final void setnBlocksToRead(int nBlocksToRead) {
        this.nBlocksToRead = nBlocksToRead;
    }
}
