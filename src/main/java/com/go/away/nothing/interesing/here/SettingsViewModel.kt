/*
 * Exposes Rx streams that are built fresh on each property access. Module ids come from the link,
 * seeded with the stored last connection, and drive lookups of the module and its history in
 * DteModuleRepository. The results are delivered on the Android main thread.
 */
package com.go.away.nothing.interesing.here

import androidx.lifecycle.ViewModel
import com.ixvero.powercontrol.model.module.DteModule
import com.ixvero.powercontrol.model.module.DteModuleHistory
import com.ixvero.powercontrol.model.module.update.UpdateModuleResponse
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

/**
 * State of the settings tab: the signed-in account, the module link and the stored data of the
 * module last connected.
 */
class SettingsViewModel(
    val accountManager: AccountRepository,
    val bluetoothManager: BluetoothHelper,
    private val startupScreenResolver: StartScreenPreference,
    private val moduleManager: DteModuleRepository,
    private val settingsManager: SettingsManager,
) : ViewModel() {

    /** Index into R.array.startupScreens, stored as the start-screen preference. */
    val startupScreenIndex = StartupScreenIndex()

    /**
     * Reads and writes go straight to the preference on every call; nothing is cached.
     */
    inner class StartupScreenIndex {
        fun get(): Int = startupScreenResolver.getStartScreen()
        fun set(index: Int) = startupScreenResolver.setStartScreen(index)
    }

    val onConnectionStatusChanged: Observable<Boolean>
        get() = bluetoothManager.getConnectionStreamBuffered().observeOn(AndroidSchedulers.mainThread())

    /** The module id as the link reports it, starting with the module of the last connection. */
    private val moduleIds: Observable<Int>
        get() = bluetoothManager.getIdStream()
            .startWith(settingsManager.getLastConnection().moduleId())
            .filter { it >= 0 }
            .distinctUntilChanged()

    /**
     * The lookups run inside concatMap, before observeOn, on the thread that emits the id, and ids
     * with no stored history emit nothing. For a stored id of 5 and link ids -1, 5, 7, the
     * negative id and the repeat are dropped, so lookups happen for 5 and then 7.
     */
    val moduleHistory: Observable<DteModuleHistory>
        get() = moduleIds
            .concatMap { Observable.from(listOfNotNull(moduleManager.getHistoryByModuleId(it))) }
            .observeOn(AndroidSchedulers.mainThread())

    val onModuleChanged: Observable<DteModule>
        get() = moduleIds
            .concatMap { Observable.from(listOfNotNull(moduleManager.getModuleById(it))) }
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * The map runs after the observeOn of onModuleChanged, so getUpdateResponses executes on the
     * main thread.
     */
    val updateResponses: Observable<List<UpdateModuleResponse>>
        get() = onModuleChanged.map { moduleManager.getUpdateResponses(it) }
}
