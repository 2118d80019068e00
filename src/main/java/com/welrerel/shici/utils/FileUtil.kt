/*
 * Groups file helpers for saving and sharing media: an app folder under the external DCIM
 * directory, names built from the time, path and name splitting, and a size formatter.
 * downloadFile makes sure that folder exists, then fetches a URL asynchronously with OkHttp and
 * streams the body to a given path, reporting back through DownloadCallBack. indexFile and share
 * both use MediaScannerConnection. indexFile only registers a file with the media store, while
 * share uses a scan to get a content Uri on Android N and later before it opens a chooser.
 * hasChineseByRange tests text for characters in a fixed Unicode range.
 */
package com.welrerel.shici.utils

import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.media.MediaScannerConnection.OnScanCompletedListener
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.widget.Toast

import com.dotools.umlibrary.UMPostUtils

import java.io.File
import java.io.IOException
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import okio.BufferedSink
import okio.buffer
import okio.sink

object FileUtil {

    /**
     * Ends with a separator, so a file name can be appended directly, as in jiaoFuPATH +
     * getNewImgName().
     */
    val jiaoFuPATH = Environment.getExternalStorageDirectory().path + File.separator + "DCIM" + File.separator + "jiaofu" + File.separator

    /**
     * Both methods are called from OkHttp's worker thread, not the main thread, so an
     * implementation that touches views must switch threads itself.
     */
    interface DownloadCallBack {
        fun success()

        fun failure()
    }

    fun initJiaoFuDir() {
        Log.e("aabb", "initJiaoFuDir")
        creatDirectory(jiaoFuPATH)
    }

    /**
     * mkdirs also creates any missing parent folders, and a path that already exists is left
     * untouched.
     */
    fun creatDirectory(path: String) {
        var file = File(path)
        if (!file.exists()) {
            file.mkdirs()
        }
    }

    fun fileIsExist(path: String): Boolean {
        val file = File(path)
        return file.exists()
    }

    /**
     * 获取图片名称
     */
    fun getNewImgName(): String {
        val date = Date()
        val stringBuffer = StringBuffer()
        // The name has second precision, so two calls within the same second return the same name.
        val dateformat = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss")
        val fileName = dateformat.format(date)
        stringBuffer.append(fileName).append(".png")
        return stringBuffer.toString()
    }

    /**
     * 获取gif名称
     */
    fun getNewGifName(): String {
        // Same pattern and precision as getNewImgName, ending in .gif instead.
        val date = Date()
        val stringBuffer = StringBuffer()
        val dateformat = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss")
        val fileName = dateformat.format(date)
        stringBuffer.append(fileName).append(".gif")
        return stringBuffer.toString()
    }

    /**
     * 获取视频名称
     */
    fun getNewVideoName(): String {
        // Same pattern and precision as getNewImgName, ending in .mp4 instead.
        val date = Date()
        val stringBuffer = StringBuffer()
        val dateformat = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss")
        val fileName = dateformat.format(date)
        stringBuffer.append(fileName).append(".mp4")
        return stringBuffer.toString()
    }


    /**
     * 下载文件~视频，音频
     */
    fun downloadFile(url: String, path: String, callback: DownloadCallBack?) {
        // Only the app folder is created. If the parent folder of path does not exist, opening the
        // sink throws and failure() is called.
        initJiaoFuDir()
        var startTime = System.currentTimeMillis();
        Log.i("DOWNLOAD", "startTime=" + startTime)
        val request = Request.Builder()
                .url(url)
                .build()
        // enqueue returns at once, and the callbacks below run later on OkHttp's worker thread.
        OkHttpClient().newCall(request)
                .enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        e.printStackTrace()
                        callback?.failure()
                    }

