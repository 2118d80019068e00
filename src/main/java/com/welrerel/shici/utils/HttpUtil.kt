package com.welrerel.shici.utils

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.welrerel.shici.App
import com.welrerel.shici.R
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * The one way to the app's server. Callbacks arrive on the main thread: success gets the body of
 * an answer whose statusCode is 200; error gets "502" (code 502) for a network or HTTP failure,
 * else the answer's errorMsg and statusCode.
 */
object HttpUtil {
    /** Server address ending with "/"; null means the server_url setting. Tests point it at their server. */
    var baseUrl: String? = null
    private val client = OkHttpClient()
    private val mainHandler = Handler(Looper.getMainLooper())
    private val gson = Gson()

    private class Answer(val statusCode: Int?, val errorMsg: String?)

    fun post(path: String, params: Map<String, String?>, success: (String) -> Unit, error: (String) -> Unit) =
        postForCode(path, params, success) { msg, _ -> error(msg) }

    fun postForCode(path: String, params: Map<String, String?>, success: (String) -> Unit, error: (String, Int) -> Unit) {
        val form = FormBody.Builder()
        params.forEach { (k, v) -> if (v != null) form.add(k, v) }
        send(Request.Builder().url(url(path)).post(form.build()).build(), success, error)
    }

    fun get(path: String, success: (String) -> Unit, error: (String) -> Unit) =
        send(Request.Builder().url(url(path)).build(), success) { msg, _ -> error(msg) }

    private fun url(path: String) = (baseUrl ?: App.sContent.getString(R.string.server_url)) + path

    private fun send(request: Request, success: (String) -> Unit, error: (String, Int) -> Unit) {
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                mainHandler.post { error("502", 502) }
            }

            override fun onResponse(call: Call, response: Response) {
                val body = try {
                    response.use { if (it.code == 200) it.body?.string() else null }
                } catch (e: IOException) {
                    null
                }
                val answer = try {
                    gson.fromJson(body, Answer::class.java)
                } catch (e: Exception) {
                    null
                }
                mainHandler.post {
                    when (val code = answer?.statusCode ?: 502) {
                        200 -> success(body!!)
                        502 -> error("502", 502)
                        else -> error(answer?.errorMsg ?: "", code)
                    }
                }
            }
        })
    }
}
