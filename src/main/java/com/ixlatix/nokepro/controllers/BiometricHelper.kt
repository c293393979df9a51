/*
 * Wraps the AndroidX biometric library in stateless companion functions: one reports which
 * biometric hardware the device declares, one checks whether biometric authentication is usable
 * now, and one shows a system prompt and reports the result through a callback. They share no
 * state and need no call order.
 */
package com.ixlatix.nokepro.controllers

import android.content.Context
import android.content.pm.PackageManager
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.ixlatix.nokepro.R

class BiometricHelper {

    companion object {
        /**
         * Features are checked in a fixed order, so a device that declares both face and
         * fingerprint reports Face, and Iris is returned only when neither of the others is
         * present.
         */
        fun biometricType(context: Context): BiometricType {
            return when {
                context.applicationContext.packageManager.hasSystemFeature(PackageManager.FEATURE_FACE) ->
                    BiometricType.Face
                context.applicationContext.packageManager.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT) ->
                    BiometricType.Fingerprint
                context.applicationContext.packageManager.hasSystemFeature(PackageManager.FEATURE_IRIS) ->
                    BiometricType.Iris
                else -> BiometricType.None
            }
        }

        fun canAuthenticate(context: Context): Boolean {
            // True only for BIOMETRIC_SUCCESS; any other status, such as no hardware or nothing
            // enrolled, gives false.
            return BiometricManager.from(context).canAuthenticate() ==
                    BiometricManager.BIOMETRIC_SUCCESS
        }

        fun authenticate(
            title: String,
            activity: FragmentActivity,
            completion: (success: Boolean, error: String?) -> Unit
        ) {
            // Callbacks run on the main thread, so completion can update the UI directly.
            val executor = ContextCompat.getMainExecutor(activity)
            val biometricPrompt = BiometricPrompt(activity, executor,
                    object : BiometricPrompt.AuthenticationCallback() {
                        override fun onAuthenticationError(
                            errorCode: Int,
                            errString: CharSequence
                        ) {
                            super.onAuthenticationError(errorCode, errString)
                            // Also reached when the user taps the cancel button; only the error
                            // text is passed on, and the code is dropped.
                            completion(false, errString.toString())
                        }

                        override fun onAuthenticationSucceeded(
                            result: BiometricPrompt.AuthenticationResult
                        ) {
                            super.onAuthenticationSucceeded(result)
                            completion(true, null)
                        }

                        override fun onAuthenticationFailed() {
                            super.onAuthenticationFailed()
                            // Called for each rejected attempt while the prompt stays open, so
                            // completion can fire with false and later fire again with true or an
                            // error.
                            completion(false, null)
                        }
                    })

            val promptInfo = BiometricPrompt.PromptInfo.Builder()
                    .setTitle(title)
                    .setNegativeButtonText(activity.getString(R.string.cancel))
                    .build()
            biometricPrompt.authenticate(promptInfo)
        }
    }
}
