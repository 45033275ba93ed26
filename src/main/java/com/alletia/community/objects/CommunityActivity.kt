/*
 * Base activity that marks itself as the application's foreground activity while resumed and
 * clears it on pause.
 */
package com.alletia.community.objects

import android.app.Activity

open class CommunityActivity : Activity() {
    override fun onResume() {
        super.onResume()
        CommunityApplication.foregroundActivity = this
    }

    override fun onPause() {
        super.onPause()
        CommunityApplication.foregroundActivity = null
    }
}
