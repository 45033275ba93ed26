/*
 * Wraps a Retrofit service built on a shared OkHttp client to log in, recover a password, log out
 * and download a calendar file. Each of the three account calls runs its blocking request on a
 * GlobalScope coroutine and turns any exception into a null response. It then switches to the main
 * dispatcher and gives the listener a success flag and a message, using WS_ERROR when the body has
 * no message. The download writes the body to the app's external files directory and calls back
 * only if the write succeeds.
 */
package com.alletia.community.datamanager

import com.facebook.stetho.okhttp3.StethoInterceptor
import com.google.gson.GsonBuilder
import com.alletia.community.BuildConfig
import com.alletia.community.datamanager.models.User
import com.alletia.community.datamanager.reponses.isOk
import com.alletia.community.datamanager.requests.LoginRequest
import com.alletia.community.datamanager.requests.LogoutRequest
import com.alletia.community.datamanager.requests.PwdRecoveryRequest
import com.alletia.community.objects.CommunityApplication
import com.alletia.community.objects.CommunityPreferences
import com.alletia.skotlinextensions.elog
import com.alletia.skotlinextensions.getOrPlaceholder
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Built once on first access and shared by the Retrofit service. Read, connect and write timeouts
 * are each 60 seconds.
 */
internal val httpClient: OkHttpClient by lazy {
    //StethoInterceptor (an interceptor for adding network events to the Stetho debug bridge)
    OkHttpClient.Builder()
        .readTimeout(60, TimeUnit.SECONDS)
        .connectTimeout(60, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS)
        .apply { if (BuildConfig.DEBUG) addNetworkInterceptor(StethoInterceptor()) }
        .build()
}

private val service: CommunityService by lazy {
    // The base URL comes from the community.baseUrl system property when it is set, and otherwise
    // from the built-in default. Retrofit requires it to end with a slash.
    Retrofit.Builder()
        .baseUrl(System.getProperty("community.baseUrl", "https://api.backend.example/hybrid/v1/"))
        .addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
        .client(httpClient)
        .build()
        .create(CommunityService::class.java)
}

fun login(mail: String, pwd: String, listener: (Boolean, User?, String) -> Unit) = GlobalScope.launch {
    val response = try {
        // execute() runs synchronously and blocks this coroutine's background thread, not the main
        // thread.
        service.login(LoginRequest(mail, pwd)).execute()
    } catch (e: Exception) {
        elog(e, "Datamanager")
        null
    }

    launch(Dispatchers.Main) { //to manipulate UI from a coroutine
        // A failed request or a body without a token stores an empty string, which overwrites any
        // earlier token.
        CommunityPreferences.saveToken(response?.body()?.token ?: "")
        // The user may be null, so the listener must handle a missing user even when the flag is
        // true.
        listener(isOk(response?.body()), response?.body()?.user, getOrPlaceholder(response?.body()?.message, WS_ERROR))
    }
}

fun pwdRecovery(mail: String, listener: (Boolean, String) -> Unit) = GlobalScope.launch {
    val response = try {
        service.pwdRecovery(PwdRecoveryRequest(mail)).execute()
    } catch (e: Exception) {
        elog(e, "Datamanager")
        null
    }

    launch(Dispatchers.Main) { //to manipulate UI from a coroutine
        listener(isOk(response?.body()), getOrPlaceholder(response?.body()?.message, WS_ERROR))
    }
}

fun logout(listener: (Boolean, String) -> Unit) = GlobalScope.launch {
    val response = try {
        service.logout(LogoutRequest()).execute()
    } catch (e: Exception) {
        elog(e, "Datamanager")
        null
    }

    launch(Dispatchers.Main) { //to manipulate UI from a coroutine
        listener(isOk(response?.body()), getOrPlaceholder(response?.body()?.message, WS_ERROR))
    }
}

fun downloadCalendar(fileUrl: String, onReady: (File) -> Unit) = GlobalScope.launch {
    val body = try {
        service.downloadFileWithDynamicUrlSync(fileUrl).execute().body()
    } catch (e: Exception) {
        elog(e, "Datamanager")
        null
    }

    // A null body, from an exception or an empty response, means onReady is never called and the
    // caller gets no failure signal.
    body?.let {
        // The file name is fixed, so each download overwrites the previous calendar.
        val file = File(CommunityApplication.instance.getExternalFilesDir(null).toString() + File.separator + "downloadedCalendar.ics")
        if (writeResponseBodyToDisk(file, body)) {
            launch(Dispatchers.Main) { onReady(file) }
        }
    }
}

// Copies the response body into the given file; returns false on any I/O error
private fun writeResponseBodyToDisk(file: File, body: ResponseBody): Boolean {
    // The outer catch also turns an IOException thrown by close() in the finally block into false.
    return try {
        var inputStream: InputStream? = null
        var outputStream: OutputStream? = null

        try {
            val buffer = ByteArray(4096)

            inputStream = body.byteStream()
            outputStream = FileOutputStream(file)

            while (true) {
                // Reads at most 4096 bytes per pass and returns -1 at the end of the stream.
                val read = inputStream.read(buffer)

                if (read == -1) break
                outputStream.write(buffer, 0, read)
            }
            outputStream.flush()
            true
        } catch (e: IOException) {
            false
        } finally {
            inputStream?.close()
            outputStream?.close()
        }
    } catch (e: IOException) {
        false
    }
}

/**
 * Evaluated on first access and then reused by every listener fallback.
 */
private val WS_ERROR: String by lazy { wsErrorInitializer() }
