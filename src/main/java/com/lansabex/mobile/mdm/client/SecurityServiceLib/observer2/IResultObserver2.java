/*
 * Callback contract in which both success and failure arrive as a ResultDto.
 */
package com.lansabex.mobile.mdm.client.SecurityServiceLib.observer2;

import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.ResultDto;

public interface IResultObserver2 {
	public void onReturned(ResultDto resultDto);
	public void onError(ResultDto resultDto);
}
