/*
 * Forwards a downloaded byte array unchanged to the wrapped completion.
 */
package com.ixlatix.nokepro.api

class RequestFileCallback(val completion: (bytesArray: ByteArray) -> Unit): (ByteArray) -> Unit {
    override fun invoke(bytesArray: ByteArray) {
        completion(bytesArray)
    }
}
