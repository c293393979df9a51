/*
 * Kinds of request, stored in the database by name through Converters.
 */
package com.ixlatix.nokepro.controllers

enum class RequestType {
    Unlock,
    Unshackle,
    Setup,
    FirmwareUpdate,
    Sync,
    None
}
