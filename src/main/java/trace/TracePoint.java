package trace;

/**
 * The static part of a join point (AspectJ's JoinPoint.StaticPart): the kind and the signature.
 */
public class TracePoint {
    public final String kind;

    public final String signature;

    public TracePoint(String kind, String signature) {
        this.kind = kind;
        this.signature = signature;
    }

    @Override
    public String toString() {
        return kind + "(" + signature + ")";
    }
}
