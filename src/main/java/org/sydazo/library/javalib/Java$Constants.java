package org.sydazo.library.javalib;

/**
 * The module's per-thread constants, made by Java.createConstants(). The module has none.
 */
public final class Java$Constants {
}
