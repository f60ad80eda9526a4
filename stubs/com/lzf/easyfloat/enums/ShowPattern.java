// Small working replacement for the EasyFloat library: where a float is shown.
package com.lzf.easyfloat.enums;

public enum ShowPattern {
    /** Over the activity it was created with only. */
    CURRENT_ACTIVITY
}
