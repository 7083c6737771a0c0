/*
 * Callback contract for one request. A result goes to onReturned, a failure to onError as an
 * MdmException, and a refusal to onRequestDenied.
 */
package com.lansabex.mobile.mdm.client.SecurityServiceLib.observer;

import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.ResultDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.exception.MdmException;

public interface IResultObserver {
    public void onReturned(ResultDto resultDto);

    public void onError(MdmException mdmException);

    public void onRequestDenied(ResultDto resultDto);
}
