/*
 * Installs a signed stub package on the simulated device and recomputes what PlatformSign should
 * return: the SHA-256 digest of the package's first signing certificate, as upper-case hex. A
 * package name that is not installed yields null.
 */
package com.lansabex.mobile.mdm.client.SecurityServiceLib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.pm.PackageManager;

import com.lansabex.mobiledesk.MDInstaller.app.TestDevice;

import host.Device;

import java.security.MessageDigest;
import java.util.HexFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlatformSignTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void theSignatureCodeIsTheDigestOfAnInstalledPackagesCertificate() throws Exception {
		TestDevice.boot();
		ContextStore.setContext(app);
		// Device.install returns the installed package name, which both lookups below use.
		String ui = Device.install(TestDevice.apk("com.lansabex.squaremail.ui", true));

		byte[] certificate = app.getPackageManager().getPackageInfo(ui, PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
		// Upper-case HexFormat writes two digits per byte, so a SHA-256 digest becomes 64
		// characters.
		String expected = HexFormat.of().withUpperCase().formatHex(MessageDigest.getInstance("SHA-256").digest(certificate));
		assertEquals(expected, PlatformSign.getSignatureCode(ui));
		assertNull(PlatformSign.getSignatureCode("com.example.absent"));
	}
}
