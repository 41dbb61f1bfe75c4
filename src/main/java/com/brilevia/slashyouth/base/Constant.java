/*
 * Names of the app's preferences file and the keys stored in it: login flag, token, push switch
 * and phone number.
 */
package com.brilevia.slashyouth.base;

public class Constant {
    //sp文件名
    public static final String FILE_NAME = "slash_youth.sp";
    //是否登陆过
    public static final String ISLOGIN = "isLogin";
    //Token
    public static final String TOKEN = "Token";
    //是否开关推送
    public static final String ISSWITCH = "isSwitch";
    //手机号
    public static final String PHONE = "phone";
}
