// Stand-in for the output of the retired Kotlin Android Extensions plugin: the view accessors it
// generated for activity_main, which MainActivity imports.
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.ixrenix.spin.app.R

val Activity.imgMoreMenu: ImageView
    get() = findViewById(R.id.imgMoreMenu)

val Activity.recyclerGame: RecyclerView
    get() = findViewById(R.id.recyclerGame)
