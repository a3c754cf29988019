/*
 * Static helpers for an Android app: copying files out of the APK assets or the file system,
 * unpacking zip archives with each entry's resolved path checked against a base directory, reading
 * package and network state, and small string, number, date and pixel conversions. The copy and
 * unzip routines share closeQuietly for stream cleanup, and both unzip routines call isWithinBase
 * before writing any entry. The class has no fields, so no state is kept between calls. Caught
 * failures are printed and turned into false, null, zero or a fixed default rather than thrown.
 */
package com.miui.voicerecognizer.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;

public class Util {
    /**
     * 将Assets目录下的文件拷贝到dir路径里，并且filename和Assets下的文件名一致
     *
     * @param assetsdir 文件在Assets里的目录
     * @param filename  文件名
     * @param dir       目标目录
     */
    public static boolean moveAssetsFile(Context context, String assetsdir, String filename, String dir) {
        OutputStream fos = null;
        InputStream is = null;
        try {
            // The path is built by plain concatenation, so dir must end with a separator; e.g. dir
            // "/data/x" and filename "a.bin" give "/data/xa.bin".
            String path = dir + filename;
            File file = new File(path);
            File dircontainer = file.getParentFile();
            // A missing parent directory is created and made readable and traversable by all users
            // so the file below it can be reached; the result of mkdirs is not checked, so a
            // failure surfaces later as FileNotFoundException.
            if (!dircontainer.isDirectory()) {
                dircontainer.mkdirs();
                dircontainer.setReadable(true, false);
                dircontainer.setExecutable(true, false);
            }
            // The output file is opened before the asset, so if the asset is missing the target
            // has already been created or truncated.
            fos = new FileOutputStream(path);
            byte[] buffer = new byte[1024];
            is = context.getAssets().open(assetsdir + filename);
            // Copies in 1024-byte chunks, writing only readLen bytes so the final partial chunk
            // carries no stale buffer data.
            while (true) {
                int readLen = is.read(buffer);
                if (readLen == -1) {
                    break;
                }
                fos.write(buffer, 0, readLen);
            }

            fos.flush();
            // Streams are closed here on success; the finally block closes them again, which is
            // what covers the exception paths.
            is.close();
            fos.close();
            //此处需要设置可读
            file.setReadable(true, false);
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(is);
            closeQuietly(fos);
        }
        // Reached only after a caught IOException (FileNotFoundException is a subclass), so false
        // means the copy did not finish.
        return false;
    }

