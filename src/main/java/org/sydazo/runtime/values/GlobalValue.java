package org.sydazo.runtime.values;

/**
 * The base of a module's global block. The module's subclass keeps each slot in a field of its
 * own and overrides get, so it, not this class, knows its size.
 */
public abstract class GlobalValue extends BlockValue {

    /**
     * The tag goes to BlockValue; the slots live in the subclass's fields.
     */
    protected GlobalValue(int shTag, long shSize) {
        super(shTag);
    }

}
