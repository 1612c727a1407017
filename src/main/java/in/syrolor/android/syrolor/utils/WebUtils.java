/*
 * Runs a simulated progress animation on a ProgressBar and shows one-button error dialogs.
 * startProgressMove and finishProgressMove share the static runner field. Start spawns a thread
 * that raises the bar by 1 every 60 ms until 95. Finish clears runner, sets the bar to 100 and
 * hides it.
 */
package in.syrolor.android.syrolor.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import in.syrolor.android.syrolor.dialogs.CustomAlertDialog;

public class WebUtils {

    /**
     * The loop thread reads this field on every pass; volatile makes the null written by
     * finishProgressMove visible to that thread.
     */
    private static volatile Thread runner;
    

    public static void startProgressMove(final ProgressBar bar) {

        // Only a hidden bar is reset to 4; a bar that is already visible keeps its current
        // progress.
        if (bar.getVisibility() == View.GONE) {
            bar.setVisibility(View.VISIBLE);
            bar.setProgress(4);
        }

        runner = new Thread() {
            public void run() {
                while (runner != null) {
                    try {
                        Thread.sleep(60);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Starting from 4, the bar needs 91 steps of about 60 ms each to reach 95,
                    // roughly 5.5 seconds. The thread then stops and leaves the bar visible at 95.
                    if (bar.getProgress() >= 95) {
                        return;
                    }
                    bar.setProgress(bar.getProgress() + 1);
                }
            }
        };
        runner.start();
    }

    /**
     * Jumps to 100 and hides the bar; a running loop exits at its next check since runner is
     * cleared.
     */
    public static void finishProgressMove(final ProgressBar bar) {
        runner = null;
        bar.setProgress(100);
        bar.setVisibility(View.GONE);
    }

    public static void networkNotFound(final Activity activity, Context context) {

        CustomAlertDialog alertDialog = new CustomAlertDialog(activity, context) {
            @Override
            public void onPositiveButtonClick(View v, Dialog dialog) {
                super.onPositiveButtonClick(v, dialog);
                dialog.dismiss();

            }
        };
        alertDialog.setPositiveButtonOnly();
        alertDialog.setTitle("No network");
        alertDialog.setPositiveButton("OK");
        // Automatic dismissal is off here; the overridden click handler above dismisses the dialog
        // itself.
        alertDialog.dismissOnButtonClick(false);
        alertDialog.setDialogCancellable(true);
        alertDialog.setMessage("We are experiencing network connectivity issues. Check your internet connection");
        alertDialog.showDialog();

    }

    public static void errorFromWeb(final Activity activity, Context context, String title, String errorMsg) {

        CustomAlertDialog alertDialog = new CustomAlertDialog(activity, context) {
            @Override
            public void onPositiveButtonClick(View v, Dialog dialog) {
                super.onPositiveButtonClick(v, dialog);
                dialog.dismiss();
            }
        };
        alertDialog.setPositiveButtonOnly();
        alertDialog.setTitle(title);
        alertDialog.setPositiveButton("OK");
        alertDialog.dismissOnButtonClick(true);
        alertDialog.setDialogCancellable(true);
        alertDialog.setMessage(errorMsg);
        alertDialog.showDialog();

    }

}
