/*
 * Kinds of biometric hardware BiometricHelper can report, plus None.
 */
package com.ixlatix.nokepro.controllers

enum class BiometricType { Iris, Fingerprint, Face, None }
