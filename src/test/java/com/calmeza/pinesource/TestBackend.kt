package com.calmeza.pinesource

import android.os.Looper
import com.calmeza.pinesource.base.api.NetworkApi
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Plays the backend for the tests: each endpoint (path after /api/, no query) answers the
 * envelope set for it, anything else a 404 envelope. Requests are kept for the asserts.
 */
object TestBackend {
    private val answers = ConcurrentHashMap<String, String>()
    val requests = CopyOnWriteArrayList<RecordedRequest>()
    private val server = MockWebServer()

    init {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests.add(request)
                val path = request.requestUrl!!.encodedPath.removePrefix("/api/")
                return MockResponse().setBody(answers[path] ?: """{"code":404,"msg":"no such endpoint","data":null}""")
            }
        }
        server.start()
        System.setProperty(NetworkApi.SERVER_URL_SETTING, server.url("/api/").toString())
    }

    fun answer(path: String, data: String) {
        answers[path] = """{"code":200,"msg":"success","data":$data}"""
    }

    fun fail(path: String, msg: String, code: Int = 400) {
        answers[path] = """{"code":$code,"msg":"$msg","data":null}"""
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
