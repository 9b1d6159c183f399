/*
 * Builds the app's dialog from layout dialog with style Dialog. The Builder collects a title, a
 * message or a content view, and two optional buttons. create inflates the layout, fills it and
 * wires the buttons. A button whose text is null is hidden. A tap on a shown button calls its
 * listener, if one is set, with the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE, and then
 * dismisses the dialog.
 */
package com.evvovio.appplatform.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evvovio.pljcw.R;

/**
 * The app's dialog (layout dialog, style Dialog): a title, a message or a view of the caller's,
 * and up to two buttons that close it after their listener ran.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context, R.style.Dialog);
    }

    public static class Builder {

        private final Context context;
        private String title;
        private String message;
        private View contentView;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * The int overloads resolve the resource id through context at call time and then store
         * the string, just as the String overload does.
         */
        public Builder setTitle(int title) {
            return setTitle(context.getString(title));
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            return setMessage(context.getString(message));
        }

        /**
         * A content view takes the place of the message, and the message text is hidden even when
         * it is set.
         */
        public Builder setContentView(View view) {
            this.contentView = view;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getString(text), listener);
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getString(text), listener);
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            // The layout is inflated without a parent, so the layout attributes of its root from
            // the XML are not applied.
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog, null);
            ((TextView) layout.findViewById(R.id.title)).setText(title);
            TextView messageView = layout.findViewById(R.id.message);
            // The content view must not already have a parent, because addView rejects a view that
            // has one; for this reason one content view serves only one create call.
            if (contentView != null) {
                messageView.setVisibility(View.GONE);
                ((FrameLayout) layout.findViewById(R.id.content)).addView(contentView);
            } else {
                messageView.setText(message);
            }
            bind(dialog, (Button) layout.findViewById(R.id.positiveButton), positiveText,
                    positiveListener, DialogInterface.BUTTON_POSITIVE);
            bind(dialog, (Button) layout.findViewById(R.id.negativeButton), negativeText,
                    negativeListener, DialogInterface.BUTTON_NEGATIVE);
            // The layout is set only after all of its views are filled and wired.
            dialog.setContentView(layout);
            return dialog;
        }

        private static void bind(final CustomDialog dialog, Button button, String text,
                                 final DialogInterface.OnClickListener listener, final int which) {
            // Only null hides the button; an empty string still shows a button with no text.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null listener still lets the button close the dialog.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                    // dismiss runs after the listener, so the listener sees the dialog still
                    // showing and can read its views.
                    dialog.dismiss();
                }
            });
        }
    }
}
