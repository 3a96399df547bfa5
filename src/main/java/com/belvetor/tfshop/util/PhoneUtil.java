package com.belvetor.tfshop.util;

/**
 * 手机信息工具（MyApp 中只作字段类型）
 */
public class PhoneUtil {
}
