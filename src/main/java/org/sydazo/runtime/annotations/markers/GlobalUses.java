package org.sydazo.runtime.annotations.markers;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the module whose global block a class uses, and which slots of it the class reads and
 * writes.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface GlobalUses {

    /**
     * Names the module class that owns the global block.
     */
    String className();

    /**
     * Slot indices into that block, read here and written below.
     */
    int[] readIndices();

    int[] writtenIndices();

}
