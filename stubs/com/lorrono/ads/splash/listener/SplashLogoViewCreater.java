/* Stand-in for the lorrono ad SDK's splash logo view provider (com.lorrono.ads, not served). */
package com.lorrono.ads.splash.listener;

import android.view.View;

public interface SplashLogoViewCreater {
	View creatSplashFullscreenLogoView();

	View creatSplashButtomLogoView(int screenWidth);
}
