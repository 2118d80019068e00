/*
 * Collects free-text feedback and sends it as an analytics event through UMPostUtils.onEventMap.
 * onCreate focuses the input box, shows the keyboard after a delay and keeps a character counter
 * updated. The submit button posts non-empty text and closes the screen, or shows a toast when the
 * box is empty. postFeedback prefixes the text with phoneInfo.
 */
package com.welrerel.shici.ui.my

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.dotools.umlibrary.UMPostUtils
import com.welrerel.shici.R
import com.welrerel.shici.ui.BaseActivity

class FeedbackActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        findViewById<ImageView>(R.id.back_img).setOnClickListener {
            finish()
        }
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the window interact with the input method, so the
        // soft keyboard can be shown.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        findViewById<EditText>(R.id.edit_feedback).setFocusable(true)
        findViewById<EditText>(R.id.edit_feedback).setFocusableInTouchMode(true)
        findViewById<EditText>(R.id.edit_feedback).requestFocus()
        // Posted 500 ms after setContentView and requestFocus, and not cancelled if the activity
        // finishes first.
        Handler().postDelayed({
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(findViewById<EditText>(R.id.edit_feedback), 0)
        }, 500)
        findViewById<EditText>(R.id.edit_feedback).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Typing 37 characters shows "37/200"; the counter only displays the count and
                // does not block longer input.
                findViewById<TextView>(R.id.num_txt).setText("${s?.length}/200")
            }
        })
        findViewById<Button>(R.id.submit_btn).setOnClickListener {
            val feedback = findViewById<EditText>(R.id.edit_feedback).text.toString()
            // isEmpty rejects only a zero-length string, so whitespace-only text is still sent.
            if (!TextUtils.isEmpty(feedback)) {
                postFeedback(feedback)
                // The success toast follows the hand-off to UMPostUtils and does not wait for any
                // delivery result.
                Toast.makeText(this, "提交成功", Toast.LENGTH_LONG).show()
                finish()
            } else {
                Toast.makeText(this, "请输入您的意见或建议", Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun postFeedback(adv: String) {
        val hashMap = HashMap<String, String>()
        // With MANUFACTURER "Acme" and MODEL "X1", the value sent is "Acme-X1:" followed by the
        // typed text.
        hashMap["feedback"] = "${phoneInfo}:$adv"
        UMPostUtils.onEventMap(this, "feedback", hashMap)
    }

    val phoneInfo: String
        get() {
            return Build.MANUFACTURER + "-" + Build.MODEL
        }
}
