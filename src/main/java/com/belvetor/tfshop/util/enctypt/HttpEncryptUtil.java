/*
 * Builds and opens envelope messages. Each encrypt call draws a fresh AES key from
 * AESUtils.getKey, encrypts that key with RSAUtil using the given private or public key, encrypts
 * the payload with AES under it, and puts both into a JSON object. The constructor's key and
 * content strings are the JSON property names used both when building and when reading, so both
 * sides need the same pair. Decryption reverses this: RSA recovers the AES key, then
 * AESUtils.decrypt opens the payload and yields null if that step fails.
 */
package com.belvetor.tfshop.util.enctypt;

import com.alibaba.fastjson.JSONObject;

public class HttpEncryptUtil {

    /**
     * JSON property name for the RSA-encrypted AES key, not a key itself.
     */
    private String key ;

    /**
     * JSON property name for the AES ciphertext.
     */
    private String content;


    // 1. 将明文 进行 AES加密     2.  将aes key 进行加密

    public HttpEncryptUtil(String key, String content) {
        this.key = key;
        this.content = content;
    }

    // app私钥加密
    public  JSONObject  appEncryptPrivate(String privatekey ,String requestData) throws Exception {
        String key = AESUtils.getKey();
        //  1，rsa私钥加密
        String rsaKey = RSAUtil.encryptByPrivateKey(privatekey, key);

        //2，aes 加密
        String aesData = AESUtils.getInstance().encrypt(requestData, key);

        //3，组成报文
        return formatData(aesData, rsaKey);

    }

    // app公钥加密
    public  JSONObject  appEncryptPublic(String publiceKey ,String requestData) throws Exception {
        String key = AESUtils.getKey();
        //  1，rsa公钥加密
        String rsaKey = RSAUtil.encryptByPublicKey(publiceKey, key);

        //2，aes 加密
        String aesData = AESUtils.getInstance().encrypt(requestData, key);

        //3，组成报文
        return formatData(aesData, rsaKey);

    }

    /**
     *  组成报文
     * @param aesData         aes密钥加密的密文
     * @param rsakey         rsa密钥加密的aes密钥
     */
    private JSONObject formatData(String aesData, String rsakey) {
        JSONObject json = new JSONObject();
        // If key and content hold the same name, the second put replaces the first.
        json.put(key, rsakey);
        json.put(content, aesData);
        return json;
    }



    // 私钥解密


    public  String  appDecryptPrivate(String privatekey ,String response) throws Exception {
        JSONObject jsonObject = JSONObject.parseObject(response);
        // A missing property gives null here, and a non-string value throws ClassCastException.
        return appDecryptPrivate(privatekey, (String) jsonObject.get(key), (String) jsonObject.get(content));

    }

    // app私钥解密
    public  static  String  appDecryptPrivate(String privatekey ,String key,String content) throws Exception {
        //  1，rsa 私钥 解密
        String aesKey = RSAUtil.decryptByPrivateKey(privatekey, key);
        //2，aes解密
        String decrypt = AESUtils.getInstance().decrypt(content, aesKey);
        return  decrypt;
    }

    // app公钥解密
    public  String  appDecryptPublic(String publickey ,String response) throws Exception {
        JSONObject jsonObject = JSONObject.parseObject(response);
        return appDecryptPublic(publickey, (String) jsonObject.get(key), (String) jsonObject.get(content));

    }

    // app公钥解密
    public  static  String  appDecryptPublic(String publickey ,String key,String content) throws Exception {
        //  1，rsa 公钥 解密
        String aesKey = RSAUtil.decryptByPublicKey(publickey, key);
        //2，aes解密
        String decrypt = AESUtils.getInstance().decrypt(content, aesKey);
        return  decrypt;
    }

    public static void main(String[] args) throws Exception {
        // Only constructs a util with sample property names and runs nothing else.
        HttpEncryptUtil  httpEncryptUtil=new HttpEncryptUtil("encrypted","requestData");

    }
}
