package com.lansabex.mobile.mdm.client.SecurityServiceLib.exception;

/**
 * acr 버전이 낮아 지원하고 있지 않는 경우에 발생한다.
 *
 * @deprecated
 */
@Deprecated
public class NotSupportedLowerVersionException extends MdmException {
	/**
	 * acr의 버전
	 */
	private final int currentVersionCode;
	/**
	 * acr의 버전명
	 */
	private final String currentVersionName;

	/**
	 * acr의 버전
	 */
	public int getCurrentVersionCode() {
		return currentVersionCode;
	}

	/**
	 * acr의 버전명
	 */
	public String getCurrentVersionName() {
		return currentVersionName;
	}

	/**
	 * Both values come from the caller as given; nothing is checked or normalised here.
	 */
	public NotSupportedLowerVersionException(int currentVersionCode, String currentVersionName) {
		this.currentVersionCode = currentVersionCode;
		this.currentVersionName = currentVersionName;
	}
}
