/*
 * Drives datalog downloads from a module: it reads the list of profiles the module reports,
 * switches profiles on or off, fetches each profile's ranges one request at a time, stores every
 * parsed dataset in Realm and then asks the module to clear the profile. runForModule prepares a
 * supported module and sets the shared active flag, which downloadDatalog checks together with
 * enabled, busy and the script-update flag before it starts. Profiles 8 and 9 are left out of the
 * general download and are handled by downloadInjectorImages and downloadOscilloscope. Those two
 * activate the profile, trigger a capture, store entries marked incomplete, deactivate the
 * profile, mark the entries complete and return detached copies while deleting the stored rows.
 * Every step is an RxJava 1 Single or Observable chained with flatMap or concatMap, so requests go
 * out strictly in order, timeouts are retried and failures are reported through the helper.
 */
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

    /**
     * Example: with 3 ranges the stream receives 1 of 3, then 2 of 3, then 3 of 3. maxOf keeps the
     * total at 1 or more, so a range count of 0 never produces a zero total.
     */
    fun sendNext() {
        done++
        stream.onNext(ProgressInfo(done, maxOf(count, 1)))
    }
}

object DatalogService {

    /**
     * filterSkippedProfiles drops these profiles before the general download.
     * downloadInjectorImages and downloadOscilloscope fetch them instead, each with its own
     * activate, capture and deactivate steps.
     */
    private val skippedProfileIds = arrayOf(8, 9)
    /**
     * isSupported, hasHardwareId and downloadDatalog all check this list. A module whose hardware
     * id is not listed never takes the download path or the profile-update path.
     */
    private val hardwareIds = arrayOf(18)
    /**
     * runForModule sets this when it starts on a supported module, and clears it when any of its
     * branches fails. downloadDatalog does nothing until it is true, so runForModule must run
     * first.
     */
    private var active = false
    /**
     * Changed from outside through setEnabled. While it is false, downloadDatalog returns an empty
     * list without contacting the module.
     */
    private var enabled = true
    /**
     * True from the moment downloadDatalog has its profile list until that download succeeds,
     * fails or is unsubscribed. It blocks a second download, and it is the value that waitForIdle
     * and isBusy report.
     */
    private var busy = false

    /**
     * Both checks must hold: the hardware id must be in hardwareIds, and the firmware must pass
     * fwNewerThan with the later of the two cutoffs used in this object.
     */
    fun DteModuleHistory.isSupported(): Boolean =
        hasHardwareId(hardwareIds, this) && fwNewerThan("2022-08-30")

    /**
     * A module with no stored history counts as unsupported.
     */
    @Suppress("BooleanMethodIsAlwaysInverted")
    fun isModuleSupported(manager: DteModuleRepository, moduleId: Int): Boolean =
        manager.getHistoryByModuleId(moduleId)?.isSupported() ?: false

