/*
 * Routes toasts, activity and service starts, broadcasts, notifications and alarms through the
 * Context held by ContextStore. These requests don't act at once: each packs its arguments into a
 * Bundle under the BUNDLE_ keys, tags a Message with a WHAT_ code and posts it to the static
 * handler. The handler performs the request on its own thread and logs any failure, so callers get
 * no result. Shared static state holds the Bluetooth adapter cached by initialize, one partial
 * wake lock, and the last posted notification text used to skip repeats. Binding, direct service
 * starts, brightness, sound and vibration run on the calling thread.
 */
package com.lansabex.mobile.mdm.client.SecurityServiceLib.util;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

public class UIUtils {

	/**
	 * These keys are shared by the senders and the handler. A value put under one key must be read
	 * back under the same key, or the handler sees its default.
	 */
	private static final String BUNDLE_TOAST_RESOURCE = "Resource";
	private static final String BUNDLE_TOAST_LENGTH = "Length";
	private static final String BUNDLE_MESSAGE = "Msg";
	private static final String BUNDLE_TITLE = "Title";
	private static final String BUNDLE_TOAST_TEXT_ID = "TextId";

	private static final String BUNDLE_NOTIFICATION_ID = "NotificationId";
	private static final String BUNDLE_NOTIFICATION = "Notification";

	private static final String BUNDLE_ALARM_OPERATION = "Operation";
	private static final String BUNDLE_ALARM_TRIGGER_AT_TIME = "TriggerAtTime";
	private static final String BUNDLE_ALARM_TYPE = "Type";

	private static final String BUNDLE_INTENT = "Intent";

	/**
	 * Message codes that select the handler's switch branch; each sender sets exactly one.
	 */
	private static final int WHAT_TOAST = 1;
	private static final int WHAT_ACTIVITY = 2;
	private static final int WHAT_BROADCAST = 3;
	private static final int WHAT_START_SERVICE = 4;
	private static final int WHAT_STOP_SERVICE = 5;
	private static final int WHAT_REGISTER_NOTIFICATION = 6;
	private static final int WHAT_UNREGISTER_NOTIFICATION = 7;
	private static final int WHAT_SET_ALARM = 8;
	private static final int WHAT_CANCEL_ALARM = 9;
	private static final int WHAT_CHANGE_NOTIFICATION = 10;
	private static final int WHAT_DIALOG = 11;

	private static BluetoothAdapter bluetoothDefaultAdapter;

	/**
	 * A non-null value makes acquirePartialWakeLock do nothing.
	 */
	private static PowerManager.WakeLock wakeLock;

	// for Notification
	private static String currentTicketText;
	/**
	 * Text and progress of the last notification posted by the registerNotification methods,
	 * compared by isNotificationInfoDuplicated. The ticker text is tracked here even though the
	 * handler clears it on the posted notification.
	 */
	private static String currentContentTitle;
	private static String currentContentText;
	private static int currentProgress;
	
	/**
	 * Until this runs, getBluetoothDefaultAdapter returns null. The getter returns only the cached
	 * value and never queries again.
	 */
	public static void initialize() {
		bluetoothDefaultAdapter = BluetoothAdapter.getDefaultAdapter();
	}

	public static BluetoothAdapter getBluetoothDefaultAdapter() {
		return bluetoothDefaultAdapter;
	}

	/**
	 * Created during class initialization with the no-argument constructor, so it handles messages
	 * on the Looper of whichever thread first loads UIUtils. Every queued request below runs
	 * there, in posting order.
	 */
	@SuppressLint("HandlerLeak")
	private static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();

