package com.oppo.autotest.host;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Host part: ContextImpl's check of service intents as a phone does it. An intent with
 * neither component nor package is refused only for an app that targets 21 or later;
 * this app targets 17. Robolectric refuses it whatever the target.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ShadowTarget17ContextImpl extends ShadowContextImpl {

    @RealObject
    private Context realContext;

    @Implementation
    @Override
    protected void validateServiceIntent(Intent service) {
        if (realContext.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            super.validateServiceIntent(service);
        }
    }
}
