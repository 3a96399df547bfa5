/*
 * Gives each thread its own LogUtils.LogBuffer, created through createLogBuffer by initialValue on
 * that thread's first get.
 */
package com.valbedor.facekey.other;

import com.valbedor.mobilepayment.utils.LogUtils;

/**
 * <p>
 * 程序功能：
 * <p>
 * 继承ThreadLocal，为每个线程提供一个LogUtils使用的日志缓冲对象。
 */
public class LogBufferThreadLocal extends ThreadLocal {
    protected LogUtils.LogBuffer createLogBuffer() {
        return new LogUtils.LogBuffer();
    }

    @Override
    protected Object initialValue() {
        return createLogBuffer();
    }

}
