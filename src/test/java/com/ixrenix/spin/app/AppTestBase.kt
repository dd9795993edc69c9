package com.ixrenix.spin.app

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.ixrenix.spin.app.dialogs.LoadingDialog
import com.ixrenix.spin.app.helpers.AdHelper
import com.ixrenix.spin.server.SpinServer
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Puts the app's server stand-in behind a loopback server of the tests', which can answer in its
 * place with status "0", an error body or no connection, and points spin.api at it.
 */
object TestServer {
    enum class Mode { SERVE, STATUS_0, ERROR_BODY, NO_CONNECTION }

    val spin = SpinServer()
    @Volatile var mode = Mode.SERVE
    @Volatile var delayMillis = 0L
    val requests = CopyOnWriteArrayList<String>()

    init {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            requests += exchange.requestURI.path.substringAfterLast('/')
            Thread.sleep(delayMillis)
            when (mode) {
                Mode.SERVE -> spin.handle(exchange)
                Mode.NO_CONNECTION -> exchange.close()
                else -> {
                    val body = if (mode == Mode.STATUS_0) """{"status":"0","msg":"failed"}""" else """{"msg":"server error"}"""
                    exchange.sendResponseHeaders(if (mode == Mode.STATUS_0) 200 else 500, body.length.toLong())
                    exchange.responseBody.use { it.write(body.toByteArray()) }
                }
            }
        }
        server.start()
        System.setProperty("spin.api", "http://127.0.0.1:${server.address.port}/")
    }
}

@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {

    @Before
    fun resetApp() {
        TestServer.mode = TestServer.Mode.SERVE
        TestServer.delayMillis = 0
        TestServer.requests.clear()
        com.facebook.ads.StandIn.fill = false
        com.google.android.gms.ads.StandIn.fill = false
        com.unity3d.ads.StandIn.fill = false
        AdHelper.AD_CLICK_COUNTER = 1
        MainActivity.PRIVACY_POLICY_LINK = ""
        // the shared loading dialog may still belong to an earlier test's activity
        LoadingDialog::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        AdHelper::class.java.getDeclaredField("clickCount").apply { isAccessible = true }.setInt(AdHelper.getInstance(), 0)
    }

    /** Runs the main looper until the condition holds: requests answer on other threads. */
    fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        assertTrue("timed out waiting for $what", condition())
    }

    /** The row at this position, laid out as on a 1080 x 1920 screen. */
    fun row(recycler: RecyclerView, position: Int): View {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 1920)
        return recycler.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The open dialog fragment with this tag, or null. */
    fun dialog(activity: FragmentActivity, tag: String) =
        activity.supportFragmentManager.findFragmentByTag(tag)?.takeIf { it.isAdded }

    /** The next activity that this one starts, once any ad before it is done. */
    fun started(activity: android.app.Activity): android.content.Intent {
        waitFor("an activity to start") { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity
    }

    /** No loading dialog is open on this screen. */
    fun loaded(activity: FragmentActivity) = activity.supportFragmentManager.fragments.none { it is LoadingDialog }
}
