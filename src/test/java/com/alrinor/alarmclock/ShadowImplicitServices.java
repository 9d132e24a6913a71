/*
 * Lets the test runtime accept the implicit service intents the app uses to start and stop its
 * services.
 */
package com.alrinor.alarmclock;

import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The app targets SDK 19 and starts/stops its services by implicit action, which Android allows
 * below 21; Robolectric refuses implicit service intents whatever the target.
 */
@Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
public class ShadowImplicitServices extends ShadowContextImpl {
	/**
	 * Left empty, so no service intent is rejected.
	 */
	@Implementation
	@Override
	protected void validateServiceIntent(Intent service) {
	}
}
