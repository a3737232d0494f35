/*
 * Tests the Java module: entry() returns Value.ZERO and gives a global block only to the thread
 * that called it, and wrap_1029 returns a block around its argument or ZERO for an instance that
 * carries no object. Most tests then drive Java$Global's two slots through index, accessor, double
 * and raw-long views, as well as copy, duplicate and the array copies. Each test that uses the
 * block gets it from started(), so entry() has run on the current thread first.
 */
package org.sydazo.library.javalib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.sydazo.runtime.values.BlockValue;
import org.sydazo.runtime.values.Value;

public class JavaTest {

    /**
     * Compared by identity only; it also seeds shSeen so that a null read later proves the other
     * thread wrote it.
     */
    private final Object shObject = new Object();

    /**
     * Built with a null handle because it is only compared by identity and never called.
     */
    private final Value shClosure = Value.createClosure(null);

    /**
     * Asserts that entry() returns ZERO, then returns the block that getGlobal() reads for this
     * thread.
     */
    private Java$Global started() throws Exception {
        assertSame(Value.ZERO, Java.entry());
        return Java.getGlobal();
    }

    @Test
    public void entrySetsTheGlobalForItsOwnThread() throws Exception {
        Java$Global shGlobal = started();
        assertNotNull(shGlobal);
        assertNull(shGlobal.get(0).asCustom());
        assertNotNull(shGlobal.get1());
        // A closure holds no double.
        assertThrows(ClassCastException.class, shGlobal::getDouble1);

        // shSeen starts non-null, so the assertNull below holds only if the other thread's
        // getGlobal() returned null.
        AtomicReference<Object> shSeen = new AtomicReference<>(shObject);
        Thread shOther = new Thread(() -> shSeen.set(Java.getGlobal()));
        shOther.start();
        // The join makes the other thread's write visible before shSeen is read.
        shOther.join();
        assertNull(shSeen.get());
    }

    @Test
    public void wrapGivesSomeForAnObjectAndZeroForNull() throws Exception {
        Value shInstance = Value.createInstance(shObject);
        Value shWrapped = Java.wrap_1029(shInstance);
        // Field 0 of the result is the very instance passed, not a copy.
        assertSame(shInstance, shWrapped.get(0));
        assertSame(Value.ZERO, Java.wrap_1029(Value.createInstance(null)));
    }

    @Test
    public void slotsSetAndGetByIndexAndAccessor() throws Exception {
        Java$Global shGlobal = started();
        // Index methods take int or long, and index 0L reaches the same slot as get0.
        shGlobal.set(0L, Value.createInstance(shObject));
        shGlobal.set(1, shClosure);
        assertSame(shObject, shGlobal.get(0).asCustom());
        assertSame(shObject, shGlobal.get0().asCustom());
        assertSame(shClosure, shGlobal.get(1L));
        assertSame(shClosure, shGlobal.get1());

        shGlobal.set0(Value.createInstance("other"));
        shGlobal.set1(Value.ZERO);
        assertEquals("other", shGlobal.get(0L).asCustom());
        assertSame(Value.ZERO, shGlobal.get(1));

        // Out of range: reads give null or 0, writes change nothing.
        shGlobal.set(5, shClosure);
        shGlobal.set7(shClosure);
        shGlobal.setDouble(6L, 1.5);
        assertNull(shGlobal.get(5));
        assertNull(shGlobal.get2());
        assertEquals(0d, shGlobal.getDouble(7), 0d);
        // An out-of-range raw read gives 0, as getRawLong(3L) shows.
        assertEquals(0L, shGlobal.getRawLong(3L));
        // The out-of-range writes above left both real slots as set before.
        assertEquals("other", shGlobal.get0().asCustom());
        assertSame(Value.ZERO, shGlobal.get1());
    }

    @Test
    public void doubleAndRawViewsWriteSlotOneAndClearSlotZero() throws Exception {
        Java$Global shGlobal = started();
        shGlobal.setDouble(1, 2.5);
        assertEquals(2.5, shGlobal.getDouble(1L), 0d);
        assertEquals(2.5, shGlobal.getGenericDouble1(), 0d);
        shGlobal.setGenericDouble1(-4d);
        assertEquals(-4d, shGlobal.get1().asDouble(), 0d);
        // A double written to slot 1 has no raw view, so the raw read throws.
        assertThrows(ClassCastException.class, () -> shGlobal.getRawLong(1));

        shGlobal.setRawLong(1L, 42L);
        assertEquals(42L, shGlobal.getRawLong(1));
        shGlobal.setRawLong1(-7L);
        assertEquals(-7L, shGlobal.getRawLong1());
        // After the writes go only to slot 1, slot 0 reads raw 1 and double 0.
        assertEquals(1L, shGlobal.getRawLong(0));
        assertEquals(0d, shGlobal.getDouble0(), 0d);

        // Writing a double or raw long to slot 0 leaves it carrying no object, checked once
        // through get0() and once through field_0.
        shGlobal.set0(Value.createInstance(shObject));
        shGlobal.setDouble(0, 3d);
        assertNull(shGlobal.get0().asCustom());
        shGlobal.set0(Value.createInstance(shObject));
        shGlobal.setRawLong0(3L);
        assertNull(shGlobal.field_0);
    }

    @Test
    public void copyDuplicateAndArrayCopies() throws Exception {
        Java$Global shGlobal = started();
        // copy takes slot values from a two-field block: the instance goes to slot 0 and the
        // immediate 9 to slot 1.
        shGlobal.copy((BlockValue) Value.createBlock(0, Value.createInstance(shObject),
                Value.createFromRawLong(9L)));
        assertSame(shObject, shGlobal.field_0);
        assertEquals(9L, shGlobal.getRawLong1());

        // The duplicate shares both field references and reports two values.
        Java$Global shCopy = (Java$Global) shGlobal.duplicate();
        assertSame(shGlobal.field_0, shCopy.field_0);
        assertSame(shGlobal.field_1, shCopy.field_1);
        assertEquals(2L, shCopy.sizeValues());

        Value[] shValues = new Value[3];
        // Offset 1 fills indices 1 and 2, so index 0 stays null; with Value[2] the second write
        // runs past the end.
        shGlobal.copyValuesIntoArray(shValues, 1);
        assertNull(shValues[0]);
        assertSame(shObject, shValues[1].asCustom());
        assertSame(shGlobal.field_1, shValues[2]);
        long[] shLongs = new long[2];
        shGlobal.copyRawLongsIntoArray(shLongs, 0);
        // Slot 0 holds an instance yet reads raw 1, while slot 1 reads 9.
        assertArrayEquals(new long[] { 1L, 9L }, shLongs);
        shGlobal.setDouble1(0.5);
        double[] shDoubles = new double[2];
        shGlobal.copyDoublesIntoArray(shDoubles, 0);
        assertArrayEquals(new double[] { 0d, 0.5 }, shDoubles, 0d);
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> shGlobal.copyValuesIntoArray(new Value[2], 1));
    }

}
