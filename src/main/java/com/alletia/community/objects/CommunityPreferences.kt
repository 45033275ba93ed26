/*
 * Keeps the session token in private preferences, looked up anew on each use; a missing token
 * reads as empty.
 */
package com.alletia.community.objects

import android.content.Context

object CommunityPreferences {
    private val preferences
        get() = CommunityApplication.instance.getSharedPreferences("community", Context.MODE_PRIVATE)

    fun saveToken(token: String) = preferences.edit().putString("token", token).apply()

    fun getToken(): String = preferences.getString("token", "") ?: ""
}
