/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, and carries the
 * ciphertext as Base64 text through Base64Util. One shared instance holds the fixed 16-byte IV
 * that every cipher call here uses, including the static aesDecryptByBytes. getKey makes random
 * 16-character keys whose bytes form a 128-bit AES key. decrypt turns every error into null, while
 * aesDecrypt returns null only for empty input and lets cipher errors propagate.
 */
package com.belvetor.tfshop.util.enctypt;

import android.text.TextUtils;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

    public class  AESUtils {
        private static AESUtils instance = null;

        // 偏移量
        private String ivParameter =  "ed16234234kjd8d4";

        // 生成验签 秘钥 随机字符串由数字和字母构成
        private final static String STR  = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";



        //AESUtils AES加密
        public static AESUtils getInstance(){
            // The first call creates the instance and later calls return the same object, so every
            // caller shares one IV.
            if(instance == null){
                instance = new AESUtils();
            }
            return instance;
        }

        // 加密
        public String encrypt(String sSrc,String key) throws Exception {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");// "算法/模式/补码方式"
            // Key bytes come from the platform default charset, so a 16-character ASCII key gives
            // 16 bytes, an AES-128 key; byte lengths other than 16, 24 or 32 make cipher.init
            // throw.
            byte[] raw = key.getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            // The 16-character IV string yields the 16 bytes CBC needs for AES's block size.
            IvParameterSpec iv = new IvParameterSpec(ivParameter.getBytes());// 使用CBC模式，需要一个向量iv
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            byte[] encrypted = cipher.doFinal(sSrc.getBytes("utf-8"));
            return byte2Base64(encrypted);
        }



        // 解密
        public String decrypt(String sSrc,String key) throws Exception {
            try {
                // For keys drawn from STR, the ASCII bytes equal the bytes encrypt gets, so a
                // getKey key decrypts what it encrypted.
                byte[] raw = key.getBytes("ASCII");
                SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                IvParameterSpec iv = new IvParameterSpec(ivParameter.getBytes());
                cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
                byte[] encrypted1 = base642Byte(sSrc);//先用base64解密
                byte[] original = cipher.doFinal(encrypted1);
                return new String(original,"utf-8");
            } catch (Exception ex) {
                // Bad Base64, a wrong key length, or a wrong key that breaks the padding all end
                // here, so callers must check for null rather than catch.
                return null;
            }
        }

        // 加密字节数据转String(base64编码)
        public static String byte2Base64(byte[] bytes) {
            return  Base64Util.encode(bytes);
        }

        // 数据解码结果转Byte
        public  static  byte[] base642Byte(String base64Key) {
            return  Base64Util.decode(base64Key);
        }

        // 生成秘钥
        public static String getKey() {
            SecureRandom random = new SecureRandom();
            StringBuffer stringBuffer=new StringBuffer();
            for (int i = 0; i <16 ; i++) {
                // nextInt(62) gives 0 to 61, exactly the indices of STR, so each of the 16
                // characters is a letter or digit.
                int index=random.nextInt(62);
                stringBuffer.append(STR.charAt(index));
            }
            return  stringBuffer.toString();
        }

        // aes 加数解密
        public  static String aesDecrypt(String aesDecrypt,  String key) throws Exception{
            // Null or empty input returns null before decoding; decoding or cipher failures are
            // thrown.
            if(TextUtils.isEmpty(aesDecrypt))
                return  null;
            // 1，解码
            byte[] decode = base64Decode(aesDecrypt);
            // 2,解密
            return aesDecryptByBytes(decode, key);
        }

        /**
         * base64 decode
         * @param encryptText  密文
         * @throws Exception
         */
        public static byte[] base64Decode(String encryptText)  throws Exception{
            if(TextUtils.isEmpty(encryptText))
                return  null;
            return Base64Util.decode(encryptText);
        }





        /**
         * 采用aes解密
         * @param encryptBytes 待解密的byte[]
         * @param decryptKey 解密密钥
         * @return 解密后的String
         * @throws Exception
         */
        public static String aesDecryptByBytes(byte[] encryptBytes, String decryptKey)
                throws Exception {
            KeyGenerator kgen = KeyGenerator.getInstance("AES");

            kgen.init(128);

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            // The IV comes from the shared instance, so it matches what encrypt used.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(decryptKey.getBytes(), "AES"), new IvParameterSpec(getInstance().ivParameter.getBytes()));
            byte[] decryptBytes = cipher.doFinal(encryptBytes);
            // Decodes the bytes with the platform default charset, while decrypt uses UTF-8.
            return new String(decryptBytes);
        }

        public static void main(String[] args) throws Exception {
            String key  =  "dfNNIlwlNRoWPJbU";
            String content = "台湾儿童为儿童3452345" ;
            long start = System.currentTimeMillis();
            String encrypt = getInstance().encrypt(content, key);
            System.out.println("加密后的字串是：" +encrypt);

            long useTime = System.currentTimeMillis() - start;
            System.out.println("加密耗时：" + useTime + "毫秒");



            long start2 = System.currentTimeMillis();


            // decrypt returns null on any failure, so this prints null if the key does not fit the
            // ciphertext.
            String s = getInstance().decrypt("UwPr3HeQC5cJNgqF0QVT0VJGiGAPnLikW3FY4ENh9g8=", "dnuOnmYziGPUt4f6xXaIr7==");
            System.out.println("解密后的字串是：" + s);

            long useTime2 = System.currentTimeMillis() - start2;
            System.out.println("解密耗时：" + useTime2 + "毫秒");
        }
    }
