/*
 * Callback base for preference list results. Subclasses implement the list-taking onReturned,
 * while the result-only overload and inherited error hooks do nothing.
 */
package com.lansabex.mobile.mdm.client.SecurityServiceLib.observer;

import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.PreferenceDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.ResultDto;

import java.util.List;

public abstract class PreferenceResultAdapter extends ResultAdapter {

	public abstract void onReturned(ResultDto resultDto, List<PreferenceDto> preferenceDto);

	@Override
	public void onReturned(ResultDto resultDto) {
	}
}
