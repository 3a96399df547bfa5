/*
 * Holds four fixed pairs of key strings as public constants, one pair each for the mobile
 * interface, the server interface, Yes Pay and the PC interface. Nothing here parses or checks the
 * values; callers read the fields directly. Because each field is a static final String set from a
 * literal, its value is copied into any class that uses it when that class is compiled.
 */
package com.belvetor.tfshop.util.enctypt;

public class KeyUtil {

    // 手机接口密钥对
    public static final String APP_MOBILE_PRIVATE_KEY = "YOUR_APP_MOBILE_PRIVATE_KEY";
    /**
     * Each public key matches only the private key of its own pair, so mixing keys from two
     * channels makes decryption fail.
     */
    public static final String APP_MOBILE_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAlUuWba41A/Pj99/U2+dsYmVjRztn9rSjtv+K+Jfpk7gjcMzmrMs5ft8/ki1oLnxZM1wT4iBZ1LBDQPDMBMa7uvqVmCCp1c0LxcQkVYCSS2G2jmj+rVY9FFf+2xRTcwPz8ie4McoNaOFBWti8SKmL5lz1Nly9UTfG8oSESJnrxc4axxH84aTqtCQj2ATJ7Fj+4Sb1X/F7Sui6tWcsKxzv/Rs4/YJGGKYApgQu3kg5r46pL4xgLTvF/GDEdEc4gkHVRmV2KOEYzwicVi2z9gDRl7wlHrvTaPyb+uEhvf4EnDshZuVFkYp1oOQyBR5j00yUEtlwrbhPS1+rgMBXfQDknwIDAQAB";

    // 服务器接口密钥对
    public static final String APP_SERVER_PRIVATE_KEY = "YOUR_APP_SERVER_PRIVATE_KEY";
    /**
     * This pair is separate from the mobile pair, so text encrypted with one pair's key cannot be
     * read with the other's.
     */
    public static final String APP_SERVER_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAiAbtJnXl7HMKLjSjZN8rjNUTWS9o+9NStWxF+xZ0z+FSnIU1i0b95eRRDpWgneVK1x9Rg1kEgwnldcUWC5pXzfOn3pw/OTQTHVTFgzM8sJAkbPypmm9/7CYJOmHyMZ5S0CNgxJRttClOjd357pJuIlc74Y/tu7O4JZA4We0+0SFqeqvuSJYWbf2jzy5qfHEK1E0gsOEUQZ7h8k4aWs3jGJU5o8dq9JKooA5I8qBDlhBJqGDhgFFWUEXWl99Wp0h9zEpNBwsspOJiB1LIG5YLN1Povg7yMTF12Hl04zef4T+KZGlcRI+5dZ3Jef9nlr8efbdFuLHB9Ud1fbja0D6p8wIDAQAB";

    // Yes Pay 密钥对
    public static final String APP_YES_PAY_PRIVATE_KEY = "YOUR_APP_YES_PAY_PRIVATE_KEY";
    /**
     * Yes Pay has its own pair, kept apart from the two interface pairs above.
     */
    public static final String APP_YES_PAY_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAoeB1GUGJ/6jw23HFtDoBaSea64rehtfrcRqeXS9ZLQeW71cl60BGZbHdYvb+q5P+Xiwb5Ly5GNg2jWv9om+U7uKkcKKJzrUmrkIxKfsb99/CFyTke3jDYdCrRvwg8/XwZ1SUShx5WAXQYT3rz2j7atEb59IcoeL+fFsHEdDRRTT1rtbGJNMF0vthf10pVWhRf9jniYsHJrijLQXzvsBxMfdRGBzUavMd0liCmzdPJTdRJgpZeYhxaQuK1nrphf5Hj5WqhzogMIRydfNbvEhblTTT9q84jJozRiYHVuJdeYvmxeus44UT6gPqtyS5yNS933Hw3p0vmIuJhp/KABcN/wIDAQAB";


    // PC接口密钥对
    public static final String PC_PRIVATE_KEY = "YOUR_PC_PRIVATE_KEY";
    /**
     * The PC pair follows the same rule: use it only with its own private key.
     */
    public static final String PC_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAjIdvynDJXbi0MTAdkaxeIykhOrmD1oP+VNDOAzxTkLv0I0oDslHGixvb8Dwxgdat4gWZsrzFBFIxnRhsndY7PYxtqDqx4v5oZMXnffbUxk0AR1ZrFfkJSxfo/4ftsFCQIBg40g9uRmyZHiRPk6mj81E6IQQInni+TTnuYv513tTmPtOeXhV+241ubKwwoYMVyBvScXB/GAs8mX9O06WeHpoTAWuYeIGmmOboEfjEhQi/gVKo4lqWPYZ035ok6qNF46wtLVz/pJSc+7jEb4pcHpLRbIwijmG0bteEjvGImg+95RLTisKDXSRNYfhVaHrqw6qmuztm3bZZXjSqNmmR9QIDAQAB";

}
