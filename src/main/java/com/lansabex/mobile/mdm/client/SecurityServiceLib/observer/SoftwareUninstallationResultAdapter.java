/*
 * Callback base for software uninstallation list results. Subclasses implement the list-taking
 * onReturned, while the result-only overload and the inherited error and denial hooks are no-ops.
 */
package com.lansabex.mobile.mdm.client.SecurityServiceLib.observer;

import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.ResultDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.SoftwareUninstallationDto;

import java.util.List;

public abstract class SoftwareUninstallationResultAdapter extends ResultAdapter {
	
	public abstract void onReturned(ResultDto resultDto, List<SoftwareUninstallationDto> softwareUninstallationDto);

	@Override
	public void onReturned(ResultDto resultDto) {
	}
}
