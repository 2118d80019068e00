/*
 * Holds a fixed placeholder string for the home screen as observable LiveData.
 */
package com.welrerel.shici.ui.home

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class HomeViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * The mutable source stays private. Observers read it through text, which already holds the
     * value when created.
     */
    private val _text = MutableLiveData<String>().apply {
        value = "This is home Fragment"
    }
    val text: LiveData<String> = _text
}
