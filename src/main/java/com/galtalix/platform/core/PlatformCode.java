/*
 * Holds the integer code for each platform as a public static final int, with 0 as the base
 * platform and every value below distinct. The constants are compile-time values, so any caller
 * that uses one has its value built in and must be recompiled if a code changes.
 */
package com.galtalix.platform.core;

/**
 * 统一全平台的资源编号<br>
 * 每个资源编号必须在此类声明常量
 */
public class PlatformCode {

	/**
	 * fc platform
	 */
	public static final int FC_PLATFORM_GALTALIX = 0;

	/**
	 * facebook platform
	 */
	public static final int FC_PLATFORM_FACEBOOK = 16;
	/**
	 * Google platform
	 */
	public static final int FC_PLATFORM_GOOGLE = 17;

	public static final int FC_PLATFORM_17WAA = 23;

	public static final int FC_PLATFORM_17MOBILE = 24;
	public static final int FC_PLATFORM_DATATEST = 25;
	public static final int FC_PLATFORM_MYMAJI = 26;

	/**
	 * UC平台接入
	 */
	public static final int FC_PLATFORM_UC = 27;

	/**
	 * QiHoo_360基础平台code
	 */
	public static final int FC_PLATFORM_QIHOO = 28;

	/**
	 * JOY基础平台code
	 */
	public static final int FC_PLATFORM_JOY = 29;

	/**
	 * 海外玩家平台
	 */
	public static final int FC_PLATFORM_OVERSEASFC = 30;

	/**
	 * 仙趣平台接入
	 */
	public static final int FC_PLATFORM_XIANQU = 31;

	public static final int FC_PLATFORM_ONESTORE = 32;
	public static final int FC_PLATFORM_MIGU = 33;
	public static final int FC_PLATFORM_TENCENT = 34;

	public static final int FC_PLATFORM_NAVERCAFE = 35;
	public static final int FC_PLATFORM_AVID = 36;
	public static final int FC_PLATFORM_CULTURELAND = 37;
	public static final int FC_PLATFORM_BLUEPAY = 38;

	public static final int FC_PLATFORM_MOLPAY = 39;

	public static final int FC_PLATFORM_RONGFUPAY = 40;
	/**
	 * Declaration order does not follow value order. Codes 18, 21 and 22 are declared after 40,
	 * and 15 comes further down, so scan every constant before choosing a new code to avoid a
	 * collision.
	 */
	public static final int FC_PLATFORM_NGAME = 18;
	public static final int FC_PLATFORM_FIREFLY = 21;

	public static final int FC_PLATFORM_MYCARD = 22;
	/**
	 * Codes 100 to 107 form a block separate from the 0 to 40 range and are declared out of order:
	 * 105 and 104 here, then 100 to 103, 106 and 107 below.
	 */
	public static final int FC_PLATFORM_JPUSH = 105;
	public static final int FC_PLATFORM_HELPSHIFT = 104;

	public static final int FC_PLATFORM_NETEASE = 15;
	public static final int FC_PLATFORM_TALKINGDATA = 101;
	public static final int FC_PLATFORM_APPSFLYER = 100;
	public static final int FC_PLATFORM_FLURRY = 102;
	public static final int FC_PLATFORM_KOCHAVA = 103;
	public static final int FC_PLATFORM_ADBRIX = 106;
	public static final int FC_PLATFORM_HOLA = 107;
}
