package com.valbedor.facekey.other;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * <p>
 * 程序功能：
 * <p>
 * 三重DES
 */
public class DesEdeCipher
{
    /**
     * 密钥
     * @param keyBytes
     * @return
     * @throws Exception
     */
    private static Key deriveKey(byte[] keyBytes) throws Exception
    {
        DESedeKeySpec keySpec = new DESedeKeySpec(keyBytes);
        SecretKeyFactory desEdeKeyFactory =  SecretKeyFactory.getInstance("DESede");
        return desEdeKeyFactory.generateSecret(keySpec);
    }

    /**
     * 3DES解密
     * @param data 待解密数据
     * @param keyBytes 解密密钥
     * @return
     * @throws Exception
     */
    public static byte[] decrypt(byte[] data, byte[] keyBytes)
            throws Exception
    {
        Key deskey = deriveKey(keyBytes);
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(2, deskey);
        byte[] result = cipher.doFinal(data);
        return result;
    }

    /**
     * 3DES加密
     * @param data 待加密数据
     * @param keyBytes 加密密钥
     * @return
     * @throws Exception
     */
    public static byte[] encrypt(byte[] data, byte[] keyBytes)
            throws Exception
    {
        Key deskey = deriveKey(keyBytes);
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(1, deskey);
        byte[] result = cipher.doFinal(data);
        return result;
    }
}
