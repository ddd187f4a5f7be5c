/*
 * Gson shapes of the server's replies. Each body keeps its payload under results, and each nested
 * subclass fixes R so Gson knows what to build. Only the category reply also carries metadata with
 * a hash.
 */
package com.MidaNo.domain.data

import com.google.gson.annotations.SerializedName

/** The server's answer: its payload under "results". */
open class ResponseServer<R>(@SerializedName("results") val result: R) {

    class ResponseCategory(
        result: List<Category>,
        @SerializedName("metadata") val data: MetaData,
    ) : ResponseServer<List<Category>>(result)

    class ResponseNews(result: List<News>) : ResponseServer<List<News>>(result)

    class ResponseFullNews(result: FullNews) : ResponseServer<FullNews>(result)

    class ResponseHash(result: HashData) : ResponseServer<HashData>(result)

    /** An answer whose payload nobody reads. */
    class NoResult(result: Any?) : ResponseServer<Any?>(result)
}

class MetaData(@SerializedName("hash") val hash: String?)

class HashData(@SerializedName("valid") val isValid: Boolean)
