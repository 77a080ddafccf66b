/*
 * One entry of StatisticsRequest's files list, serialized by Gson with src_path and dst_path keys.
 */
package com.fenteno.rda.core.data.services.api.requests

import com.google.gson.annotations.SerializedName

data class StatisticsTransferFile(
    val at: String,
    val direction: String,
    @SerializedName("dst_path")
    val dstPath: String,
    val duration: Long,
    val name: String,
    val size: Long,
    @SerializedName("src_path")
    val srcPath: String
)
