package com.ixvavio.online.utility;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One progress dialog shared by the whole app. hideDialog is also called from error paths, so it
 * only dismisses a dialog that is showing.
 */
public class ProgessDialog {

    private static ProgressDialog progressDialog;

    public static void showDialog(Context context) {
        // a dialog still showing from an earlier call is closed before the new one opens
        hideDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void hideDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
