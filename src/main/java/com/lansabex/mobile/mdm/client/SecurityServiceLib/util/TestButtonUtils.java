/*
 * Builds a simple diagnostic screen at run time. It adds wrap-content TextViews and Buttons to a
 * caller's LinearLayout, appends lines to or clears a log TextView, shows short toasts, and writes
 * debug lines to logcat under a fixed tag.
 */
package com.lansabex.mobile.mdm.client.SecurityServiceLib.util;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class TestButtonUtils {

	public static final String PACKAGETAG = "V3Agent";
	public static final String TAG = "MDMAIDL";

    public static void addTextView( Context context, String message, LinearLayout parentView) {
        TextView view = new TextView(context);
        view.setText(message);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        parentView.addView(view);
    }

    public static void addButton(Context context, String buttonName, LinearLayout parentView, View.OnClickListener listener) {
        Button button = new Button(context);
        button.setText(buttonName);
        button.setLayoutParams(new LinearLayout. LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        button.setOnClickListener(listener);
        parentView.addView(button);
    }

    public static void addLog(TextView view, String log) {
        CharSequence curTxt = view.getText();
        // Entries are joined with "\r\n", so the first entry on an empty view is preceded by a
        // blank line.
        view.setText(curTxt + "\r\n" + log);
    }

    public static void clearLog(TextView view) {
        view.setText("");
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, boolean bToastMessage) {
        // String concatenation turns the flag into the text "true" or "false".
        Toast.makeText(context, "" + bToastMessage, Toast.LENGTH_SHORT).show();
    }

    public static void showLog(String log) {
        // Logged at debug level under the tag MDMAIDL, as "V3Agent: " followed by the text.
        Log.d(TAG, PACKAGETAG + ": " + log);
    }
}
