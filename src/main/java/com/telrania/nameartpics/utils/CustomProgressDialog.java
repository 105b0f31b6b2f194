package com.telrania.nameartpics.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The spinner with a message that the editor shows while it saves the picture.
 */
public class CustomProgressDialog extends ProgressDialog {

    public CustomProgressDialog(Context context) {
        super(context);
        setCancelable(false);
    }
}
