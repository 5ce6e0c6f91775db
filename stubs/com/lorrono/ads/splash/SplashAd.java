/*
 * Stand-in for the lorrono ad SDK's splash ad (com.lorrono.ads, not served): shows no ad, only the
 * logo views the app supplies, then dismisses the splash after a short delay.
 */
package com.lorrono.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.lorrono.ads.splash.listener.SplashLogoViewCreater;
import com.lorrono.ads.splash.listener.SplashShowListener;

public class SplashAd {
	public static final long SHOW_MILLIS = 1500;

	public interface SplashADSkipClickListener {
		void onSkipClick();
	}

	public interface SplashADClickListener {
		void onADClick(String url);
	}

	public interface SplashADEventListener {
		void onADEvent(int event);
	}

	private Builder b;

	SplashAd(Builder b) {
		this.b = b;
	}

	public void start() {
		if (b.container != null && b.logo != null) {
			View full = b.logo.creatSplashFullscreenLogoView();
			View bottom = b.logo.creatSplashButtomLogoView(b.activity.getResources().getDisplayMetrics().widthPixels);
			if (full != null) b.container.addView(full);
			if (bottom != null) b.container.addView(bottom);
		}
		if (b.show != null) b.show.onSplashShow();
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				if (b.show != null && !b.activity.isFinishing()) b.show.onSplashDismissed();
			}
		}, SHOW_MILLIS);
	}

	public static class Builder {
		Activity activity;
		ViewGroup container;
		SplashShowListener show;
		SplashLogoViewCreater logo;

		public Builder(Activity activity) {
			this.activity = activity;
		}

		public Builder setSplashContainer(ViewGroup container) {
			this.container = container;
			return this;
		}

		public Builder setSplashShowListener(SplashShowListener l) {
			show = l;
			return this;
		}

		public Builder setSplashLogoViewCreater(SplashLogoViewCreater l) {
			logo = l;
			return this;
		}

		public Builder setSplashADSkipClickListener(SplashADSkipClickListener l) {
			return this;
		}

		public Builder setSplashADClickListener(SplashADClickListener l) {
			return this;
		}

		public Builder setSplashADEventListener(SplashADEventListener l) {
			return this;
		}

		public SplashAd create() {
			return new SplashAd(this);
		}
	}
}
