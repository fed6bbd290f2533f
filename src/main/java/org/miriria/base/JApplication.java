/*
 * Stores the running application object in a static field when it is created, so other classes
 * reach it through getInstance. It also holds one static progress dialog shared by every caller:
 * each show call replaces the stored dialog, and dismissProgressDialog closes whichever one was
 * stored last. Both show and dismiss catch any Throwable, so a failure leaves no dialog rather
 * than throwing.
 */
package org.miriria.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

import androidx.multidex.MultiDexApplication;

public class JApplication extends MultiDexApplication {

    public static JApplication mApplication;
    public static ProgressDialog progressDialog;


    public static JApplication getInstance() {
        return mApplication;
    }

    public void dismissProgressDialog() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Throwable e) {
        }
    }

    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run, and JRequest relies on it being set.
        mApplication = this;
    }

    public void showProgressDialog(Context context) {
        try {
            // The shared field now points at this dialog, so a later dismissProgressDialog call
            // closes this one.
            progressDialog = new ProgressDialog(context);
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The bare spinner becomes the dialog's whole content over the transparent background
            // set just above.
            ProgressBar progressBar = new ProgressBar(this);
            progressDialog.setContentView(progressBar);
        } catch (Throwable e) {
        }

    }

    /**
     * Works like the one-argument form but keeps the dialog's own default content instead of
     * swapping in a spinner.
     */
    public void showProgressDialog(Context context, int position) {
        try {
            progressDialog = new ProgressDialog(context);
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Throwable e) {
        }

    }
}
