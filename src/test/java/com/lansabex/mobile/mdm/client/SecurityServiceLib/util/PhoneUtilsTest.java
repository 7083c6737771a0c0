/*
 * Drives PhoneUtils through Robolectric's telephony and application shadows. A helper sets the SIM
 * country and line-1 number on the shadow TelephonyManager and reads the number back. A second
 * test turns airplane mode on and inspects the setting and the last broadcast.
 */
package com.lansabex.mobile.mdm.client.SecurityServiceLib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhoneUtilsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Both shadow values are overwritten on every call, so the lookups in one test do not carry
	 * state into each other.
	 */
	private String phoneNumber(String simCountry, String line1) {
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setSimCountryIso(simCountry);
		shadowOf(telephony).setLine1Number(line1);
		return PhoneUtils.getPhoneNumber();
	}

	@Test
	public void thePhoneNumberLosesItsCountryCodeAndOnKoreanSimsRegainsTheTrunkZero() {
		// ContextStore is filled before PhoneUtils is first called.
		ContextStore.setContext(app);
		// On a kr SIM, +821012345678 loses +82 and gains a leading 0, giving 01012345678.
		assertEquals("01012345678", phoneNumber("kr", "+821012345678"));
		// Without a plus sign nothing is stripped or added, even though the digits do not begin
		// with 0.
		assertEquals("98912345678", phoneNumber("kr", "98912345678"));
		assertEquals("01012345678", phoneNumber("kr", "01012345678"));
		// On us and gb SIMs only the country code is removed and no trunk zero is added.
		assertEquals("2025550123", phoneNumber("us", "+12025550123"));
		assertEquals("5512345678", phoneNumber("gb", "+445512345678"));
		// A null line-1 number yields an empty string, not null.
		assertEquals("", phoneNumber("kr", null));
	}

	@Test
	public void turningAirplaneModeOnWritesTheSettingAndBroadcastsTheModeAsOn() {
		ContextStore.setContext(app);
		PhoneUtils.setAirplaneMode(true);
		// Idling runs whatever PhoneUtils posted to the main looper before the setting and the
		// broadcasts are read.
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(PhoneUtils.getAirplaneMode());
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// The last broadcast sent is taken as the one the mode change produced.
		Intent changed = sent.get(sent.size() - 1);
		assertEquals(Intent.ACTION_AIRPLANE_MODE_CHANGED, changed.getAction());
		assertTrue(changed.getBooleanExtra("state", false));
	}
}
