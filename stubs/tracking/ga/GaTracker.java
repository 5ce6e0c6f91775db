package tracking.ga;

/*
 * Stand-in for the app's Google Analytics event wrapper (tracking.ga), whose SDK no registry
 * serves: it records no event.
 */
public class GaTracker {
    public static void GATrack(String category, String action, String label) {
    }
}
