/*
 * Gives Java callers a set of static accessors whose values come only from native code, and no
 * method has a Java body. The class holds no state of its own. Its one ordering rule is that the
 * native library must be loaded, and class initialisation does that before any accessor runs.
 */
package com.telrivo.android;

public class Geft {
	static {
		// Loaded once per class loader. If the library is missing, the class fails to initialise
		// with UnsatisfiedLinkError and no accessor can be used.
		System.loadLibrary("manhua");
	}

	/**
	 * Each accessor is bound by its JNI name on first call, so renaming a method or moving the
	 * class breaks the link with the native side.
	 */
	public native static String getV1();

	public native static String getV2();

	public native static String getV3();

	public native static String getV4();

	public native static String getYBZ();

	public native static String getMBZ();

	public native static String getEnjoyUrl();

	public native static String getInCreaseSmile();

	public native static String PaperSocketUrl();

	/**
	 * One of two int accessors, with CLIENT_ID; the rest return String.
	 */
	public native static int ixinAppkey();

	public native static String SECRET_KEY();

	public native static String SECRET_IV();

	public native static String getTBZ();

	public native static String BDAK();

	public native static String Push_Url();

	public native static String XiaomiID();

	public native static String XiaomiKey();

	public native static String Chat_Paper();

	public native static String getIBZ();

	public native static String ACCESS_URL();

	public native static String Lormeza_ChatW();

	public native static String getFindPwd();

	// 几大应用的key和appid和秘钥
	public native static String Tencent_AppId();

	public native static String Tencent_AppKey();

	public native static String Umeng_wxAppid();

	public native static String Umeng_wxKey();

	public native static String CONSUMER_KEY();

	public native static String CONSUMER_SECRET();

	public native static String APISECRET_PIC();

	public native static String APISECRET_PIC_PATH();

	public native static String APISECRET_VIDEO();

	public native static String SinaAppKeyServer();

	public native static String SinaAppIdServer();

	public native static String TencentAppKeyServer();

	public native static String TencentAppIdServer();

	public native static String SHARE_PIC_TEXT();

	// 传说中的客户端ID
	public native static int CLIENT_ID();

	public native static String OAUTH_CALLBACK_SCHEME();

	public native static String OAUTH_CALLBACK_HOST();

	public native static String AUTHORIZE_URL();

	public native static String REQUEST_URL();

	public native static String getSplashImgeUrl();
}
