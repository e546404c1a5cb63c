/*
 * Decides on each app start whether to ask the user to rate the app, and shows that request as a
 * dialog. appLaunched keeps a launch counter and the time of the last prompt in the "app_rater"
 * preferences. When both thresholds are met it shows an AppRater. The dialog's buttons either stop
 * all future prompts through the "dont_show_again" flag or just close it. rateApp opens the store
 * listing and can also be called on its own.
 */
package com.velrarel.wifiexpert;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.appbrain.AppBrain;

public class AppRater extends DialogFragment {

    private final static String appPackage = "com.velrarel.wifiexpert";
    /**
     * Both thresholds must be met together; 3 days means a wait of 3 * 86,400,000 = 259,200,000 ms
     * after the stored prompt time.
     */
    private static final int daysUntilPrompt = 3;
    private final static int launchesUntilPrompt = 3;

    /**
     * Editor for the same preferences. It is created in onCreateDialog and used by the button
     * listeners, so it stays null until the dialog is built.
     */
    private SharedPreferences.Editor editor;

    /**
     * DialogFragment needs a public no-argument constructor so the framework can recreate the
     * dialog, for example after a configuration change.
     */
    public AppRater() { }

    /**
     * Call once per launch with the MainActivity itself, because the context is cast to
     * MainActivity to reach its fragment manager. Once "dont_show_again" is set, nothing is
     * counted or saved any more.
     */
    public static void appLaunched (Context mContext){
        SharedPreferences prefs = mContext.getSharedPreferences("app_rater", 0);

        // If "don't show again" option was not selected
        if (!prefs.getBoolean("dont_show_again", false )) {
            SharedPreferences.Editor editor = prefs.edit();

            // Get launch count variable and increment
            long launch_count = prefs.getLong("launch_count", 0 ) + 1;
            editor.putLong("launch_count", launch_count);

            // Get date of last prompt
            long date_last_prompt = prefs.getLong("date_last_prompt", 0);

            // If first use, save current time for future
            if (date_last_prompt == 0) {
                date_last_prompt = System.currentTimeMillis();
                editor.putLong("date_last_prompt", date_last_prompt);
            }

            // Check time and number of app launches. If time is over threshold, show the dialog
            if (launch_count >= launchesUntilPrompt) {
                if (System.currentTimeMillis() >= date_last_prompt + (daysUntilPrompt * DateUtils.DAY_IN_MILLIS)) {
                    DialogFragment dialogWin = new AppRater();
                    dialogWin.show(((MainActivity)mContext).getFragmentManager().beginTransaction(), "AppRater");
                    // Showing the dialog restarts both counters, so a "remind later" answer waits
                    // another 3 launches and 3 days.
                    launch_count = 0;
                    editor.putLong("launch_count", launch_count);
                    date_last_prompt = System.currentTimeMillis();
                    editor.putLong("date_last_prompt", date_last_prompt);
                }
            }
            // apply saves the increment and any reset together, asynchronously; without it none of
            // the puts above would be stored.
            editor.apply();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        SharedPreferences prefs = getActivity().getSharedPreferences("app_rater", 0);
        editor = prefs.edit();

        String appTitle = getString(R.string.app_name);
        View appRaterDialogView = inflater.inflate(R.layout.dialog_app_rater, null);
        builder.setView(appRaterDialogView);

        View titleView = inflater.inflate(R.layout.dialog_custom_title, null);
        TextView tv = titleView.findViewById(R.id.title_text);
        tv.setPadding(10,0,5,0);
        tv.setText(Html.fromHtml("<b>Rate " + appTitle + "</b>"));
        if (Build.VERSION.SDK_INT >= 21) {
            tv.setTypeface(Typeface.SERIF);
            tv.setTextSize(24);
        }
        builder.setCustomTitle(titleView);

        // Reports a conversion event each time onCreateDialog builds the dialog, including
        // rebuilds.
        AppBrain.getAdvertiserService().sendConversionEvent("appRaterDialog", 1);

        tv = appRaterDialogView.findViewById(R.id.app_rater_text);
        tv.setPadding(10,0,5,0);
        if (Build.VERSION.SDK_INT >= 21) {
            tv.setTypeface(Typeface.SERIF);
            tv.setTextSize(20);
        }
        tv.setText(Html.fromHtml("<b>If you liked " + appTitle + ", please take a moment to rate it. Thanks for your support!</b>"));

        Button btn = appRaterDialogView.findViewById(R.id.btn_rate);
        btn.setText("Rate " + appTitle);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rating and declining both set the flag that makes appLaunched skip all later
                // counting; the null check covers a click arriving without an editor.
                if (editor != null) {
                    editor.putBoolean("dont_show_again", true);
                    editor.apply();
                }
                rateApp(getActivity());
                AppRater.this.dismiss();
            }
        });

        // The remind button only closes the dialog, leaving the flag unset so the launch and time
        // checks carry on.
        Button btn1 = appRaterDialogView.findViewById(R.id.btn_remind);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppRater.this.dismiss();
            }
        });

        Button btn2 = appRaterDialogView.findViewById(R.id.btn_no);
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editor != null) {
                    editor.putBoolean("dont_show_again", true);
                    editor.apply();
                }
                AppRater.this.dismiss();
            }
        });

        return builder.create();
    }

    public static void rateApp (Context mContext){
        Intent intent;
        try {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage));
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
