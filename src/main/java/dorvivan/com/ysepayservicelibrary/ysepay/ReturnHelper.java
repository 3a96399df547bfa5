/*
 * Wraps a message as a JSON object with code first, then msg; for example, defError("x") gives
 * {"code":"error","msg":"x"}. The LinkedHashMap keeps that key order.
 */
package dorvivan.com.ysepayservicelibrary.ysepay;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 返回给调用方的结果：{"code":"error"|"success","msg":...}
 */
public class ReturnHelper {

    public static String defError(String msg) {
        return make("error", msg);
    }

    public static String defResult(String result) {
        return make("success", result);
    }

    private static String make(String code, String msg) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        return new Gson().toJson(map);
    }
}