    /**
     * Resolves to the number of downloaded datasets, not the datasets themselves. It resolves to 0
     * when the module has no history, is unsupported, or downloadDatalog skips the download.
     */
    fun downloadForModule(manager: BluetoothHelper, moduleManager: DteModuleRepository): Single<Int> {
        // The module id state must already hold a value; a null here throws before any Single is
        // built.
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

    /**
     * There are three outcomes. A supported module is prepared for downloads. A module with a
     * listed hardware id that passes only the earlier firmware cutoff has every profile it reports
     * switched off. Any other module succeeds at once. An error in any branch clears active and is
     * turned into false, so this Single never fails.
     */
    fun runForModule(manager: BluetoothHelper, settingsManager: SettingsManager, module: DteModuleHistory): Single<Boolean> {
        return when {
            module.isSupported() -> {
                // Set before any request goes out; if one of them fails, the doOnError below
                // resets it.
                active = true
                // The user id is written only after the profile list arrives. returnListWith drops
                // the boolean result, so the fetched profiles flow on to runProfileUpdates.
                fetchProfiles(manager)
                    .flatMap { profiles ->
                        setTimestamp(manager, settingsManager.userId()).map { returnListWith(profiles, it) }
                    }
                    .flatMap { activeProfiles -> runProfileUpdates(manager, activeProfiles) }
                    .doOnSuccess(this::logProfilesResult)
            }
            // The profiles are deactivated one after another, each with timeout 5. The result is
            // true only if every deactivation answered true, and it is true when no profile was
            // active; active is not changed in this branch.
            hasHardwareId(hardwareIds, module) && module.fwNewerThan("2022-01-27") ->
                fetchProfiles(manager)
                    .map { activeProfiles -> deactivateProfiles(manager, activeProfiles) }
                    .flatMap { singles -> chainBooleans(singles) }
            else -> Single.just(true)
        }.doOnError { active = false }.onErrorReturn { false }
    }

    /**
     * Keeps the profiles and ignores the result of setTimestamp. A failure there still stops the
     * chain, because it arrives as an error and not as false.
     */
    private fun returnListWith(profiles: List<Profile>, result: Boolean): List<Profile> = profiles

    private fun logProfilesResult(result: Boolean) {
        AppLogger.debug("handleProfiles returned $result")
    }

    /**
     * Runs the Singles in sequence: each one is subscribed only after the previous one succeeds,
     * and the results are ANDed together. An empty list gives true, and an error ends the chain
     * and skips the rest. Example: results true, false, true give false, but all three requests
     * are still sent.
     */
    private fun chainBooleans(singles: List<Single<Boolean>>) =
        singles.fold(Single.just(true)) { acc, single ->
            acc.flatMap { s -> chainBooleansWith(single, s) }
        }

    private fun chainBooleansWith(single: Single<Boolean>, s: Boolean) =
        single.map { andResults(s, it) }

    private fun andResults(previous: Boolean, result: Boolean): Boolean = result && previous

    private fun deactivateProfiles(manager: BluetoothHelper, activeProfiles: List<Profile>): List<Single<Boolean>> =
        activeProfiles.map { profile ->
            deactivateProfile(
                manager,
                ProfileConfig(profile.id, false, 5)
            )
        }

    /**
     * Compares the module's active profile ids with profileConfigs. A config marked active but
     * missing from the module is activated, and a config marked inactive but present is
     * deactivated. Example: if the module reports [1] active, only profile 3 is activated, with
     * timeout 30. If it reports [1, 3], no request is sent and the result is true.
     */
    private fun runProfileUpdates(manager: BluetoothHelper, activeProfiles: List<Profile>): Single<Boolean> {
        val activeIds = activeProfiles.map(Profile::id)

        val updates = mutableListOf<Single<Boolean>>()

        val activate = profileConfigs()
            .filter { conf -> conf.active && !activeIds.contains(conf.id) }
            .map { conf -> activateProfile(manager, conf) }

        updates.addAll(activate)

        val deactivate = profileConfigs()
            .filter { conf -> !conf.active && activeIds.contains(conf.id) }
            .map { conf -> deactivateProfile(manager, conf) }

        updates.addAll(deactivate)

        // Activations run before deactivations, one at a time, and are ANDed the same way as in
        // chainBooleans.
        return updates.fold(Single.just(true)) { acc, single ->
            acc.flatMap { success -> andResultWith(single, success) }
        }
    }

    private fun andResultWith(single: Single<Boolean>, success: Boolean) =
        single.map { s -> andBooleans(success, s) }

    private fun andBooleans(success: Boolean, s: Boolean): Boolean = s && success

    /**
     * Both entries are active, with timeouts 0 and 30, so with this table runProfileUpdates builds
     * only activation requests.
     */
    private fun profileConfigs(): Array<ProfileConfig> =
        arrayOf(ProfileConfig(1, true, 0), ProfileConfig(3, true, 30))

    /**
     * Each field is zero-padded to its width: profile 3 with timeout 30 gives
     * *fun50000000000300030;. A NOK reply counts as success. A timeout is retried while the
     * attempt number RxJava passes in is below 3, and any error that remains is reported and
     * passed on.
     */
    private fun activateProfile(manager: BluetoothHelper, config: ProfileConfig): Single<Boolean> {
        AppLogger.debug("activate profile ${config.id}")
        return manager
            .sendRaw<DteParameterValue.OkResponse>(
                String.format(Locale.US, "*fun%04d%05d%03d%05d;", 5000, 0, config.id, config.timeout)
            )
            .map { it.value }
            .fallbackIfFailed { true }
            .retry { i: Int, e: Throwable -> e is RetryableException && i < 3 }
            .doOnError { error ->
                manager.reportProblem("DATALOG", "activateProfile failed after retries", error)
            }
    }

    /**
     * Built like activateProfile, but the config's timeout is not sent: profile 3 gives
     * *fun500000004003;. NOK is treated as success here too.
     */
    private fun deactivateProfile(manager: BluetoothHelper, config: ProfileConfig): Single<Boolean> {
        AppLogger.debug("deactivate profile ${config.id}")
        return manager
            .sendRaw<DteParameterValue.OkResponse>(
                String.format(Locale.US, "*fun%04d%05d%03d;", 5000, 4, config.id)
            )
            .map { it.value }
            .fallbackIfFailed { true }
            .retry { i: Int, e: Throwable -> e is RetryableException && i < 3 }
            .doOnError { error ->
                manager.reportProblem("DATALOG", "deactivateProfile failed after retries", error)
            }
    }

    /** Replaces a NOK response with the value of [onNok]; any other error is passed on. */
    private fun <T> Single<T>.fallbackIfFailed(onNok: () -> T): Single<T> =
        onErrorReturn {
            // Callers apply this before retry, so a NOK reply is turned into a value and is never
            // retried.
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
            // The check avoids cancelling when no transaction is open, as happens when
            // beginTransaction itself threw.
            if (isInTransaction) cancelTransaction()
            AppLogger.error(e, "transaction fail")
            throw e
        }
    }

