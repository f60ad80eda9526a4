// Small working replacement for the EasyFloat library: receives the view inflated from a layout id.
package com.lzf.easyfloat.interfaces;

import android.view.View;

@FunctionalInterface
public interface OnInvokeView {

    void invoke(View view);
}
