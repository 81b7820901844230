/*
 * A title-less Dialog built from the dialog_ios layout, with a title and two text buttons. The
 * constructor does all the setup. Each button's click only hands this dialog to its listener, so
 * the dialog closes only if that listener dismisses it. A listener that is null throws
 * NullPointerException when its button is clicked.
 */
package com.brivatix.electionquiz.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.brivatix.electionquiz.R;

public class iOSDialog extends Dialog {

    public iOSDialog(Context context, String title, boolean boldPositiveLabel, boolean cancelable,
                     String positiveLabel, final iOSDialogClickListener positiveListener,
                     String negativeLabel, final iOSDialogClickListener negativeListener) {
        super(context);
        // Must come before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_ios);
        setCancelable(cancelable);
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
        TextView positive = findViewById(R.id.dialog_positive);
        TextView negative = findViewById(R.id.dialog_negative);
        positive.setText(positiveLabel);
        negative.setText(negativeLabel);
        // Without the flag the positive label keeps the typeface from the layout.
        if (boldPositiveLabel) {
            positive.setTypeface(null, Typeface.BOLD);
        }
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the dialog itself, so it can dismiss it or read its views.
                positiveListener.onClick(iOSDialog.this);
            }
        });
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                negativeListener.onClick(iOSDialog.this);
            }
        });
    }
}
