/*
 * Wraps numbered module requests on BluetoothHelper as Rx Completable and Single calls. Most
 * top-level extensions first check the module's visible name for a PB22 subtype and otherwise
 * complete without sending. When they do send, the reply goes through a checkResult function, so a
 * BoolResponse fails the stream. ModuleCommands decodes replies such as packed nibbles, bytes,
 * split ids and history text. It stores some of them through BluetoothHelper or SettingsManager
 * and chains the live-stream stop and restart sequences.
 */
package com.go.away.nothing.interesing.here

import android.bluetooth.BluetoothDevice
import com.ixvero.powercontrol.internal.bluetooth.BluetoothLeService
import com.ixvero.powercontrol.model.module.DteModule
import com.ixvero.powercontrol.model.module.DteModuleHistory
import com.ixvero.powercontrol.model.module.ModulePrefix
import com.ixvero.powercontrol.model.settings.InputChannelSettings
import io.realm.RealmList
import java.util.Scanner
import java.util.concurrent.TimeUnit
import rx.Completable
import rx.Observable
import rx.Single
import rx.schedulers.Schedulers


/**
 * Only a BoolResponse (fault or rejection) fails the call. Its flag picks ActiveFaultException when true and
 * UnexpectedResponseException when false; any other response passes. The checkResult functions
 * below follow the same rule.
 */
private fun checkResult15(h: DteParameterValue?) {
    if (h is DteParameterValue.BoolResponse) {
        if (h.value) {
            throw ActiveFaultException()
        } else {
            throw UnexpectedResponseException()
        }
    }
}

private fun checkResult16(h: DteParameterValue?) {
    if (h is DteParameterValue.BoolResponse) {
        if (h.value) {
            throw ActiveFaultException()
        } else {
            throw UnexpectedResponseException()
        }
    }
}

private fun checkResult17(h: DteParameterValue?) {
    if (h is DteParameterValue.BoolResponse) {
        if (h.value) {
            throw ActiveFaultException()
        } else {
            throw UnexpectedResponseException()
        }
    }
}

private fun checkResult11(h: DteParameterValue?) {
    if (h is DteParameterValue.BoolResponse) {
        if (h.value) {
            throw ActiveFaultException()
        } else {
            throw UnexpectedResponseException()
        }
    }
}

private fun checkResult18(h: DteParameterValue?) {
    if (h is DteParameterValue.BoolResponse) {
        if (h.value) {
            throw ActiveFaultException()
        } else {
            throw UnexpectedResponseException()
        }
    }
}

private fun checkResult8(h: DteParameterValue?) {
    if (h is DteParameterValue.BoolResponse) {
        if (h.value) {
            throw ActiveFaultException()
        } else {
            throw UnexpectedResponseException()
        }
    }
}

private fun checkResult13(h: DteParameterValue?) {
    if (h is DteParameterValue.BoolResponse) {
        if (h.value) {
            throw ActiveFaultException()
        } else {
            throw UnexpectedResponseException()
        }
    }
}

private fun checkResult12(h: DteParameterValue?) {
    if (h is DteParameterValue.BoolResponse) {
        if (h.value) {
            throw ActiveFaultException()
        } else {
            throw UnexpectedResponseException()
        }
    }
}

private fun checkResult54(h: DteParameterValue?) {
    if (h is DteParameterValue.BoolResponse) {
        if (h.value) {
            throw ActiveFaultException()
        } else {
            throw UnexpectedResponseException()
        }
    }
}

private fun checkResult70(h: DteParameterValue?) {
    if (h is DteParameterValue.BoolResponse) {
        if (h.value) {
            throw ActiveFaultException()
        } else {
            throw UnexpectedResponseException()
        }
    }
}

private fun checkResult4(h: DteParameterValue?) {
    if (h is DteParameterValue.BoolResponse) {
        if (h.value) {
            throw ActiveFaultException()
        } else {
            throw UnexpectedResponseException()
        }
    }
}

/**
 * Non-PB22 modules complete without a request; for PB22 subtypes the reply is only checked and
 * then dropped.
 */
