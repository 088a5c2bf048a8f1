/*
 * Error value for the GMA domain; the factory a builds an AD_NOT_LOADED_ERROR whose message names
 * the placementId and whose arguments are placementId, requestId and that message.
 */
package com.unity3d.scar.adapter.common;

import adinfo.PlacementInfo;

public final class a_2 extends h_2
{
    public a_2(final Enum errorType, final String s, final Object[] array) {
        super(errorType, s, array);
    }
    
    public static a_2 a(final PlacementInfo placementInfo) {
        final String format = String.format("Cannot show ad that is not loaded for placement %s", new Object[] { placementInfo.placementId });
        return new a_2(b_2.AD_NOT_LOADED_ERROR, format, new Object[] { placementInfo.placementId, placementInfo.requestId, format });
    }
    
    @Override
    public final String getDomain() {
        return "GMA";
    }
}
