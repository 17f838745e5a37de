package com.go.away.nothing.interesing.here

import com.ixvero.powercontrol.internal.update.ScriptUpdateService
import com.ixvero.powercontrol.model.module.DteModuleHistory
import com.ixvero.powercontrol.model.module.fwNewerThan
import com.ixvero.powercontrol.model.module.profile.Dataset
import com.ixvero.powercontrol.model.module.profile.DownloadFlag
import com.ixvero.powercontrol.model.module.profile.Profile
import com.ixvero.powercontrol.model.module.profile.ProfileConfig
import com.ixvero.powercontrol.model.module.profile.backend.DatasetEntry
import io.realm.Realm
import rx.Observable
import rx.Single
import rx.subjects.PublishSubject
import java.util.Locale
import java.util.concurrent.TimeUnit

/** A fault reply ("*nok;") from the module. */
private typealias NokException = ResponseException

/** No reply in time: the request may be sent again. */
private typealias RetryableException = TimeoutError

/** Emits how many of the profile's ranges are downloaded, once per downloaded range. */
private class ProgressTracker(private val stream: PublishSubject<ProgressInfo>, private val count: Int) {
    private var done = 0

    fun sendNext() {
        done++
        stream.onNext(ProgressInfo(done, maxOf(count, 1)))
    }
}

object DatalogService {

    /**
     * Profiles 8 and 9 are left out of the regular download. They are fetched only by
     * downloadInjectorImages and downloadOscilloscope.
     */
    private val skippedProfileIds = arrayOf(8, 9)
    private val hardwareIds = arrayOf(18)
    private var active = false
    private var enabled = true
    private var busy = false

    fun DteModuleHistory.isSupported(): Boolean =
        hasHardwareId(hardwareIds, this) && fwNewerThan("2022-08-30")

    @Suppress("BooleanMethodIsAlwaysInverted")
    fun isModuleSupported(manager: DteModuleRepository, moduleId: Int): Boolean =
        manager.getHistoryByModuleId(moduleId)?.isSupported() ?: false

    fun downloadForModule(manager: BluetoothHelper, moduleManager: DteModuleRepository): Single<Int> {
        // Returns the number of datasets downloaded. It is 0 for an unknown or unsupported module,
        // or when the download is skipped.
        val moduleId = manager.getModuleIdState().value!!
        return moduleManager
            .getHistoryByModuleId(moduleId)
            ?.takeIf { it.isSupported() }
            ?.run {
                downloadDatalog(
                    manager,
                    hardwareID(),
                    moduleId
                )
                    .map { sizeOf(it) }
            }
            ?: Single.just(0)
    }

    fun runForModule(manager: BluetoothHelper, settingsManager: SettingsManager, module: DteModuleHistory): Single<Boolean> {
        return when {
            module.isSupported() -> {
                // downloadDatalog refuses to run unless this is set. Only supported modules set
                // it, and any error in this chain clears it again.
                active = true
                fetchProfiles(manager)
                    .flatMap { profiles ->
                        setTimestamp(manager, settingsManager.userId()).map { returnListWith(profiles, it) }
                    }
                    .flatMap { activeProfiles -> runProfileUpdates(manager, activeProfiles) }
                    .doOnSuccess(this::logProfilesResult)
            }
            // On this firmware range every listed profile is deactivated, and active is not set,
            // so datalog downloads stay skipped.
            hasHardwareId(hardwareIds, module) && module.fwNewerThan("2022-01-27") ->
                fetchProfiles(manager)
                    .map { activeProfiles -> activateProfiles(manager, activeProfiles) }
                    .flatMap { singles -> chainBooleans(singles) }
            else -> Single.just(true)
        }.doOnError { active = false }.onErrorReturn { false }
    }

    /**
     * The setTimestamp result is dropped. Only its errors affect the chain.
     */
    private fun returnListWith(profiles: List<Profile>, result: Boolean): List<Profile> = profiles