    private fun downloadDatalog(manager: BluetoothHelper, type: Int, moduleId: Int): Single<List<Dataset>> {
        return when {
            // All five conditions must hold. Otherwise nothing is sent, the flags are logged and
            // an empty list is returned. Skipped profiles are removed before busy is set, and each
            // way the download can end (success, error, unsubscribe) resets busy.
            enabled && active && hardwareIds.contains(type) && !busy && !ScriptUpdateService.running ->
                fetchProfiles(manager)
                    .map(this::filterSkippedProfiles)
                    .doOnSuccess(this::setBusyTrue)
                    .map { profiles -> buildProfileDownloads(manager, moduleId, profiles) }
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

    private fun setBusyFalseOnError(error: Throwable?) {
        setBusy(false)
    }

    private fun setBusyFalse(result: List<Dataset>) {
        setBusy(false)
    }

    /**
     * Subscribes the per-profile downloads one after another and collects every dataset into
     * resultList. The seed emits an empty list, so the chain emits exactly once even with no
     * profiles, which is the single item that toSingle needs. Example: profiles yielding 2 and 3
     * datasets give a list of 5.
     */
    private fun collectDownloads(datasetSingles: List<Observable<List<Dataset>>>): Single<List<Dataset>> {
        val resultList = mutableListOf<Dataset>()

        val observables = datasetSingles.fold(Observable.just(listOf<Dataset>())) { acc, single ->
            acc.concatMap { s ->
                single.doOnNext { dataset ->
                    resultList.addAll(dataset)
                }
            }
        }

        // The emitted value is a snapshot of resultList; the list emitted by the last download is
        // ignored.
        return observables.map { s -> immutableCopy(resultList, s) }.toSingle()
    }

    private fun immutableCopy(resultList: MutableList<Dataset>, s: List<Dataset>) =
        resultList.toList()

    /**
     * Profiles for which hasDownloads is false contribute an empty list without contacting the
     * module. Each downloading profile gets its own progress subject.
     */
    private fun buildProfileDownloads(manager: BluetoothHelper, moduleId: Int, profiles: List<Profile>): List<Observable<List<Dataset>>> {
        return profiles.map { profile ->
            when {
                profile.hasDownloads() -> {
                    val progressStream = PublishSubject.create<ProgressInfo>()
                    downloadProfileRanges(manager, profile, moduleId, progressStream)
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

    /**
     * The value is cut to its low 32 bits so that it fits the ten-digit field: -1 becomes
     * 4294967295, and the request reads *fun5000000054294967295;. NOK is not replaced here, so a
     * NOK reply fails the caller; runForModule passes the user id.
     */
    private fun setTimestamp(manager: BluetoothHelper, timestamp: Long): Single<Boolean> {
        val timestampUnsigned = timestamp and 0xFFFFFFFFL
        return manager
            .sendRaw<DteParameterValue.OkResponse>(String.format(Locale.US, "*fun%04d%05d%010d;", 5000, 5, timestampUnsigned))
            .map { it.value }
            .retry { i: Int, e: Throwable -> e is RetryableException && i < 3 }
            .doOnError { error -> manager.reportProblem("DATALOG", "setUserId failed after retries", error) }
    }

    /**
     * Asks the module for its profile list through function 5000, subfunction 1, and parses the
     * reply. A NOK reply becomes an empty list before retry is applied, so it is not retried. A
     * timeout is retried, and a reply that cannot be parsed ends in an error.
     */
    private fun fetchProfiles(manager: BluetoothHelper): Single<List<Profile>> {
        return manager
            .call<DteParameterValue>(5000, 1)
            .map { it.value.toString() }
            .map(this::parseProfiles)
            .fallbackIfFailed { emptyList() }
            .retry { i: Int, e: Throwable -> e is RetryableException && i < 3 }
            .doOnError { error -> manager.reportProblem("DATALOG", "getActiveProfiles failed after retries", error) }
    }

    // The first value is the profile count, followed by four values per profile.
    private fun parseProfiles(str: String): List<Profile> {
        // Example: the reply 2,1,0,0,0,3,1,5,7 gives two profiles, built from [1,0,0,0] and
        // [3,1,5,7]. An empty or non-numeric reply throws NumberFormatException, and a count
        // larger than the values supplied makes subList throw.
        val values = str.split(",")
            .map(String::toInt)
        return (0 until values.first())
            .map { index -> Profile(values.subList(index * 4 + 1, index * 4 + 5)) }
            .toList()
    }

    /**
     * Downloads every range that profile.downloadRange reports, one request at a time, then sends
     * a single clear request for the profile and emits the collected datasets once. The
     * zero-filled seed only starts the chain and is never added to the results. With no ranges the
     * seed passes straight through, so the clear request is still sent. downloadOnly is handed
     * down to storeDataset.
     */
    private fun downloadProfileRanges(
        manager: BluetoothHelper,
        profile: Profile,
        moduleId: Int,
        progressStream: PublishSubject<ProgressInfo>,
        downloadOnly: Boolean = false
    ): Observable<List<Dataset>> {
        val resultList = mutableListOf<Dataset>()
        val ranges = profile.downloadRange(manager.realmProvider())
        // ProgressTracker is given the range count up front, so each finished range can be
        // reported as done out of the total.
        val progress = ProgressTracker(progressStream, ranges.count())
        return ranges
            .map { downloadRange(manager, profile, it, moduleId, progress, downloadOnly) }
            .fold(Observable.just(Dataset(0, List(10) { 0 }))) { acc, it ->
                acc.concatMap { dataset -> collectDatasets(it, resultList, dataset) }
            }
            .doOnNext {
                AppLogger.debug("now goes reset")
            }
            .concatMap { dataset -> clearDownloadedProfile(manager, profile, resultList, dataset) }
    }

    /**
     * The dataset argument only triggers the step; what is emitted is clearProfile's result, which
     * is resultList.
     */
    private fun clearDownloadedProfile(manager: BluetoothHelper, profile: Profile, resultList: MutableList<Dataset>, dataset: Dataset) =
        clearProfile(manager, profile, resultList).toObservable()

    private fun collectDatasets(single: Observable<Dataset>, resultList: MutableList<Dataset>, counter: Dataset) =
        single.doOnNext { dataset ->
            addValidDataset(resultList, dataset)
        }

    /**
     * Datasets with a negative profile id are dropped. The zero-filled fallback from a timed-out
     * range has id 0, so it is kept.
     */
    private fun addValidDataset(resultList: MutableList<Dataset>, dataset: Dataset) {
        if (dataset.profileId >= 0)
            resultList.add(dataset)
    }

    /**
     * Handles one range: refresh the download flag, request the range, parse the comma-separated
     * reply, store it, then count progress. retry sits after the flag step, so a timeout repeats
     * saveDownloadFlag as well as the request. A timeout that outlasts the retries is replaced by
     * a zero-filled dataset, which is not stored but still counts for progress. Any other error,
     * including a failed Realm write, ends this range and the whole download.
     */
    private fun downloadRange(
        manager: BluetoothHelper,
        profile: Profile,
        range: Int,
        moduleId: Int,
        progress: ProgressTracker,
        downloadOnly: Boolean
    ): Observable<Dataset> {
        return Single.defer { Single.just(true) }
            .doOnSuccess { saveDownloadFlag(manager, profile, it) }
            .flatMapObservable { fetchDownloadStatus(manager, profile, range, it) }
            .map { parseDataset(profile, it) }
            .retry { i: Int, e: Throwable -> e is RetryableException && i < 3 }
            .doOnError { error -> manager.reportProblem("DATALOG", "download failed", error) }
            .doOnNext { dataset -> storeDataset(manager, moduleId, downloadOnly, dataset) }
            .onErrorResumeNext { error -> fallbackDatasets(error) }
            .doOnNext { report -> reportProgress(progress, report) }
    }

    private fun reportProgress(progress: ProgressTracker, report: Dataset) {
        progress.sendNext()
    }

    /**
     * Sends the clear request once the profile's ranges have been read. The collected list is
     * returned whether or not the clear succeeds, so a failed clear is only logged and reported.
     * 0x1388 formats as 5000, so for profile 3 the string is *fun500000003003;.
     */
    private fun clearProfile(
        manager: BluetoothHelper,
        profile: Profile,
        resultList: List<Dataset>
    ): Single<List<Dataset>> {
        return manager.sendRaw<DteParameterValue.OkResponse>(String.format(Locale.US, "*fun%04d%05d%03d;", 0x1388, 3, profile.id))
            .retry { i: Int, e: Throwable -> e is RetryableException && i < 3 }
            .map { response -> keepList(resultList, response) }
            .doOnError { error ->
                AppLogger.error(error, "clearProfile failed, reporting problem")
                manager.reportProblem("DATALOG", "clear profile failed", error)
            }
            .onErrorReturn { error -> keepListOnError(resultList, error) }
    }

    private fun keepListOnError(resultList: List<Dataset>, error: Throwable) = resultList

    /**
     * Only a timeout is replaced, by a placeholder of ten zeros with profile id 0; any other error
     * is passed on.
     */
    private fun fallbackDatasets(error: Throwable): Observable<Dataset> =
        if (error is RetryableException) {
            Observable.just(Dataset(0, List(10) { 0 }))
        } else
            Observable.error(error)

    /**
     * Each dataset is written in its own transaction, on a fresh Realm instance that use closes.
     * completed is the inverse of downloadOnly, so the profile 8 and 9 paths store entries as
     * incomplete until markEightDatasetsCompleted or markNineCompleted runs.
     */
    private fun storeDataset(
        manager: BluetoothHelper,
        moduleId: Int,
        downloadOnly: Boolean,
        dataset: Dataset
    ) {
        manager.realmProvider().get().use { realm ->
            fun tx() {
                realm.copyToRealm(
                    DatasetEntry(
                        dataset,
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

    /**
     * Example: the reply 4,0,17 for profile 3 gives Dataset(3, [4, 0, 17]). A non-numeric field
     * throws NumberFormatException, which is neither retried nor replaced.
     */
    private fun parseDataset(profile: Profile, reply: String) =
        Dataset(
            profile.id,
            reply.split(",")
                .map(String::toInt)
        )

    /**
     * For profile 3 and range 12 the request is *fun500000002003000120000000000;, including the
     * ten trailing zeros. The reply value is read as text for parseDataset.
     */
    private fun fetchDownloadStatus(
        manager: BluetoothHelper,
        profile: Profile,
        range: Int,
        started: Boolean
    ) =
        manager
            .sendRaw<DteParameterValue>(
                String.format(
                    Locale.US,
                    "*fun%04d%05d%03d%05d0000000000;",
                    0x1388,
                    2,
                    profile.id,
                    range
                )
            )
            .map { it.value.toString() }
            .toObservable()

    /**
     * Replaces the profile's DownloadFlag with one that holds the highest instanceId among the
     * profile's stored DatasetEntry rows. When the profile has no stored entries, the old flag is
     * deleted and no new one is written. findFirst removes only one flag per call.
     */
    private fun saveDownloadFlag(
        manager: BluetoothHelper,
        profile: Profile,
        started: Boolean
    ) {
        manager.realmProvider().get().use { realm ->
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

    private fun keepList(resultList: List<Dataset>, response: DteParameterValue.OkResponse): List<Dataset> = resultList

    /**
     * The steps run in this order: drop incomplete profile 9 entries, activate profile 9, clear
     * any data the module already holds for it, request the index range and wait if the module
     * reports it pending, and fetch the profile again. Then its ranges are downloaded as
     * incomplete entries and it is deactivated, the entries are marked complete, and detached
     * copies are returned while the rows are deleted. Any failure is reported and passed on, and
     * the profile list must contain id 9 or first throws.
     */
    fun downloadOscilloscope(
        manager: BluetoothHelper,
        startIndex: Int,
        endIndex: Int,
        progressStream: PublishSubject<ProgressInfo>
    ): Single<List<DatasetEntry>> {
        // Incomplete profile 9 rows remain only when an earlier run stopped before
        // markNineCompleted. They are removed so that they cannot mix with the new capture.
        manager.realmProvider().get().use { realm ->
            realm.wrap {
                realm.where(DatasetEntry::class.java).equalTo("profileId", 9).equalTo("completed", false).findAll().deleteAllFromRealm()
            }
        }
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

    private fun logOscilloscopeFailure(manager: BluetoothHelper, error: Throwable) {
        manager.reportProblem("OSCILLOSCOPE", "handleOscilloscope failed", error)
    }

    /**
     * The entries are copied out and then the rows are deleted, both in one transaction, so the
     * caller gets detached objects that stay readable after the Realm closes. result is a local
     * var, which the inline wrap lets the lambda assign directly.
     */
    private fun takeNineDatasets(manager: BluetoothHelper, deactivated: Boolean): List<DatasetEntry> {
        var result = emptyList<DatasetEntry>()
        manager.realmProvider().get().use { realm ->
            realm.wrap {
                result =
                    realm.where(DatasetEntry::class.java).equalTo("profileId", 9).findAll()
                        .copyFromRealm(realm)
                realm.where(DatasetEntry::class.java).equalTo("profileId", 9).findAll()
                    .deleteAllFromRealm()
            }
        }
        return result
    }

    /**
     * Runs after downloadThenDeactivate succeeds. Its deactivation result is ignored, so the
     * entries are marked complete even when deactivation answered false.
     */
    private fun markNineCompleted(manager: BluetoothHelper, deactivated: Boolean) {
        manager.realmProvider().get().use { realm ->
            realm.wrap {
                realm.where(DatasetEntry::class.java).equalTo("profileId", 9).findAll()
                    .forEach { entry -> entry.completed = true }
            }
        }
    }

    private fun downloadThenDeactivate(
        manager: BluetoothHelper,
        progressStream: PublishSubject<ProgressInfo>,
        nine: Profile
    ): Single<Boolean> {
        // downloadProfileRanges emits once, so toSingle yields the collected list, which is then
        // dropped; the datasets are read back from Realm later. The entries are stored as
        // incomplete under manager.moduleId().
        return downloadProfileRanges(
            manager,
            nine,
            manager.moduleId(),
            progressStream,
            true
        ).toSingle()
            .flatMap { deactivateNine(manager, it) }
    }

    private fun deactivateNine(manager: BluetoothHelper, datasets: List<Dataset>): Single<Boolean> =
        deactivateProfile(
            manager,
            ProfileConfig(9, false, 0)
        )

    /**
     * Clears profile 9 on the module before the range request, so the ranges downloaded later hold
     * only data produced after this point.
     */
    private fun refreshProfileNine(manager: BluetoothHelper, activated: Boolean): Single<List<Dataset>> =
        fetchProfiles(manager)
            .map { it -> findProfileNineById(it) }
            .flatMap { profileNine -> clearProfileNine(manager, profileNine) }

    private fun clearProfileNine(
        manager: BluetoothHelper,
        profileNine: Profile
    ): Single<List<Dataset>> {
        // When the profile has downloads, the stored profile 9 rows are deleted locally first and
        // then the module is told to clear the profile; otherwise nothing is sent.
        when {
            profileNine.hasDownloads() -> {
                manager.realmProvider().get().use { realm ->
                    realm.wrap {
                        realm.where(DatasetEntry::class.java).equalTo("profileId", 9).findAll()
                            .deleteAllFromRealm()
                    }
                }

                return clearProfile(manager, profileNine, emptyList())
            }
            else -> return Single.just(emptyList())
        }
    }

    /**
     * The reply from fetchDatasetsRange only orders this step. The profile list is fetched again
     * so that its ranges reflect the new capture.
     */
    private fun findProfileNineThen(manager: BluetoothHelper, response: DteParameterValue.OkResponse): Single<Profile> =
        fetchProfiles(manager)
            .map { it -> findProfileNineById(it) }

    /**
     * first throws NoSuchElementException when the module does not list profile 9, which fails the
     * whole oscilloscope Single.
     */
    private fun findProfileNineById(profiles: List<Profile>) =
        profiles.first { it.id == 9 }

    /**
     * Follows the same sequence as downloadOscilloscope, but for profile 8 and with a fixed
     * request instead of an index range. Failures are reported under the same problem tag.
     */
    fun downloadInjectorImages(
        manager: BluetoothHelper,
        progressStream: PublishSubject<ProgressInfo>
    ): Single<List<DatasetEntry>> {
        manager.realmProvider().get().use { realm ->
            realm.wrap {
                realm.where(DatasetEntry::class.java).equalTo("profileId", 8).equalTo("completed", false).findAll().deleteAllFromRealm()
            }
        }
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
        manager: BluetoothHelper,
        datasets: List<Dataset>
    ): Single<Boolean> =
        deactivateProfile(
            manager,
            ProfileConfig(8, false, 0)
        )

    private fun fetchDatasetsRange(
        manager: BluetoothHelper,
        startIndex: Int,
        endIndex: Int,
        datasets: List<Dataset>
    ): Single<DteParameterValue.OkResponse> {
        // Example: startIndex 0 and endIndex 100 give *fun0006000060000000100;. %05d pads but does
        // not truncate, so an index wider than five digits widens its field.
        return manager
            .sendRaw<DteParameterValue.OkResponse>(
                String.format(Locale.US, "*fun000600006%05d%05d;", startIndex, endIndex)
            )
            .flatMap { response -> waitIfPending(response) }
    }

    // Waits a minute before continuing when the module reports a pending operation.
    private fun waitIfPending(response: DteParameterValue.OkResponse): Single<DteParameterValue.OkResponse> {
        when {
            response.value -> return delayOneMinute(response)
            else -> return Single.just(response)
        }
    }

    /**
     * Single.delay without a scheduler emits on RxJava's computation scheduler, so every step
     * after the wait runs there.
     */
    private fun delayOneMinute(response: DteParameterValue.OkResponse) =
        Single.just(response).delay(60, TimeUnit.SECONDS)

    private fun hasHardwareId(hardwareIds: Array<Int>, module: DteModuleHistory?): Boolean {
        // A null module leads to contains(null), which is false.
        return hardwareIds.contains(module?.hardwareID())
    }

    /**
     * Polls every 250 ms, starting at once, and emits the first tick seen while busy is false,
     * then completes. Example: if busy clears at 600 ms, tick 3 at 750 ms is emitted. It never
     * emits while busy stays true.
     */
    fun waitForIdle(): Observable<Long> =
        Observable.interval(0, 250, TimeUnit.MILLISECONDS)
            .first { it -> notBusy(it) }

    private fun notBusy(tick: Long) = !busy

    private fun logInjectorFailure(manager: BluetoothHelper, error: Throwable) {
        manager.reportProblem("OSCILLOSCOPE", "handleInjectorImages failed", error)
    }

    fun isBusy(): Boolean = busy

    /**
     * Uses the same copy-then-delete transaction as takeNineDatasets, applied to profile 8.
     */
    private fun takeEightDatasets(manager: BluetoothHelper, deactivated: Boolean): List<DatasetEntry> {
        var result = emptyList<DatasetEntry>()
        manager.realmProvider().get().use { realm ->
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
        manager: BluetoothHelper,
        deactivated: Boolean
    ) {
        manager.realmProvider().get().use { realm ->
            realm.wrap {
                realm.where(DatasetEntry::class.java).equalTo("profileId", 8).findAll()
                    .forEach { entry -> entry.completed = true }
            }
        }
    }

    private fun downloadDatalogForEight(
        manager: BluetoothHelper,
        progressStream: PublishSubject<ProgressInfo>,
        eight: Profile
    ): Single<Boolean> =
        downloadProfileRanges(
            manager,
            eight,
            manager.moduleId(),
            progressStream,
            true
        ).toSingle()
            .flatMap { deactivateProfileEight(manager, it) }

    /**
     * The fixed request is sent after profile 8 has been cleared. A true reply value adds the
     * one-minute wait before the profile list is read again.
     */
    private fun requestEight(manager: BluetoothHelper, datasets: List<Dataset>) =
        manager.sendRaw<DteParameterValue.OkResponse>("*fun000600004;")
            .flatMap { response -> waitIfPending(response) }

    private fun findProfileEightAfter(
        manager: BluetoothHelper,
        response: DteParameterValue.OkResponse
    ): Single<Profile> =
        fetchProfiles(manager)
            .map { it ->
                it.first { it.id == 8 }
            }

    /**
     * Nothing is deactivated here. When the profile has downloads, the stored profile 8 rows are
     * deleted and the module is told to clear the profile; otherwise an empty list is returned
     * without any request.
     */
    private fun deactivateProfileEightAndFetch(
        manager: BluetoothHelper,
        profileEight: Profile
    ) : Single<List<Dataset>> {
        when {
            profileEight.hasDownloads() -> {
                manager.realmProvider().get().use { realm ->
                    realm.wrap {
                        realm.where(DatasetEntry::class.java).equalTo("profileId", 8).findAll()
                            .deleteAllFromRealm()
                    }
                }

                return clearProfile(manager, profileEight, emptyList())
            }
            else -> return Single.just(emptyList())
        }
    }

    /**
     * first throws NoSuchElementException when profile 8 is not listed, which fails
     * downloadInjectorImages.
     */
    private fun findProfileEight(profiles: List<Profile>) =
        profiles.first { it.id == 8 }

    private fun chooseProfileEight(manager: BluetoothHelper, activated: Boolean): Single<List<Dataset>> =
        fetchProfiles(manager)
            .map { it -> findProfileEight(it) }
            .flatMap { profileEight -> deactivateProfileEightAndFetch(manager, profileEight) }

    @Suppress("SpellCheckingInspection")
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    /**
     * The only writer of busy; every change is logged.
     */
    private fun setBusy(value: Boolean) {
        AppLogger.debug("set download state to '${if (value) "busy" else "not busy"}'")
        busy = value
    }

    /**
     * Lets each call name the reply type it expects, such as OkResponse, and read its value
     * directly.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : DteParameterValue> BluetoothHelper.sendRaw(request: String): Single<T> = requestRaw(request).map { it as T }

    /**
     * Passes the function and subfunction to requestFunction as numbers instead of as a formatted
     * string; fetchProfiles calls this with 5000 and 1.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : DteParameterValue> BluetoothHelper.call(function: Int, subfunction: Int): Single<T> =
        requestFunction(function, subfunction).map { it as T }

    /**
     * Each Realm use in this object calls get() on this provider and closes the instance with use.
     */
    private fun BluetoothHelper.realmProvider() = realm()
}
