/*
 * Robolectric tests that run the datamanager calls login, pwdRecovery, logout and downloadCalendar
 * against a local MockWebServer answered by CommunityBackend, then check the replies, the saved
 * token, the written file and the foreground activity. Each call returns a Job and reports through
 * a listener, so the helpers idle the main looper until the job completes before reading what the
 * listener captured.
 */
package com.alletia.community

import android.os.Looper
import com.alletia.community.datamanager.*
import com.alletia.community.datamanager.models.User
import com.alletia.community.objects.*
import java.io.File
import kotlin.random.Random
import kotlinx.coroutines.Job
import okhttp3.mockwebserver.*
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

private const val MAIL = "ann@example.com"
/**
 * Shared by all tests for the whole run, so the tokens it issued and the files put into it persist
 * between tests.
 */
private val backend = CommunityBackend(mapOf(MAIL to "secret"))
// One server for the run: Datamanager's service keeps the first base URL it reads.
private val server = MockWebServer().apply {
    start()
    System.setProperty("community.baseUrl", url("/").toString())
}

@RunWith(RobolectricTestRunner::class)
class CommunityTest {
    @Before
    fun pointAtBackend() {
        // Needed because backendErrorGivesTheConnectionErrorText replaces the dispatcher and test
        // order is not fixed.
        server.dispatcher = backend
    }

    // A job ends only after its listener has run on the main looper.
    private fun finish(job: Job) {
        // Each idle runs only what is queued now, so the loop repeats until the call's background
        // work ends and the job reports completion.
        while (!job.isCompleted) shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Passes a listener that stores its (ok, message) pair, then returns that pair, or null if the
     * listener never ran.
     */
    private fun result(call: ((Boolean, String) -> Unit) -> Job): Pair<Boolean, String>? {
        var result: Pair<Boolean, String>? = null
        finish(call { ok, message -> result = ok to message })
        return result
    }

    @Test
    fun appStarts() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is CommunityApplication)
        assertSame(app, CommunityApplication.instance)
        assertTrue(httpClient.networkInterceptors().isEmpty())
    }

    @Test
    fun loginSavesTokenAndUserOrClearsToken() {
        var result: Triple<Boolean, User?, String>? = null
        finish(login(MAIL, "secret") { ok, user, message -> result = Triple(ok, user, message) })
        assertEquals(Triple(true, User(MAIL), "Welcome"), result)
        assertTrue(CommunityPreferences.getToken().isNotEmpty())
        // A wrong password must also clear the token saved by the first login.
        finish(login(MAIL, "wrong") { ok, user, message -> result = Triple(ok, user, message) })
        assertEquals(Triple(false, null, "Wrong mail or password"), result)
        assertEquals("", CommunityPreferences.getToken())
    }

    @Test
    fun pwdRecoveryKnowsOnlyKnownMails() {
        assertEquals(true to "Recovery mail sent", result { pwdRecovery(MAIL, it) })
        assertEquals(false to "Unknown mail", result { pwdRecovery("bob@example.com", it) })
    }

    @Test
    fun logoutSendsTheSavedTokenWhichTheBackendThenForgets() {
        finish(login(MAIL, "secret") { _, _, _ -> })
        // Logout sends the token saved by the login above; the backend drops it, so the repeat
        // call fails.
        assertEquals(true to "Logged out", result(::logout))
        assertEquals(false to "Not logged in", result(::logout))
    }

    @Test
    fun backendErrorGivesTheConnectionErrorText() {
        server.dispatcher = object : Dispatcher() {
            // Every request gets HTTP 500, which must come back as the ws_error text rather than a
            // backend message.
            override fun dispatch(request: RecordedRequest) = MockResponse().setResponseCode(500)
        }
        val error = RuntimeEnvironment.getApplication().getString(R.string.ws_error)
        assertEquals(false to error, result { pwdRecovery(MAIL, it) })
    }

    @Test
    fun downloadCalendarWritesTheServedBytes() {
        val bytes = Random.nextBytes(10000)
        backend.files["/calendar.ics"] = bytes
        var ready: File? = null
        finish(downloadCalendar(server.url("/calendar.ics").toString()) {
            assertSame(Looper.getMainLooper(), Looper.myLooper())
            ready = it
        })
        val dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null)
        assertEquals(File(dir, "downloadedCalendar.ics"), ready)
        assertArrayEquals(bytes, ready!!.readBytes())
        // The path is not in files and the empty GET body parses as null, so the backend answers
        // 404; the listener must not run then, so ready keeps the first file.
        finish(downloadCalendar(server.url("/missing.ics").toString()) { ready = null })
        assertNotNull(ready)
    }

    @Test
    fun resumedActivityIsForegroundUntilPaused() {
        // setup() runs create, start and resume, so onResume has already made it the foreground
        // activity.
        val controller = Robolectric.buildActivity(CommunityActivity::class.java).setup()
        assertSame(controller.get(), CommunityApplication.foregroundActivity)
        assertTrue(CommunityApplication.isAppForeground)
        controller.pause()
        assertNull(CommunityApplication.foregroundActivity)
        assertFalse(CommunityApplication.isAppForeground)
    }
}
