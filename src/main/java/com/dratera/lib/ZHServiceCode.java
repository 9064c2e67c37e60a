/*
 * Integer result codes found in server responses: 0 means success, 10000 to 10003 and 10005 are
 * common-parameter failures, and 10004, 10006 and 10007 are user failures for the SMS code, an
 * existing user and a missing user.
 */
package com.dratera.lib;

public class ZHServiceCode {

    /** 请求成功 */
    public static final int COMM_OK = 0;
    
    /** 公参，服务器出错 */
    public static final int COMM_FAIL_SERVER = 10000;
    
    /** 公参，appkey错误 */
    public static final int COMM_FAIL_APPKEY = 10001;
    
    /** 公参，TOKEN错误 */
    public static final int COMM_FAIL_TOKEN = 10002;
    
    /** 公参，当前tu_id的铅色错误 */
    public static final int COMM_FAIL_ACCOUT = 10003;
    
    /** 公参，参数错误 */
    public static final int COMM_FAIL_PARAMS = 10005;
    
    
    /** USER接口错误，验证码错误 */
    public static final int USER_FAIL_SMS = 10004;

    /** 用户没有存在 */
    public static final int USER_LOGIN_FIAL_NOUSER = 10007;
    
    /**用户已经存在 */
    public static final int USER_INSERT_FAIL_EXIST = 10006;
}
