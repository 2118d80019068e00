/*
 * Copies plain text to the system clipboard and reads it back. paste coerces the first item to
 * text, so an item that is not text, such as a URI, comes back in its text form.
 */
package com.welrerel.shici.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

object ClipBoardUtils {
    fun copyToClipBoard(context: Context, text: String) {
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip is created without a label (null).
        cm.setPrimaryClip(ClipData.newPlainText(null, text))
    }

    // The first item's text, or "" when the clipboard is empty.
    fun paste(context: Context): String {
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = cm.primaryClip
        if (clip == null || clip.itemCount == 0) return ""
        return clip.getItemAt(0).coerceToText(context)?.toString() ?: ""
    }
}
