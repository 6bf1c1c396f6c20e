package com.brivadex.fire.feature.user.bean

/** Result of /api/v1/file/upload: where the uploaded file can be fetched. */
data class UploadInfo(val url: String)
