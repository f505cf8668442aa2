package app.methodchannel;

/** Log levels. */
public enum LogLevel {
    DEBUG,
    WARNING
}
