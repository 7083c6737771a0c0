/*
 * Holds an MDM error as an integer code, a string code with an optional extra detail, or a wrapped
 * throwable. Each constructor sets only its own fields, so the others stay 0 or null.
 */
package com.lansabex.mobile.mdm.client.SecurityServiceLib.exception;

public class MdmException extends Throwable {
	private int errorCodeInteger;
	private String errorCodeString;
	private String additional1;
	private Throwable throwable;
	
	public MdmException() {
	}
	
	/**
	 * The throwable is stored in a field rather than passed to super, so only getThrowable returns
	 * it.
	 */
	public MdmException(Throwable e) {
		this.throwable = e;
	}

	public MdmException(int errorCode) {
		super();
		this.errorCodeInteger = errorCode;
	}
	
	public MdmException(String errorCode) {
		super();
		this.errorCodeString = errorCode;
	}
	
	public MdmException(String errorCode, String additional1) {
		super();
		this.errorCodeString = errorCode;
		this.additional1 = additional1;
	}
	
	public int getErrorCodeInteger() {
		return errorCodeInteger;
	}

	public String getErrorCodeString() {
		return errorCodeString;
	}
	
	public String getAdditional1() {
		return additional1;
	}
	
	public Throwable getThrowable() {
		return throwable;
	}
}
