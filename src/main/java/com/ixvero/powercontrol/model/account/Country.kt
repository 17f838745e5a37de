/*
 * Models a country as a Gson-exposed code and name, ordered so that US, GB, FR, DE and CN come
 * before every other country. withCode finds a country by its code using its own code-only
 * comparator, not this natural order.
 */
package com.ixvero.powercontrol.model.account

import com.google.gson.annotations.Expose
import java.util.Arrays

class Country(@Expose
              val code: String,
              @Expose
              val name: String) : Comparable<Country> {

    // The listed countries sort before all others; within a group, countries sort by name.
    override fun compareTo(other: Country): Int {
        // A listed country gets 1 and any other gets 0; otherCode is worked out the same way
        // below.
        val thisCode = when(code) {
            "US", "GB", "FR", "DE", "CN" -> 1
            else -> 0
        }

        val otherCode = when(other.code) {
            "US", "GB", "FR", "DE", "CN" -> 1
            else -> 0
        }

        // The operands are swapped so the 1 group sorts first: US (1) against IT (0) gives
        // 0.compareTo(1) = -1.
        return if(thisCode == otherCode) name.compareTo(other.name) else otherCode.compareTo(thisCode)
    }

    companion object {
        fun withCode(countries: Array<Country>, code: String): Country? {
            val country = Country(code, "");
            val comparator: Comparator<Country> = Comparator<Country> { first, second -> first.code.compareTo(second.code) }
            // The caller's array is sorted in place by code, because binarySearch needs sorted
            // input; a code that is not found gives a negative index and so null.
            Arrays.sort(countries, comparator)
            val idx = Arrays.binarySearch(countries, country, comparator)
            return if (idx>=0 && idx <= countries.size) {
                countries[idx]
            } else null
        }
    }
}
