// Stand-in for the network globals of the vendor's mobile payment plugin (com.valbedor.mobilepayment SDK).
// The plugin's host is pointed at this machine: Const.IP (system property tfshop.server) + "cppay".
package com.valbedor.mobilepayment.global;

import com.belvetor.tfshop.common.Const;
import com.valbedor.facekey.other.HttpTask;
import com.valbedor.facekey.other.TaskExecutor;

public class AsyGlobalInfo {

    /** 插件后台地址，请求发往 httpURL + "/payServer" */
    public static String httpURL = Const.IP + "cppay";

    /** 当前请求的应答，null 表示尚未返回 */
    public static volatile String netResult;

    public static String respCode;
    public static String respDesc;

    public static TaskExecutor taskExecutor;
    public static volatile HttpTask currentHttpTask;
}
