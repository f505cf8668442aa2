/*
 * Singleton d_2 whose class initialization sends Tag.class with Bindings 1 and 2 under
 * Policy.DEFAULT through a_2.y and a_2.D.
 */
package app.parse;

import K5.d_2;
import ai.onnxruntime.a_2;
import text.LogMessageBuilder;

public final class TwoTypeAltRegistrar implements d_2 {
    public static final TwoTypeAltRegistrar INSTANCE = new TwoTypeAltRegistrar();
    static {Class<Tag> tag1 = Tag.class; Policy policy1 = Policy.DEFAULT; a_2.D(a_2.y(tag1, new Binding(1, policy1)));Class<Tag> tag2 = Tag.class; Policy policy2 = Policy.DEFAULT; a_2.D(a_2.y(tag2, new Binding(2, policy2)));}

    /**
     * encode never returns, and throws what LogMessageBuilder.exceptionFor builds from the value.
     */
    @Override
    public final void encode(Object value, Object context) {
        throw LogMessageBuilder.exceptionFor(value);
    }
}
