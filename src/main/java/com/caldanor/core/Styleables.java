package com.caldanor.core;

/**
 * Second name of {@link Styleable}; the fields are inherited.
 */
public final class Styleables extends Styleable {
    private Styleables() {
    }
}
