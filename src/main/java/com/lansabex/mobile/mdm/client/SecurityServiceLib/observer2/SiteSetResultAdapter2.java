/*
 * Callback base for a single site result. Subclasses must implement onReturned with the site and
 * onError, since only the result-only overload exists.
 */
package com.lansabex.mobile.mdm.client.SecurityServiceLib.observer2;

import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.ResultDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.SiteDto;

public abstract class SiteSetResultAdapter2 extends ResultAdapter2 {
	abstract public void onReturned(ResultDto resultDto, SiteDto siteDto);

	public void onReturned(ResultDto resultDto) {
		// 추상클래스로 함수 구현.
	}
}
