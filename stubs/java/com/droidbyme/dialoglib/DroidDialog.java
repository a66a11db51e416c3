/*
 * Stand-in for the DroidDialog library, which no registry serves: a small working replacement with
 * only the members that this app calls. A dialog with an icon, a title, a text and one button.
 */
package com.droidbyme.dialoglib;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DroidDialog {

    public interface onPositiveListener {
        void onPositive(Dialog droidDialog);
    }

    public static class Builder {
        private final Context context;
        private int icon;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private String title;
        private String content;
        private String positiveText;
        private onPositiveListener positiveListener;
        private int titleColor, buttonTextColor, buttonColor;
        private boolean colorSet;
        private boolean divider;
        private int dividerColor;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder icon(int icon) {
            this.icon = icon;
            return this;
        }

        public Builder cancelable(boolean cancelable, boolean canceledOnTouchOutside) {
            this.cancelable = cancelable;
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder positiveButton(String text, onPositiveListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        /** Kept for the caller; the dialog shows with the platform's own animation. */
        public Builder animation(int animation) {
            // The animation argument is dropped here, whereas the DroidDialog library applies the
            // chosen animation to the dialog's window.
            return this;
        }

        /** The title's colour, the button's text colour and the button's colour. */
        public Builder color(int titleColor, int buttonTextColor, int buttonColor) {
            this.titleColor = titleColor;
            this.buttonTextColor = buttonTextColor;
            this.buttonColor = buttonColor;
            this.colorSet = true;
            return this;
        }

        public Builder divider(boolean divider, int dividerColor) {
            this.divider = divider;
            this.dividerColor = dividerColor;
            return this;
        }

        public Dialog show() {
            final Dialog dialog = new Dialog(context);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER_HORIZONTAL);
            layout.setPadding(32, 32, 32, 32);
            if (icon != 0) {
                ImageView iconView = new ImageView(context);
                iconView.setImageResource(icon);
                layout.addView(iconView);
            }
            if (title != null) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                if (colorSet) {
                    titleView.setTextColor(titleColor);
                }
                layout.addView(titleView);
            }
            if (divider) {
                View line = new View(context);
                line.setBackgroundColor(dividerColor);
                layout.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
            }
            TextView contentView = new TextView(context);
            contentView.setText(content);
            contentView.setGravity(Gravity.CENTER);
            layout.addView(contentView);
            if (positiveText != null) {
                Button button = new Button(context);
                button.setText(positiveText);
                if (colorSet) {
                    button.setBackgroundColor(buttonColor);
                    button.setTextColor(buttonTextColor);
                }
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (positiveListener != null) {
                            positiveListener.onPositive(dialog);
                        }
                    }
                });
                layout.addView(button);
            }
            dialog.setContentView(layout);
            dialog.show();
            return dialog;
        }
    }
}
