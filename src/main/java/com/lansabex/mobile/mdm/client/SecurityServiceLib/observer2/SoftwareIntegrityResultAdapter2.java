/*
 * Callback base for software integrity list results. Subclasses must implement the list-taking
 * onReturned and onError, because only the result-only onReturned is empty here.
 */
package com.lansabex.mobile.mdm.client.SecurityServiceLib.observer2;

import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.ResultDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.SoftwareIntegrityDto;

import java.util.List;

public abstract class SoftwareIntegrityResultAdapter2 extends ResultAdapter2 {
	abstract public void onReturned(ResultDto resultDto, List<SoftwareIntegrityDto> softwareIntegrityDtoList);

	public void onReturned(ResultDto resultDto) {
		// 추상클래스로 함수 구현.
	}
}
