/*
 * Each read opens a Realm from the provider and closes it when done. It hands back either a
 * detached copy of the matching row or a fresh default that is not stored. Changes to that object
 * reach the database only through save, which upserts it inside its own transaction. The user key
 * is read from preferences on every call, so switching user changes which rows later reads
 * address.
 */
package com.go.away.nothing.interesing.here

import android.content.SharedPreferences
import com.ixvero.powercontrol.model.account.User
import com.ixvero.powercontrol.model.settings.GMeterSettings
import com.ixvero.powercontrol.model.settings.InputChannelSettings
import com.ixvero.powercontrol.model.settings.InstrumentsSettings
import com.ixvero.powercontrol.model.settings.LastConnectionHistory
import com.ixvero.powercontrol.model.settings.ModuleSettings
import io.realm.Realm
import io.realm.RealmObject
import javax.inject.Provider

/**
 * The settings the screens read and write, kept in Realm per the
 * user saved under "currentUser" in commonPreferences; module settings are kept per module id.
 * Every read returns a detached copy, which save() writes back.
 */
class SettingsManager(
    private val realmProvider: Provider<Realm>,
    private val commonPreferences: SharedPreferences
) {
    private fun userKey() = StringPreference(commonPreferences, User.KEY, null).get() ?: ""

    /** The datalog user id of the signed-in user, 0 when none. */
    fun userId(): Long = LongPreference(commonPreferences, User.DATALOG_KEY, 0L).get()

    /** The stored row of the class whose field [key] holds [value], or [create]'s result. */
    private fun <T : RealmObject> read(clazz: Class<T>, key: String, value: Any, create: () -> T): T =
        realmProvider.get().use { realm ->
            val query = realm.where(clazz)
            // Only Int and String values are handled. An Int picks the integer equalTo; any other
            // type is cast to String and throws ClassCastException if it is not one.
            val row = (if (value is Int) query.equalTo(key, value) else query.equalTo(key, value as String)).findFirst()
            // Copied because the Realm closes when use ends, and after that a managed row could no
            // longer be read.
            if (row != null) realm.copyFromRealm(row) else create()
        }

    fun save(settings: RealmObject) {
        realmProvider.get().use { realm ->
            realm.beginTransaction()
            // Realm's copyToRealmOrUpdate requires the class to have a primary key. It overwrites
            // the row with the same key, or inserts a new row.
            realm.copyToRealmOrUpdate(settings)
            realm.commitTransaction()
        }
    }

    fun instrumentsSettings(): InstrumentsSettings =
        read(InstrumentsSettings::class.java, "userId", userKey()) { InstrumentsSettings(userKey()) }

    /**
     * Every access runs a new query and returns a new copy, so two reads give two distinct
     * objects.
     */
    val instrumentsSettings: InstrumentsSettings get() = instrumentsSettings()

    fun currentSettings() = instrumentsSettings()

    fun gMeterSettings(): GMeterSettings = read(GMeterSettings::class.java, "userId", userKey()) { GMeterSettings(userKey()) }

    val gMeterSettings: GMeterSettings get() = gMeterSettings()

    fun lastConnectionHistory(): LastConnectionHistory =
        read(LastConnectionHistory::class.java, "userId", userKey()) { LastConnectionHistory().userId(userKey()) }

    val lastConnectionHistory: LastConnectionHistory get() = lastConnectionHistory()

    fun getLastConnection() = lastConnectionHistory()

    fun lastConnection() = lastConnectionHistory()

    fun currentModule() = lastConnectionHistory()

    /** The module whose settings the screens edit: the last connected one. */
    fun currentModuleKey() = lastConnectionHistory().moduleId()

    /** Changes the last connection with [edit] and saves it. */
    fun editLastConnectionHistory(edit: (LastConnectionHistory) -> Unit) {
        save(lastConnectionHistory().also(edit))
    }

    fun moduleSettings(module: ModuleIdentified, key: Int = module.moduleId()): ModuleSettings =
        read(ModuleSettings::class.java, "id", key) {
            // The default gets the requested key and empty input channel settings, but stays
            // unsaved until it is passed to save.
            ModuleSettings().id(key).inputChannelSettings(InputChannelSettings())
        }

    /** Instrument and g-meter settings of the current user go back to their defaults. */
    fun resetInstrumentSettings() {
        realmProvider.get().use { realm ->
            realm.beginTransaction()
            // Both deletes commit together; afterwards, reads return fresh defaults from the
            // create lambda of read.
            realm.where(InstrumentsSettings::class.java).equalTo("userId", userKey()).findAll().deleteAllFromRealm()
            realm.where(GMeterSettings::class.java).equalTo("userId", userKey()).findAll().deleteAllFromRealm()
            realm.commitTransaction()
        }
    }
}
