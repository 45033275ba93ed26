// Stand-in for the maker's Kotlin extensions library, which can't be had here.
package com.alletia.skotlinextensions

import android.util.Log

fun elog(e: Throwable, tag: String) {
    Log.e(tag, e.message, e)
}

fun getOrPlaceholder(value: String?, placeholder: String): String = if (value.isNullOrEmpty()) placeholder else value
