/*
 * Callback base for inventory list results. Subclasses implement the list-taking onReturned, and
 * the result-only overload plus the inherited error hooks do nothing.
 */
package com.lansabex.mobile.mdm.client.SecurityServiceLib.observer;

import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.InventoryDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.ResultDto;

import java.util.List;

public abstract class InventoryResultAdapter extends ResultAdapter {

	public abstract void onReturned(ResultDto resultDto, List<InventoryDto> inventoryDto);

	@Override
	public void onReturned(ResultDto resultDto) {
	}
}
