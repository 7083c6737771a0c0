package com.lansabex.mobile.mdm.client.SecurityServiceLib.exception;

/**
 * security service 객체가 존재하지 않은 경우에 발생한다.
 * 
 * @deprecated
 */
@Deprecated
public class ServiceNotExistsException extends MdmException {
	
	/**
	 * Carries no error code; every MdmException field stays at its default.
	 */
	public ServiceNotExistsException() {
	}
}
