// Stand-in for Leanplum's com.leanplum.Var: a remote (A/B test) variable. With no vendor server here, it holds the
// default value it was defined with.
package com.leanplum;

public class Var<T> {

    private final T value;

    private Var(T defaultValue) {
        this.value = defaultValue;
    }

    public static <T> Var<T> define(String name, T defaultValue) {
        return new Var<>(defaultValue);
    }

    public T value() {
        return value;
    }
}
