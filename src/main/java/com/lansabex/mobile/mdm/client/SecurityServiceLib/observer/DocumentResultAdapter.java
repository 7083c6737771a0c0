/*
 * Callback base for document list results. Subclasses implement the list-taking onReturned, while
 * the result-only overload and the inherited error hooks are no-ops.
 */
package com.lansabex.mobile.mdm.client.SecurityServiceLib.observer;

import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.DocumentDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.ResultDto;

import java.util.List;

public abstract class DocumentResultAdapter extends ResultAdapter {

	public abstract void onReturned(ResultDto resultDto, List<DocumentDto> documentDto);

	@Override
	public void onReturned(ResultDto resultDto) {
	}
}
