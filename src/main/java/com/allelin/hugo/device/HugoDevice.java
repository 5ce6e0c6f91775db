package com.allelin.hugo.device;

import android.content.Context;

import com.sky.manhua.tool.AppUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 上报广告展示与点击时带上的设备信息：IP、User-Agent 与应用包名
 */
public class HugoDevice {
	private String ip = "";
	private String ua;
	private String appBundle = "";

	public static HugoDevice newInstance() {
		HugoDevice device = new HugoDevice();
		device.ua = System.getProperty("http.agent", "");
		Context context = AppUtils.getAppContext();
		if (context != null)
			device.appBundle = context.getPackageName();
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces()))
				for (InetAddress address : Collections.list(ni.getInetAddresses()))
					if (!address.isLoopbackAddress() && address.getAddress().length == 4)
						device.ip = address.getHostAddress();
		} catch (Exception e) {
			device.ip = "";
		}
		return device;
	}

	public String getIp() {
		return ip;
	}

	public String getUa() {
		return ua;
	}

	public String getAppBundle() {
		return appBundle;
	}
}
