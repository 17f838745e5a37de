package com.go.away.nothing.interesing.here

import android.bluetooth.BluetoothDevice
import com.ixvero.powercontrol.internal.bluetooth.BluetoothLeService
import com.ixvero.powercontrol.model.module.DteModule
import com.ixvero.powercontrol.model.module.ModulePrefix
import rx.Completable
import rx.Single

/**
 * Only an ErrorResponse fails the call. Its flag picks ActiveFaultException when true and
 * UnexpectedResponseException when false; any other response passes. The checkResult functions
 * below follow the same rule.
 */
private fun checkResult15(h: Response2) {
    if (h is Response2.ErrorResponse) {
        if (h.value) {
            throw ActiveFaultException()
        } else {
            throw UnexpectedResponseException()
        }
    }
}

private fun checkResult16(h: Response2) {
    if (h is Response2.ErrorResponse) {
        if (h.value) {
            throw ActiveFaultException()
        } else {
            throw UnexpectedResponseException()
        }
    }
}

private fun checkResult17(h: Response2) {
    if (h is Response2.ErrorResponse) {
        if (h.value) {
            throw ActiveFaultException()
        } else {
            throw UnexpectedResponseException()
        }
    }
}

private fun checkResult11(h: Response2) {
    if (h is Response2.ErrorResponse) {
        if (h.value) {
            throw ActiveFaultException()
        } else {
            throw UnexpectedResponseException()
        }
    }
}

private fun checkResult18(h: Response2) {
    if (h is Response2.ErrorResponse) {
        if (h.value) {
            throw ActiveFaultException()
        } else {
            throw UnexpectedResponseException()
        }
    }
}

private fun checkResult8(h: Response2) {
    if (h is Response2.ErrorResponse) {
        if (h.value) {
            throw ActiveFaultException()
        } else {
            throw UnexpectedResponseException()
        }
    }
}

private fun checkResult13(h: Response2) {
    if (h is Response2.ErrorResponse) {
        if (h.value) {
            throw ActiveFaultException()
        } else {
            throw UnexpectedResponseException()
        }
    }
}

private fun checkResult12(h: Response2) {
    if (h is Response2.ErrorResponse) {
        if (h.value) {
            throw ActiveFaultException()
        } else {
            throw UnexpectedResponseException()
        }
    }
}

private fun checkResult54(h: Response2) {
    if (h is Response2.ErrorResponse) {
        if (h.value) {
            throw ActiveFaultException()
        } else {
            throw UnexpectedResponseException()
        }
    }
}

private fun checkResult70(h: Response2) {
    if (h is Response2.ErrorResponse) {
        if (h.value) {
            throw ActiveFaultException()
        } else {
            throw UnexpectedResponseException()
        }
    }
}

private fun checkResult4(h: Response2) {
    if (h is Response2.ErrorResponse) {
        if (h.value) {
            throw ActiveFaultException()
        } else {
            throw UnexpectedResponseException()
        }
    }
}

/**
 * Sends command 90/17 only to PB22-subtype modules. Other modules complete at once without sending
 * anything.
 */
fun BluetoothManager2.requestCommand90_17(module: DteModule): Completable {
    return if (ModulePrefix.isPB22Subtype(module.getVisibleName())) {
        sendCommand(
            90,
            17
        )
            .doOnSuccess(
                { h ->
                    checkResult17(
                        h
                    )
                }
            )

            .toCompletable()
    } else {
        Completable.complete()
    }
}

/**
 * Sends to every module without a subtype check. An error response fails the Completable.
 */
fun BluetoothManager2.requestCommand90_12(): Completable {
    return sendCommand(
        90,
        12
    )
        .doOnSuccess(
            { h ->
                checkResult12(
                    h
                )
            }
        )

        .toCompletable()
}

