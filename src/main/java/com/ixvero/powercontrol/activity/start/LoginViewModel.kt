/*
 * Drives sign-in and exposes its progress, success and failure as observables delivered on the
 * main thread. These are backed by one value subject that starts at false and two event subjects.
 * The email/password login first clears every stored UpdateModuleRequest in a Realm transaction.
 * It then logs in through the account repository, fetches the user and pushes the outcome into
 * those streams. That subscription is added to the base class's subscription holder. Other methods
 * return cold observables that the caller must subscribe to itself, start the Bluetooth helper, or
 * read saved credentials.
 */
package com.ixvero.powercontrol.activity.start

import android.content.Context
import android.text.TextUtils
import com.ixvero.powercontrol.internal.webservice.AuthWebService
import com.ixvero.powercontrol.model.Status
import com.ixvero.powercontrol.model.account.User
import com.ixvero.powercontrol.model.auth.LoginRequest
import com.ixvero.powercontrol.model.auth.ResendActivationRequest
import com.ixvero.powercontrol.model.module.update.UpdateModuleRequest
import com.go.away.nothing.interesing.here.AccountRepository
import com.go.away.nothing.interesing.here.AppLogger
import com.go.away.nothing.interesing.here.BaseViewModel
import com.go.away.nothing.interesing.here.BluetoothHelper
import com.go.away.nothing.interesing.here.EventSubject
import com.go.away.nothing.interesing.here.ValueSubject
import io.realm.Realm
import rx.Observable
import javax.inject.Provider

class LoginViewModel(private val webService: AuthWebService,
                     private val accountManager: AccountRepository,
                     private val bluetoothManager: BluetoothHelper,
                     private val realm: Provider<Realm>): BaseViewModel() {

    /**
     * Starts at false, so the progress stream reports idle until a login is subscribed.
     */
    private val progressStream = ValueSubject(false)
    private val loginStream = EventSubject<User>()
    private val loginErrorStream = EventSubject<Throwable>()

    val onProgressChanged: Observable<Boolean> = progressStream.getMainThreadObservable()
    val onLoginSucceeded: Observable<User> = loginStream.getMainThreadObservable()
    val onLoginFailed: Observable<Throwable> = loginErrorStream.getMainThreadObservable()

    val storedCredentials: LoginRequest?
        get() = accountManager.getSavedLoginRequest()

    /**
     * For each login emission, the user is fetched and a failed fetch becomes null. first keeps
     * the first non-null user and then unsubscribes. If login completes without producing one,
     * first signals NoSuchElementException. Nothing is emitted on the progress, success or failure
     * streams here.
     */
    fun login(request: LoginRequest) : Observable<User> {
        return accountManager.login(request)
                .concatMap { accountManager.getUser().onErrorReturn { null } }
                .first { it != null }
    }

    fun login(email: String, password: String) {

        // Deliberate crash to test crash reporting
        if (TextUtils.equals(email, "crash") && TextUtils.equals(password, "4now")) {
            throw RuntimeException("Testing Fabric")
        }

        // Drop stored module update requests before logging in
        realm.get().use {
            try {
                it.beginTransaction()
                it.where(UpdateModuleRequest::class.java)
                        .findAll()
                        .deleteAllFromRealm()
                it.commitTransaction()
            }
            catch (thr: Throwable) {
                AppLogger.i(thr, "transaction fail")
                // Rethrowing exits login before any request is sent and passes the error to the
                // caller instead of the failure stream.
                throw thr
            }
        }

        val loginRequest = LoginRequest(email, password, false)

       // Same user-resolution chain as login(request), wrapped with progress signals. Progress
       // goes true on subscribe and false after the success or failure event has been emitted,
       // because doAfterTerminate runs after onCompleted or onError.
       subscription.add(accountManager.login(loginRequest)
                .concatMap { accountManager.getUser().onErrorReturn { null } }
                .first { it != null }
                .doOnSubscribe { progressStream.emit(true) }
                .doAfterTerminate { progressStream.emit(false) }
                .subscribe(
                        { loginStream.emit(it) },
                        { loginErrorStream.emit(it) }
                ))
    }

    /**
     * Starts the Bluetooth helper with the given context, for use once login has succeeded.
     */
    fun doAfterLogin(context: Context) = bluetoothManager.start(context)

    /**
     * The result is not tracked by this view model's subscription, so the caller owns subscribing
     * and unsubscribing.
     */
    fun resendActivation(text: String): Observable<Status> {
        return webService.resendActivation(ResendActivationRequest(text))
    }
}
