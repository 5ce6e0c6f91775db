/*
 * Asks the network manager from HugoServiceLocator to fetch the IP on each received broadcast,
 * then inspects connectivity through ConnectivityManager. Below API 21 it queries the Wi-Fi and
 * mobile NetworkInfo by type; from API 21 on it walks every Network the system reports and builds
 * one text entry per network in a StringBuilder.
 */
package com.allelin.hugo.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

public class HugoNetworkStateReceiver extends BroadcastReceiver {

    private static final String TAG = "HugoNetworkStateReceiver";

    /**
     * fetchIp is called first and unconditionally, so it fires for every broadcast whichever
     * platform branch follows.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // 网络状态改变时调用fetchIp
        HugoServiceLocator.getHugoNetworkManager().fetchIp();

        // Network objects and getAllNetworks exist only from API 21, so older platforms use the
        // type-based lookups instead.
        if (Build.VERSION.SDK_INT < 21) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // 没有移动网络的设备上返回null
            if (netInfo != null && mobNetInfo != null &&
                    ((netInfo.isConnected() && mobNetInfo.isConnected()) ||
                    (netInfo.isConnected() && !mobNetInfo.isConnected()) ||
                    netInfo.isConnected() ||
                    !mobNetInfo.isConnected())) {

            }
        } else {
            // 5.0以后
            System.out.println("API level 大于21");
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // 获取所有网络
            Network[] networks = manager.getAllNetworks();
            StringBuilder sb = new StringBuilder();
            // 通过循环将网络信息逐个取出来
            for (int i = 0; i < networks.length; i++) {
                // 获取ConnectivityManager对象对应的NetworkInfo对象
                NetworkInfo networkInfo = manager.getNetworkInfo(networks[i]);
                // 网络在切换期间可能已断开, 此时返回null
                if (networkInfo == null) {
                    continue;
                }
                // An entry reads like "WIFI connect is true", and entries are appended with no
                // separator between them.
                sb.append(networkInfo.getTypeName() + " connect is " + networkInfo.isConnected());
            }

        }
    }

}