fun BluetoothManager2.requestCommand90_13(): Completable {
    return sendCommand(
        90,
        13
    )
        .doOnSuccess(
            { h ->
                checkResult13(
                    h
                )
            }
        )

        .toCompletable()
}

/**
 * Sends only when the device name is a PB22 subtype and the flag is set. Any failure of the
 * command is swallowed.
 */
fun BluetoothManager2.requestCommand4ForDevice(device: BluetoothDevice?): Completable {
    try {
        // A null device or a null name skips the command.
        val name = device?.getName()
        return if (name != null && ModulePrefix.isPB22Subtype(
                name
            ) && BluetoothLeService.enabledFlag()
                .get()
        ) {
            sendCommand(4, 0)
                .doOnSuccess(
                    { h ->
                        checkResult4(
                            h
                        )
                    }
                )

                .toCompletable()
                .onErrorComplete()
        } else {
            Completable.complete()
        }
    } catch (ignored: SecurityException) {
    }
    // Reached only when building the chain throws SecurityException, for example from reading the
    // device name.
    return Completable.complete()
}

fun BluetoothManager2.requestCommand90_18(module: DteModule): Completable {
    return if (ModulePrefix.isPB22Subtype(module.getVisibleName())) {
        sendCommand(
            90,
            18
        )
            .doOnSuccess(
                { h ->
                    checkResult18(
                        h
                    )
                }
            )

            .toCompletable()
    } else {
        Completable.complete()
    }
}

fun BluetoothManager2.requestCommand90_8(module: DteModule): Completable {
    return if (ModulePrefix.isPB22Subtype(module.getVisibleName())) {
        sendCommand(90, 8)
            .doOnSuccess(
                { h ->
                    checkResult8(
                        h
                    )
                }
            )

            .toCompletable()
    } else {
        Completable.complete()
    }
}

fun BluetoothManager2.requestCommand90_15(module: DteModule): Completable {
    return if (ModulePrefix.isPB22Subtype(module.getVisibleName())) {
        sendCommand(
            90,
            15
        )
            .doOnSuccess(
                { h ->
                    checkResult15(
                        h
                    )
                }
            )

            .toCompletable()
    } else {
        Completable.complete()
    }
}

/**
 * Non-PB22 modules yield 0 and send nothing. An error response fails before the cast below.
 */
fun BluetoothManager2.requestNumerical90_16(module: DteModule): Single<Int> {
    return if (ModulePrefix.isPB22Subtype(module.getVisibleName())) {
        sendCommand(
            90,
            16
        )
            .doOnSuccess(
                { h ->
                    checkResult16(
                        h
                    )
                }
            )

            .map { h -> h as Response2.Numerical }
            .map(
                { e ->
                    e.value
                }
            )
    } else {
        Single.just(0)
    }
}

/**
 * Returns the given value unchanged once the module accepts command 70/1. An error response fails
 * the Single.
 */
fun <T> BluetoothManager2.requestCommand70(o: T): Single<T> {
    return sendCommand(70, 1)
        .doOnSuccess(
            { h ->
                checkResult70(
                    h
                )
            }
        )

        .map { _ -> o }
}

fun BluetoothManager2.requestCommand90_11(module: DteModule): Completable {
    return if (ModulePrefix.isPB22Subtype(module.getVisibleName())) {
        sendCommand(
            90,
            11
        )
            .doOnSuccess(
                { h ->
                    checkResult11(
                        h
                    )
                }
            )

            .toCompletable()
    } else {
        Completable.complete()
    }
}

fun BluetoothManager2.requestCommand54(module: DteModule): Completable {
    return if (ModulePrefix.isPB22Subtype(module.getVisibleName())) {
        // This command goes through sendCommandWithType with type "C" rather than plain
        // sendCommand.
        sendCommandWithType("C", 54, 1)
            .doOnSuccess(
                { h ->
                    checkResult54(
                        h
                    )
                }
            )

            .toCompletable()
    } else {
        Completable.complete()
    }
}
