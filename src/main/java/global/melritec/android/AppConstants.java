/*
 * Holds the app's build and configuration values as compile-time constants, with no methods or
 * state. Because each field is a static final String, boolean, int or long with a constant
 * initializer, Java copies its value into every class that reads it at compile time, so changing
 * one needs those readers recompiled. The values fall into three groups: build identity (flavor,
 * type, environment, version), plain key-like strings, and strings in a fixed "ENCv1:" layout.
 */
package global.melritec.android;

/**
 * Constants used by the app
 */
public final class AppConstants {
    /**
     * Every encrypted-style value here has the same layout: the prefix "ENCv1", a colon, a
     * 32-digit hex field, a colon, then a hex field of 32, 64 or 96 digits. Code that reads these
     * must split on the colons instead of using fixed offsets, because the second field's length
     * varies.
     */
    public final static String encryptedA = "ENCv1:F07FAE35C2C526B435C4C9DBA85A4D79:2F6DF1274D73C8424BBCCD216FC035B9C115DE8F6BBFB6F0C6DDEE9A9CB12870";
    public final static String encryptedB = "ENCv1:9920AF30075AFF6BE24A41C1ACB212D4:CCA58B1CC0580539B75A3AD9BAF5F7AE3906A3A4AC16228CC2C0D9631CADB9D8";
    public final static String encryptedC = "ENCv1:C4EE41291075E3B3795095A1200D2E0D:7C2C87B62359F13463EA9E193E9F488E676A6D4ECFC310F58C7267A9C9335EEF";
    public final static String encryptedD = "ENCv1:D778D877DAA9BC9DE729317536F64E2A:3F248327B4E92717206A070FF499DD32A554221306879EE3A97CE83EDAE0AC70";
    /**
     * These three keys differ only by their locale suffix: zh-CN, en and zh-HK.
     */
    public final static String qiyuTemplateIdZhCN = "android_qiyu_template_id_zh-CN";
    public final static String qiyuTemplateIdEn = "android_qiyu_template_id_en";
    public final static String qiyuTemplateIdZhHK = "android_qiyu_template_id_zh-HK";
    /**
     * The value is the literal text shown, not a number.
     */
    public final static String qqAppId = "android_qq_id";
    public final static String encryptedI = "ENCv1:4C7D4333B9FD4C44290B455C0108E795:DDFBB86CDEEB116BA4A768759192C295";
    /**
     * The test and production endpoint strings differ in host and in the project query parameter.
     */
    public final static String sensorsTestUrl = "https://events-test.example/sa?project=whale_test";
    public final static String sensorsProdUrl = "https://events.example/sa?project=whale_pro";
    /**
     * The L suffix is needed because the number is beyond int range.
     */
    public final static long buildTimestamp = 1790660387914L;
    /**
     * Both this flag and loggingEnabled are fixed false. Because they are constants, branches on
     * them are settled when the reading class is compiled.
     */
    public final static boolean debugEnabled = false;
    /**
     * channelName, projectName and flavorName all hold the same text.
     */
    public final static String channelName = "hkacme";
    public final static String encryptedM = "ENCv1:612E4D7ABC874E523DA290F3C06BAA14:3CAD39E3E03E7C33D738E1B811D5B81D5DEC41E9D3D6271AA004B9DF7DCF7D4E";
    public final static String encryptedN = "ENCv1:BC9C79AE3DDAAF1F3AC2E6D5FB5433CD:972D4A7BB4152F7343D8CA4229391F690B89270F3C1006B9E7ABB770D943BB9B02C31F755B052E3450F798B7B7509AB3";
    public final static String encryptedO = "ENCv1:921A92028ED7E9EAE00369291FCBA97C:A3E8D81B5023B4B33F408A1B1EE9DF5ECA501BFE7DC42E86DD8B85043D62183A";
    public final static String vendorAccountId = "YOUR_SERVICE_APP_ID";
    public final static String encryptedQ = "ENCv1:205058E6C9374C22DDF8CD69D1BE056C:02B4D0C9B615206E63A312739A892457DFAF49ABC53D7940BE110088F5979A2476301DE53D00F59E79B6DD3714B13DD0";
    public final static String encryptedR = "ENCv1:06BDF8032A4426622C75F17049840357:8F4FE818225721C44E4A221B19EC6165344B8288BC8C815687A7C23DCC55667D";
    public final static String encryptedS = "ENCv1:CD0CC2B243AA9C15C1D6CD582E19A224:A96D01700834A4B0B7C17913C1BE1B7CCB4EDAF293DEFAE082204418D04608B8";
    public final static String encryptedT = "ENCv1:67389A00846A9811414AFAE3E35F2541:BD239F4E7013976B88B97434EF1EC9DD31A437CA9782466A743D28774A64B4A6";
    public final static String encryptedU = "ENCv1:05449B8B211EE5F7D2D97FDC1552010B:2A59B04078A33CE946F82E043556F532F69BD87F6D834B357E8E0E06F92B07ED";
    public final static String encryptedV = "ENCv1:FCAE62AA1791CAA33D680945C502F9C4:E40CC54A09D1196FA520AC24B7CFF54063697BEEA2B5EE8421EAD4C6AE661E0F";
    public final static String encryptedW = "ENCv1:3F84541999BB5B3C80E325D2C2D8CEEB:F1762930F33B22B49174CFB8143B9469C2A72ECFCD6DD5F60A3041260FFD58D3";
    public final static String encryptedX = "ENCv1:1EBE3A2866F6A7A25B9F43FA5AEEF80A:AF1B702236B3AD9098F43B4735EFFB04091C9190D0C72A54D1A930F097E691A2";
    public final static String buildHash = "544ade0aba0";
    public final static String projectName = "hkacme";
    /**
     * legacyApplicationId currently holds the same text as this field.
     */
    public final static String applicationId = "ex.whale.hkacme.android";
    public final static String buildType = "release";
    /**
     * This value equals flavorName followed by "Online", which matches the environment value
     * "online".
     */
    public final static String flavorOnlineName = "hkacmeOnline";
    public final static String flavorName = "hkacme";
    public final static String environment = "online";
    /**
     * versionCode is an int, unlike the string versionName below.
     */
    public final static int versionCode = 66867;
    public final static String versionName = "4.73.0";
    public final static String encryptedIValue = "ENCv1:BE507BD08FD85C17F08EA7947E60F35F:557D20ED61F700397C9BFBB206366E8769592A54C4E1760589C663BAD8328725";
    public final static String encryptedJValue = "ENCv1:41CFD38677BC0BCA9A1FB145A9CA98CB:246ADD025CBC894491F85B541CF303ED";
    public final static String encryptedKValue = "ENCv1:A6706047040F15973E7CBDAD6D117D4A:718B58D5850522DB3F7DD20DCDAEEDC313E3E5651D9E00F3250F8293CB54DEFD00F938926F7650674BB6C06877D61537";
    public final static String encryptedLValue = "ENCv1:2B9BB32509C1B5E4D3C07B6D93FDCF94:4665B6F36BA806A40F9AE6A5CB6C05AB13F568A7BD24CCDA0191FA81924F6FDB13DC1F16B89F7F0B2DB1BDA5E94DBBED";
    public final static String encryptedMValue = "ENCv1:5FCF37B9C4C8820AE8D7AD1A1190015E:2B5EABA4DE603516FEE70E80580C3CE2";
    public final static String encryptedNValue = "ENCv1:DE7377C956C301BDA4C72C89B771AE40:089522EB4DC85B85AEE5796D8DEF4AD4B330EA75033135C393DDA650B49B13D4";
    public final static boolean loggingEnabled = false;
    public final static String defaultValue = "";
    public final static String legacyApplicationId = "ex.whale.hkacme.android";
    /**
     * Like the other key-like fields, this holds a lookup name string rather than the token
     * itself.
     */
    public final static String facebookClientTokenKey = "android_facebook_client_token";
    public final static String encryptedSValue = "ENCv1:2DCB2F26AA299FD6EFC5B842F016376C:6450BF1582AC342A8A7A9A5F0EDB9FC0A8F825E138EEC829A1DCF28F8CEBEDC2";
    public final static String encryptedTValue = "ENCv1:4547A13105CA7A891A3FCA9A93AF66D1:E1D8C02C980A8BF9EE2C87B948C35258183074B040ABA6957DFAB618FB5FC754";
    public final static String encryptedUValue = "ENCv1:98494BD6C05937DD896354A91D300C53:911C361E3B21E3E0FE1D3010EA57744F6D3350484DEB7E80B5B6792AF9100DFB";
    public final static String encryptedVValue = "ENCv1:0BD4E4A7A703CEA88F115CFC0A297014:3D5B1ED9F2797507D0C6048DDB9D80050B3574882584DF017D011BC9CBB3A7C7";
    public final static String encryptedWValue = "ENCv1:0EBCCC2D37F664598772824CCD532581:AF19636CD5E44D88361EBC115637B8B15B924E97F0E02BBAE0F654788CBB96CA29C03D72691BD331CB68BF9A8BA3AE6E";
    public final static String encryptedXValue = "ENCv1:5FF782EA8326A2F01EC5983DFBF37844:B857A83E8A944D6460231093A79EF12B11C5FBE3C8B09A4917FF0E6BE882BE54";
}
