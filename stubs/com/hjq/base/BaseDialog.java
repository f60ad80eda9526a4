// Stand-in for the com.hjq.base dialog base class: a plain android.app.Dialog that the app's
// dialogs build on.
package com.hjq.base;

import android.app.Dialog;
import android.content.Context;

public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }
}
