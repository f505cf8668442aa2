package app.dispatch;

/**
 * A join point of a traced call (AspectJ's JoinPoint), as the research providers pass it.
 */
public class ChannelMessenger {
}
