/*
 * Gathers static, stateless helpers for reading assets, manifest meta-data and classes by name.
 * getChannelSortId and getChannelId reread ly_developer_config.properties through
 * getAssetPropConfig on every call. getProjectId first tries the AES-encrypted cpid.t asset via
 * getProjectIdFromAssetsFile and decryptToString, then the PROJECT_ID manifest meta-data, and
 * falls back to "1". Failures are caught and turned into null, an empty string or a default
 * instead of being thrown.
 */
package com.tormerel.jtlyanalyticsV2.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AssetsUtil {

    /**
     * 读取assets配置文件
     *
     * @param mContext
     * @param key
     * @return 读取string
     */
    public static String getAssetConfigs(Context mContext, String key) {
        InputStreamReader inputReader = null;
        BufferedReader bufReader = null;
        try {

            // Uses the platform default charset, unlike the UTF-8 reader in getAssetPropConfig.
            inputReader = new InputStreamReader(mContext.getAssets().open(key));
            bufReader = new BufferedReader(inputReader);
            String line = "";
            String Result = "";
            // readLine strips line breaks and nothing adds them back, so a file holding a and b on
            // two lines yields ab; an empty file yields an empty string, while a missing asset
            // yields null.
            while ((line = bufReader.readLine()) != null)
                Result += line;
            return Result;
        } catch (Exception e) {
            Log.e("egmc","e.printStackTrace ", e);
        } finally {
            // Closing the BufferedReader also closes the wrapped reader, so the second close below
            // then has no further effect.
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                    Log.e("egmc","e.printStackTrace ", e);
                    Log.e("egmc","e.printStackTrace ", e);
                }
            }
            if (inputReader != null) {
                try {
                    inputReader.close();
                } catch (IOException e) {
                    Log.e("egmc","e.printStackTrace ", e);
                }
            }
        }
        return null;
    }

    /**
     * @Description: 读取资产文件的配置
     * @param context
     * @param propName
     * @return
     */
    public static Map<String, String> getAssetPropConfig(Context context, String propName) {

        try (InputStreamReader reader = new InputStreamReader(context.getAssets()
                .open(propName), "UTF-8")) {
            Properties properties = new Properties();
            properties.load(reader);
            Set<Entry<Object, Object>> entry = properties.entrySet();
            Map<String, String> map = new HashMap<String, String>();
            for (Entry<Object, Object> entryitem : entry) {
                // Keys and values are trimmed, so trailing spaces after a value are dropped; if
                // two keys differ only by surrounding whitespace, the first one iterated wins.
                String key = entryitem.getKey().toString().trim();
                String value = entryitem.getValue().toString().trim();
                if (!map.containsKey(key)) {
                    map.put(key, value);
                }

            }

            return map;
        } catch (Exception e) {
            // Any failure, not only a missing asset, returns null, so callers must null-check the
            // map.
            Log.e("AssetsUtil", " Can't find " + propName);
            return null;
        }
    }


    /**
     * 获取渠道包号-渠道配置文件
     *
     * @param context
     * @return String channelSortId
     */
    public static String getChannelSortId(Context context) {

        Map<String, String> params = AssetsUtil.getAssetPropConfig(context,
                "ly_developer_config.properties");
        String str = null;
        if (params != null) {
            // Null when the asset or the channelSortId key is absent.
            str = params.get("channelSortId");
        }
        return str;
    }

    /**
     * 渠道名-渠道配置文件
     *
     * @param context
     * @return String LY_Channel
     */
    public static String getChannelId(Context context) {

        Map<String, String> params = AssetsUtil.getAssetPropConfig(context,
                "ly_developer_config.properties");
        String str = null;
        if (params != null) {
            str = params.get("LY_Channel");
        }
        return str;
    }

    /**
     * 加载类
     * @param className 类名
     * @return 加载到的类，失败返回null
     */
    public static Class<?> getClass(String className){
        if (className == null)
            return null;
        Class<?> cls = null;
        try {
            // Class.forName also initializes the class, so its static initializers run on a
            // successful lookup.
            cls = Class.forName(className);
        } catch (Exception e) {
            Log.e("egmc","e.printStackTrace ", e);
        }
        return cls;
    }

    /**
     * 获得异常堆栈信息
     * @param t
     * @return
     */
    public static String getStackTrace(Throwable t)
    {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        String stacktrace = sw.toString();
        pw.close();
        return stacktrace;
    }

    /**
     * 先读取assets/cpid.t文件，再读取manifest文件
     * @param context
     * @return 如果都获取不到，则返回"1"
     */
    public static String getProjectId(Context context) {
        //首先从assets中读取
        String pid = getProjectIdFromAssetsFile(context);
        // The manifest is consulted only when the asset gives nothing, and its "-1" marker for a
        // missing value counts as empty; with no cpid.t and no PROJECT_ID, the value goes "-1",
        // then "", then "1".
        if (TextUtils.isEmpty(pid)) {
            //然后从manifest中读取
            pid = getProjectIdFromManifestFile(context);
            if (TextUtils.isEmpty(pid) || "-1".equals(pid)) {//如果还是空，则重置为空字符串
                pid = "";
            }
        }

        //PID info is invalid.
        if(TextUtils.isEmpty(pid)){
            pid=  "1";
        }
        return pid;
    }


    public static String getProjectIdFromAssetsFile(Context context) {
        String ver = "";
        try (InputStream is = context.getAssets().open("cpid.t")) {
            if (is != null) {
                // Only one read of up to 2048 bytes is made, and exactly the bytes it returned are
                // decrypted.
                byte[] data = new byte[2048];
                int dataSize = is.read(data);
                if (dataSize <= 0) {
                    return "";
                }
                ver = decryptToString(data, 0, dataSize);
                if (ver == null || "".equals(ver)) {
                    ver = "";
                }
            }
        } catch (Exception e) {
        }
        // A missing asset or a failed read is swallowed silently and gives the empty string.
        return ver;
    }

    public static String getProjectIdFromManifestFile(Context context) {
        int projectId = -1;
        PackageManager pm = context.getPackageManager();
        try {
            // A missing meta-data bundle throws here and is caught, leaving -1; Bundle.getInt also
            // gives -1 when the entry is absent or not an int.
            projectId = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getInt("PROJECT_ID", -1);
        } catch (Exception e) {
        }
        return String.valueOf(projectId);
    }

    /**
     * 解密算法
     */
    public static String decryptToString(byte[] src, int index, int len) {
        String str = "";
        if (src != null && src.length > 0) {
            try {
                byte[] key = "YOUR_AES_KEY_16B".getBytes("ASCII");
                SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
                // The transformation names only the algorithm, so the provider's default mode and
                // padding are used, and the asset must have been encrypted with the same settings
                // and key.
                Cipher cipher = Cipher.getInstance("AES");
                cipher.init(Cipher.DECRYPT_MODE, skeySpec);
                byte[] b = cipher.doFinal(src, index, len);
                str = new String(b, "utf-8");
                if ("".equals(str)) {
                    return "";
                }
            } catch (Exception e) {
                Log.e("egmc","e.printStackTrace ", e);
            }
        }
        // Empty for null or empty input and for any decryption failure, so callers cannot tell a
        // failure from an empty plaintext.
        return str;
    }
}