    /**
     * @param ctx    应用程序的Context
     * @param path   要解压缩的zip文件在Assets里的路径
     * @param zi     zip在Assets的文件名
     * @param outdir 要把zip解压到哪个目录
     * @return 解压是否成功
     */
    public static boolean unpackAssetsZip(Context ctx, String path, String zi, String outdir) {
        ZipInputStream zins = null;
        FileOutputStream fos = null;
        try {
            // The archive is read from the APK assets at path + zi, so path needs a trailing
            // separator, as with moveAssetsFile.
            InputStream ins = ctx.getAssets().open(path + zi);
            zins = new ZipInputStream(new BufferedInputStream(ins));
            ZipEntry zipEntry = null;
            while (null != (zipEntry = zins.getNextEntry())) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                String name = zipEntry.getName();
                // When outdir is null, entries are written beneath path itself and path becomes
                // the containment base; otherwise outdir is both the prefix and the base.
                String outfile = path + name;
                String base = path;
                if (outdir != null) {
                    outfile = outdir + name;
                    base = outdir;
                }
                // Entries whose canonical location falls outside base, such as a name "../../x",
                // are skipped without writing, and the loop moves on to the next entry.
                if (!isWithinBase(base, outfile)) {
                    zins.closeEntry();
                    continue;
                }
                File file = new File(outfile);
                if (zipEntry.isDirectory()) {
                    file.mkdirs();
                } else {
                    // createNewFile needs the parent directory to exist, so the archive must list
                    // directory entries before the files inside them; otherwise the IOException
                    // ends the whole unpack with false.
                    file.createNewFile();
                    fos = new FileOutputStream(outfile);
                    // Each chunk goes through baos and is reset after writing, so the file
                    // receives exactly the bytes read for this entry.
                    while (true) {
                        int i = zins.read(buf);
                        if (i == -1) {
                            break;
                        }
                        baos.write(buf, 0, i);
                        byte[] b = baos.toByteArray();
                        fos.write(b);
                        baos.reset(); // 重置缓冲区，准备用来读取下一段数据
                    }
                    // fos is reused across entries; closing it per entry keeps at most one output
                    // file open, and the finally block only handles the one left open when an
                    // exception interrupts a copy.
                    fos.close();
                    zins.closeEntry();
                }
            }
            zins.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(fos);
            closeQuietly(zins);
        }
        // true is returned once every entry has been either written or skipped, so skipped
        // out-of-base entries do not count as failure.
        return true;
    }

    /**
     * @param path   要解压缩的zip文件所在的目录
     * @param zi     zip的文件名
     * @param outdir 要把zip解压到哪个目录
     * @return 解压是否成功
     */
    public static boolean unpackZip(String path, String zi, String outdir) {
        ZipInputStream zins = null;
        FileOutputStream fos = null;
        try {
            // Same flow as unpackAssetsZip, but the archive comes from the file system at path +
            // zi.
            InputStream ins = new FileInputStream(path + zi);
            zins = new ZipInputStream(new BufferedInputStream(ins));
            ZipEntry zipEntry = null;
            while (null != (zipEntry = zins.getNextEntry())) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                String name = zipEntry.getName();
                String outfile = path + name;
                String base = path;
                if (outdir != null) {
                    outfile = outdir + name;
                    base = outdir;
                }
                if (!isWithinBase(base, outfile)) {
                    zins.closeEntry();
                    continue;
                }
                // Directory entries are created with mkdirs and then skipped; no createNewFile
                // runs here, and FileOutputStream fails with FileNotFoundException if a file's
                // parent was not created by an earlier entry.
                if (zipEntry.isDirectory()) {
                    new File(outfile).mkdirs();
                    zins.closeEntry();
                    continue;
                }
                fos = new FileOutputStream(outfile);
                while (true) {
                    int i = zins.read(buf);
                    if (i == -1) {
                        break;
                    }
                    baos.write(buf, 0, i);
                    byte[] b = baos.toByteArray();
                    fos.write(b);
                    baos.reset(); // 重置缓冲区，准备用来读取下一段数据
                }
                fos.close();
                zins.closeEntry();
            }
            zins.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(fos);
            closeQuietly(zins);
        }
        return true;
    }

    /**
     * Null is ignored so callers can pass streams that were never opened; an IOException on close
     * is printed and swallowed.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断拼接后的目标路径是否仍位于base所表示的目录之内
     */
    private static boolean isWithinBase(String base, String target) throws IOException {
        // The directory that must contain target is chosen from base: null or empty means the
        // working directory, a trailing separator means base itself, and anything else means
        // base's parent, e.g. "/data/app" yields "/data".
        File baseDir;
        if (base == null || base.isEmpty()) {
            baseDir = new File(".");
        } else if (base.endsWith("/") || base.endsWith(File.separator)) {
            baseDir = new File(base);
        } else {
            baseDir = new File(base).getParentFile();
            if (baseDir == null) {
                baseDir = new File(".");
            }
        }
        // Canonical paths resolve ".." and symbolic links before comparing, and the appended
        // separator stops a sibling such as "/data/x2" matching base "/data/x/"; e.g. base
        // "/data/x/" with target "/data/x/../y" resolves to "/data/y", which fails.
        String basePath = baseDir.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        String targetPath = new File(target).getCanonicalPath();
        // The second test accepts a target that resolves to the base directory itself, whose
        // canonical path lacks the trailing separator.
        return targetPath.startsWith(basePath) || (targetPath + File.separator).equals(basePath);
    }

    /**
     * 读取设备已安装应用的名称
     */
    public static ArrayList<String> readPackages(Context context) {
        PackageManager pm = context.getPackageManager();
        // Flag 0 requests the default ApplicationInfo fields; labels are trimmed, blank ones
        // dropped, and duplicate labels from different packages are all kept.
        List<ApplicationInfo> appInfos = pm.getInstalledApplications(0);
        Iterator<ApplicationInfo> appInfosIter = appInfos.iterator();
        ArrayList<String> apps = new ArrayList<String>();
        while (appInfosIter.hasNext()) {
            ApplicationInfo appInfo = appInfosIter.next();
            String app = pm.getApplicationLabel(appInfo).toString().trim();
            // 判断各成员非空
            if (app != null && !app.trim().equals(""))
                apps.add(app);
        }
        return apps;
    }

    /**
     * 判断包是否已经安装
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        // getPackageInfo throws NameNotFoundException when the package is absent; any exception,
        // not only that one, is read as not installed.
        try {
            packageManager.getPackageInfo(packageName, 0);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 获取渲染尺寸
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for non-negative values: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 获取渲染尺寸
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // 30 px at density 2.75 gives 10.91 + 0.5, truncated to 11 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * @Title: inputStreamToString
     * @Description: 将一个InputStream里面的数据读出并按指定编码转成String
     */
    public static String inputStreamToString(InputStream ins, String Coding) {
        try {
            int BUFFER_SIZE = 1024;
            String output = "";
            byte[] data = new byte[BUFFER_SIZE];
            // A null stream returns null, an empty stream returns "", and the stream is not closed
            // here in either case.
            if (ins == null)
                return null;
            // 先收集全部字节再解码，避免多字节字符被缓冲区边界截断
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int readLen = ins.read(data, 0, BUFFER_SIZE);
            while (true) {
                if (readLen == -1) {
                    break;
                }
                bytes.write(data, 0, readLen);
                readLen = ins.read(data, 0, BUFFER_SIZE);
            }
            // An unknown encoding name throws UnsupportedEncodingException here, which the catch
            // turns into null.
            if (bytes.size() > 0) {
                output = new String(bytes.toByteArray(), Coding);
            }
            return output;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String inputStreamToString(InputStream ins) {
        // "utf8" is an accepted alias of UTF-8 in Java charset lookup.
        return inputStreamToString(ins, "utf8");
    }

    /**
     * @Title: xmlToString
     * @Description: 输出一个Element的XML字符串
     */
    public static String xmlToString(Element node) {
        // The default Transformer performs an identity copy of the node into the StringWriter;
        // only INDENT is set, so other output details such as the XML declaration follow the
        // serializer's defaults, and a TransformerException yields null.
        try {
            // 创建TransformerFactory对象
            TransformerFactory tf = TransformerFactory.newInstance();
            // 创建Transformer对象
            Transformer tran = tf.newTransformer();
            tran.setOutputProperty(OutputKeys.INDENT, "yes"); // 格式化输出XML内容
            // 创建一个新的StringWriter对象
            StringWriter writer = new StringWriter();

            // 利用writer创建StreamResult对象
            StreamResult result = new StreamResult(writer);
            // 利用transform来格式化输出一个node对象，输出到StringWriter中
            tran.transform(new DOMSource(node), result);
            // 返回String对象
            return result.getWriter().toString();
        } catch (TransformerException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 判断WiFi是否已开启并获取到IP地址
     *
     * @param context 当前上下文
     * @return WiFi可用则返回true，否则返回false
     */
    public static boolean isWiFiActive(Context context) {
        int ipAddress = 0;
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // getIpAddress returns 0 when no address is assigned, so true needs both Wi-Fi switched on
        // and an address obtained.
        ipAddress = wifiInfo == null ? 0 : wifiInfo.getIpAddress();
        if (wifiManager.isWifiEnabled() && ipAddress != 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断网络是否连接，是否有接入点
     *
     * @param context 当前上下文
     * @return 网络链接则返回true，否则返回false
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conn == null)
            return false;
        // No active network gives null and hence false; otherwise the result is whatever
        // isAvailable reports.
        NetworkInfo network = conn.getActiveNetworkInfo();
        if (network == null)
            return false;
        if (network.isAvailable())
            return true;
        else
            return false;
    }

    /**
     * 格式化电话号码
     */
    public static String phoneNoFormat(String phoneString) {
        if (phoneString == null)
            return null;
        // "+86" is removed before the lone "+", otherwise "86" would stay behind: "+86-138-0000"
        // becomes "1380000"; "()" removes only an empty pair, so parentheses around digits stay.
        phoneString = phoneString.replace("-", "");
        phoneString = phoneString.replace("+86", "");
        phoneString = phoneString.replace("()", "");
        phoneString = phoneString.replace("+", "");
        return phoneString;
    }

    /**
     * 获取当前日期，格式化成yyyyMMdd格式的字符串
     */
    public static String getDateNow() {
        // Formats the current time in the device's default time zone.
        return Util.getDateFromStamp(Calendar.getInstance().getTimeInMillis());
    }

    /**
     * 从一个时间戳读取日期
     *
     * @param stamp 时间戳
     */
    public static String getDateFromStamp(long stamp) {
        // A new SimpleDateFormat per call avoids sharing that non-thread-safe class; format
        // receives a Long, which it reads as epoch milliseconds, e.g. 0 gives "19700101" in UTC.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(stamp);
    }

    /**
     * 将一个文件拷贝到目标路径
     *
     * @param path 文件路径
     * @param dest 目标路径
     * @return 返回是否拷贝成功
     */
    public static boolean move(String path, String dest) {
        File sourceFile = new File(path);
        // As in moveAssetsFile the parent directory is created when missing, here also made
        // writable by all users; the bytes are then copied in 1024-byte chunks and the source file
        // is left in place.
        File dircontainer = new File(dest).getParentFile();
        if (!dircontainer.isDirectory()) {
            dircontainer.mkdirs();
            dircontainer.setReadable(true, false);
            dircontainer.setWritable(true, false);
            dircontainer.setExecutable(true, false);
        }
        OutputStream fos = null;
        InputStream is = null;
        try {
            fos = new FileOutputStream(dest);
            byte[] buffer = new byte[1024];
            is = new FileInputStream(sourceFile);
            while (true) {
                int readLen = is.read(buffer);
                if (readLen == -1) {
                    break;
                }
                fos.write(buffer, 0, readLen);
            }
            fos.flush();
            is.close();
            fos.close();
            // A caught IOException, including a missing source, gives false, possibly after the
            // destination has already been created.
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(is);
            closeQuietly(fos);
        }
        return false;
    }

    /**
     * 获取应用版本描述
     */
    public static String getVersionName(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            // Looks up the calling app's own package; if that throws NameNotFoundException the
            // fixed string "1.0" is returned instead.
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "1.0";
    }

    /**
     * 过滤讯飞接口返回的时间信息
     */
    public static String filterTimeFromXunfeiTip(String tip) {
        if (tip == null) {
            return null;
        }
        // Everything before the first "提醒" is kept, e.g. "明天八点提醒我开会" gives "明天八点"; a tip without
        // it comes back unchanged.
        int index = tip.indexOf("提醒");
        if (index == -1) {
            return tip;
        }
        return tip.substring(0, index);
    }


    /**
     * 过滤一个地址，只保留到街道。如果找不到街道关键字，则原样返回
     */
    public static String filterStreet(String address) {
        if (address == null) {
            return null;
        }
        // The furthest end of any street keyword wins, measured from the last occurrence of each
        // keyword; for two-character keywords the index is moved onto the second character.
        int lastIndex = 0;
        String[] keywords = {"路", "街", "大道", "巷", "胡同"};
        for (String keyword : keywords) {
            int index = address.lastIndexOf(keyword);
            if (index != -1) {
                // 指向关键字的最后一个字符
                index += keyword.length() - 1;
            }
            if (index != -1 && index > lastIndex) {
                lastIndex = index;
            }
        }
        // 0 doubles as "not found", so a single-character keyword found only at index 0 also
        // returns the whole address, and an empty address gives lastIndex -1 and returns ""; e.g.
        // "北京市朝阳路18号" puts 路 at index 5 and returns "北京市朝阳路".
        if (lastIndex == 0) {
            lastIndex = address.length() - 1;
        }
        return address.substring(0, lastIndex + 1);
    }

    /**
     * 安全的强制转换String到double
     *
     * @param str 要转换的字符串
     */
    public static double stringToDouble(String str) {
        double d;
        try {
            // Unparseable text and null both give 0, since Double.parseDouble throws
            // NullPointerException on null; a returned 0 cannot be told apart from a real "0".
            d = Double.parseDouble(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            d = 0;
        } catch (NullPointerException e) {
            e.printStackTrace();
            d = 0;
        }
        return d;
    }

    /**
     * 安全的强制转换String到float
     *
     * @param str 要转换的字符串
     */
    public static float stringToFloat(String str) {
        float d = 0;
        try {
            // Same contract as stringToDouble, for float.
            d = Float.parseFloat(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            d = 0;
        } catch (NullPointerException e) {
            e.printStackTrace();
            d = 0;
        }
        return d;
    }

    /**
     * 安全的强制转换String到int，以double返回
     *
     * @param str 要转换的字符串
     */
    public static double stringToInt(String str) {
        int i;
        try {
            // Integer.parseInt rejects decimals, so "3.5" gives 0 just like bad text; a parsed
            // value is returned widened to double, e.g. "42" gives 42.0.
            i = Integer.parseInt(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            i = 0;
        } catch (NullPointerException e) {
            e.printStackTrace();
            i = 0;
        }
        return i;
    }
}
