// Stand-in for DataFixerUpper: a serialized form (JSON, NBT), converted to and from plain Java data.
package com.mojang.serialization;

public interface DynamicOps<T> {
    /** The serialized form of plain data: a String, Number, Boolean, List or Map with String keys. */
    T create(Object data);

    /** Plain data read from the serialized form. */
    Object read(T input);
}
