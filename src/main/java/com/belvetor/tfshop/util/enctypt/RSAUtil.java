/*
 * Creates 2048-bit RSA key pairs and runs RSA encryption and decryption with keys, ciphertext and
 * results all passed as strings. Each cipher method decodes its Base64 key and rebuilds it with
 * KeyFactory, using the X.509 form for public keys and PKCS#8 for private ones. It then makes a
 * single Cipher.doFinal call, and ciphertext goes out and comes back as Base64. Output of
 * encryptByPrivateKey is opened by decryptByPublicKey, and output of encryptByPublicKey by
 * decryptByPrivateKey. Plain text uses the platform default charset both ways.
 */
package com.belvetor.tfshop.util.enctypt;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtil {

    /**
     * 获取密钥对
     *
     * @return 密钥对
     */
    public static KeyPair getKeyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A 2048-bit key has a 256-byte modulus. Under PKCS#1 padding this caps each encrypt call
        // at 245 bytes of input (256 - 11), and every ciphertext is 256 bytes, or 344 Base64
        // characters.
        generator.initialize(2048);
        return generator.generateKeyPair();
    }

    /**
     * 获取公钥
     *
     * @param keyPair 密钥对
     * @return 公钥
     */
    public static String getPublicKey(KeyPair keyPair) {
        PublicKey publicKey = keyPair.getPublic();
        // getEncoded gives the X.509 form that decryptByPublicKey and encryptByPublicKey parse
        // back.
        return byte2Base64(publicKey.getEncoded());
    }

    /**
     * 获取私钥
     *
     * @param keyPair 密钥对
     * @return 私钥
     */
    public static String getPrivateKey(KeyPair keyPair) {
        PrivateKey privateKey = keyPair.getPrivate();
        // getEncoded gives the PKCS#8 form that encryptByPrivateKey and decryptByPrivateKey parse
        // back.
        return byte2Base64(privateKey.getEncoded());
    }

    /**
     * 将二进制转换成base64编码
     */
    public static String byte2Base64(byte[] bytes) {
        return Base64Util.encode(bytes);
    }

    /**
     * 将base64编码转换成二进制
     *
     */
    public static byte[] base642Byte(String key) {
        return Base64Util.decode(key);
    }

    /**
     * 公钥解密
     *
     * @param publicKey 公钥
     * @param text      待解密的信息
     */
    public static String decryptByPublicKey(String publicKey, String text) throws Exception {
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(base642Byte(publicKey));
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey pubKey = keyFactory.generatePublic(x509KeySpec);
        Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pubKey);
        // The input must be one whole Base64 ciphertext from the matching private key; a wrong key
        // or altered bytes normally makes doFinal throw.
        byte[] result = cipher.doFinal(base642Byte(text));
        return new String(result);
    }

    /**
     * 私钥加密
     *
     * @param privateKey 私钥
     * @param text       待加密的信息
     * @return 加密后的信息
     */
    public static String encryptByPrivateKey(String privateKey, String text) throws Exception {
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(base642Byte(privateKey));
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PrivateKey privateKey1 = keyFactory.generatePrivate(pkcs8KeySpec);
        Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, privateKey1);
        // Text over 245 bytes with a 2048-bit key makes doFinal throw, because nothing here splits
        // long input into blocks.
        return byte2Base64(cipher.doFinal(text.getBytes()));
    }

    /**
     * 私钥解密
     *
     * @param privateKey 私钥
     * @param text       待解密的文本
     * @return 解密后的文本
     */
    public static String decryptByPrivateKey(String privateKey, String text) throws Exception {
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(base642Byte(privateKey));
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PrivateKey privateKey1 = keyFactory.generatePrivate(pkcs8KeySpec);
        // The bare "RSA" transformation leaves mode and padding to the provider's default, while
        // the other three methods name them.
        Cipher cipher = Cipher.getInstance("RSA");
        cipher.init(Cipher.DECRYPT_MODE, privateKey1);
        byte[] result = cipher.doFinal(base642Byte(text));
        return new String(result);
    }

    /**
     * 公钥加密
     *
     * @param publicKey 公钥
     * @param text      待加密的信息
     * @return 加密后的信息
     */
    public static String encryptByPublicKey(String publicKey, String text) throws Exception {
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(base642Byte(publicKey));
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey1 = keyFactory.generatePublic(x509KeySpec);
        Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey1);
        // The same 245-byte input limit applies here as in encryptByPrivateKey.
        return byte2Base64(cipher.doFinal(text.getBytes()));
    }

    /**
     * Prints a new pair in the Base64 form the other methods accept; each run produces a different
     * pair.
     */
    public static void main(String[] args) throws Exception {

        KeyPair keyPairt = getKeyPair();
        System.out.println("publicKey：" + getPublicKey(keyPairt));
        System.out.println("privateKey：" + getPrivateKey(keyPairt));
    }


}
