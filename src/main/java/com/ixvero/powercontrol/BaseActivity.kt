/*
 * Fills dataBinder for BaseActivityVM in optionalDataBinder(). The fragment class is read from
 * ActivityBinderAnnotation and its class name serves as the fragment tag. An existing fragment
 * under that tag is reused; otherwise a new one is created and added.
 */
package com.ixvero.powercontrol

import com.go.away.nothing.interesing.here.ActivityBinderAnnotation
import com.go.away.nothing.interesing.here.ViewBinding
import com.ixvero.powercontrol.utils.HeadlessFragment

/**
 * A BaseActivityVM whose injected dependencies live in a retained DataBinder fragment, named by
 * the class's ActivityBinderAnnotation, so they survive the activity being recreated.
 */
abstract class BaseActivity<VB : ViewBinding, DB : HeadlessFragment> : BaseActivityVM<VB>() {

    lateinit var dataBinder: DB
        private set

    @Suppress("UNCHECKED_CAST")
    override fun optionalDataBinder() {
        // The !! makes the annotation mandatory, so a subclass without it throws here. The
        // fragment class needs a no-argument constructor, and commitNow adds it at once so
        // dataBinder is usable on return.
        val type = javaClass.getAnnotation(ActivityBinderAnnotation::class.java)!!.value.java
        val tag = type.name
        val found = supportFragmentManager.findFragmentByTag(tag)
        dataBinder = if (found != null) found as DB else {
            val created = type.getDeclaredConstructor().newInstance() as DB
            supportFragmentManager.beginTransaction().add(created, tag).commitNow()
            created
        }
    }
}
