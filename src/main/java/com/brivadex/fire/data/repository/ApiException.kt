package com.brivadex.fire.data.repository

/**
 * A response that arrived but reported success=false: its code and message.
 */
class ApiException(val status: Int, val info: String?) : Exception(info ?: "API error $status")
