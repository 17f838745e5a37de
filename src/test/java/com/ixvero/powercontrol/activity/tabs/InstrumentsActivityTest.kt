package com.ixvero.powercontrol.activity.tabs

import com.go.away.nothing.interesing.here.ContextModule
import com.ixvero.powercontrol.AndroidHost
import com.ixvero.powercontrol.activity.start.StartFlow
import com.ixvero.powercontrol.stubs.ModuleStub
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InstrumentsActivityTest {
    @Before
    fun host() = AndroidHost.install()

    @Test
    fun startingTheLiveStreamSendsTheChannelsToTheModule() {
        ContextModule.getDefaultPreferences(StartFlow.app).edit().putString("currentUser", "7").commit()
        val module = ModuleStub.install("PB-1234", "00:11:22:33:44:55")
        val activity = Robolectric.buildActivity(InstrumentsActivity::class.java).setup().get()
        activity.dataBinder.manager.setupDevices(arrayOf(module.device()), false)

        StartFlow.waitFor(20) { module.written().firstOrNull { it.startsWith("*fun0021") } }
    }
}
