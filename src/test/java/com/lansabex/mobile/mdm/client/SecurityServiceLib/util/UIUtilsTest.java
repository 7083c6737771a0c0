/*
 * Registers a notification sound with Robolectric's media player shadow and captures each player
 * ringDefault creates. With the notification volume at zero, the player is released at once.
 * Otherwise it starts and is released once playback has run its length.
 */
package com.lansabex.mobile.mdm.client.SecurityServiceLib.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class UIUtilsTest {

	@Test
	public void theNotificationSoundsPlayerIsReleasedWhenMutedAndOnceItHasPlayed() {
		Application app = RuntimeEnvironment.getApplication();
		ContextStore.setContext(app);
		// MediaInfo(500, 0) gives the default notification sound a 500 ms duration and no
		// preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)),
				new ShadowMediaPlayer.MediaInfo(500, 0));
		List<ShadowMediaPlayer> players = new ArrayList<>();
		// Shadows are collected in creation order, so index 0 is the muted call and index 1 the
		// audible one.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

		// The volume is set before each ringDefault call, so each player sees a different stream
		// volume.
		audio.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 0, 0);
		UIUtils.ringDefault();
		audio.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 5, 0);
		UIUtils.ringDefault();
		assertEquals(State.END, players.get(0).getState());
		assertEquals(State.STARTED, players.get(1).getState());

		// One second of main-looper time exceeds the 500 ms duration, so playback completes and
		// the second player also reaches END.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(State.END, players.get(1).getState());
	}
}