    private fun logProfilesResult(result: Boolean) {
        AppLogger.debug("handleProfiles returned $result")
    }

    /**
     * Same sequential AND as in runProfileUpdates.
     */
    private fun chainBooleans(singles: List<Single<Boolean>>) =
        singles.fold(Single.just(true)) { acc, single ->
            acc.flatMap { s -> chainBooleansWith(single, s) }
        }

    private fun chainBooleansWith(single: Single<Boolean>, s: Boolean) =
        single.map { andResults(s, it) }

    private fun andResults(s: Boolean, it: Boolean): Boolean = it && s

    /**
     * Every listed profile gets a deactivate command. The timeout 5 is not sent.
     */
    private fun activateProfiles(thisRunForModule: BluetoothHelper, activeProfiles: List<Profile>): List<Single<Boolean>> =
        activeProfiles.map { profile ->
            deactivateProfile(
                thisRunForModule,
                ProfileConfig(profile.id, false, 5)
            )
        }

    private fun runProfileUpdates(thisRunForModule: BluetoothHelper, activeProfiles: List<Profile>): Single<Boolean> {
        val activeIds = activeProfiles.map(Profile::id)

        val updates = mutableListOf<Single<Boolean>>()

        // Only profiles that should be active and are not yet active get activated. Profiles
        // already active are left alone.
        val activate = profileConfigs()
            .filter { conf -> conf.active && !activeIds.contains(conf.id) }
            .map { conf -> activateProfile(thisRunForModule, conf) }

        updates.addAll(activate)

        val deactivate = profileConfigs()
            .filter { conf -> !conf.active && activeIds.contains(conf.id) }
            .map { conf -> deactivateProfile(thisRunForModule, conf) }

        updates.addAll(deactivate)

        // Each command starts only after the previous one succeeds, activations before
        // deactivations. A false result does not stop later commands but makes the total false. An
        // error ends the chain. An empty list gives true.
        return updates.fold(Single.just(true)) { acc, single ->
            acc.flatMap { success -> delayIfTrue(single, success) }
        }
    }

    private fun delayIfTrue(single: Single<Boolean>, success: Boolean) =
        single.map { s -> andBooleans(success, s) }

    private fun andBooleans(success: Boolean, s: Boolean): Boolean = s && success

    /**
     * Each config holds id, target state and timeout. Profile 1 uses timeout 0 and profile 3 uses
     * 30.
     */
    private fun profileConfigs(): Array<ProfileConfig> =
        arrayOf(ProfileConfig(1, true, 0), ProfileConfig(3, true, 30))

    private fun activateProfile(thisActivateProfile: BluetoothHelper, config: ProfileConfig): Single<Boolean> {
        AppLogger.debug("activate profile ${config.id}")
        return thisActivateProfile
            .sendRaw<DteParameterValue.OkResponse>(
                String.format(Locale.US, "*fun%04d%05d%03d%05d;", 5000, 0, config.id, config.timeout)
            )
            .map { it.value }
            .fallbackIfFailed { true }
            .retry { i: Int, e: Throwable -> e is RetryableException && i < 3 }
            .doOnError { error ->
                thisActivateProfile.reportProblem("DATALOG", "activateProfile failed after retries", error)
            }
    }

    private fun deactivateProfile(thisDeactivateProfile: BluetoothHelper, config: ProfileConfig): Single<Boolean> {
        AppLogger.debug("deactivate profile ${config.id}")
        return thisDeactivateProfile
            .sendRaw<DteParameterValue.OkResponse>(
                String.format(Locale.US, "*fun%04d%05d%03d;", 5000, 4, config.id)
            )
            .map { it.value }
            .fallbackIfFailed { true }
            .retry { i: Int, e: Throwable -> e is RetryableException && i < 3 }
            .doOnError { error ->
                thisDeactivateProfile.reportProblem("DATALOG", "deactivateProfile failed after retries", error)
            }
    }

