/*
 * Callback base for policy set list results. Subclasses implement the list-taking onReturned, and
 * the result-only overload and inherited error hooks are no-ops.
 */
package com.lansabex.mobile.mdm.client.SecurityServiceLib.observer;

import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.PolicySetDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.ResultDto;

import java.util.List;

public abstract class PolicySetResultAdapter extends ResultAdapter {

	public abstract void onReturned(ResultDto resultDto, List<PolicySetDto> policySetDto);
	
	@Override
	public void onReturned(ResultDto resultDto) {
	}
}
