/* Stand-in for the lorrono ad SDK's log manager (com.lorrono.ads, not served): keeps no ad log. */
package com.lorrono.ads.log;

public class AdLogManager {
	public static void restartLogRecord() {
	}
}
