/*
 * Three download states, declared in the order not loading, loading, complete.
 */
package com.sky.manhua.download;

public enum DownloaderState {
	UNLOADING,LOADING,COMPLETE
}
