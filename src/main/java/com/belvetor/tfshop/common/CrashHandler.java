package com.belvetor.tfshop.common;

/**
 * 崩溃处理（MyApp 中只作字段类型）
 */
public class CrashHandler {
}
