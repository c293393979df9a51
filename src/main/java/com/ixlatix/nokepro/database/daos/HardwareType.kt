/*
 * Enumerates six hardware kinds; the declaration order fixes each constant's ordinal.
 */
package com.ixlatix.nokepro.database.daos

enum class HardwareType {
    Padlock,
    HDPadlock,
    ULock,
    DoorController,
    Fob,
    PB12
}
