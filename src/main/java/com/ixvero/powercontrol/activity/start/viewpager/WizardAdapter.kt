/*
 * Feeds the wizard pager a fixed list of page builders made at construction: a notification page
 * first while that permission is missing, then the hello page. The list is never rebuilt, so a
 * later grant leaves the page count unchanged.
 */
package com.ixvero.powercontrol.activity.start.viewpager

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import java.lang.ref.WeakReference

class WizardAdapter(
    private val activity: WeakReference<Activity>,
    fm: FragmentManager
) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    class FragmentBuilder(val builder: () -> WizardFragment<*>)

    private val fragments: MutableList<FragmentBuilder> = mutableListOf()

    init {
        if (requiresNotificationScreen()) fragments.add(FragmentBuilder { WizardNotificationFragment() })

        fragments.add(FragmentBuilder { WizardHelloFragment() })
    }

    override fun getCount(): Int = fragments.size

    override fun getItem(position: Int): Fragment = fragments[position].builder.invoke()

    /**
     * True on API 33 and above when the permission is not granted, and also when the activity is
     * gone, because null differs from PERMISSION_GRANTED.
     */
    fun requiresNotificationScreen(): Boolean =
        (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) && activity.get()
            ?.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
}
