package com.huawei.hiresearch.common.utli.function;

import java.util.Objects;

@FunctionalInterface
public interface Consumer<T> {

    void accept(T t);

    default Consumer<T> andThen(Consumer<? super T> after) {
        Objects.requireNonNull(after);
        // Runs this consumer first and then after, on the same value. If accept throws, after is
        // not called.
        return t -> { accept(t); after.accept(t); };
    }

    /**
     * The body of andThen: runs first, then second, on the same value.
     */
    static void c(Consumer first, Consumer second, Object t) {
        first.accept(t);
        second.accept(t);
    }
}
