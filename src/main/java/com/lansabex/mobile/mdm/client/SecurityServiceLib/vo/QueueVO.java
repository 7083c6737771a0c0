/*
 * Holds one queued request: a method name, how long it stays valid in milliseconds, and the
 * key-establishment observer to notify, all set by the constructor.
 */
package com.lansabex.mobile.mdm.client.SecurityServiceLib.vo;

import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer.IKeyEstablishmentObserver;

public class QueueVO {
	/**
	 * Fields are public, so they can change after construction despite the getters.
	 */
	public String methodName;
	public long expirationPeriodInMilliseconds;
	public IKeyEstablishmentObserver observer;
	
	
	
	public String getMethodName() {
		return methodName;
	}



	public long getExpirationPeriodInMilliseconds() {
		return expirationPeriodInMilliseconds;
	}



	public IKeyEstablishmentObserver getObserver() {
		return observer;
	}



	public QueueVO(String methodName, long expirationPeriodInMilliseconds, IKeyEstablishmentObserver observer) {
		super();
		this.methodName = methodName;
		this.expirationPeriodInMilliseconds = expirationPeriodInMilliseconds;
		this.observer = observer;
	}
	
	
}
