package weave;

import app.dispatch.ChannelMessenger;

import trace.TracePoint;

/**
 * Makes the trace points of one source file (AspectJ's runtime Factory).
 */
public class TracePointFactory {
    private final String fileName;

    private final Class<?> type;

    public TracePointFactory(String fileName, Class<?> type) {
        this.fileName = fileName;
        this.type = type;
    }

    /**
     * A method signature: modifiers, name, declaring type, parameter types and names (joined with
     * ':'), return type.
     */
    public String makeMethodSignature(String modifiers, String name, String declaringType, String parameterTypes,
        String parameterNames, String returnType) {
        return returnType + " " + declaringType + "." + name + "(" + parameterTypes + ")";
    }

    public TracePoint makeTracePoint(String signature) {
        return new TracePoint("method-execution", signature);
    }

    /** The join point of a call; nothing in the project reads more than its presence. */
    public static ChannelMessenger makePoint(TracePoint point, Object self, Object target) {
        return null;
    }

    public static ChannelMessenger makePointWithArg(TracePoint point, Object self, Object target, Object arg) {
        return null;
    }

    public static ChannelMessenger makePointWithArgs(TracePoint point, Object self, Object target, Object arg1,
        Object arg2) {
        return null;
    }
}
