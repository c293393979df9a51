package com.ixlatix.nokepro.api

import com.ixlatix.nokepro.models.NokeError
import org.json.JSONObject

class UserCreateAction(private val completion: (NokeError?,
                                                Int?) -> Unit,
                       private val nokeError: NokeError?,
                       private val json: JSONObject): () -> Unit {
    override fun invoke() {
        // Throws JSONException if "id" is missing or not an int, even when nokeError is set.
        this.completion(this.nokeError, this.json.getInt("id"))
    }
}
