package com.lansabex.mobile.mdm.client.SecurityServiceLib.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

public class PlatformSign {

	/**
	 * The SHA-256 digest of the package's first signing certificate, in upper-case hex. Returns
	 * null when the package is not installed or has no signature.
	 */
	public static String getSignatureCode(String packageName) {
		String result = null;
		try {
			PackageInfo pi = ContextStore.getContext().getPackageManager().getPackageInfo(packageName,
					PackageManager.GET_SIGNATURES);
			Signature[] signatures = pi.signatures;
			if (signatures != null && signatures.length > 0) {
				// Only the first certificate is hashed, so a package with several is identified by
				// that one alone.
				byte[] digest = MessageDigest.getInstance("SHA-256").digest(signatures[0].toByteArray());
				StringBuilder sb = new StringBuilder();
				for (byte b : digest) {
					// Each byte gives two hex digits, so a SHA-256 digest becomes 64 characters.
					sb.append(String.format("%02X", b));
				}
				result = sb.toString();
			}
		} catch (Throwable t) {
			// Any failure, including a package that is not installed, is logged and ends as null;
			// nothing reaches the caller.
			LogUtils.error(null, t);
		}
		return result;
	}
}
