/*
 * Callback base for a single license result. Subclasses must implement onReturned with the license
 * and onError, because only the result-only overload exists.
 */
package com.lansabex.mobile.mdm.client.SecurityServiceLib.observer2;

import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.LicenseDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.ResultDto;

public abstract class LicenseResultAdapter2 extends ResultAdapter2 {
	abstract public void onReturned(ResultDto resultDto, LicenseDto licenseDto);

	public void onReturned(ResultDto resultDto) {
		// 추상클래스로 함수 구현.
	}
}
