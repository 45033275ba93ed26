package com.alletia.community.objects

import android.util.Log
import com.alletia.community.BuildConfig
import com.facebook.stetho.Stetho
import com.flurry.android.FlurryAgent
import com.onesignal.OneSignal
import com.alletia.ssignalconfig.OneSignalAlletiaConfig
import com.alletia.ssignalconfig.classes.OneSignalApplication

class CommunityApplication : OneSignalApplication() {

    companion object {
        private const val FLURRY = "YOUR_FLURRY_API_KEY"

        /**
         * isAppForeground is true exactly when this is non-null; nothing in this class assigns it.
         */
        var foregroundActivity: CommunityActivity? = null
        /**
         * Reading this before onCreate runs throws UninitializedPropertyAccessException.
         */
        lateinit var instance : CommunityApplication

        val isAppForeground: Boolean
            get() = foregroundActivity != null
    }

    override fun onCreate() {
        super.onCreate()
        instance = this

        // Flurry analytics starts only when the key is non-empty, with verbose logging and capture
        // of uncaught exceptions.
        if(FLURRY.isNotEmpty()) {
            val builder = FlurryAgent.Builder()
            builder.withLogEnabled(true)
            builder.withCaptureUncaughtExceptions(true)
            builder.withLogLevel(Log.VERBOSE)
            builder.build(this, FLURRY)
        }

        OneSignal.idsAvailable { _, _ -> }
        // Both config callbacks ignore their arguments, so only the app version set below takes
        // effect here.
        val config = OneSignalAlletiaConfig(this,
                configCallbackThree = { _, _ -> },
                configCallbackFour = { _, _ -> })
        config.setAppVersion(BuildConfig.VERSION_NAME)
        // Stetho is initialized only in debug builds.
        if (BuildConfig.DEBUG) Stetho.initializeWithDefaults(this)
    }
}
