/*
 * Derives an MD5 fingerprint of an app's signing certificate. It takes the raw bytes of the first
 * signature of a package: the caller's own package, a named package, or the packages that share a
 * uid. It parses those bytes as an X.509 certificate, takes the RSA public key modulus and hashes
 * its decimal text. A missing package, absent signatures, a non-RSA key or packages under one uid
 * signed differently all end in null rather than an exception.
 */
package com.syvaria.account.biz.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.syvaria.library.log.JLogger;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * 获取pkg对应的签名md5
 *
 */
public class AppSignUtil {

    private final static JLogger logger = JLogger.getLogger(AppSignUtil.class.getSimpleName());

    /**
     * 通过uid获取数字签名md5
     * @param context
     * @param uid
     * @return
     */
    public static String getSignResult(final Context context, final int uid) {
        // A negative uid selects the caller's own package; getSignResult(context) relies on this
        // by passing -1.
        byte[] sign = uid >= 0 ? getSign(context, uid) : getSign(context);
        return getSignResult(sign);
    }

    /**
     * 获取当前程序自己本身的签名
     * @param context
     * @return
     */
    public static String getSignResult(final Context context) {
        return getSignResult(context, -1);
    }

    /**
     * 指定程序的拥有的数字签名md5
     * @param context
     * @param packageName
     * @return
     */
    public static String getSignResult(final Context context, String packageName) {
        byte[] sign = getSign(context, packageName);
        return getSignResult(sign);
    }

    private static String getSignResult(final byte[] sign) {
        BigInteger publicKey = getPublicKey(sign);
        if (publicKey == null) {
            return null;
        }
        // The modulus is hashed as its base-10 text, so the result depends only on the RSA key,
        // not on other certificate fields.
        return com.syvaria.common.util.StringUtil.MD5(publicKey.toString());
    }

    private static byte[] getSign(final Context context, int uid) {
        // Every installed package is scanned because several packages can share one uid;
        // GET_SIGNATURES makes info.signatures available for the comparison below.
        List<PackageInfo> apps = context.getPackageManager().getInstalledPackages(PackageManager.GET_SIGNATURES);
        Iterator<PackageInfo> iter = apps.iterator();
        Signature[] firstSignature = null;//保留第一个signature

        while(iter.hasNext()) {
            PackageInfo info = iter.next();
            String packageName = info.packageName;
            if(info.applicationInfo.uid != uid){
                continue;
            }
            logger.debug(String.format("getSign uid=%d, packageName=%s", uid, packageName));
            // The first package with this uid sets the reference signatures, and each later one
            // must carry the same set or the lookup returns null. If no package has the uid,
            // firstSignature stays null and so does the result.
            if(firstSignature == null){
                firstSignature = info.signatures;
            }else if(!isSignaturesSame(firstSignature, info.signatures)){
                logger.debug(String.format("getSign signatures not equals"));
                return null;
            }
        }
        return getSign(firstSignature);
    }

    private static byte[] getSign(final Context context) {
        return getSign(context, context.getPackageName());
    }

    private static byte[] getSign(final Context context, final String packageName) {
        PackageManager pm = context.getPackageManager();
        Signature[] signature = null;
        try {
            PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            signature = info.signatures;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return getSign(signature);
    }

    private static byte[] getSign(Signature[] signature) {
        /**
         * 一个APP中可能含有多个签名信息，但是我们关心的是与android相关联的证书信息
         * 可取出数组中第一个位置元素
         */
        if(signature != null  && signature.length > 0 && signature[0] != null) {
            // Only the first certificate is used; null or empty arrays, or a null first element,
            // give null bytes, which getPublicKey turns into null through its catch.
            return signature[0].toByteArray();
        }
        return null;
    }

    /**
     * 利用java的API生成公钥
     * @param sign
     * @return
     */
    private static BigInteger getPublicKey(byte[] sign) {
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            X509Certificate cert = (X509Certificate) cf
                    .generateCertificate(new ByteArrayInputStream(sign));
            PublicKey pubKey = cert.getPublicKey();
            // The cast throws ClassCastException for a non-RSA key, and new
            // ByteArrayInputStream(null) throws NullPointerException; the broad catch turns both
            // into null.
            RSAPublicKey rsaPubKey = (RSAPublicKey) pubKey;
            BigInteger bigInt = rsaPubKey.getModulus();
            return bigInt;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 比较签名是否相等
     * @param s1
     * @param s2
     * @return
     */
    private static boolean isSignaturesSame(Signature[] s1, Signature[] s2) {
        if(s1 == null || s2 == null) {
            return false;
        }

        // Sets make the comparison ignore order and duplicates through Signature.equals, e.g.
        // [A,B] and [B,A,A] compare equal.
        HashSet<Signature> set1 = new HashSet<Signature>();
        for(Signature sig : s1) {
            set1.add(sig);
        }
        HashSet<Signature> set2 = new HashSet<Signature>();
        for(Signature sig : s2) {
            set2.add(sig);
        }
        return set1.equals(set2);
    }
}
