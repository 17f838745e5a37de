/*
 * Parses R.raw.licenses with Gson into License entries and requires the list to be non-empty. Each
 * entry's LICENSE.txt asset must exist and contain the word License. A missing file fails at open.
 */
package com.ixvero.powercontrol.activity.tabs.settings

import com.google.gson.Gson
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.model.License
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The licences screen lists R.raw.licenses and opens assets/license/<dir>/LICENSE.txt for a name. */
@RunWith(RobolectricTestRunner::class)
class LicensesListTest {
    @Test
    fun everyListedLicenceHasItsText() {
        val app = RuntimeEnvironment.getApplication()
        val json = app.resources.openRawResource(R.raw.licenses).bufferedReader().readText()
        val licenses = Gson().fromJson(json, Array<License>::class.java)

        assertTrue(licenses.isNotEmpty())
        for (license in licenses) {
            val text = app.assets.open("license/" + license.dir + "/LICENSE.txt").bufferedReader().readText()
            // The licence name is the failure message, naming the entry whose text lacks the word.
            assertTrue(license.name, text.contains("License"))
        }
    }
}
