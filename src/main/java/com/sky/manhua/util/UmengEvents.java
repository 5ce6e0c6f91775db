package com.sky.manhua.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 友盟统计事件
 */
public class UmengEvents {
	public static void sendInfoTotalClickUmengEvent(Context context) {
		MobclickAgent.onEvent(context, "info_total_click");
	}

	public static void sendLormezaMakerTotalClickUmengEvent(Context context) {
		MobclickAgent.onEvent(context, "lormeza_maker_total_click");
	}

	public static void sendNaocanMakerTotalClickUmengEvent(Context context) {
		MobclickAgent.onEvent(context, "naocan_maker_total_click");
	}

	public static void sendRenroMexTotalClickUmengEvent(Context context) {
		MobclickAgent.onEvent(context, "renromex_maker_total_click");
	}

	public static void sendTocaoMakerTotalClickUmengEvent(Context context) {
		MobclickAgent.onEvent(context, "tocao_maker_total_click");
	}

	/** 播放已下载的视频 */
	public static void sendUmengEvent(Context context, String movieId) {
		MobclickAgent.onEvent(context, "movie_offline_play", movieId);
	}
}
