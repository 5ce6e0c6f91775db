package analytics.ga;

import com.sky.manhua.log.Logger;

/* Stand-in for the app's Google Analytics event tracker (the GA SDK is not served): only logs the event. */
public class GaTracker {
	public static void GATrack(String category, String action, String label) {
		Logger.d("GaTracker", category + "/" + action + "/" + label);
	}
}
