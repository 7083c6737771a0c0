package com.lansabex.mobile.mdm.client.SecurityServiceLib.vo;

/**
 * Names one policy to request: the policy set it belongs to and its code.
 */
public class RequestPolicyVO {
	private final String policySetId;
	private final String code;

	public String getPolicySetId() {
		return policySetId;
	}

	public String getCode() {
		return code;
	}

	/**
	 * Immutable once built; neither argument is checked, so a null id or code passes through.
	 */
	public RequestPolicyVO(String policySetId, String code) {
		this.policySetId = policySetId;
		this.code = code;
	}
}
