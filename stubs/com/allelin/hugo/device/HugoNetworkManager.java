// Stand-in for the Hugo ad SDK's network manager (com.allelin.hugo), which no registry serves.
package com.allelin.hugo.device;

/** The SDK looked up the device's public IP for its ad tracking; this stand-in looks up nothing. */
public class HugoNetworkManager {
    public void fetchIp() {
    }
}