fun BluetoothHelper.requestCommand90_17(module: DteModule): Completable {
    return if (ModulePrefix.isPB22Subtype(module.getVisibleName())) {
        requestFunction(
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
 * Sent for every module, unlike the name-gated commands around it.
 */
fun BluetoothHelper.requestCommand90_12(): Completable {
    return requestFunction(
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

fun BluetoothHelper.requestCommand90_13(): Completable {
    return requestFunction(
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
 * Completes without sending when the device or its name is null, the name is not a PB22 subtype,
 * or BluetoothLeService.enabledFlag() is false. Any error from the request, a BoolResponse
 * rejection included, is swallowed by onErrorComplete.
 */
fun BluetoothHelper.requestCommand4ForDevice(device: BluetoothDevice?): Completable {
    try {
        val name = device?.getName()
        return if (name != null && ModulePrefix.isPB22Subtype(
                name
            ) && BluetoothLeService.enabledFlag()
                .get()
        ) {
            requestFunction(4, 0)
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
    // Reached when reading the device name throws SecurityException; the call then completes as if
    // no command were needed.
    return Completable.complete()
}

fun BluetoothHelper.requestCommand90_18(module: DteModule): Completable {
    return if (ModulePrefix.isPB22Subtype(module.getVisibleName())) {
        requestFunction(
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

fun BluetoothHelper.requestCommand90_8(module: DteModule): Completable {
    return if (ModulePrefix.isPB22Subtype(module.getVisibleName())) {
        requestFunction(90, 8)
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

fun BluetoothHelper.requestCommand90_15(module: DteModule): Completable {
    return if (ModulePrefix.isPB22Subtype(module.getVisibleName())) {
        requestFunction(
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
 * Non-PB22 modules yield 0 without a request. A PB22 reply that passes the check is cast to
 * NumericalResponse and its value emitted.
 */
fun BluetoothHelper.requestNumerical90_16(module: DteModule): Single<Int> {
    return if (ModulePrefix.isPB22Subtype(module.getVisibleName())) {
        requestFunction(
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

            .map { h -> h as DteParameterValue.NumericalResponse }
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
 * Not gated by module name; after the check passes, the reply is discarded and the caller's own
 * value is emitted.
 */
fun <T> BluetoothHelper.requestCommand70(value: T): Single<T> {
    return requestFunction(70, 1)
        .doOnSuccess(
            { h ->
                checkResult70(
                    h
                )
            }
        )

        .map { _ -> value }
}

fun BluetoothHelper.requestCommand90_11(module: DteModule): Completable {
    return if (ModulePrefix.isPB22Subtype(module.getVisibleName())) {
        requestFunction(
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

fun BluetoothHelper.requestCommand54(module: DteModule): Completable {
    return if (ModulePrefix.isPB22Subtype(module.getVisibleName())) {
        // This command goes through writeRequest with type "C" rather than plain
        // requestFunction.
        writeRequest("C", 54, 1)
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

object ModuleCommands {
  /**
   * Reads request 30/4 as one Int holding four 4-bit adjustments and emits (index, value) pairs,
   * with index 0 taken from the lowest nibble. For 0x3E21 the pairs are (0,1), (1,2), (2,-2) and
   * (3,3). A non-Int reply emits no pairs and completes.
   */
  fun getAdjustments(
    manager: BluetoothHelper
  ): Observable<Pair<Byte, Byte>> = manager.requestFunction(30, 4)
    .map { h ->
      if (h.value is Int) {
        listOf(
          Pair(0.toByte(), (h.value as Int and 0x0F).toByte()),
          Pair(1.toByte(), (h.value as Int and 0xF0).shr(4).toByte()),
          Pair(2.toByte(), (h.value as Int and 0xF00).shr(8).toByte()),
          Pair(3.toByte(), (h.value as Int and 0xF000).shr(12).toByte())
        ).map { val byteValue = it.second
          // Nibbles above 3 are negative in 4-bit two's complement (adjustments run -3..+3) and get
          // their upper four bits set, as ResponseParser reads them.
          if (byteValue > 3)
          {
            // Example: nibble 0xE becomes 0xFE (-2 as a Byte), while 0..3 stay as they are.
            Pair(it.first, (byteValue.toInt() or 0xF0).toByte())
          }
          else it
        }
      }
      else
      {
        listOf<Pair<Byte, Byte>>()
      }
    }.flatMapObservable { Observable.from(it) }

  /**
   * Splits the Int from 30/3 into its lowest byte and the byte above it, so 0x0502 gives (2, 5)
   * and higher bits are dropped. A non-Int reply maps to null, which still goes to updateProgram.
   * The Single emits the pair, not the updated module.
   */
  fun readPairValue(
    manager: BluetoothHelper
  ): Single<Pair<Byte, Byte>?> = manager.requestFunction(30, 3)
    .map {
      if (it.value is Int) {
        val value = it.value as Int
        Pair<Byte, Byte>(value.toByte(), (value shr 8).toByte())
      } else {
        null
      }
    }
    .flatMap {
      manager.updateProgram(it).map { module -> it }
    }

  /**
   * Asks the module (30/2) which input sits at each live-stream position, e.g. "*2,5,200;", and
   * stores them in the connected module's InputChannelSettings: one channel bit per input and the
   * inputs in order. A reply without numbers (a rejection) stores nothing and gives (0, empty list).
   */
  fun getChannelCount(
    manager: BluetoothHelper,
    settingsManager: SettingsManager,
    module: Int
  ): Single<Pair<Int, List<*>>> =
    manager.requestFunction(30, 2)
      .map { reply -> reply.toString().split(",").mapNotNull { it.trim().toIntOrNull() } }
      .map { inputs ->
        val channels = (1 shl inputs.size) - 1
        // The mask sets one low bit per parsed number, so three numbers give (1 shl 3) - 1 = 7. An
        // empty list skips the save and leaves stored settings as they were.
        if (inputs.isNotEmpty()) {
          // Saves the mask and the ordered inputs into the settings of the module BluetoothHelper
          // is connected to. restartLiveStream later sends this mask with request 21.
          settingsManager.save(settingsManager.moduleSettings(manager).inputChannelSettings(
            InputChannelSettings().channels(channels).translations(RealmList(*inputs.toTypedArray()))))
        }
        Pair(channels, inputs)
      }

  /**
   * Reads two numerical values from the C group, 10 as the high 16 bits and 11 added below, so 1
   * and 2 give 65538. Both replies must be NumericalResponse or the cast fails the Single. The
   * combined value goes to updateModuleId; if that returns a module, its id() is emitted,
   * otherwise the combined value is.
   */
  fun readModuleId(
    manager: BluetoothHelper
  ): Single<Int> =
    manager.readRequest(
      "C",
      10,
      0
    )
      .map { response -> (response as DteParameterValue.NumericalResponse).value }
      .zipWith(
        manager
          .readRequest(
            "C",
            11,
            0
          )
          .map { response -> (response as DteParameterValue.NumericalResponse).value }
      ) { a, b -> (a shl 16) + b }
      .flatMap { manager.updateModuleId(it).map { module -> module?.id() ?: it } }
      .doOnSuccess { AppLogger.log("Possible module id: %s", it) }

  /**
   * Parses the text reply of 1000/0 line by line as key and value, splitting at the first colon
   * only, so values may contain colons. Only ID and Name are used, and a non-numeric ID makes
   * toInt throw and fails the Single. The whole text is kept as module status, and the built
   * history is saved with the saveIfEmpty flag on the io scheduler.
   */
  fun getModuleHistory(manager: BluetoothHelper, saveIfEmpty: Boolean) =
    manager.requestFunction(1000, 0)
      .map { h ->
        val scanner = Scanner(h.value as String)
        val builder = DteModuleHistory.Builder().moduleStatus(h.value as String)

        while (scanner.hasNextLine()) {
          var line = scanner.nextLine()

          val split = line.split(Regex(":"), 2).toTypedArray()
          if (split.size > 1) {
            line = split[1]
            // Trimming drops every char up to space, so tabs and carriage returns go too; the line
            // "ID : 42\r" yields key ID and value 42.
            line = line.trim { it <= ' ' }
            split[1] = line
            line = split.get(0)
            line = line.trim { it <= ' ' }
            when (line) {
              "ID" -> builder.id(split.get(1).toInt())
              "Name" -> builder.name(split.get(1))
              else -> {
              }
            }
          }
        }
        builder.timestamp().build()
      }
      .zipWith(Single.just(saveIfEmpty)) { a, b -> Pair(a, b) }
      .map { manager.saveModuleHistory(it) }
      .subscribeOn(Schedulers.io())

  /**
   * Emits the C/0 reply value as text; a null reply or null value becomes the string "null".
   */
  fun readDeviceString(manager: BluetoothHelper): Single<String> =
    manager.readRequest(
      "C",
      0,
      0
    ).map { it?.value.toString() }

  /**
   * Keeps only the low 8 bits of the 30/1 Int, so 300 becomes 44, and a non-Int reply gives 0. The
   * byte goes to updateProgramCount, and the byte, not that call's result, is emitted.
   */
  fun readByteSetting(manager: BluetoothHelper): Single<Byte> {
    return manager.requestFunction(30, 1)
      .map {
        if (it.value is Int)
          (it.value as Int).toByte()
        else
          0.toByte()
      }
      .flatMap {
        manager.updateProgramCount(it).map { k -> it }
      }
  }

  /**
   * Sends 30/5 and 30/6 and waits for both replies; unless both values are Int, the result is (0,
   * 0).
   */
  fun readIntPair(manager: BluetoothHelper): Single<Pair<Int, Int>> =
    manager.requestFunction(30, 5)
      .zipWith(manager.requestFunction(30, 6)) { a, b -> Pair(a, b) }
      .map {
        if (it.first.value is Int && it.second.value is Int) {
          Pair(it.first.value as Int, it.second.value as Int)
        } else {
          Pair(0, 0)
        }
      }

  /**
   * Reads the current four adjustments and overlays the caller's pairs by index, so a later
   * duplicate wins. It then repacks them into one Int and sends it with request 33. Indexes
   * outside 0..3 stay in the map but are never packed, and an index missing from both sources
   * leaves its nibble at 0.
   */
  fun applyAdjustments(
    manager: BluetoothHelper,
    adjustments: Array<Pair<Byte, Byte>>
  ): Single<Boolean> =
    getAdjustments(manager)

      .collect(
        { mutableMapOf<Byte, Byte>() },
        {
          k: MutableMap<Byte,Byte>, v:Pair<Byte,Byte> -> k[v.first] = v.second
        }
      )
      .toSingle()
      .flatMap {
        for (i in adjustments.indices) {
          it[adjustments[i].first] = adjustments[i].second
        }

        // Pack the four nibbles into one value.
        var value = 0
        // Masking with 0x0F turns a negative byte back into its 4-bit form, so -2 (0xFE) packs as
        // 0xE. With (0,1), (1,2), (2,-2) and (3,3) the value is 0x3E21, the reverse of
        // getAdjustments.
        if (it[0] != null) value = value or ((it[0] as Byte).toInt() and 0x0F)
        if (it[1] != null) value = value or ((it[1] as Byte).toInt() and 0x0F shl 4)
        if (it[2] != null) value = value or ((it[2] as Byte).toInt() and 0x0F shl 8)
        if (it[3] != null) value = value or ((it[3] as Byte).toInt() and 0x0F shl 12)

        // The reply is not checked; any response counts as success.
        manager.requestFunction(33, value).map {
          true
        }
      }

  /**
   * Emits true for any reply to 32, without a checkResult step.
   */
  fun setMode(manager: BluetoothHelper, mode: Byte): Single<Boolean> =
    manager.requestFunction(32, mode.toInt()).map {
      true
    }

  /**
   * Sends the timeout in whole seconds, and TimeUnit.convert truncates: 1500 ms is sent as 1 and 2
   * minutes as 120.
   */
  fun setTimeout(manager: BluetoothHelper, timeout: Int, unit: TimeUnit) =
    manager.requestFunction(34, TimeUnit.SECONDS.convert(timeout.toLong(), unit)
      .toInt()).map { true }

  /**
   * Each step waits for the previous reply. It stops the stream (with 90/6 when simulation is on),
   * sends 90/7 when simulation is on, then sends 21 with the stored channel mask and starts
   * streaming at the configured interval. An error in any step fails the Single and skips the
   * rest.
   */
  fun restartLiveStream(
    manager: BluetoothHelper,
    settingsManager: SettingsManager
  ): Single<Boolean> {

    return stopLiveStream(manager, settingsManager)
      .flatMap {
        when (settingsManager.currentSettings().hasLiveDataSimulation()) {
          true -> manager.requestFunction(90, 7)
          false -> Single.just(it)
        }
      }
      .flatMap {
        // The channel mask is read only at this step, so the latest one saved by getChannelCount
        // is used.
        manager.requestFunction(
          21,
          settingsManager.moduleSettings(manager).inputChannelSettings().channels()
        )
      }
      .flatMap {
        manager.startLiveStream(settingsManager.currentSettings().liveStreamDataInterval()).toSingle()
      }
      .map { true }
  }

  /**
   * Stops the stream first, then sends 90/6 only when live data simulation is on; on success the
   * result is always true.
   */
  fun stopLiveStream(
    manager: BluetoothHelper,
    settingsManager: SettingsManager
  ): Single<Boolean> {
    return manager.stopLiveStream()
      .toSingle()
      .map { settingsManager.currentSettings().hasLiveDataSimulation() }
      .flatMap {
        when (it) {
          true -> manager.requestFunction(90, 6)

          false -> Single.just(it)
        }
      }
      .map { true }
  }
}
