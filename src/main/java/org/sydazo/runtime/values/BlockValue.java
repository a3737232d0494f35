package org.sydazo.runtime.values;

/**
 * A block: a tag and fields, read with get. Value.createBlock keeps the fields in an array; a
 * GlobalValue keeps them in fields of its own.
 */
public abstract class BlockValue extends Value {

    /**
     * Set once in the constructor and readable without a call.
     */
    public final int tag;

    BlockValue(int shTag) {
        this.tag = shTag;
    }

}
