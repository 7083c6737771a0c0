/*
 * Implements no IResultObserver2 method, so every subclass still owes onReturned and onError.
 */
package com.lansabex.mobile.mdm.client.SecurityServiceLib.observer2;

public abstract class ResultAdapter2 implements IResultObserver2 {
}
