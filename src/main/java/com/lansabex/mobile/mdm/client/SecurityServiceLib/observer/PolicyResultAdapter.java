/*
 * Callback base for policy list results. Subclasses implement the list-taking onReturned, while
 * the result-only overload and the inherited error hooks do nothing.
 */
package com.lansabex.mobile.mdm.client.SecurityServiceLib.observer;

import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.PolicyDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.ResultDto;

import java.util.List;

public abstract class PolicyResultAdapter extends ResultAdapter {

	public abstract void onReturned(ResultDto resultDto, List<PolicyDto> policyDto);

	@Override
	public void onReturned(ResultDto resultDto) {
	}
}
