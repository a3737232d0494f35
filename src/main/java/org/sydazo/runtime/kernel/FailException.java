package org.sydazo.runtime.kernel;

/**
 * The checked exception a module's functions declare, for a failure raised in the language.
 */
public final class FailException extends Exception {
}
