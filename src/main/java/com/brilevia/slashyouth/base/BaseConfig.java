package com.brilevia.slashyouth.base;

public class BaseConfig {

	/**
	 * 各模块接口时基础URL
	 */
	public static final String BASE_URL = "http://203.0.113.10:5556/index/";

	public static final String BASE_URL1 = "http://203.0.113.10:5556/";

	public static final String BASE_URL2 = "http://203.0.113.10:8809/";

	public static final String BASE_URL3 = "http://203.0.113.10:5556";

	public static final String OTHER_BASE_URL = "http://203.0.113.10:5556/";

	public static final String USER_BASE_URL = "http://203.0.113.10:8809/";

	/**
	 * 保存config数据xml文件名
	 */
	public static final String SP_NAME = "qmjt";
}
