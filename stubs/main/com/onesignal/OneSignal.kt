// Stand-in for the OneSignal push SDK (its Firebase and Play Services are served nowhere here).
// No push service runs, so no ids become available and the handler is never called.
package com.onesignal

object OneSignal {
    fun idsAvailable(handler: (userId: String?, registrationId: String?) -> Unit) {}
}
