package app.parse;

import K5.d_2;
import ai.onnxruntime.a_2;
import text.LogMessageBuilder;

/**
 * Loading the class registers a single Tag binding, 1, with Policy.DEFAULT.
 */
public final class OneTypeRegistrar implements d_2 {
    public static final OneTypeRegistrar INSTANCE = new OneTypeRegistrar();
    static {Class<Tag> tag1 = Tag.class; Policy policy1 = Policy.DEFAULT; a_2.D(a_2.y(tag1, new Binding(1, policy1)));}

    /**
     * Always throws the exception built for value.
     */
    @Override
    public final void encode(Object value, Object context) {
        throw LogMessageBuilder.exceptionFor(value);
    }
}
