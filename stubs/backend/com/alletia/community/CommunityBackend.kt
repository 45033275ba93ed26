// Stand-in for the community backend (tests only): logs in the accounts it is made with (mail to
// password), recovers their passwords, logs out the tokens it issued, and serves `files` by path.
package com.alletia.community

import com.google.gson.Gson
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import okhttp3.mockwebserver.*
import okio.Buffer

class CommunityBackend(private val accounts: Map<String, String>) : Dispatcher() {
    val files = ConcurrentHashMap<String, ByteArray>()
    private val tokens = ConcurrentHashMap.newKeySet<String>()
    private val gson = Gson()

    override fun dispatch(request: RecordedRequest): MockResponse {
        files[request.path]?.let { return MockResponse().setBody(Buffer().write(it)) }
        val json = gson.fromJson(request.body.readUtf8(), Map::class.java) ?: return MockResponse().setResponseCode(404)
        val mail = json["mail"]
        val known = mail in accounts
        val reply = when (request.path.substringAfterLast('/')) {
            "login" -> if (known && accounts[mail] == json["pwd"]) {
                val token = UUID.randomUUID().toString()
                tokens += token
                answer(true, "Welcome", "token" to token, "user" to mapOf("mail" to mail))
            } else answer(false, "Wrong mail or password")
            "pwdRecovery" -> if (known) answer(true, "Recovery mail sent") else answer(false, "Unknown mail")
            "logout" -> if (tokens.remove("${json["token"]}")) answer(true, "Logged out") else answer(false, "Not logged in")
            else -> return MockResponse().setResponseCode(404)
        }
        return MockResponse().setBody(gson.toJson(reply))
    }

    private fun answer(success: Boolean, message: String, vararg more: Pair<String, Any>) =
        mapOf("success" to success, "message" to message, *more)
}
