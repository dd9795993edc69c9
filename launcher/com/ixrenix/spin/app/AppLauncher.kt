/*
 * Runs the app's main screen under Robolectric the way a launcher would. It starts a SpinServer on
 * loopback, publishes its root as the spin.api system property and builds MainActivity. It then
 * pumps the main looper until recyclerGame's GameAdapter holds rows and no LoadingDialog is shown,
 * or until 15 seconds pass. After that it prints every row and the visible texts of each open
 * DialogFragment. In native graphics mode it also lays out the window, draws it into a PNG, and
 * only then stops the server.
 */
package com.ixrenix.spin.app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.ixrenix.spin.app.adapters.GameAdapter
import com.ixrenix.spin.app.dialogs.LoadingDialog
import com.ixrenix.spin.server.SpinServer
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start, not a test: launches MainActivity in Robolectric as the launcher would, against the
 * server stand-in on loopback, and prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class AppLauncher {

    @Test
    fun launch() {
        // start() returns the server itself, so root() is read from the same object, and spin.api
        // is set before any activity exists.
        val server = SpinServer().start()
        System.setProperty("spin.api", server.root())
        println("Server stand-in at ${server.root()}")
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // the screen is already up when this returns.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val adapter = activity.findViewById<RecyclerView>(R.id.recyclerGame).adapter as GameAdapter
        // the requests answer on other threads; their results land on the main looper
        val end = System.currentTimeMillis() + 15_000
        // The loop keeps going until the deadline, or until the list is non-empty and no loading
        // dialog is showing. It tests both the shared instance and any LoadingDialog among the
        // fragments, so one created through newInstance also keeps it waiting. Each pass drains
        // the main looper and then sleeps so that background threads can post their results.
        while (System.currentTimeMillis() < end &&
            (adapter.differ.currentList.isEmpty() || LoadingDialog.getInstance().isAdded ||
                activity.supportFragmentManager.fragments.any { it is LoadingDialog })
        ) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // One more drain delivers anything posted during the final sleep.
        shadowOf(Looper.getMainLooper()).idle()
        println("Main screen, ${adapter.differ.currentList.size} rows of recyclerGame:")
        adapter.differ.currentList.forEachIndexed { i, game ->
            println("  ${i + 1}. " + if (game.isAd) "[ad row]" else game.name)
        }
        val dialogs = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>()
        if (dialogs.isEmpty()) println("No dialog is open.")
        dialogs.forEach { dialog ->
            val text = (dialog.view?.let { allTexts(it) } ?: emptyList()).joinToString(" | ")
            println("Dialog open: ${dialog.javaClass.simpleName}: $text")
        }
        // The screenshot step runs only when robolectric.graphicsMode names NATIVE; in any other
        // mode it is skipped.
        if (GraphicsMode.Mode.NATIVE.name == System.getProperty("robolectric.graphicsMode")) {
            val root = activity.window.decorView
            // 1080 x 1920 is w360dp-h640dp at xxhdpi (3 x 360, 3 x 640), the qualifiers given in
            // @Config.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 1920)
            // the rows bound by that layout load their images through Glide
            repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
            // The bitmap matches the layout size so draw() covers all of it; PNG is lossless and
            // ignores the quality value of 100.
            val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            // The relative path resolves against the working directory of the run.
            val file = File("target/main-screen.png")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screen drawn to ${file.path}")
        }
        server.stop()
    }

    /**
     * Collects text depth first, in child order, from each TextView that is itself VISIBLE and has
     * text, and Buttons count because they are TextViews. Hidden parents are not checked, and
     * views of any other kind add nothing.
     */
    private fun allTexts(view: View): List<String> = when (view) {
        is TextView -> if (view.visibility == View.VISIBLE && view.text.isNotEmpty()) listOf(view.text.toString()) else emptyList()
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { allTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
