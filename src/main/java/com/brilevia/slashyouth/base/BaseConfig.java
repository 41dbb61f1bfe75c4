/*
 * Holds the server endpoints as constants built from one host, read once from the slashyouth.host
 * system property when the class loads, plus the preferences file name.
 */
package com.brilevia.slashyouth.base;

public class BaseConfig {

	/**
	 * 服务器地址，可用系统属性 slashyouth.host 替换
	 */
	public static final String HOST = System.getProperty("slashyouth.host", "203.0.113.10");

	/**
	 * 各模块接口时基础URL
	 */
	public static final String BASE_URL = "http://" + HOST + ":5556/index/";

	public static final String BASE_URL1 = "http://" + HOST + ":5556/";

	public static final String BASE_URL2 = "http://" + HOST + ":8809/";

	/**
	 * Same as BASE_URL1 but without the trailing slash, so paths appended here must bring their
	 * own leading slash.
	 */
	public static final String BASE_URL3 = "http://" + HOST + ":5556";

	public static final String OTHER_BASE_URL = "http://" + HOST + ":5556/";

	public static final String USER_BASE_URL = "http://" + HOST + ":8809/";

	/**
	 * 保存config数据xml文件名
	 */
	public static final String SP_NAME = "qmjt";
}
