/*
 * Callback contract for Bluetooth state changes, delivered as raw integer codes.
 */
package com.ixlatix.nokepro.controllers

interface BluetoothStatusDelegate {
    fun didUpdateState(state: Int)
}
