/*
 * Collects dialog settings through setters that each return the builder, so calls can be chained.
 * build() passes them all to iOSDialog's constructor. Anything never set stays null or false. Each
 * build creates a new dialog and does not show it.
 */
package com.brivatix.electionquiz.utils.dialog;

import android.content.Context;

public class iOSDialogBuilder {

    private final Context context;
    private String title;
    private boolean boldPositiveLabel;
    /**
     * Defaults to false, so unless it is set, back and outside touches won't dismiss the dialog.
     */
    private boolean cancelable;
    private String positiveLabel;
    private String negativeLabel;
    private iOSDialogClickListener positiveListener;
    private iOSDialogClickListener negativeListener;

    public iOSDialogBuilder(Context context) {
        this.context = context;
    }

    public iOSDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public iOSDialogBuilder setBoldPositiveLabel(boolean boldPositiveLabel) {
        this.boldPositiveLabel = boldPositiveLabel;
        return this;
    }

    public iOSDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * The label and the listener are set together. Skipping this call leaves both null, and a
     * click on that button then throws.
     */
    public iOSDialogBuilder setPositiveListener(String label, iOSDialogClickListener listener) {
        this.positiveLabel = label;
        this.positiveListener = listener;
        return this;
    }

    public iOSDialogBuilder setNegativeListener(String label, iOSDialogClickListener listener) {
        this.negativeLabel = label;
        this.negativeListener = listener;
        return this;
    }

    public iOSDialog build() {
        // The builder keeps its values, so calling build again makes a second, independent dialog
        // with the same settings; the caller still has to call show().
        return new iOSDialog(context, title, boldPositiveLabel, cancelable,
                positiveLabel, positiveListener, negativeLabel, negativeListener);
    }
}
