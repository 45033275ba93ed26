// Stand-in for the maker's push configuration library, which can't be had here: with no push
// service it registers nothing and calls no callback.
package com.alletia.ssignalconfig

import android.content.Context

class OneSignalAlletiaConfig(
    context: Context,
    configCallbackThree: (String?, String?) -> Unit,
    configCallbackFour: (String?, String?) -> Unit
) {
    fun setAppVersion(version: String) {}
}
