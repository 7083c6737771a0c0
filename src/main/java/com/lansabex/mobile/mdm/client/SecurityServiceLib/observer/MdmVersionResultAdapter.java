/*
 * Callback base for a single version result. Subclasses implement onReturned with the version
 * object, and the result-only overload is a no-op.
 */
package com.lansabex.mobile.mdm.client.SecurityServiceLib.observer;

import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.MdmVersionDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.ResultDto;

public abstract class MdmVersionResultAdapter extends ResultAdapter {

    public abstract void onReturned(ResultDto resultDto, MdmVersionDto mdmVersionDto);

    @Override
    public void onReturned(ResultDto resultDto) {
    }
}
