/*
 * Shared base for the typed adapters here. Errors and denials are ignored unless a subclass
 * overrides these two empty methods.
 */
package com.lansabex.mobile.mdm.client.SecurityServiceLib.observer;

import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.ResultDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.exception.MdmException;

public abstract class ResultAdapter implements IResultObserver {

    @Override
    public void onError(MdmException mdmException) {
    }

    @Override
    public void onRequestDenied(ResultDto resultDto) {
    }
}
