// Small working replacement for the EasyFloat library: where a float settles.
package com.lzf.easyfloat.enums;

public enum SidePattern {
    /** Stays at the bottom; nothing happens after a drag. */
    BOTTOM,
    /** After a drag, moves to the nearer of the left and right edges. */
    RESULT_SIDE
}
