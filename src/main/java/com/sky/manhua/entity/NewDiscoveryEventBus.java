/*
 * Holds one flag that tells a receiver whether the discovery page should refresh.
 */
package com.sky.manhua.entity;

/**
 * 新发现页
 * 
 */
public class NewDiscoveryEventBus {
	private boolean isRefreshDiscovery;

	public boolean isRefreshDiscovery() {
		return isRefreshDiscovery;
	}

	public void setIsRefreshDiscovery(boolean isRefreshDiscovery) {
		this.isRefreshDiscovery = isRefreshDiscovery;
	}
}
