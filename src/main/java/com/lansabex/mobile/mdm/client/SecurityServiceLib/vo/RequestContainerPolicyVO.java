package com.lansabex.mobile.mdm.client.SecurityServiceLib.vo;

/**
 * Names one container policy to request: the container set it belongs to and its code.
 */
public class RequestContainerPolicyVO {
	private final String containerSetId;
	private final String code;

	public String getContainerSetId() {
		return containerSetId;
	}

	public String getCode() {
		return code;
	}

	/**
	 * Both values are kept as given, without null or empty checks, and cannot change afterwards.
	 */
	public RequestContainerPolicyVO(String containerSetId, String code) {
		this.containerSetId = containerSetId;
		this.code = code;
	}
}
