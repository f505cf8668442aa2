/*
 * Singleton d_2 whose class initialization passes Tag.class with Bindings 1 to 3 under
 * Policy.DEFAULT through a_2.y and then a_2.D.
 */
package app.parse;

import K5.d_2;
import ai.onnxruntime.a_2;
import text.LogMessageBuilder;

public final class ThreeTypeRegistrar implements d_2 {
    public static final ThreeTypeRegistrar INSTANCE = new ThreeTypeRegistrar();
    static {Class<Tag> tag1 = Tag.class; Policy policy1 = Policy.DEFAULT; a_2.D(a_2.y(tag1, new Binding(1, policy1)));Class<Tag> tag2 = Tag.class; Policy policy2 = Policy.DEFAULT; a_2.D(a_2.y(tag2, new Binding(2, policy2)));Class<Tag> tag3 = Tag.class; Policy policy3 = Policy.DEFAULT; a_2.D(a_2.y(tag3, new Binding(3, policy3)));}

    /**
     * encode always throws the exception LogMessageBuilder.exceptionFor builds from the value.
     */
    @Override
    public final void encode(Object value, Object context) {
        throw LogMessageBuilder.exceptionFor(value);
    }
}
