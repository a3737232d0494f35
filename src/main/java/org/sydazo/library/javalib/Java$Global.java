/*
 * Holds the Java module's state as a two-slot global block. Slot 0 keeps a plain Java object and
 * slot 1 keeps a runtime Value. Each accessor family (Value, double, generic double, raw long)
 * selects a slot either by a switch on a long or int index or through numbered methods 0 to 7.
 * Slots 2 to 7 have no backing field, so they read null or zero and writes to them are ignored.
 * Slot 0 is converted at the boundary: reads wrap the object with Value.createInstance, writes
 * unwrap with asCustom, and numeric writes clear it to null.
 */
package org.sydazo.library.javalib;

import org.sydazo.runtime.annotations.markers.Global;
import org.sydazo.runtime.values.BlockValue;
import org.sydazo.runtime.values.GlobalValue;
import org.sydazo.runtime.values.Value;

@Global @SuppressWarnings("unchecked")
public final class Java$Global extends GlobalValue {

    /**
     * Slot 0 stores the unwrapped object rather than a Value, so every read of it goes through
     * Value.createInstance and every Value write goes through asCustom.
     */
    public Object field_0;

    /**
     * Slot 1 stores the Value as given; the double and raw-long views read it through asDouble and
     * getRawValue, so it must be non-null before any of those reads or they throw
     * NullPointerException.
     */
    public Value field_1;

    public Java$Global() {
        // Passes 0 and 2 to GlobalValue; 2 is the same count that sizeValues, sizeLongs,
        // sizeDoubles and arrayLength report.
        super(0, 2);
    }

    public Java$Global(long shSize) {
        // Lets the caller choose the second GlobalValue argument; duplicate passes 8 here while
        // the size methods still report 2.
        super(0, shSize);
    }

    public Value get(long shIndex) {
        final Value shValue;
        // The long index is narrowed to int before matching, so only its low 32 bits select a
        // slot: 4294967297L reads slot 1. Any index other than 0 and 1 yields null rather than
        // throwing.
        switch ((int)shIndex) {
            case 0:
                shValue = Value.createInstance(field_0);
                break;
            case 1:
                shValue = field_1;
                break;
            default:
                shValue = null;
        }
        return shValue;
    }

    public Value get(int shIndex) {
        final Value shValue;
        // Same routing as the long overload without the narrowing step; -1 and 2 both fall to the
        // default and return null.
        switch (shIndex) {
            case 0:
                shValue = Value.createInstance(field_0);
                break;
            case 1:
                shValue = field_1;
                break;
            default:
                shValue = null;
        }
        return shValue;
    }

    public Value get0() {
        return Value.createInstance(field_0);
    }

    public Value get1() {
        return field_1;
    }

    /**
     * Slots 2 to 7 are not backed by fields, so these reads return null and the matching numbered
     * setters below do nothing.
     */
    public Value get2() {
        return null;
    }

    public Value get3() {
        return null;
    }

    public Value get4() {
        return null;
    }

    public Value get5() {
        return null;
    }

    public Value get6() {
        return null;
    }

    public Value get7() {
        return null;
    }

    public void set(long shIndex, Value shValue) {
        // Writing slot 0 unwraps through asCustom, so a null shValue throws NullPointerException
        // there, while slot 1 stores null as given; other indices are silently ignored after the
        // same int narrowing as get.
        switch ((int)shIndex) {
            case 0:
                field_0 = shValue.asCustom();
                break;
            case 1:
                field_1 = shValue;
                break;
            default:
                return;
        }
    }

    public void set(int shIndex, Value shValue) {
        switch (shIndex) {
            case 0:
                field_0 = shValue.asCustom();
                break;
            case 1:
                field_1 = shValue;
                break;
            default:
                return;
        }
    }

    public void set0(Value shValue) {
        field_0 = shValue.asCustom();
    }

    public void set1(Value shValue) {
        field_1 = shValue;
    }

    public void set2(Value shValue) {
    }

    public void set3(Value shValue) {
    }

    public void set4(Value shValue) {
    }

    public void set5(Value shValue) {
    }

    public void set6(Value shValue) {
    }

    public void set7(Value shValue) {
    }

    public double getDouble(long shIndex) {
        final double shReturn;
        // Slot 0 has no numeric form and reads 0d; slot 1 converts through asDouble; every other
        // index reads 0d.
        switch ((int)shIndex) {
            case 0:
                shReturn = 0d;
                break;
            case 1:
                shReturn = field_1.asDouble();
                break;
            default:
                shReturn = 0d;
        }
        return shReturn;
    }

