/*
 * Wraps the account and auth web services and keeps their results locally: the login request as
 * JSON in encrypted preferences, the user in Realm, and the user id and datalog id in common
 * preferences. getUser reads the stored id to choose between a single remote fetch and emitting
 * the cached Realm user before the remote one. login and register save the request only after the
 * service call emits, and clearSession removes the preference entries those calls write.
 */
package com.go.away.nothing.interesing.here

import javax.inject.Provider
import android.content.SharedPreferences
import android.content.res.Resources
import com.ixvero.pedalbox.R
import com.ixvero.powercontrol.internal.webservice.AccountWebService
import com.ixvero.powercontrol.internal.webservice.AuthWebService
import com.ixvero.powercontrol.model.Status
import com.ixvero.powercontrol.model.account.ChangeEmailRequest
import com.ixvero.powercontrol.model.account.ChangePasswordRequest
import com.ixvero.powercontrol.model.account.Country
import com.ixvero.powercontrol.model.account.User
import com.ixvero.powercontrol.model.auth.LoginRequest
import com.ixvero.powercontrol.model.auth.RegisterRequest
import com.ixvero.powercontrol.model.auth.Token
import com.google.gson.Gson
import dagger.Lazy
import io.realm.Realm
import java.io.IOException
import java.nio.charset.Charset
import okio.buffer
import okio.source
import rx.Observable
import rx.schedulers.Schedulers

class AccountRepository(
    private val authWebService: AuthWebService,
    private val webService: AccountWebService,
    private val realmProvider: Provider<Realm>,
    private val encryptedPreferences: SharedPreferences,
    private val commonPreferences: SharedPreferences,
    private val resources: Lazy<Resources>
) {

    // When set, no web service is called and a fixed user is returned
    private val mockMode = false

    /**
     * One Gson instance serves both the saved login request and the bundled country list.
     */
    private val jsonParser = Gson()

    private fun saveLoginRequest(loginRequest: LoginRequest) {
        // Read back by getSavedLoginRequest and removed by clearSession under the same key.
        StringPreference(encryptedPreferences, LoginRequest.key, null).set(jsonParser.toJson(loginRequest))
    }

    private fun saveUserData(user: User) {
        // use closes the Realm instance once the transaction is committed.
        realmProvider.get().use { realm ->
            with(realm) {
                beginTransaction()
                // Inserts the user, or overwrites the stored row with the same primary key.
                copyToRealmOrUpdate(user)
                commitTransaction()
            }
        }
    }

    /**
     * The raw file is decoded as UTF-8, parsed and sorted by Country's own ordering. Only
     * IOException falls back to an empty array, so a parse error from Gson still propagates.
     */
    fun getCountries(): Array<Country> = try {
        jsonParser.fromJson(resources.get().openRawResource(R.raw.countries).source().buffer()
            .use { it.readString(Charset.forName("UTF-8")) }, Array<Country>::class.java).sortedArray()
    } catch (e: IOException) {
        arrayOf()
    }

    /**
     * Returns null when nothing has been saved or after clearSession.
     */
    fun getSavedLoginRequest() = StringPreference(encryptedPreferences, LoginRequest.key, null).get()?.let {
        jsonParser.fromJson(it, LoginRequest::class.java)
    }

    fun getUser(): Observable<User> = if (mockMode) {
        Observable.just(
            User(
                "17490418",
                1007L,
                "",
                "",
                "",
                "de",
                "de"
            )
        ).doOnNext { saveUserData(it) }.doOnNext { StringPreference(commonPreferences, User.KEY, null).set(it.id) }
            .doOnNext { LongPreference(commonPreferences, User.DATALOG_KEY, 0L).set(it.datalogUserId) }
    } else {
        // The holder is created here, but get() runs inside flatMap, so the id is checked each
        // time the Observable is subscribed.
        Observable.just(StringPreference(commonPreferences, User.KEY, null))
            .flatMap { userIdHolder: StringPreference ->
                return@flatMap if (userIdHolder.get() == null) {
                    // With no stored id, the user comes from the server alone, and this is the
                    // only path that records the id and datalog id.
                    webService.getUser()
                        .doOnNext { saveUserData(it) }
                        .doOnNext {
                            // getUser later looks up the cached Realm row with this stored value.
                            userIdHolder.set(it.id)
                            LongPreference(commonPreferences, User.DATALOG_KEY, 0L).set(it.datalogUserId)
                        }.doOnNext { AppLogger.log("from WS") }
                } else {
                    // Stored user first (if found), then the fresh one from the web service
                    Observable.just(realmProvider.get()).map {
                        // The stored id is the user's id, or the e-mail when the server sent no id (User.id).
                        val realmUser = it.where(User::class.java).equalTo("userId", userIdHolder.get()).findFirst()
                            ?: it.where(User::class.java).equalTo("email", userIdHolder.get()).findFirst()
                        // The copy is taken before it.close(). A missing user maps to null and is
                        // dropped by the filter, so only the remote user is emitted. Otherwise the
                        // cached user comes first, then the server's user, which is saved to Realm
                        // but leaves the preferences unchanged.
                        return@map realmUser?.let { user: User ->
                            RealmUtils.copyFromRealm(user, it)
                        }.also { _ -> it.close() }
                    }.filter { result: User? -> result != null }
                        .mergeWith(
                            webService.getUser().doOnNext { saveUserData(it) })
                        .doOnNext { AppLogger.log("from DB") }
                }
            }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Clears only preferences. The user row saved in Realm stays.
     */
    fun clearSession() {
        LongPreference(commonPreferences, User.DATALOG_KEY, 0L).clear()
        StringPreference(commonPreferences, User.KEY, null).clear()
        StringPreference(encryptedPreferences, LoginRequest.key, null).clear()
    }

    fun login(loginRequest: LoginRequest) = if (mockMode) {
        loginRequest.logged = true
        saveLoginRequest(loginRequest)
        Observable.just(Token(""))
    } else {
        // zipWith pairs the token with the single request, so logged is set and the request saved
        // only when the service emits a token. An error passes through without saving.
        authWebService.login(loginRequest)
            .zipWith(Observable.just(loginRequest)) { token: Token, _: LoginRequest ->
                loginRequest.logged = true
                saveLoginRequest(loginRequest)
                return@zipWith token
            }
    }

    /**
     * The same pattern as login, but it saves the login request nested in the registration and
     * passes on the status.
     */
    fun register(registerRequest: RegisterRequest) =
        authWebService.register(registerRequest)
            .zipWith(Observable.just(registerRequest.loginRequest)) { status: Status, request: LoginRequest ->
                request.logged = true
                saveLoginRequest(request)
                return@zipWith status
            }

    /**
     * The server's returned user, not the argument, is what gets saved.
     */
    fun changeUser(user: User): Observable<User> = webService.changeUser(user)
        .doOnNext(::saveUserData)
        .subscribeOn(Schedulers.io())

    /**
     * These calls store nothing locally and set no scheduler, which leaves threading to the
     * caller.
     */
    fun archiveAccount(): Observable<*> {
        return webService.archive()
    }

    fun changeEmail(request: ChangeEmailRequest): Observable<*> {
        return webService.changeEmail(request)
    }

    fun changePassword(request: ChangePasswordRequest): Observable<*> {
        return webService.changePassword(request)
    }

}
