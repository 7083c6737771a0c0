/*
 * Callback base for results that carry active policies. Subclasses implement the list-taking
 * onReturned, and the single-argument overload below does nothing.
 */
package com.lansabex.mobile.mdm.client.SecurityServiceLib.observer;

import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.ActivePolicyDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.ResultDto;

import java.util.List;

public abstract class ActivePolicyResultAdapter extends ResultAdapter {

    public abstract void onReturned(ResultDto resultDto, List<ActivePolicyDto> activePolicyDtoList);

    @Override
    public void onReturned(ResultDto resultDto) {
    }
}
