package com.ixrenix.spin.app

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * The screen that the exit confirmation ends on, alone in its task.
 */
class ThankYouActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_thank_you)
    }
}