                    override fun onResponse(call: Call, response: Response) {
                        var sink: BufferedSink? = null
                        try {
                            sink = File(path).sink().buffer()
                            // writeAll drains the whole body into the file, so a large video is
                            // streamed to disk rather than held in memory.
                            sink.writeAll(response.body!!.source())
                            sink.close()
                            callback?.success()

                            Log.i("DOWNLOAD", "totalTime=" + (System.currentTimeMillis() - startTime))
                        } catch (e: Exception) {
                            e.printStackTrace()
                            callback?.failure()
                        } finally {
                            // Closes the sink again in case the write threw before the close
                            // above. The response is always closed so its connection is released.
                            sink?.close()
                            response.close()
                        }
                    }

                })
    }

    /**
     * Picks the largest unit the size reaches and keeps two decimals. For example, 1536 bytes is
     * 1536 / 1024 = 1.5, formatted as 1.50KB, and 500 bytes becomes 500.00B. Zero is handled first
     * as 0B.
     */
    private fun toFileSize(fileS: Long): String {
        val df = DecimalFormat("#.00")
        var fileSizeString: String
        if (fileS == 0L) {
            return "0B"
        } else if (fileS < 1024) {
            fileSizeString = df.format(fileS.toDouble()) + "B"
        } else if (fileS < 1048576) {
            fileSizeString = df.format(fileS.toDouble() / 1024) + "KB"
        } else if (fileS < 1073741824) {
            fileSizeString = df.format(fileS.toDouble() / 1048576) + "MB"
        } else {
            fileSizeString = df.format(fileS.toDouble() / 1073741824) + "GB"
        }
        return fileSizeString
    }

    /**
     * Cuts at the last dot, so clip.final.mp4 gives clip.final. A name with no dot, an empty name
     * or null comes back unchanged.
     */
    private fun getFileNameNoEx(filename: String?): String? {
        if (filename != null && filename.isNotEmpty()) {
            val dot = filename.lastIndexOf('.')
            if (dot > -1 && dot < filename.length) {
                return filename.substring(0, dot)
            }
        }
        return filename
    }

    /**
     * 添加到系统图库
     */
    fun indexFile(context: Context, fileName: String) {
        // Scans a single path so the media store, and so the gallery, picks up the file. The
        // completion listener is empty, so nothing waits for the scan or reports its result.
        if (TextUtils.isEmpty(fileName)) return

        val nameList = arrayListOf(fileName)
        MediaScannerConnection
                .scanFile(context, nameList.toTypedArray(), null, OnScanCompletedListener { path, uri ->
                })
    }

    fun share(context: Context, path: String, isVideo: Boolean) {
        try {
            val intent = Intent(Intent.ACTION_SEND)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            if (isVideo) {
                intent.type = "video/*"
                UMPostUtils.onEvent(context, "my_video_share")
            } else {
                intent.type = "image/*"
                UMPostUtils.onEvent(context, "my_photo_share")
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Declared first so that the client's callbacks can reach the connection.
                lateinit var scannerConnection: MediaScannerConnection
                // connect is asynchronous. onMediaScannerConnected starts the scan, and
                // onScanCompleted attaches the Uri, starts the chooser and disconnects.
                scannerConnection = MediaScannerConnection(context, object : MediaScannerConnection.MediaScannerConnectionClient {
                    override fun onMediaScannerConnected() {
                        scannerConnection.scanFile(path, null)
                    }

                    override fun onScanCompleted(path: String?, uri: Uri?) {
                        intent.putExtra(Intent.EXTRA_STREAM, uri)
                        context.startActivity(Intent.createChooser(intent, "分享到"))
                        scannerConnection.disconnect()
                    }
                })
                scannerConnection.connect()
                // Runs before the scan completes, because connect returns at once, so the flag is
                // already on the intent when onScanCompleted starts the chooser.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            } else {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(File(path)))
                context.startActivity(Intent.createChooser(intent, "分享到"))
            }
        } catch (e: Exception) {
            // Catches only exceptions thrown while this call builds and starts the share. Work
            // inside the scanner callbacks happens later, outside this try.
            e.printStackTrace()
            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * 通过Unicode编码判断中英文
     */
    fun hasChineseByRange(str: String?): Boolean {
        if (str == null) {
            return false
        }
        val charArray = str.toCharArray()

        for (char in charArray) {
            // Any character from U+4E00 through U+9FBF counts, and the first one found ends the
            // loop. Null or empty input gives false.
            if (char in '\u4E00'..'\u9FBF') {
                return true
            }
        }
        return false
    }


    /**
     *获取文件名
     */
    fun getFileNameByPath(path:String):String{
       // For /a/b/c.mp4 this gives c.mp4. With no slash, lastIndexOf is -1, the start becomes 0,
       // and the whole string comes back.
       return path.substring(path.lastIndexOf("/")+1)
    }


    /**
     *获取文件路径
     */
    fun getFileBasePathByPath(path:String):String{
        // For /a/b/c.mp4 this gives /a/b/, keeping the trailing slash. With no slash, the end
        // becomes 0 and an empty string comes back.
        return path.substring(0,path.lastIndexOf("/")+1)
    }
}
