/*
 * Singleton d_2 whose static block passes Tag.class with Bindings 1 and 2 under Policy.DEFAULT
 * through a_2.y, then a_2.D.
 */
package app.parse;

import K5.d_2;
import ai.onnxruntime.a_2;
import text.LogMessageBuilder;

public final class TwoTypeRegistrar implements d_2 {
    public static final TwoTypeRegistrar INSTANCE = new TwoTypeRegistrar();
    static {Class<Tag> tag1 = Tag.class; Policy policy1 = Policy.DEFAULT; a_2.D(a_2.y(tag1, new Binding(1, policy1)));Class<Tag> tag2 = Tag.class; Policy policy2 = Policy.DEFAULT; a_2.D(a_2.y(tag2, new Binding(2, policy2)));}

    /**
     * Every call throws the exception LogMessageBuilder.exceptionFor makes from the value.
     */
    @Override
    public final void encode(Object value, Object context) {
        throw LogMessageBuilder.exceptionFor(value);
    }
}