    /** Replaces a NOK response with the value of [onNok]; any other error is passed on. */
    private fun <T> Single<T>.fallbackIfFailed(onNok: () -> T): Single<T> =
        onErrorReturn {
            // Throwing here passes any non-NOK error on to the subscriber.
            when (it) {
                is NokException -> onNok()
                else -> throw it
            }
        }

    /** Runs [block] inside a Realm transaction, logging and rethrowing any failure. */
    private inline fun <T> Realm.wrap(block: () -> T): T {
        try {
            // The block runs inside the transaction, and the commit happens only if the block
            // returns. Any throwable cancels the transaction, is logged and rethrown.
            beginTransaction()
            val result = block()
            commitTransaction()
            return result
        } catch (e: Throwable) {
            if (isInTransaction) cancelTransaction()
            AppLogger.error(e, "transaction fail")
            throw e
        }
    }

    private fun downloadDatalog(thisDownloadDatalog: BluetoothHelper, type: Int, moduleId: Int): Single<List<Dataset>> {
        return when {
            // All guards must pass. busy stops a second download from overlapping, and a running
            // script update blocks downloads too.
            enabled && active && hardwareIds.contains(type) && !busy && !ScriptUpdateService.running ->
                fetchProfiles(thisDownloadDatalog)
                    .map(this::filterSkippedProfiles)
                    .doOnSuccess(this::setBusyTrue)
                    .map { profiles -> buildProfileDownloads(thisDownloadDatalog, moduleId, profiles) }
                    .flatMap(this::collectDownloads)
                    .doOnSuccess(this::setBusyFalse)
                    .doOnError(this::setBusyFalseOnError)
                    .doOnUnsubscribe(this::setBusyFalseOnUnsubscribe)
            else -> {
                AppLogger.debug("skipped datalog download: id=$type, enabled=$enabled, busy=$busy, active=$active, update=${ScriptUpdateService.running}")
                Single.just(listOf())
            }
        }
    }

    private fun sizeOf(profile: List<Dataset>): Int = profile.size

    private fun setBusyFalseOnUnsubscribe() {
        setBusy(false)
    }

    private fun setBusyFalseOnError(it: Throwable?) {
        setBusy(false)
    }

    private fun setBusyFalse(result: List<Dataset>) {
        setBusy(false)
    }

    private fun collectDownloads(datasetSingles: List<Observable<List<Dataset>>>): Single<List<Dataset>> {
        val resultList = mutableListOf<Dataset>()

        // Profiles download one after another. Each finished profile's list is appended to
        // resultList.
        val observables = datasetSingles.fold(Observable.just(listOf<Dataset>())) { acc, single ->
            acc.concatMap { s ->
                single.doOnNext { dataset ->
                    resultList.addAll(dataset)
                }
            }
        }

        // Each emission maps to a copy of everything collected so far. toSingle expects exactly
        // one emission from the chain.
        return observables.map { s -> immutableCopy(resultList, s) }.toSingle()
    }

    private fun immutableCopy(resultList: MutableList<Dataset>, s: List<Dataset>) =
        resultList.toList()

    private fun buildProfileDownloads(thisDownloadDatalog: BluetoothHelper, moduleId: Int, profiles: List<Profile>): List<Observable<List<Dataset>>> {
        return profiles.map { profile ->
            when {
                profile.hasDownloads() -> {
                    val progressStream = PublishSubject.create<ProgressInfo>()
                    downloadProfileRanges(thisDownloadDatalog, profile, moduleId, progressStream)
                }
                else -> Observable.just(listOf<Dataset>())
            }
        }
    }

    private fun setBusyTrue(profiles: List<Profile>) {
        setBusy(true)
    }

    private fun filterSkippedProfiles(profiles: List<Profile>): List<Profile> =
        profiles.filterNot { profile -> skippedProfileIds.contains(profile.id) }

