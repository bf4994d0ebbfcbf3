package com.calmeza.pinesource

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import com.calmeza.pinesource.base.api.NetworkApi
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Plays the backend for the tests: each endpoint (path after /api/, no query) answers the
 * envelopes set for it, anything else a 404 envelope. Requests are kept for the asserts.
 */
object TestBackend {
    private val answers = ConcurrentHashMap<String, ArrayDeque<String>>()
    val requests = CopyOnWriteArrayList<RecordedRequest>()
    private val server = MockWebServer()

    init {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests.add(request)
                val path = request.requestUrl!!.encodedPath.removePrefix("/api/")
                val queue = answers[path] ?: return MockResponse().setBody("""{"code":404,"msg":"no such endpoint","data":null}""")
                return MockResponse().setBody(synchronized(queue) { if (queue.size > 1) queue.removeFirst() else queue.first() })
            }
        }
        server.start()
        System.setProperty(NetworkApi.SERVER_URL_SETTING, server.url("/api/").toString())
    }

    /** Answers path with each data in turn, the last one from then on. */
    fun answer(path: String, vararg data: String) {
        answers[path] = ArrayDeque(data.map { """{"code":200,"msg":"success","data":$it}""" })
    }

    fun fail(path: String, msg: String) {
        answers[path] = ArrayDeque(listOf("""{"code":400,"msg":"$msg","data":null}"""))
    }

    fun reset() {
        answers.clear()
        requests.clear()
    }

    fun request(path: String) = requests.lastOrNull { it.requestUrl!!.encodedPath.endsWith(path) }

    /** Runs the main looper until check holds, for at most 5 s. */
    fun waitFor(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            if (System.currentTimeMillis() > end) throw AssertionError("condition not met within 5 s")
            Thread.sleep(10)
        }
    }
}

val app: Application get() = RuntimeEnvironment.getApplication()

fun grant(vararg permissions: String) = shadowOf(app).grantPermissions(*permissions)

/** Clicks as a user does, after the click guard's delay has passed. */
fun click(view: View) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
    view.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

fun toast(): String? = ShadowToast.getTextOfLatestToast()

fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity
