// Stand-in for the Hugo ad SDK's service locator (com.allelin.hugo), which no registry serves.
package com.allelin.hugo.device;

public class HugoServiceLocator {
    private static final HugoNetworkManager networkManager = new HugoNetworkManager();

    public static HugoNetworkManager getHugoNetworkManager() {
        return networkManager;
    }
}
