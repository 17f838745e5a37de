/*
 * Turns a connected flag into either test: connected returns it unchanged, while disconnected
 * negates it.
 */
package com.ixvero.powercontrol.model.module

object ConnectionStatus {
    fun connected(isConnected: Boolean): Boolean {
        return isConnected
    }

    fun disconnected(isConnected: Boolean): Boolean {
        return isConnected.not()
    }
}
