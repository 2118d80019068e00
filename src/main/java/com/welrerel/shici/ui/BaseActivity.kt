/*
 * Open AppCompat base class for the app's activities; it adds no behaviour of its own.
 */
package com.welrerel.shici.ui

import androidx.appcompat.app.AppCompatActivity

open class BaseActivity : AppCompatActivity()
