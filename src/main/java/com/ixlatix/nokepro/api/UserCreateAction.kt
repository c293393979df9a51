package com.ixlatix.nokepro.api

import com.ixlatix.nokepro.models.NokeError
import org.json.JSONObject

class UserCreateAction(private val completion: (NokeError?,
                                                Int?) -> Unit,
                       private val nokeError: NokeError?,
                       private val json: JSONObject): () -> Unit {
    override fun invoke() {
        // An error response carries no "id"; the completion then gets null.
        this.completion(this.nokeError, if (this.json.has("id")) this.json.getInt("id") else null)
    }
}