			try {
				// An exception in any branch, such as a null Intent or Notification read from the
				// Bundle, is caught and logged below, so one bad request does not stop later
				// messages.
				switch (msg.what) {
				case WHAT_TOAST:
					String message = bundle.getString(BUNDLE_MESSAGE);
					int length = bundle.getInt(BUNDLE_TOAST_LENGTH, Toast.LENGTH_LONG);
					int resources = bundle.getInt(BUNDLE_TOAST_RESOURCE, 0);
					int textId = bundle.getInt(BUNDLE_TOAST_TEXT_ID, 0);

					// A null or empty message shows nothing. A custom layout is used only when
					// both ids are positive; otherwise the plain toast from makeText is shown.
					if (!TextUtils.isEmpty(message)) {
						Toast toast = Toast.makeText(ContextStore.getContext(), message, length);
						if (resources > 0 && textId > 0) {
							LayoutInflater inflater = LayoutInflater.from(ContextStore.getContext());
							View layout = inflater.inflate(resources, null);
							TextView text = (TextView) layout.findViewById(textId);
							text.setText(message);

							toast.setView(layout);
						}

						toast.show();
					}
					break;

				case WHAT_ACTIVITY:
					Intent intent = (Intent) bundle.getParcelable(BUNDLE_INTENT);
					// Each Intent branch adds FLAG_INCLUDE_STOPPED_PACKAGES so the intent can also
					// reach packages that are in the stopped state.
					intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
					ContextStore.getContext().startActivity(intent);
					break;

				case WHAT_BROADCAST:
					Intent intentBroadcast = (Intent) bundle.getParcelable(BUNDLE_INTENT);
					intentBroadcast.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
					ContextStore.getContext().sendBroadcast(intentBroadcast);
					break;

				case WHAT_START_SERVICE:
					Intent intentStart = (Intent) bundle.getParcelable(BUNDLE_INTENT);
					intentStart.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
					ContextStore.getContext().startService(intentStart);
					break;

				case WHAT_STOP_SERVICE:
					Intent intentStop = (Intent) bundle.getParcelable(BUNDLE_INTENT);
					intentStop.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
					ContextStore.getContext().stopService(intentStop);
					break;

				case WHAT_REGISTER_NOTIFICATION:
					Notification registerNotification = (Notification) bundle.getParcelable(BUNDLE_NOTIFICATION);
					// The ticker is cleared before posting. An id of 0 or below, which is also the
					// default when the key is absent, means nothing is posted.
					registerNotification.tickerText = null;
					int registerId = bundle.getInt(BUNDLE_NOTIFICATION_ID, 0);
					if (registerId > 0) {
						NotificationManager notificationManager = (NotificationManager) ContextStore.getContext().getSystemService(
						    Context.NOTIFICATION_SERVICE);
						notificationManager.notify(registerId, registerNotification);
					}
					break;

				case WHAT_UNREGISTER_NOTIFICATION:
					int unregisterId = bundle.getInt(BUNDLE_NOTIFICATION_ID, 0);
					if (unregisterId > 0) {
						NotificationManager notificationManager = (NotificationManager) ContextStore.getContext().getSystemService(
						    Context.NOTIFICATION_SERVICE);
						notificationManager.cancel(unregisterId);
					}
					break;

				case WHAT_SET_ALARM:
					// Type and trigger time default to 0 if absent. AlarmManager.set replaces any
					// earlier alarm that has an equal PendingIntent.
					int type = bundle.getInt(BUNDLE_ALARM_TYPE);
					long triggerAtTime = bundle.getLong(BUNDLE_ALARM_TRIGGER_AT_TIME);
					PendingIntent operation = (PendingIntent) bundle.getParcelable(BUNDLE_ALARM_OPERATION);

					AlarmManager alarmSetManager = (AlarmManager) ContextStore.getContext().getSystemService(Context.ALARM_SERVICE);
					alarmSetManager.set(type, triggerAtTime, operation);
					break;

				case WHAT_CANCEL_ALARM:
					PendingIntent cancelOperation = (PendingIntent) bundle.getParcelable(BUNDLE_ALARM_OPERATION);

					AlarmManager alarmCancelManager = (AlarmManager) ContextStore.getContext().getSystemService(Context.ALARM_SERVICE);
					alarmCancelManager.cancel(cancelOperation);
					break;

				case WHAT_CHANGE_NOTIFICATION:
					Notification changeNotification = (Notification) bundle.getParcelable(BUNDLE_NOTIFICATION);
					// Same path as WHAT_REGISTER_NOTIFICATION; posting again under an existing id
					// updates that notification in place.
					changeNotification.tickerText = null;
					int changeId = bundle.getInt(BUNDLE_NOTIFICATION_ID, 0);
					if (changeId > 0) {
						NotificationManager notificationManager = (NotificationManager) ContextStore.getContext().getSystemService(
						    Context.NOTIFICATION_SERVICE);
						notificationManager.notify(changeId, changeNotification);
					}
					break;
				}
			}
			catch (Throwable t) {
				LogUtils.error(null, t);
			}

