/*
 * Stand-in for the support library's NotificationCompat: no served support-v4 has build() and
 * PRIORITY_MAX, so this small class hands each call on to android.app.Notification.Builder.
 * Only the members the installer calls are here.
 */
package android.support.v4.app;

import android.app.Notification;
import android.content.Context;

public class NotificationCompat {

	public static final int PRIORITY_MAX = Notification.PRIORITY_MAX;

	public static class Builder {
		private final Notification.Builder mBuilder;

		public Builder(Context context) {
			mBuilder = new Notification.Builder(context);
		}

		public Builder setSmallIcon(int icon) {
			mBuilder.setSmallIcon(icon);
			return this;
		}

		public Builder setPriority(int priority) {
			mBuilder.setPriority(priority);
			return this;
		}

		public Builder setContentTitle(CharSequence title) {
			mBuilder.setContentTitle(title);
			return this;
		}

		public Builder setContentText(CharSequence text) {
			mBuilder.setContentText(text);
			return this;
		}

		public Notification build() {
			return mBuilder.build();
		}
	}
}
