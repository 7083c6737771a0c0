package com.lansabex.mobiledesk.MDInstaller;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The installer's Application. It keeps the application context so that classes without one of
 * their own, including static fields built at class load, can reach it.
 */
public class MDInstallerApp extends Application {

	private static Context sAppContext;

	@Override
	public void onCreate() {
		super.onCreate();
		sAppContext = getApplicationContext();
	}

	/**
	 * Null until onCreate has run, so code that reads it earlier gets null.
	 */
	public static Context getAppContext() {
		return sAppContext;
	}

	/**
	 * A toast that shows the icon beside the text.
	 */
	public static Toast makeImageToast(Context context, int iconId, CharSequence text, int duration) {
		// makeText supplies the duration and base toast; its default view is replaced below, so
		// the text shows only through the added TextView.
		Toast toast = Toast.makeText(context, text, duration);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setBackgroundColor(Color.DKGRAY);
		// Padding is in pixels, not dp, so it looks smaller on denser screens.
		layout.setPadding(16, 16, 16, 16);
		ImageView icon = new ImageView(context);
		icon.setImageResource(iconId);
		layout.addView(icon);
		TextView textView = new TextView(context);
		textView.setText(text);
		textView.setTextColor(Color.WHITE);
		layout.addView(textView);

		toast.setView(layout);
		return toast;
	}
}