    private fun setTimestamp(thisSetUserId: BluetoothHelper, timestamp: Long): Single<Boolean> {
        // Only the low 32 bits are sent so the value fits the ten-digit field; 4294967295 is the
        // largest possible, and 4294967297 would be sent as 0000000001.
        val timestampUnsigned = timestamp and 0xFFFFFFFFL
        return thisSetUserId
            .sendRaw<DteParameterValue.OkResponse>(String.format(Locale.US, "*fun%04d%05d%010d;", 5000, 5, timestampUnsigned))
            .map { it.value }
            .retry { i: Int, e: Throwable -> e is RetryableException && i < 3 }
            .doOnError { error -> thisSetUserId.reportProblem("DATALOG", "setUserId failed after retries", error) }
    }

    private fun fetchProfiles(thisGetActiveProfiles: BluetoothHelper): Single<List<Profile>> {
        return thisGetActiveProfiles
            .call<DteParameterValue>(5000, 1)
            .map { it.value.toString() }
            .map(this::parseProfiles)
            .fallbackIfFailed { emptyList() }
            .retry { i: Int, e: Throwable -> e is RetryableException && i < 3 }
            .doOnError { error -> thisGetActiveProfiles.reportProblem("DATALOG", "getActiveProfiles failed after retries", error) }
    }

    // The first value is the profile count, followed by four values per profile.
    private fun parseProfiles(str: String): List<Profile> {
        val values = str.split(",")
            .map(String::toInt)
        // The first value is the count, so profile n takes values 4n+1 to 4n+4. For example,
        // "2,1,0,5,7,3,1,0,0" gives profiles [1,0,5,7] and [3,1,0,0]. A non-numeric or short list
        // throws, and that error is neither replaced nor retried.
        return (0 until values.first())
            .map { index -> Profile(values.subList(index * 4 + 1, index * 4 + 5)) }
            .toList()
    }

    private fun downloadProfileRanges(
        thisDownloadProfile: BluetoothHelper,
        profile: Profile,
        moduleId: Int,
        progressStream: PublishSubject<ProgressInfo>,
        downloadOnly: Boolean = false
    ): Observable<List<Dataset>> {
        val resultList = mutableListOf<Dataset>()
        val ranges = profile.downloadRange(thisDownloadProfile.realmProvider())
        val progress = ProgressTracker(progressStream, ranges.count())
        return ranges
            .map { downloadRange(thisDownloadProfile, profile, it, moduleId, progress, downloadOnly) }
            .fold(Observable.just(Dataset(0, List(10) { 0 }))) { acc, it ->
                acc.concatMap { dataset -> collectDatasets(it, resultList, dataset) }
            }
            .doOnNext {
                AppLogger.debug("now goes reset")
            }
            .concatMap { dataset -> downloadDataset(thisDownloadProfile, profile, resultList, dataset) }
    }

    private fun downloadDataset(thisDownloadProfile: BluetoothHelper, profile: Profile, resultList: MutableList<Dataset>, dataset: Dataset) =
        fetchDatasets(thisDownloadProfile, profile, resultList).toObservable()

    private fun collectDatasets(single: Observable<Dataset>, resultList: MutableList<Dataset>, counter: Dataset) =
        single.doOnNext { dataset ->
            addValidDataset(resultList, dataset)
        }

    private fun addValidDataset(resultList: MutableList<Dataset>, dataset: Dataset) {
        // Only negative profile ids are dropped, so the zero-filled fallback Dataset is kept.
        if (dataset.profileId >= 0)
            resultList.add(dataset)
    }

