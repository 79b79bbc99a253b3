/*
 * Shows the given message as a short toast on the given context.
 */
package com.ixvavio.online.utility;

import android.content.Context;
import android.widget.Toast;

public class ToastMaker {

    public static void makeToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
