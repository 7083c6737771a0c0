/*
 * Callback base for a single container software result. Subclasses must implement onReturned with
 * that object and onError, because only the result-only overload exists.
 */
package com.lansabex.mobile.mdm.client.SecurityServiceLib.observer2;

import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.ContainerSoftwareDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.ResultDto;

public abstract class ContainerSoftwareResultAdapter2 extends ResultAdapter2 {
	abstract public void onReturned(final ResultDto resultDto, final ContainerSoftwareDto containerSoftwareDto);
	
	public void onReturned(ResultDto resultDto) {
		// 추상클래스로 함수 구현.
	}
}