    private fun downloadRange(
        thisDownload: BluetoothHelper,
        profile: Profile,
        range: Int,
        moduleId: Int,
        progress: ProgressTracker,
        downloadOnly: Boolean
    ): Observable<Dataset> {
        // retry below resubscribes this whole chain, so each retry writes the download flag again
        // and resends the status command for the same range.
        return Single.defer { Single.just(true) }
            .doOnSuccess { saveDownloadFlag(thisDownload, profile, it) }
            .flatMapObservable { fetchDownloadStatus(thisDownload, profile, range, it) }
            .map { parseDataset(profile, it) }
            .retry { i: Int, e: Throwable -> e is RetryableException && i < 3 }
            .doOnError { error -> thisDownload.reportProblem("DATALOG", "download failed", error) }
            .doOnNext { store -> storeDataset(thisDownload, moduleId, downloadOnly, store) }
            .onErrorResumeNext { single -> fallbackDatasets(single) }
            .doOnNext { report -> reportProgress(progress, report) }
    }

    private fun reportProgress(progress: ProgressTracker, report: Dataset) {
        progress.sendNext()
    }

    private fun fetchDatasets(
        thisDownloadProfile: BluetoothHelper,
        profile: Profile,
        resultList: List<Dataset>
    ): Single<List<Dataset>> {
        // 0x1388 is 5000, the same prefix as the other profile commands. Sub-command 3 clears the
        // given profile.
        return thisDownloadProfile.sendRaw<DteParameterValue.OkResponse>(String.format(Locale.US, "*fun%04d%05d%03d;", 0x1388, 3, profile.id))
            .retry { i: Int, e: Throwable -> e is RetryableException && i < 3 }
            .map { f1 -> keepList(resultList, f1) }
            .doOnError { error ->
                AppLogger.error(error, "clearProfile failed, reporting problem")
                thisDownloadProfile.reportProblem("DATALOG", "clear profile failed", error)
            }
            .onErrorReturn { error -> keepListOnError(resultList, error) }
    }

    private fun keepListOnError(resultList: List<Dataset>, error: Throwable) = resultList

    private fun fallbackDatasets(single: Throwable): Observable<Dataset> =
        if (single is RetryableException) {
            Observable.just(Dataset(0, List(10) { 0 }))
        } else
            Observable.error(single)

    private fun storeDataset(
        thisDownload: BluetoothHelper,
        moduleId: Int,
        downloadOnly: Boolean,
        store: Dataset
    ) {
        thisDownload.realmProvider().get().use { realm ->
            fun tx() {
                realm.copyToRealm(
                    DatasetEntry(
                        store,
                        moduleId,
                        completed = !downloadOnly
                    )
                )
            }

            realm.wrap {
                tx()
            }
        }
    }

    private fun parseDataset(profile: Profile, s: String) =
        Dataset(
            profile.id,
            s.split(",")
                .map(String::toInt)
        )

    private fun fetchDownloadStatus(
        thisDownload: BluetoothHelper,
        profile: Profile,
        sterminal: Int,
        b: Boolean
    ) =
        thisDownload
            .sendRaw<DteParameterValue>(
                String.format(
                    Locale.US,
                    "*fun%04d%05d%03d%05d0000000000;",
                    0x1388,
                    2,
                    profile.id,
                    sterminal
                )
            )
            .map { it.value.toString() }
            .toObservable()

    private fun saveDownloadFlag(
        thisDownload: BluetoothHelper,
        profile: Profile,
        b: Boolean
    ) {
        thisDownload.realmProvider().get().use { realm ->
            realm.wrap {
                realm.where(DownloadFlag::class.java).equalTo("profileId", profile.id)
                    .findFirst()?.deleteFromRealm()
                AppLogger.debug("deleted flags")
                val instanceId = realm.where(DatasetEntry::class.java).equalTo("profileId", profile.id)
                    .max("instanceId")?.toInt()
                if (instanceId != null) {
                    AppLogger.debug("saved flag {${profile.id}, $instanceId}")
                    realm.copyToRealmOrUpdate(DownloadFlag(profile.id, instanceId))
                }
            }
        }
    }

    private fun keepList(resultList: List<Dataset>, f1: DteParameterValue.OkResponse): List<Dataset> = resultList

