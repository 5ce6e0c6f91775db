/* Stand-in for the lorrono ad SDK's splash show callback (com.lorrono.ads, not served). */
package com.lorrono.ads.splash.listener;

public interface SplashShowListener {
	void onSplashShow();

	void onSplashDismissed();
}