			super.handleMessage(msg);
		}
	};

	/**
	 * dialog
	 */
	public static void showDialog(String title, String msg) {
		Message message = new Message();
		message.what = WHAT_DIALOG;

		Bundle bundle = new Bundle();
		bundle.putString(BUNDLE_TITLE, title);
		bundle.putString(BUNDLE_MESSAGE, msg);

		message.setData(bundle);

		handler.sendMessage(message);
	}

	/**
	 * show toast message.
	 */
	public static void showToast(String message) {
		showToast(message, Toast.LENGTH_SHORT, 0, 0);
	}

	/**
	 * show toast message.
	 */
	public static void showToast(String message, int length) {
		showToast(message, length, 0, 0);
	}

	/**
	 * show toast message by resource id.
	 */
	public static void showToast(int messageId) {
		// The resource string is resolved on the calling thread before posting, so an unknown id
		// throws here and not in the handler.
		String message = ContextStore.getContext().getResources().getString(messageId);
		showToast(message, Toast.LENGTH_SHORT, 0, 0);
	}

	/**
	 * show toast message by resource id.
	 */
	public static void showToast(int messageId, int length) {
		String message = ContextStore.getContext().getResources().getString(messageId);
		showToast(message, length, 0, 0);
	}

	/**
	 * show toast message, optionally with a custom layout.
	 * 
	 * @param resources
	 *            layout resource id, 0 for the default toast
	 * @param textId
	 *            id of the TextView in the layout
	 */
	public static void showToast(String message, int length, int resources, int textId) {
		// All four showToast overloads end here. The length is stored as given; the handler falls
		// back to LENGTH_LONG only when the key is missing.
		Message msg = new Message();
		msg.what = WHAT_TOAST;

		Bundle bundle = new Bundle();
		bundle.putString(BUNDLE_MESSAGE, message);
		bundle.putInt(BUNDLE_TOAST_LENGTH, length);
		bundle.putInt(BUNDLE_TOAST_RESOURCE, resources);
		bundle.putInt(BUNDLE_TOAST_TEXT_ID, textId);
		msg.setData(bundle);

		handler.sendMessage(msg);
	}

	/**
	 * start activity.
	 */
	public static void startActivity(Intent intent) {
		// This method returns at once. The activity starts only when the handler's thread reaches
		// this message, and any failure is only logged.
		Message msg = new Message();
		msg.what = WHAT_ACTIVITY;

		Bundle bundle = new Bundle();
		bundle.putParcelable(BUNDLE_INTENT, intent);
		msg.setData(bundle);

		handler.sendMessage(msg);
	}

	/**
	 * send broadcast.
	 */
	public static void sendBroadcast(Intent intent) {
		Message msg = new Message();
		msg.what = WHAT_BROADCAST;

		Bundle bundle = new Bundle();
		bundle.putParcelable(BUNDLE_INTENT, intent);
		msg.setData(bundle);

		handler.sendMessage(msg);
	}

	/**
	 * stop service.
	 */
	public static void stopService(Intent intent) {
		Message msg = new Message();
		msg.what = WHAT_STOP_SERVICE;

		Bundle bundle = new Bundle();
		bundle.putParcelable(BUNDLE_INTENT, intent);
		msg.setData(bundle);

		handler.sendMessage(msg);
	}

	/**
	 * start service.
	 */
	public static void startService(Intent intent) {
		Message msg = new Message();
		msg.what = WHAT_START_SERVICE;

		Bundle bundle = new Bundle();
		bundle.putParcelable(BUNDLE_INTENT, intent);
		msg.setData(bundle);

		handler.sendMessage(msg);
	}

	/**
	 * bind service.
	 */
	public static boolean bindService(Intent service, ServiceConnection conn, int flag) {
		// Runs directly rather than through the handler. An exception is logged and reported as
		// false, the same result as a refused bind.
		boolean result = false;
		try {
			result = ContextStore.getContext().bindService(service, conn, flag);

		}
		catch (Throwable t) {
			LogUtils.error(null, t);
		}
		return result;
	}

	public static void unbindService(ServiceConnection service) {
		// Unlike bindService, exceptions here reach the caller.
		ContextStore.getContext().unbindService(service);
	}

	public static ComponentName startServiceReturnComponentName(Intent service) {
		// Returns null both when the start throws and when the platform returns null because no
		// matching service exists.
		ComponentName cn = null;
		try {
			cn = ContextStore.getContext().startService(service);

		}
		catch (Throwable t) {
			LogUtils.error(null, t);
		}
		return cn;
	}

	/**
	 * set current notification.
	 */
	private static void setCurrentNotificationInfo(String ticketText, String contentTitle, String contentText, int progress) {

		currentTicketText = ticketText;
		currentContentTitle = contentTitle;
		currentContentText = contentText;
		currentProgress = progress;
	}

	/**
	 * is notification info duplicated.
	 */
	private static boolean isNotificationInfoDuplicated(String ticketText, String contentTitle, String contentText, int progress) {

		// A null argument matches anything, but progress must be equal. Example: stored title
		// "Sync", text "50%" and progress 50; a call with title null, text "50%", ticker null and
		// progress 50 counts as a duplicate and is not posted.
		if ((contentTitle == null || contentTitle.equals(currentContentTitle))
		    && (contentText == null || contentText.equals(currentContentText))
		    && (ticketText == null || ticketText.equals(currentTicketText)) && currentProgress == progress) {
			return true;
		}

		return false;
	}

	/**
	 * register notification.
	 */
	public static Notification registerNotification(int id, int flags, int iconId, String ticketText, long when, int number,
	    String contentTitle, String contentText, int progress, PendingIntent intent, boolean needCheck) {

		// The ticker is left null here; ticketText only takes part in the duplicate check.
		Notification notification = new Notification(iconId, null, when);
		try {
			notification.number = number;

		}
		catch (Throwable t) {
			LogUtils.error(null, t);
		}
		// The notification is fully built before the check, so it is returned even when the check
		// skips posting.
		notification.setLatestEventInfo(ContextStore.getContext(), contentTitle, contentText, intent);

		if (needCheck == false || isNotificationInfoDuplicated(ticketText, contentTitle, contentText, progress) == false) {

			// Stored before posting, so that when needCheck is true the next call with the same
			// text and progress is skipped.
			setCurrentNotificationInfo(ticketText, contentTitle, contentText, progress);

			// A flags value of 0 keeps whatever flags the notification already has.
			if (flags != 0) {
				notification.flags = flags;

			}

			Message message = new Message();
			message.what = WHAT_REGISTER_NOTIFICATION;

			Bundle bundle = new Bundle();
			bundle.putParcelable(BUNDLE_NOTIFICATION, notification);
			bundle.putInt(BUNDLE_NOTIFICATION_ID, id);
			message.setData(bundle);

			handler.sendMessage(message);
		}

		return notification;
	}

	/**
	 * register notification.
	 */
	public static Notification registerNotification(Notification notification, int id, String ticketText, String contentTitle,
	    String contentText, int progress, boolean needCheck) {

		// Same duplicate check as the field-based overload. The given notification is posted as
		// is, apart from the ticker that the handler clears.
		if (needCheck == false || isNotificationInfoDuplicated(ticketText, contentTitle, contentText, progress) == false) {

			setCurrentNotificationInfo(ticketText, contentTitle, contentText, progress);

			Message message = new Message();
			message.what = WHAT_REGISTER_NOTIFICATION;

			Bundle bundle = new Bundle();
			bundle.putParcelable(BUNDLE_NOTIFICATION, notification);
			bundle.putInt(BUNDLE_NOTIFICATION_ID, id);
			message.setData(bundle);

			handler.sendMessage(message);
		}

		return notification;
	}

	/**
	 * register notification.
	 */
	public static Notification registerNotification(int id, int flags, int iconId, int ticketTextId, long when, int number,
	    int contentTitleId, int contentTextId, int progress, PendingIntent intent, boolean needCheck) {

		// Each id is resolved on the calling thread, and an unknown id throws
		// Resources.NotFoundException out of this method.
		Resources resources = ContextStore.getContext().getResources();
		String ticketText = resources.getString(ticketTextId);
		String contentTitle = resources.getString(contentTitleId);
		String contentText = resources.getString(contentTextId);

		return registerNotification(id, flags, iconId, ticketText, when, number, contentTitle, contentText, progress, intent,
		    needCheck);
	}

	/**
	 * unregister notification.
	 */
	public static void unregisterNotification(int id) {
		// The handler ignores ids of 0 or below. The stored notification info is not reset, so if
		// the same text is posted again afterward with needCheck set, it still counts as a
		// duplicate.
		Message message = new Message();
		message.what = WHAT_UNREGISTER_NOTIFICATION;

		Bundle bundle = new Bundle();
		bundle.putInt(BUNDLE_NOTIFICATION_ID, id);
		message.setData(bundle);

		handler.sendMessage(message);
	}

	/**
	 * set alarm.
	 */
	public static void setAlarm(int type, long triggerAtTime, PendingIntent operation) {
		// Type and trigger time are passed to AlarmManager.set unchanged, so triggerAtTime must
		// use the clock that type selects.
		Message message = new Message();
		message.what = WHAT_SET_ALARM;

		Bundle bundle = new Bundle();
		bundle.putParcelable(BUNDLE_ALARM_OPERATION, operation);
		bundle.putInt(BUNDLE_ALARM_TYPE, type);
		bundle.putLong(BUNDLE_ALARM_TRIGGER_AT_TIME, triggerAtTime);
		message.setData(bundle);

		handler.sendMessage(message);
	}

	/**
	 * cancel alarm.
	 */
	public static void cancelAlarm(PendingIntent operation) {

		// The operation must match the one given to setAlarm, or the cancel finds no alarm.
		Message message = new Message();
		message.what = WHAT_CANCEL_ALARM;

		Bundle bundle = new Bundle();
		bundle.putParcelable(BUNDLE_ALARM_OPERATION, operation);
		message.setData(bundle);

		handler.sendMessage(message);
	}

	/**
	 * set the screen brightness of a window to a specified value
	 * 
	 * @param value
	 *            0 ~ 1
	 * @return previous brightness
	 */
	public static float setBright(Window window, float value) {
		WindowManager.LayoutParams layout = window.getAttributes();
		// The returned value can be passed back later to restore the window. A negative value
		// means the window follows the system brightness.
		float previousBrightness = layout.screenBrightness;

		layout.screenBrightness = value;
		window.setAttributes(layout);

		return previousBrightness;
	}

	/**
	 * acquire wake lock.
	 */
	public static void acquirePartialWakeLock() {
		try {
			PowerManager pm = (PowerManager) ContextStore.getContext().getSystemService(Context.POWER_SERVICE);
			// Only one lock is created, and acquires are not counted. Further calls do nothing
			// until releaseWakeLock clears the field.
			if (wakeLock == null) {
				wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MDMService");
				wakeLock.acquire();
			}		
		} catch (Throwable t) {
			LogUtils.error(null, t);
		}
	}

	/**
	 * release wake lock.
	 */
	public static void releaseWakeLock() {
		try {
			if (wakeLock != null) {
				wakeLock.release();
				// Cleared so that the next acquirePartialWakeLock creates a fresh lock.
				wakeLock = null;
			}
			
		}
		catch (Throwable t) {
			LogUtils.error(null, t);
		}
	}

	/**
	 * get system service.
	 */
	public static Object getServiceManager(String name) {
		// Returns the raw service object; callers cast it to the type that the name stands for.
		return ContextStore.getContext().getSystemService(name);
	}

	/**
	 * get package manager.
	 */
	public static PackageManager getPackageManager() {
		return ContextStore.getContext().getPackageManager();
	}

	/**
	 * ring default notification sound.
	 */
	public static void ringDefault() {
		Uri notiUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		// The player is only started when the notification volume is non-zero. It is released
		// when the sound completes, or at once when muted or failed.
		MediaPlayer notiMp = new MediaPlayer();
		try {
			// The source is set first, so a bad URI fails into the catch block, where the player
			// is released.
			notiMp.setDataSource(ContextStore.getContext(), notiUri);
			AudioManager audioService = (AudioManager) getServiceManager(Context.AUDIO_SERVICE);
			if (audioService.getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 0) {
				notiMp.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
				notiMp.setLooping(false);
				notiMp.prepare();
				notiMp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.release();
					}
				});
				notiMp.start();
			} else {
				notiMp.release();
			}
		}
		catch (Throwable t) {
			notiMp.release();
			LogUtils.error(null, t);
		}
	}

	/**
	 * vibrate.
	 */
	public static void vibrate(int time) {
		Vibrator vibrator = (Vibrator) getServiceManager(Context.VIBRATOR_SERVICE);
		// The duration is in milliseconds and goes straight to Vibrator.vibrate, without passing
		// through the handler.
		vibrator.vibrate(time);
	}
}
