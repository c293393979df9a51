package com.ixlatix.nokepro.helpers

/**
 * A top-level key shared by saveSettings, clearSettings and getToken. Changing it orphans stored
 * tokens.
 */
const val PREF_TOKEN = "token"
