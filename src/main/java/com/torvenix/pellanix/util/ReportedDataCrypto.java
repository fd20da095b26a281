/*
 * Wraps AesCipher in static helpers that return hex ciphertext or plain text, or null on any
 * failure. The default-key cipher is built once when the class loads and is shared by every
 * encryptDefault and decryptDefault call. The WithKey variants build a fresh AesCipher on each
 * call, which derives the key and both ciphers again. main round-trips sample strings under
 * reportedDataKey and prints each result.
 */
package com.torvenix.pellanix.util;

public class ReportedDataCrypto {
    public final static String reportedDataKey = "REPORTED_DATA_KEY_PLACEHOLDER";
    private final static String defaultKey = "DEFAULT_KEY_PLACEHOLDER";
    /**
     * Created during class initialisation. Because AesCipher's constructor swallows its own
     * errors, a failure here shows up only as null results later.
     */
    private final static AesCipher defaultAes = new AesCipher(defaultKey);

    public static String encryptDefault(String data) {
        String cryptData = null;
        try {
            cryptData = defaultAes.encrypt(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cryptData;
    }

    public static String encryptWithKey(String data, String key) {
        String cryptData = null;
        try {
            // A new instance per call means that repeated calls with the same key redo the key and
            // cipher setup every time.
            AesCipher aes = new AesCipher(key);
            cryptData = aes.encrypt(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cryptData;
    }

    public static String decryptDefault(String cryptData) {
        String data = null;
        try {
            data = defaultAes.decrypt(cryptData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static String decryptWithKey(String cryptData, String key) {
        String data = null;
        try {
            AesCipher aes = new AesCipher(key);
            data = aes.decrypt(cryptData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static void main(String[] args) {
        // Mixed Chinese and ASCII text shows that multi-byte UTF-8 survives encryption and
        // decryption.
        String edata = "示例科技abcd{'1234'}";
        edata = ReportedDataCrypto.encryptWithKey(edata, ReportedDataCrypto.reportedDataKey);
        System.out.println(edata);
        String sdata = ReportedDataCrypto.decryptWithKey(edata, ReportedDataCrypto.reportedDataKey);
        System.out.println(sdata);

        // Decrypts a stored ciphertext that has no matching encrypt step here; null is printed if
        // decryption fails.
        edata = "013F0922C1CD89A54AE04BF1DB5F2BB1B9730584415CA47D4F46E7CED11562BE";
        sdata = ReportedDataCrypto.decryptWithKey(edata, ReportedDataCrypto.reportedDataKey);
        System.out.println(sdata);

        // A JSON record with many fields gives a ciphertext several blocks long, and it is
        // round-tripped the same way as the first sample.
        edata = "{\"imei\":\"860000000000001\",\"ipAddress\":\"192.168.3.155\",\"mac\":\"02:00:00:00:00:01\",\"model\":\"vivo Y55A\",\"name\":\"互传,清闲手机电视高清直播,疯狂动物园,滑雪大冒险中国风,magictower,部落冲突,微信,应用宝,魔法门传奇,意见反馈,玩Android,八门GM游戏中心,百度贴吧,QQ,瑞狮广告,当前Activity,Google 日历同步,小黑盒手游社区,一键锁屏,TapTap,钉钉,幸存者:危城,RxPermissions sample\",\"tdId\":\"1\",\"userId\":\"10000001\"}";
        edata = ReportedDataCrypto.encryptWithKey(edata, ReportedDataCrypto.reportedDataKey);
        System.out.println(edata);
        sdata = ReportedDataCrypto.decryptWithKey(edata, ReportedDataCrypto.reportedDataKey);
        System.out.println(sdata);
    }
}