    fun downloadOscilloscope(
        manager: BluetoothHelper,
        startIndex: Int,
        endIndex: Int,
        progressStream: PublishSubject<ProgressInfo>
    ): Single<List<DatasetEntry>> {
        // This cleanup runs when the method is called, not when the returned Single is subscribed.
        manager.realmProvider().get().use { realm ->
            realm.wrap {
                realm.where(DatasetEntry::class.java).equalTo("profileId", 9).equalTo("completed", false).findAll().deleteAllFromRealm()
            }
        }
        // Order: activate 9, clear old data, request the range, wait if the module asks, re-read
        // profile 9, download, deactivate, mark completed, take and delete.
        return activateProfile(
            manager,
            ProfileConfig(9, true, 0)
        ).fallbackIfFailed { true }
            .flatMap { refreshProfileNine(manager, it) }
            .flatMap { fetchDatasetsRange(manager, startIndex, endIndex, it) }
            .flatMap { findProfileNineThen(manager, it) }
            .flatMap { downloadThenDeactivate(manager, progressStream, it) }
            .doOnSuccess { markNineCompleted(manager, it) }
            .map { takeNineDatasets(manager, it) }
            .doOnError { error -> logOscilloscopeFailure(manager, error) }
    }

    private fun logOscilloscopeFailure(thisDownloadOscilloscope: BluetoothHelper, error: Throwable) {
        thisDownloadOscilloscope.reportProblem("OSCILLOSCOPE", "handleOscilloscope failed", error)
    }

    private fun takeNineDatasets(thisDownloadOscilloscope: BluetoothHelper, vIn: Boolean): List<DatasetEntry> {
        var result = emptyList<DatasetEntry>()
        thisDownloadOscilloscope.realmProvider().get().use { realm ->
            realm.wrap {
                // Entries are copied out of Realm before deletion, so the returned list stays
                // usable after the Realm closes. Each dataset is returned only once.
                result =
                    realm.where(DatasetEntry::class.java).equalTo("profileId", 9).findAll()
                        .copyFromRealm(realm)
                realm.where(DatasetEntry::class.java).equalTo("profileId", 9).findAll()
                    .deleteAllFromRealm()
            }
        }
        return result
    }

    private fun markNineCompleted(thisDownloadOscilloscope: BluetoothHelper, vIn: Boolean) {
        thisDownloadOscilloscope.realmProvider().get().use { realm ->
            realm.wrap {
                realm.where(DatasetEntry::class.java).equalTo("profileId", 9).findAll()
                    .forEach { entry -> entry.completed = true }
            }
        }
    }

    private fun downloadThenDeactivate(
        thisDownloadOscilloscope: BluetoothHelper,
        progressStream: PublishSubject<ProgressInfo>,
        nine: Profile
    ): Single<Boolean> {
        return downloadProfileRanges(
            thisDownloadOscilloscope,
            nine,
            thisDownloadOscilloscope.moduleId(),
            progressStream,
            true
        ).toSingle()
            .flatMap { deactivateNine(thisDownloadOscilloscope, it) }
    }

    private fun deactivateNine(thisDownloadOscilloscope: BluetoothHelper, vIn: List<Dataset>): Single<Boolean> =
        deactivateProfile(
            thisDownloadOscilloscope,
            ProfileConfig(9, false, 0)
        )

    private fun refreshProfileNine(thisDownloadOscilloscope: BluetoothHelper, vIn: Boolean): Single<List<Dataset>> =
        fetchProfiles(thisDownloadOscilloscope)
            .map { it -> findProfileNineById(it) }
            .flatMap { profileNine -> clearProfileNine(thisDownloadOscilloscope, profileNine) }

