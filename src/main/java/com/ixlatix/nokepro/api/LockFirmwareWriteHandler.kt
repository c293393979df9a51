/*
 * Writes the received bytes to the given file, replacing any existing contents, then hands the
 * stored commands and the file to the completion.
 */
package com.ixlatix.nokepro.api

import java.io.File

/**
 * @suppress
 */
internal class LockFirmwareWriteHandler(
    private val file: File,
    private val completion: (commands: ArrayList<String>, file: File) -> Unit,
    private val commands: ArrayList<String>
) : (ByteArray) -> Unit {
    /**
     * @suppress
     */
    override fun invoke(data: ByteArray) {
        // The write must finish before the completion runs, so the file is complete when it is
        // used.
        file.writeBytes(data)
        completion.invoke(commands, file)
    }
}