    public double getDouble(int shIndex) {
        final double shReturn;
        switch (shIndex) {
            case 0:
                shReturn = 0d;
                break;
            case 1:
                shReturn = field_1.asDouble();
                break;
            default:
                shReturn = 0d;
        }
        return shReturn;
    }

    public double getDouble0() {
        return 0d;
    }

    public double getDouble1() {
        return field_1.asDouble();
    }

    public double getDouble2() {
        return 0d;
    }

    public double getDouble3() {
        return 0d;
    }

    public double getDouble4() {
        return 0d;
    }

    public double getDouble5() {
        return 0d;
    }

    public double getDouble6() {
        return 0d;
    }

    public double getDouble7() {
        return 0d;
    }

    public void setDouble(long shIndex, double shValue) {
        // A double cannot be kept in the object slot, so a write to slot 0 clears field_0 to null
        // and discards shValue; slot 1 is replaced with Value.createDouble of the argument.
        switch ((int)shIndex) {
            case 0:
                field_0 = null;
                break;
            case 1:
                field_1 = Value.createDouble(shValue);
                break;
            default:
        }
    }

    public void setDouble(int shIndex, double shValue) {
        switch (shIndex) {
            case 0:
                field_0 = null;
                break;
            case 1:
                field_1 = Value.createDouble(shValue);
                break;
            default:
        }
    }

    public void setDouble0(double shValue) {
        field_0 = null;
    }

    public void setDouble1(double shValue) {
        field_1 = Value.createDouble(shValue);
    }

    public void setDouble2(double shValue) {
    }

    public void setDouble3(double shValue) {
    }

    public void setDouble4(double shValue) {
    }

    public void setDouble5(double shValue) {
    }

    public void setDouble6(double shValue) {
    }

    public void setDouble7(double shValue) {
    }

    public double getGenericDouble(long shIndex) {
        final double shReturn;
        // This generic-double view behaves exactly like getDouble: slot 0 and unused indices read
        // 0d, and slot 1 goes through asDouble.
        switch ((int)shIndex) {
            case 0:
                shReturn = 0d;
                break;
            case 1:
                shReturn = field_1.asDouble();
                break;
            default:
                shReturn = 0d;
        }
        return shReturn;
    }

    public double getGenericDouble(int shIndex) {
        final double shReturn;
        switch (shIndex) {
            case 0:
                shReturn = 0d;
                break;
            case 1:
                shReturn = field_1.asDouble();
                break;
            default:
                shReturn = 0d;
        }
        return shReturn;
    }

    public double getGenericDouble0() {
        return 0d;
    }

    public double getGenericDouble1() {
        return field_1.asDouble();
    }

    public double getGenericDouble2() {
        return 0d;
    }

    public double getGenericDouble3() {
        return 0d;
    }

    public double getGenericDouble4() {
        return 0d;
    }

    public double getGenericDouble5() {
        return 0d;
    }

    public double getGenericDouble6() {
        return 0d;
    }

    public double getGenericDouble7() {
        return 0d;
    }

    public void setGenericDouble(long shIndex, double shValue) {
        // Mirrors setDouble: slot 0 is cleared and shValue dropped, and slot 1 is replaced with
        // Value.createDouble(shValue).
        switch ((int)shIndex) {
            case 0:
                field_0 = null;
                break;
            case 1:
                field_1 = Value.createDouble(shValue);
                break;
            default:
        }
    }

    public void setGenericDouble(int shIndex, double shValue) {
        switch (shIndex) {
            case 0:
                field_0 = null;
                break;
            case 1:
                field_1 = Value.createDouble(shValue);
                break;
            default:
        }
    }

    public void setGenericDouble0(double shValue) {
        field_0 = null;
    }

    public void setGenericDouble1(double shValue) {
        field_1 = Value.createDouble(shValue);
    }

    public void setGenericDouble2(double shValue) {
    }

    public void setGenericDouble3(double shValue) {
    }

    public void setGenericDouble4(double shValue) {
    }

    public void setGenericDouble5(double shValue) {
    }

    public void setGenericDouble6(double shValue) {
    }

    public void setGenericDouble7(double shValue) {
    }

