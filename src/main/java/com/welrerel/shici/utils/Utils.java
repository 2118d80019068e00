/*
 * Static helpers that share no state. They cover device and package lookups, setting up a storage
 * directory, building HLS media sources, checking and pulling codes out of text, detecting special
 * characters and emoji, and opening other apps or a browser through intents. The two code
 * extractors work the same way: they first try to accept the whole string with isWord, then take
 * the text between the first and last '$' and reject it with isContainChinese. The QR-code helpers
 * check the file with isExist before passing its path to FileUtil.INSTANCE.indexFile. Many of the
 * intent and MediaStore helpers catch exceptions and return a fallback (false, "" or nothing)
 * instead of throwing.
 */
package com.welrerel.shici.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.dotools.umlibrary.UMPostUtils;
import com.dotools.utils.PackageUtils;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

    /**
     * 获取androidId
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Builds "<external storage root>/express/", creates it if absent and adds an empty .nomedia
     * file. The trailing slash lets callers append file names directly. The path is returned even
     * if mkdirs or createNewFile fails, because those results are not reported.
     */
    public static String initBaseDir() {
        String baseDir = Environment.getExternalStorageDirectory() + "/express/";

        File dir = new File(baseDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // An empty .nomedia file keeps the platform media scanner from indexing this directory; it
        // is only created when missing.
        File nomediaFile = new File(baseDir, ".nomedia");
        if (!nomediaFile.exists()) {
            try {
                nomediaFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return baseDir;
    }


    /**
     * 获取媒体列表
     */
    public static MediaSource[] getMediaSources(ArrayList<String> audioList) {
        MediaSource[] mediaSourcesList = new MediaSource[audioList.size()];
        for (int i = 0; i < audioList.size(); i++) {
            mediaSourcesList[i] = new HlsMediaSource.Factory(new DefaultHttpDataSource.Factory()).createMediaSource(MediaItem.fromUri(audioList.get(i)));
        }
        return mediaSourcesList;
    }

    /**
     * 返回当前程序版本号
     */
    public static int getVersionCode(Context cxt) {
        PackageManager packageManager = cxt.getPackageManager();
        int versionCode = 0;
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(
                    PackageUtils.getPackageName(), 0);
            versionCode = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 卡券性别转化 只存0和1
     */
    public static int coverSexInt(String sex) {
        if (sex.equals("男")) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * 校验手机号格式
     */
    public static boolean checkCellphone(String cellphone) {
        String regionStr = "((1[0-9]))\\d{9}";
        Pattern p = Pattern.compile(regionStr);
        Matcher m = p.matcher(cellphone);
        return m.matches();
    }

    /**
     * Returns false for an empty path or a missing file, and true once the launch is attempted. If
     * getLaunchIntentForPackage returns null because the package is absent, putExtra throws; the
     * catch shows a toast and still returns true.
     */
    public static boolean saveWXCodeAndScan(Context cxt, String wxQrCodePath) {
        if (TextUtils.isEmpty(wxQrCodePath)) {
            return false;
        }
        //保存成功 下载的二维码图片不一定有权限读取.及时广播通知系统
        try {
            // The order is fixed: the success toast is shown and the file is indexed before the
            // other app is launched. A failed launch therefore never undoes the indexing.
            if (isExist(wxQrCodePath)) {
                Toast.makeText(cxt, "二维码保存成功,请从相册选取二维码进行关注", Toast.LENGTH_LONG).show();
                FileUtil.INSTANCE.indexFile(cxt, wxQrCodePath);
                Intent intent = cxt.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                intent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
                intent.setAction(Intent.ACTION_VIEW);
                cxt.startActivity(intent);
                return true;
            } else {
                Toast.makeText(cxt, "二维码保存失败,请确保网络可用或已授权写入权限", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            //没装微信开不了
            Toast.makeText(cxt, "打开微信失败或未安装微信!", Toast.LENGTH_LONG).show();
            return true;
        }

        return false;
    }

    /**
     * 存微信二维码在相册
     */
    public static boolean saveXWCode(Context cxt, String wxQrCodePath) {
        try {
            if (TextUtils.isEmpty(wxQrCodePath)) {
                return false;
            }

            if (isExist(wxQrCodePath)) {
                FileUtil.INSTANCE.indexFile(cxt, wxQrCodePath);
                Toast.makeText(cxt, "二维码保存成功", Toast.LENGTH_LONG).show();
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Overwrites the MediaStore row at the given Uri with the path and display name, a fixed
     * title, a fixed 396x396 PNG size and the current time, then indexes the file. Errors are only
     * printed.
     */
    public static void updateQrcodeToHead(Context mContext, String saveQrcodeImgPath, String qrcodeName, Uri sWxQrcodeFileResponseUri) {
        try {
            long current = System.currentTimeMillis();
            // MediaStore keeps DATE_ADDED and DATE_MODIFIED in seconds but DATE_TAKEN in
            // milliseconds, so only modify is divided. For example, 1700000000123 ms becomes
            // 1700000000.
            long modify = current / 1000;
            ContentValues values = new ContentValues();
            ContentResolver resolver = mContext.getContentResolver();
            values.put(MediaStore.Images.Media.DATA, saveQrcodeImgPath);//文件路径
            values.put(MediaStore.Images.Media.TITLE, "企业二维码");
            values.put(MediaStore.Images.Media.DISPLAY_NAME, qrcodeName);//文件名称
            values.put(MediaStore.Images.Media.DATE_TAKEN, current);
            values.put(MediaStore.Images.Media.DATE_ADDED, modify);
            values.put(MediaStore.Images.Media.DATE_MODIFIED, modify);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            values.put(MediaStore.Images.Media.WIDTH, 396);
            values.put(MediaStore.Images.Media.HEIGHT, 396);

            resolver.update(sWxQrcodeFileResponseUri, values, null, null);
            FileUtil.INSTANCE.indexFile(mContext, saveQrcodeImgPath);
            Logger.e("更新企业微信 所在相册URI:$sWxQrcodeFileUri");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查找图片在相册中的Uri
     *
     * @param picPath   照片路径
     * @param activity  非空
     * @return 找不到返回null
     */
    public static Uri findImageUri(String picPath, Activity activity) {
        if (TextUtils.isEmpty(picPath)) {
            return null;
        }
        Uri mSelectUri = null;
        Uri baseURI = Uri.parse("content://media/external/images/media");
        Cursor mCursor = activity.managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, null, null, "bucket_display_name");
        mCursor.moveToFirst();
        while (!mCursor.isAfterLast()) {
            String imagePath = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
            if (picPath.equals(imagePath)) {
                int id = mCursor.getInt(mCursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                Logger.e("    " + mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED))
                        + "    " + mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_MODIFIED)));
                mSelectUri = Uri.withAppendedPath(baseURI, "" + id);
                break;
            }
            mCursor.moveToNext();
        }
        return mSelectUri;
    }

    /**
     * 打开微信扫一扫
     */
    public static void jumpWXCodeScan(Context cxt) {
        try {
            Intent intent = cxt.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
            intent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
            intent.setAction(Intent.ACTION_VIEW);
            cxt.startActivity(intent);
        } catch (Exception io) {
            //没装微信开不了
            Toast.makeText(cxt, "打开微信失败或未安装微信!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 创建文件夹
     */
    public static void creatDirectory(String path) {
        File directory = new File(path);
        if (!directory.exists()) {
            directory.mkdirs();
        }
    }

    /**
     * 判断文件是否存在
     */
    private static boolean isExist(String url) {
        File file = new File(url);
        return file.exists();
    }

    /**
     * 兑换码自动识别 只匹配字符串里面的兑换码
     * <p>
     * 如尊敬的顾客：您购买的营养素的激活码是GydNX565BV1，30天有效，激活后延期1年有效期，满意后收款，不满意可退货。
     *
     * @param cardStr
     * @return 自动抓取返回对应的兑换码 没有就返回空字符""
     */
    public static String autoCheckVipCode(String cardStr) {
        try {
            /**字符串判断全部是否都是字母或数字可以无视兑换码标识直接兑换*/
            if (isWord(cardStr) && cardStr.length() == 9) {
                return cardStr;
            }
            //解析字符串包含$的坐标 获取兑换码
            int firstIndex = cardStr.indexOf("$");
            int lastIndex = cardStr.lastIndexOf("$");
            // At least two '$' are needed; with a single '$' the first and last index are equal.
            if (firstIndex >= 0 && lastIndex >= 0 && firstIndex != lastIndex) {
                // The extracted key is lastIndex - firstIndex - 1 characters long, so keys shorter
                // than 7 are rejected. For example, "$1234567$" gives 0 and 8, a difference of 8,
                // and returns "1234567"; "$ab$" gives a difference of 3 and returns "".
                if (lastIndex - firstIndex < 8) {
                    System.out.println("字符串长度不足8的 不是兑换码");
                    return "";
                }
                firstIndex++;
                // Everything between the outer '$' is kept, including spaces, punctuation and
                // inner '$', as long as it has no Chinese character.
                String key = cardStr.substring(firstIndex, lastIndex);
                if (isContainChinese(key)) {
                    System.out.println("包含了中文 不是兑换码");
                    return "";
                }
                return key;
            } else {
                System.out.println("字符中不存在两个美元符中的兑换码");
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 判断字符串是否包含中文
     */
    public static boolean isContainChinese(String str) {
        String regEx = "[\\u4E00-\\u9FA5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        if (m.find()) {
            return true;
        }
        return false;
    }

    /**
     * 判断字符串是否全部为英文和字符 包括0-9数字
     */
    public static boolean isWord(String str) {
        String regEx = "[0-9a-zA-Z]{9}";
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher("" + str);
        boolean rs = false;
        if (matcher.matches()) {
            return true;
        }
        return rs;
    }

    /**
     * 判断c个字符串是否全部为英文和字符 包括0-9数字
     */
    public static boolean isWord(String str, int c) {
        String regEx = "[0-9a-zA-Z]{" + c + "}";
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher("" + str);
        boolean rs = false;
        if (matcher.matches()) {
            return true;
        }
        return rs;
    }

    /**
     * 跳转浏览器
     *
     * @param url
     * @param act
     */
    public static void jumpBrowserByUrl(String url, Activity act) {
        try {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            Intent actionIntent = new Intent();
            actionIntent.setAction(Intent.ACTION_VIEW);
            actionIntent.setData(Uri.parse(url));
            act.startActivity(actionIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转浏览器
     *
     * @param url   浏览器跳转地址
     * @param act   非空
     *              from 标识来源
     */
    public static void jumpBrowserByUrl(String url, Activity act, String from) {
        try {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            Intent actionIntent = new Intent();
            actionIntent.setAction(Intent.ACTION_VIEW);
            actionIntent.setData(Uri.parse(url));
            actionIntent.putExtra("from", from);
            act.startActivityForResult(actionIntent, 1001);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 浏览器跳app
     * 跳转地址 quick/1
     *
     * @param url scheme://quick/1
     * @param act
     */
    public static void jumpActivityByScheme(String url, Activity act) {
        try {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            Uri uri = Uri.parse("scheme://" + url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            act.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 优惠券自动识别 只匹配字符串里面的优惠券
     * <p>
     * 如尊敬的顾客：您购买的营养素的激活码是$6d21KD$，30天有效，激活后延期1年有效期，满意后收款，不满意可退货。
     *
     * @param str
     * @return 自动抓取返回对应的优惠券 没有就返回空字符""
     */
    public static String autoCheckCoupon(String str) {
        try {
            /**字符串全部是6位字母或数字时直接作为优惠券*/
            if (isWord(str, 6) && str.length() == 6) {
                return str;
            }
            //解析字符串包含$的坐标 获取优惠券
            int firstIndex = str.indexOf("$");
            int lastIndex = str.lastIndexOf("$");
            Logger.e("firstIndex:" + firstIndex + "     lastIndex" + lastIndex);
            if (firstIndex >= 0 && lastIndex >= 0 && firstIndex != lastIndex) {
                // The text between the first and last '$' must be exactly six characters. For
                // "xx$6d21KD$yy", the indexes are 2 and 9, 9 - 2 - 1 = 6, and the method returns
                // "6d21KD"; for "$abc$", 4 - 0 - 1 = 3, and it returns "".
                if (lastIndex - firstIndex - 1 == 6) {
                    firstIndex++;
                    String key = str.substring(firstIndex, lastIndex);
                    if (isContainChinese(key)) {
                        System.out.println("包含了中文 不是优惠券");
                        return "";
                    }
                    return key;
                } else {
                    System.out.println("字符串长度不足6位 不是优惠券");
                    return "";
                }
            } else {
                System.out.println("字符中不存在两个美元符中的优惠券");
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 判断是否有特殊字符
     */
    public static boolean isSpecialChar(String str) {
        String regEx = "[ _`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.find();
    }

    /**
     * 判断是否是emoji表情
     */
    public static boolean containsEmoji(String source) {
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            // A high surrogate is combined with the next char by the UTF-16 formula. For example,
            // 0xD83D and 0xDE00 give 0x3D * 0x400 + 0x200 + 0x10000 = 0x1F600, which lies in
            // 0x1D000..0x1F77F, so the method returns true. A high surrogate as the last char is
            // skipped.
            if (0xD800 <= codePoint && codePoint <= 0xDBFF) {
                // 高位代理项，与下一个低位代理项合成完整码点再判断
                if (i + 1 < len) {
                    char codePoint2 = source.charAt(i + 1);
                    int value = ((codePoint - 0xD800) * 0x400) + (codePoint2 - 0xDC00) + 0x10000;
                    if (0x1D000 <= value && value <= 0x1F77F) {
                        return true;
                    }
                }
            } else {
                // Non-surrogate chars are tested against these fixed ranges and single values;
                // 0x263b is excluded from the first range.
                if (0x2100 <= codePoint && codePoint <= 0x27FF && codePoint != 0x263b) {
                    return true;
                } else if (0x2B05 <= codePoint && codePoint <= 0x2b07) {
                    return true;
                } else if (0x2934 <= codePoint && codePoint <= 0x2935) {
                    return true;
                } else if (0x3297 <= codePoint && codePoint <= 0x3299) {
                    return true;
                } else if (codePoint == 0xa9 || codePoint == 0xae || codePoint == 0x303d || codePoint == 0x3030
                        || codePoint == 0x2b55 || codePoint == 0x2b1c || codePoint == 0x2b1b
                        || codePoint == 0x2b50 || codePoint == 0x231a) {
                    return true;
                }
                if (source.length() > 1) {
                    if (i < source.length() - 1) {
                        char codePoint2 = source.charAt(i + 1);
                        if (codePoint2 == 0x20e3) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 判断是否安装微信
     */
    public static boolean isWeixinAvilible(Context context) {
        List<PackageInfo> pinfo = context.getPackageManager()
                .getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = (pinfo.get(i)).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 更新二维码到头部
     */
    public static void updateQrcodeToTop(Context mContext, String saveQrcodeImgPath, String qrcodeName, Uri sWxQrcodeFileResponseUri) {
        try {
            long current = System.currentTimeMillis();
            long modify = current / 1000;
            ContentValues values = new ContentValues();
            ContentResolver resolver = mContext.getContentResolver();
            values.put(MediaStore.Images.Media.DATA, saveQrcodeImgPath);//文件路径
            values.put(MediaStore.Images.Media.TITLE, "企业二维码");
            values.put(MediaStore.Images.Media.DISPLAY_NAME, qrcodeName);//文件名称
            values.put(MediaStore.Images.Media.DATE_TAKEN, current);
            values.put(MediaStore.Images.Media.DATE_ADDED, modify);
            values.put(MediaStore.Images.Media.DATE_MODIFIED, modify);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            values.put(MediaStore.Images.Media.WIDTH, 396);
            values.put(MediaStore.Images.Media.HEIGHT, 396);
            resolver.update(sWxQrcodeFileResponseUri, values, null, null);
            FileUtil.INSTANCE.indexFile(mContext, saveQrcodeImgPath);
            Logger.e("更新企业微信 所在相册URI:$sWxQrcodeFileUri");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化三方SDK
     */
    public static void initThirdSdk(Context cxt) {
        Logger.e("APPLICATION 初始化第三方SDK");
        UMPostUtils.INSTANCE.init(cxt);
    }

    /**
     * This is the inverse of coverSexInt, with 2 also mapping to "女". -1 and any other value give
     * "", so coverSexString(coverSexInt("女")) returns "女".
     */
    public static String coverSexString(int patientSex) {
        if (patientSex == -1) {
            return "";
        } else if (patientSex == 1) {
            return "男";
        } else if (patientSex == 0 || patientSex == 2) {
            return "女";
        }
        return "";
    }
}
