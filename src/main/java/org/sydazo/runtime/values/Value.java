package org.sydazo.runtime.values;

import java.lang.invoke.MethodHandle;

/**
 * A value of the language: an immediate (a raw long), a double, a Java object, a closure or a
 * block. Asked for what its kind does not hold, a value throws ClassCastException.
 */
public abstract class Value {

    /** The immediate 0, which also stands for unit and None. */
    public static final Value ZERO = new Immediate(0L);

    /**
     * Package-private, so new kinds can only be added in this package.
     */
    Value() {
    }

    public static Value createFromRawLong(long shRaw) {
        return new Immediate(shRaw);
    }

    public static Value createDouble(double shValue) {
        return new Boxed(shValue);
    }

    /** shObject may be null: the value then carries no object. */
    public static Value createInstance(Object shObject) {
        return new Instance(shObject);
    }

    public static Value createClosure(MethodHandle shHandle) {
        return new Closure(shHandle);
    }

    /**
     * The varargs array is kept, not copied: changing a passed-in array later changes the block.
     */
    public static Value createBlock(int shTag, Value... shFields) {
        return new Fields(shTag, shFields);
    }

    /** The Java object this value carries, or null when it carries none. */
    public Object asCustom() {
        // Only Instance overrides this, so every other kind gives null here, where the other
        // accessors throw.
        return null;
    }

    public double asDouble() {
        throw notA("double");
    }

    public long getRawValue() {
        throw notA("immediate");
    }

    /**
     * Only block kinds answer; an index outside a Fields array throws
     * ArrayIndexOutOfBoundsException.
     */
    public Value get(int shIndex) {
        throw notA("block");
    }

    /**
     * The message names the concrete class, for example "Boxed value is not a immediate".
     */
    private ClassCastException notA(String shKind) {
        return new ClassCastException(getClass().getSimpleName() + " value is not a " + shKind);
    }

    private static final class Immediate extends Value {

        private final long shRaw;

        Immediate(long shRaw) {
            this.shRaw = shRaw;
        }

        public long getRawValue() {
            return shRaw;
        }

    }

    private static final class Boxed extends Value {

        private final double shValue;

        Boxed(double shValue) {
            this.shValue = shValue;
        }

        public double asDouble() {
            return shValue;
        }

    }

    private static final class Instance extends Value {

        private final Object shObject;

        Instance(Object shObject) {
            this.shObject = shObject;
        }

        public Object asCustom() {
            return shObject;
        }

    }

    private static final class Closure extends Value {

        // The function that this value stands for.
        final MethodHandle shHandle;

        Closure(MethodHandle shHandle) {
            this.shHandle = shHandle;
        }

    }

    private static final class Fields extends BlockValue {

        private final Value[] shFields;

        Fields(int shTag, Value[] shFields) {
            super(shTag);
            this.shFields = shFields;
        }

        public Value get(int shIndex) {
            return shFields[shIndex];
        }

    }

}
