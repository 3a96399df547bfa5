/*
 * Static logging front end that reads a log4j logger name from the security resource bundle once,
 * when the class loads, and sends debug and error messages to that logger. If the bundle or key is
 * missing, the name is blank, or the lookup throws, the logger stays null and every write method
 * returns without output.
 */
package com.valbedor.secss;

import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * SDK的日志输出工具
 *
 */
public class LogUtil {

    /**
     * security配置中log4j.name指定的日志对象，未配置时为空，不输出日志
     */
    private static Logger GATELOG;

    static {
        try {
            // getBundle and getString throw MissingResourceException when the bundle or key is
            // absent; the catch below turns that into a null logger.
            ResourceBundle security = ResourceBundle.getBundle("security");
            String tempLogName = security.getString("log4j.name");
            if (tempLogName == null || "".equals(tempLogName.trim())) {
                GATELOG = null;
            } else {
                GATELOG = Logger.getLogger(tempLogName);
            }
        } catch (Exception e) {
            GATELOG = null;
        }
    }

    /**
     * @param content
     *            要输出的日志内容
     */
    public static void writeLog(String content) {
        if (GATELOG == null) {
            return;
        }
        GATELOG.debug(content);
    }

    /**
     * 记录出错信息到系统日志
     *
     * @param content
     *            要输出的日志内容
     */
    public static void writeErrorLog(String content) {
        if (GATELOG == null) {
            return;
        }
        GATELOG.error(content);
    }

    /**
     * 记录出错信息到系统日志
     *
     * @param content
     *            要输出的日志内容
     * @param e
     *            要添加到日志中的异常
     */
    public static void writeErrorLog(String content, Throwable e) {
        if (GATELOG == null) {
            return;
        }
        GATELOG.error(content, e);
    }
}