    public long getRawLong(long shIndex) {
        final long shReturn;
        // In the raw-long view slot 0 reads 1L, not 0L, while unused indices read 0L; slot 1
        // returns field_1.getRawValue().
        switch ((int)shIndex) {
            case 0:
                shReturn = 1L;
                break;
            case 1:
                shReturn = field_1.getRawValue();
                break;
            default:
                shReturn = 0L;
        }
        return shReturn;
    }

    public long getRawLong(int shIndex) {
        final long shReturn;
        switch (shIndex) {
            case 0:
                shReturn = 1L;
                break;
            case 1:
                shReturn = field_1.getRawValue();
                break;
            default:
                shReturn = 0L;
        }
        return shReturn;
    }

    public long getRawLong0() {
        return 1L;
    }

    public long getRawLong1() {
        return field_1.getRawValue();
    }

    public long getRawLong2() {
        return 0L;
    }

    public long getRawLong3() {
        return 0L;
    }

    public long getRawLong4() {
        return 0L;
    }

    public long getRawLong5() {
        return 0L;
    }

    public long getRawLong6() {
        return 0L;
    }

    public long getRawLong7() {
        return 0L;
    }

    public void setRawLong(long shIndex, long shValue) {
        // A raw-long write to slot 0 clears field_0 and drops shValue; slot 1 is rebuilt with
        // Value.createFromRawLong.
        switch ((int)shIndex) {
            case 0:
                field_0 = null;
                break;
            case 1:
                field_1 = Value.createFromRawLong(shValue);
                break;
            default:
        }
    }

    public void setRawLong(int shIndex, long shValue) {
        switch (shIndex) {
            case 0:
                field_0 = null;
                break;
            case 1:
                field_1 = Value.createFromRawLong(shValue);
                break;
            default:
        }
    }

    public void setRawLong0(long shValue) {
        field_0 = null;
    }

    public void setRawLong1(long shValue) {
        field_1 = Value.createFromRawLong(shValue);
    }

    public void setRawLong2(long shValue) {
    }

    public void setRawLong3(long shValue) {
    }

    public void setRawLong4(long shValue) {
    }

    public void setRawLong5(long shValue) {
    }

    public void setRawLong6(long shValue) {
    }

    public void setRawLong7(long shValue) {
    }

    /**
     * All four size queries return 2, the two backed slots, whatever size was given to the
     * constructor.
     */
    public long sizeValues() {
        return 2L;
    }

    public long sizeLongs() {
        return 2L;
    }

    public long sizeDoubles() {
        return 2L;
    }

    public long arrayLength() {
        return 2L;
    }

    /**
     * Does nothing, so both fields survive any truncation request and the reported sizes stay at
     * 2.
     */
    protected void truncateInstance(long shSize) {
    }

    /**
     * Writes exactly two entries at shOffset and shOffset + 1, so the array needs room through
     * shOffset + 1 or ArrayIndexOutOfBoundsException is thrown; slot 0 is wrapped as in get0.
     */
    public void copyValuesIntoArray(Value[] shArray, int shOffset) {
        shArray[shOffset + 0] = Value.createInstance(field_0);
        shArray[shOffset + 1] = field_1;
    }

    /**
     * Matches getDouble: slot 0 contributes 0d and slot 1 its asDouble value.
     */
    public void copyDoublesIntoArray(double[] shArray, int shOffset) {
        shArray[shOffset + 0] = 0d;
        shArray[shOffset + 1] = field_1.asDouble();
    }

    /**
     * Matches getRawLong: slot 0 contributes 1L and slot 1 its raw value.
     */
    public void copyRawLongsIntoArray(long[] shArray, int shOffset) {
        shArray[shOffset + 0] = 1L;
        shArray[shOffset + 1] = field_1.getRawValue();
    }

    public void copy(BlockValue shOther) {
        // Reads slots 0 and 1 from shOther through its get(int) and stores them here, unwrapping
        // slot 0 with asCustom; shOther must be a Value or the cast throws ClassCastException.
        field_0 = (Object)((Value)shOther).get(0).asCustom();
        field_1 = (Value)((Value)shOther).get(1);
    }

    public Value duplicate() {
        // Assigns both fields by reference, so the new block shares slot 0's object and slot 1's
        // Value with this one.
        Java$Global shValue = new Java$Global(8);
        shValue.field_0 = field_0;
        shValue.field_1 = field_1;
        return shValue;
    }

}
