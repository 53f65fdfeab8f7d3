/*
 * Static entry points that reach an ad implementation class only by its name, through reflection,
 * so nothing here links against it at compile time. Each call looks up the class and method again.
 * The interstitial and splash calls wrap the caller's AdEventListener in a dynamic proxy of the
 * implementation's nested callback interface, so ad events come back through AdCallbackHandler.
 * Every lookup or invocation failure is caught and printed, never rethrown.
 */
package com.pelmedex.common;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public final class AdManager {
	/**
	 * Created lazily on the first getInstance call. The static methods below do not use it.
	 */
	private static AdManager instance = null;
	
	public static AdManager getInstance() {
		if (instance == null) {
			instance = new AdManager();
		}
		
		return instance;
	}
	
	public static void showInterstitialAd(Activity activity, AdEventListener listener) {
		try {
			Class adInstance = Class.forName("com.pelmedex.libdex.AdInstanceImpl");
			Class adCallbackClass = Class.forName("com.pelmedex.libdex.AdInstanceImpl$AdCallback");
			Method showInterstitialAd = adInstance.getMethod("showInterstitialAd",
					new Class[] { Activity.class, adCallbackClass });
			
			// The proxy is built in the callback interface's own class loader so that the
			// interface is visible to it. Every callback the implementation makes then goes
			// through AdCallbackHandler.
			Object adCallback = Proxy.newProxyInstance(adCallbackClass.getClassLoader(),
					new Class[] { adCallbackClass }, new AdCallbackHandler(listener));
			
			// The null target means the method is called as a static method. An exception thrown
			// inside it arrives wrapped in an InvocationTargetException and is caught below.
			showInterstitialAd.invoke(null, new Object[] { activity, adCallback });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void initAds(Context context) {
		try {
			Class adInstance = Class.forName("com.pelmedex.libdex.AdInstanceImpl");
			Method initAdInstance = adInstance.getMethod("initAdInstance", new Class[] { Context.class });
			
			initAdInstance.invoke(null, new Object[] { context });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns false only when the class, method or invocation fails, and true otherwise. The
	 * result does not say whether an ad was actually displayed.
	 */
	public static boolean showSplashAd(Activity activity, ViewGroup adContainer, AdEventListener listener) {
		try {
			Class adInstance = Class.forName("com.pelmedex.libdex.AdInstanceImpl");
			Class adCallbackClass = Class.forName("com.pelmedex.libdex.AdInstanceImpl$AdCallback");
			Method addSplashAd = adInstance.getMethod("addSplashAd",
					new Class[] { Activity.class, ViewGroup.class, adCallbackClass });
			Object adCallback = Proxy.newProxyInstance(adCallbackClass.getClassLoader(),
					new Class[] { adCallbackClass }, new AdCallbackHandler(listener));
			
			addSplashAd.invoke(null, new Object[] { activity, adContainer, adCallback });
		} catch (Exception e) {
			e.printStackTrace();
			
			return false;
		}
		
		return true;
	}
}
