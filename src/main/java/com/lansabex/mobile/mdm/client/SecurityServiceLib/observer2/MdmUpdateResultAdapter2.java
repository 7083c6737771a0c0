/*
 * Callback base for update list results. Subclasses must implement the list-taking onReturned and
 * onError, because the result-only onReturned is the only method given here.
 */
package com.lansabex.mobile.mdm.client.SecurityServiceLib.observer2;

import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.MdmUpdateDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.ResultDto;

import java.util.List;

public abstract class MdmUpdateResultAdapter2 extends ResultAdapter2 {
	abstract public void onReturned(ResultDto resultDto, List<MdmUpdateDto> mdmUpdateDtoList);

	public void onReturned(ResultDto resultDto) {
		// 추상클래스로 함수 구현.
	}
}