    private fun clearProfileNine(
        thisDownloadOscilloscope: BluetoothHelper,
        profileNine: Profile
    ): Single<List<Dataset>> {
        when {
            // Local profile 9 entries and module data are cleared only when the profile reports
            // downloads.
            profileNine.hasDownloads() -> {
                thisDownloadOscilloscope.realmProvider().get().use { realm ->
                    realm.wrap {
                        realm.where(DatasetEntry::class.java).equalTo("profileId", 9).findAll()
                            .deleteAllFromRealm()
                    }
                }

                return fetchDatasets(thisDownloadOscilloscope, profileNine, emptyList())
            }
            else -> return Single.just(emptyList())
        }
    }

    private fun findProfileNineThen(thisDownloadOscilloscope: BluetoothHelper, vIn: DteParameterValue.OkResponse): Single<Profile> =
        fetchProfiles(thisDownloadOscilloscope)
            .map { it -> findProfileNineById(it) }

    /**
     * This throws NoSuchElementException if the module lists no profile 9. The error ends the
     * oscilloscope flow.
     */
    private fun findProfileNineById(it: List<Profile>) =
        it.first { it.id == 9 }

    fun downloadInjectorImages(
        manager: BluetoothHelper,
        progressStream: PublishSubject<ProgressInfo>
    ): Single<List<DatasetEntry>> {
        manager.realmProvider().get().use { realm ->
            realm.wrap {
                realm.where(DatasetEntry::class.java).equalTo("profileId", 8).equalTo("completed", false).findAll().deleteAllFromRealm()
            }
        }
        // Same order as downloadOscilloscope, but for profile 8, and the request carries no index
        // range.
        return activateProfile(
            manager,
            ProfileConfig(8, true, 0)
        ).fallbackIfFailed { true }
            .flatMap { chooseProfileEight(manager, it) }
            .flatMap { requestEight(manager, it) }
            .flatMap { findProfileEightAfter(manager, it) }
            .flatMap { downloadDatalogForEight(manager, progressStream, it) }
            .doOnSuccess { markEightDatasetsCompleted(manager, it) }
            .map { takeEightDatasets(manager, it) }
            .doOnError { error -> logInjectorFailure(manager, error) }
    }

    private fun deactivateProfileEight(
        thisDeactivateProfile: BluetoothHelper,
        oIn: List<Dataset>
    ): Single<Boolean> =
        deactivateProfile(
            thisDeactivateProfile,
            ProfileConfig(8, false, 0)
        )

    private fun fetchDatasetsRange(
        thisFetchDatasetsRange: BluetoothHelper,
        startIndex: Int,
        endIndex: Int,
        oIn: List<Dataset>
    ): Single<DteParameterValue.OkResponse> {
        return thisFetchDatasetsRange
            .sendRaw<DteParameterValue.OkResponse>(
                String.format(Locale.US, "*fun000600006%05d%05d;", startIndex, endIndex)
            )
            .flatMap { f1 -> returnAnd(f1) }
    }

    // Waits a minute before continuing when the module reports a pending operation.
    private fun returnAnd(f1: DteParameterValue.OkResponse): Single<DteParameterValue.OkResponse> {
        when {
            f1.value -> return returnAndDelay(f1)
            else -> return Single.just(f1)
        }
    }

    private fun returnAndDelay(f1: DteParameterValue.OkResponse) =
        Single.just(f1).delay(60, TimeUnit.SECONDS)

    private fun hasHardwareId(hardwareIds: Array<Int>, module: DteModuleHistory?): Boolean {
        // A null module has no hardware id and so never matches.
        return hardwareIds.contains(module?.hardwareID())
    }

    fun waitForIdle(): Observable<Long> =
        Observable.interval(0, 250, TimeUnit.MILLISECONDS)
            .first { it -> notBusy(it) }

    private fun notBusy(it: Long) = !busy

    private fun logInjectorFailure(thisHandleInjectorImages: BluetoothHelper, error: Throwable) {
        thisHandleInjectorImages.reportProblem("OSCILLOSCOPE", "handleInjectorImages failed", error)
    }

