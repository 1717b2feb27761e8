/*
 * An immutable holder for a value that may be null: of(null) gives an empty one, and get returns
 * null instead of throwing when it is empty.
 */
package com.mingle.twine.utils;

/**
 * A value that may be missing; unlike RxJava streams it can carry a null.
 */
public final class Optional<T> {
    private final T value;

    private Optional(T value) {
        this.value = value;
    }

    public static <T> Optional<T> of(T value) {
        return new Optional<>(value);
    }

    public boolean isPresent() {
        return value != null;
    }

    public T get() {
        return value;
    }
}
