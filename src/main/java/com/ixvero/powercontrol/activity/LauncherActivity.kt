/*
 * Routes an incoming launch either to the splash screen or straight to the software update screen,
 * then closes itself. As the task's root it always starts the splash screen and forwards an update
 * target. Under an existing task it acts only on an update request.
 */
package com.ixvero.powercontrol.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.ixvero.powercontrol.activity.tabs.settings.SoftwareUpdateActivity
import kotlin.reflect.KClass

class LauncherActivity : AppCompatActivity() {
    private fun isTarget(target: KClass<out Activity>): Boolean {
        return intent?.hasExtra("target") == true && intent?.getSerializableExtra("target") == target.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (isTaskRoot) {
            if (isTarget(SoftwareUpdateActivity::class))
                startActivity(
                    Intent(this, SplashScreenActivity::class.java)
                        .putExtra("target", SoftwareUpdateActivity::class.java)
                )
            else
                startActivity(
                    Intent(this, SplashScreenActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )

        } else if (isTarget(SoftwareUpdateActivity::class)) {
            startActivity(Intent(this, SoftwareUpdateActivity::class.java))
        }

        // Reached on every path, so this activity never stays on the back stack.
        finish()
    }
}
