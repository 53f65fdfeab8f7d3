/*
 * Bridges a dynamic proxy of an externally defined ad callback interface to the app's
 * AdEventListener, choosing the listener method by the name of the proxied method being called.
 */
package com.pelmedex.common;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public final class AdCallbackHandler implements InvocationHandler {

	private final AdEventListener listener;

	public AdCallbackHandler(AdEventListener listener) {
		this.listener = listener;
	}

	/**
	 * Matching is by name only, and the proxied onAdShow maps to onAdShown. Any other method is
	 * invoked reflectively on the listener with the same arguments; its exceptions are printed and
	 * null is returned. The Object methods the proxy forwards also land there. With a null
	 * listener every call returns null.
	 */
	public final Object invoke(Object proxy, Method method, Object[] args) {
		if (listener != null) {
			if (method.getName().equals("onAdFailed")) {
				listener.onAdFailed();
			} else if (method.getName().equals("onAdClicked")) {
				listener.onAdClicked();
			} else if (method.getName().equals("onAdShow")) {
				listener.onAdShown();
			} else if (method.getName().equals("onAdDismissed")) {
				listener.onAdDismissed();
			} else {
				try {
					return method.invoke(listener, args);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		return null;
	}
}
