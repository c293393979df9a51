/*
 * Reads a bundled asset file into a single string.
 */
package com.ixlatix.nokepro.controllers

import android.content.Context

class JsonLoader(var context: Context) {
    fun loadJsonIntoMemory(fileName: String): String {
        return try {
            context.assets.open(fileName).bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            e.printStackTrace()
            "Invalid File Name: $fileName"
        }
    }

    companion object { val TAG: String = JsonLoader::class.java.simpleName }
}
