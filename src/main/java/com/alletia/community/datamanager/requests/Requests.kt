/*
 * JSON request bodies; a logout request reads the saved token when built, which is empty if none
 * is saved.
 */
package com.alletia.community.datamanager.requests

import com.alletia.community.objects.CommunityPreferences

class LoginRequest(val mail: String, val pwd: String)

class PwdRecoveryRequest(val mail: String)

class LogoutRequest(val token: String = CommunityPreferences.getToken())