    fun isBusy(): Boolean = busy

    private fun takeEightDatasets(thisDownloadOscilloscope: BluetoothHelper, it: Boolean): List<DatasetEntry> {
        var result = emptyList<DatasetEntry>()
        thisDownloadOscilloscope.realmProvider().get().use { realm ->
            realm.wrap {
                result =
                    realm.where(DatasetEntry::class.java).equalTo("profileId", 8).findAll()
                        .copyFromRealm(realm)
                realm.where(DatasetEntry::class.java).equalTo("profileId", 8).findAll()
                    .deleteAllFromRealm()
            }
        }
        return result
    }

    private fun markEightDatasetsCompleted(
        thisDownloadOscilloscope: BluetoothHelper,
        it: Boolean
    ) {
        thisDownloadOscilloscope.realmProvider().get().use { realm ->
            realm.wrap {
                realm.where(DatasetEntry::class.java).equalTo("profileId", 8).findAll()
                    .forEach { entry -> entry.completed = true }
            }
        }
    }

    private fun downloadDatalogForEight(
        thisHandleInjectorImages: BluetoothHelper,
        progressStream: PublishSubject<ProgressInfo>,
        eight: Profile
    ): Single<Boolean> =
        downloadProfileRanges(
            thisHandleInjectorImages,
            eight,
            thisHandleInjectorImages.moduleId(),
            progressStream,
            true
        ).toSingle()
            .flatMap { deactivateProfileEight(thisHandleInjectorImages, it) }

    private fun requestEight(thisHandleInjectorImages: BluetoothHelper, vIn: List<Dataset>) =
        thisHandleInjectorImages.sendRaw<DteParameterValue.OkResponse>("*fun000600004;")
            .flatMap { f1 -> returnAnd(f1) }

    private fun findProfileEightAfter(
        thisHandleInjectorImages: BluetoothHelper,
        oIn: DteParameterValue.OkResponse
    ): Single<Profile> =
        fetchProfiles(thisHandleInjectorImages)
            .map { it ->
                it.first { it.id == 8 }
            }

    private fun deactivateProfileEightAndFetch(
        thisHandleInjectorImages: BluetoothHelper,
        profileEight: Profile
    ) : Single<List<Dataset>> {
        when {
            // Local profile 8 entries and module data are cleared only when the profile reports
            // downloads. Nothing is deactivated here.
            profileEight.hasDownloads() -> {
                thisHandleInjectorImages.realmProvider().get().use { realm ->
                    realm.wrap {
                        realm.where(DatasetEntry::class.java).equalTo("profileId", 8).findAll()
                            .deleteAllFromRealm()
                    }
                }

                return fetchDatasets(thisHandleInjectorImages, profileEight, emptyList())
            }
            else -> return Single.just(emptyList())
        }
    }

    private fun findProfileEight(it: List<Profile>) =
        it.first { it.id == 8 }

    private fun chooseProfileEight(thisHandleInjectorImages: BluetoothHelper, it: Boolean): Single<List<Dataset>> =
        fetchProfiles(thisHandleInjectorImages)
            .map { it -> findProfileEight(it) }
            .flatMap { profileEight -> deactivateProfileEightAndFetch(thisHandleInjectorImages, profileEight) }

    @Suppress("SpellCheckingInspection")
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    private fun setBusy(f1: Boolean) {
        AppLogger.debug("set download state to '${if (f1) "busy" else "not busy"}'")
        busy = f1
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : DteParameterValue> BluetoothHelper.sendRaw(request: String): Single<T> = requestRaw(request).map { it as T }

    @Suppress("UNCHECKED_CAST")
    private fun <T : DteParameterValue> BluetoothHelper.call(function: Int, subfunction: Int): Single<T> =
        requestFunction(function, subfunction).map { it as T }

    private fun BluetoothHelper.realmProvider() = realm()
}
