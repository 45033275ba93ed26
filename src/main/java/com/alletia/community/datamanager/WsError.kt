/*
 * Gives the connection-error text from the app's string resources via the application instance.
 */
package com.alletia.community.datamanager

import com.alletia.community.R
import com.alletia.community.objects.CommunityApplication

internal fun wsErrorInitializer(): String = CommunityApplication.instance.getString(R.string.ws_error)
