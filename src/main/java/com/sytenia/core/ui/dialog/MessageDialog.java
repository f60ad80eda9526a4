/*
 * Builds a confirm/cancel dialog: the Builder constructor inflates a fixed layout and wires the
 * buttons, chained setters configure the views, and show displays the dialog and returns it. On a
 * button click, auto-dismiss is applied first and the listener is told second. A listener that
 * needs the dialog to stay open therefore requires setAutoDismiss(false) beforehand.
 */
package com.sytenia.core.ui.dialog;

import android.content.Context;
import android.text.method.MovementMethod;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.sytenia.gromore.R;

/**
 * 消息对话框：标题、消息、勾选框、确定和取消按钮
 */
public final class MessageDialog {

    public static final class Builder {

        /**
         * The view references are looked up once in the constructor, so message_dialog must
         * contain every one of these ids.
         */
        private final BaseDialog mDialog;
        private final TextView mTitleView;
        private final TextView mMessageView;
        private final CheckBox mCheckBox;
        private final TextView mConfirmView;
        private final TextView mCancelView;

        private OnListener mListener;
        /**
         * Defaults to true, so every button click closes the dialog unless this is turned off.
         */
        private boolean mAutoDismiss = true;

        public Builder(Context context) {
            mDialog = new BaseDialog(context);
            mDialog.setContentView(R.layout.message_dialog);
            mTitleView = mDialog.findViewById(R.id.tv_message_title);
            mMessageView = mDialog.findViewById(R.id.tv_message_message);
            mCheckBox = mDialog.findViewById(R.id.cb_message_check);
            mConfirmView = mDialog.findViewById(R.id.tv_message_confirm);
            mCancelView = mDialog.findViewById(R.id.tv_message_cancel);
            // mListener is read at click time, so setListener can be called at any point before
            // the user taps, even after show.
            mConfirmView.setOnClickListener(v -> {
                // Dismissal happens before the callback, so with auto-dismiss on, the listener
                // receives a dialog that is already closed.
                autoDismiss();
                if (mListener != null) {
                    mListener.onConfirm(mDialog);
                }
            });
            mCancelView.setOnClickListener(v -> {
                autoDismiss();
                if (mListener != null) {
                    mListener.onCancel(mDialog);
                }
            });
        }

        private void autoDismiss() {
            if (mAutoDismiss) {
                mDialog.dismiss();
            }
        }

        /**
         * Takes a string resource id, not text.
         */
        public Builder setTitle(int id) {
            mTitleView.setText(id);
            return this;
        }

        /**
         * Accepts any CharSequence, so styled or clickable spans can be passed and made tappable
         * with setMovementMethod.
         */
        public Builder setMessage(CharSequence text) {
            mMessageView.setText(text);
            return this;
        }

        /**
         * Finds any view in the dialog by id; a ClassCastException is thrown if that view is not a
         * TextView.
         */
        public Builder setTextColor(int viewId, int color) {
            ((TextView) mDialog.findViewById(viewId)).setTextColor(color);
            return this;
        }

        /**
         * Clickable spans in a TextView react to taps only after a movement method such as
         * LinkMovementMethod is set.
         */
        public Builder setMovementMethod(int viewId, MovementMethod method) {
            ((TextView) mDialog.findViewById(viewId)).setMovementMethod(method);
            return this;
        }

        /**
         * Sets the color drawn behind a span while it is being tapped.
         */
        public Builder setHighlightColor(int viewId, int color) {
            ((TextView) mDialog.findViewById(viewId)).setHighlightColor(color);
            return this;
        }

        public Builder setTextGravity(int viewId, int gravity) {
            ((TextView) mDialog.findViewById(viewId)).setGravity(gravity);
            return this;
        }

        public Builder setConfirm(int id) {
            mConfirmView.setText(id);
            return this;
        }

        public Builder setCancel(int id) {
            mCancelView.setText(id);
            return this;
        }

        /**
         * 为 false 时返回键和点击外部都不会关闭对话框
         */
        public Builder setCancelable(boolean cancelable) {
            mDialog.setCancelable(cancelable);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * 点击按钮后是否自动关闭对话框
         */
        public Builder setAutoDismiss(boolean dismiss) {
            mAutoDismiss = dismiss;
            return this;
        }

        /**
         * Each call replaces the previous check listener, and passing null removes it; visibility
         * takes a View constant such as VISIBLE or GONE.
         */
        public Builder setCheckBoxVisibility(int visibility, CompoundButton.OnCheckedChangeListener listener) {
            mCheckBox.setVisibility(visibility);
            mCheckBox.setOnCheckedChangeListener(listener);
            return this;
        }

        /**
         * Returns the dialog so the caller can dismiss it later.
         */
        public BaseDialog show() {
            mDialog.show();
            return mDialog;
        }
    }

    /**
     * Both callbacks receive the dialog, so a listener can close it itself when auto-dismiss is
     * off.
     */
    public interface OnListener {

        /**
         * 点击确定时回调
         */
        void onConfirm(BaseDialog dialog);

        /**
         * 点击取消时回调
         */
        void onCancel(BaseDialog dialog);
    }
}
