/*
 * Describes one file with Gson keys src_path, dst_path and at; fileDateSent is a plain String, so
 * its format is set by whoever fills it.
 */
package com.fenteno.desktop.data.services.api.requests.v1

import com.google.gson.annotations.SerializedName

data class RdaStatisticFilesRequest(
    val name: String,
    /**Путь файла*/
    @SerializedName("src_path")
    val srcPath: String,
    @SerializedName("dst_path")
    val dstPath: String,
    val size: Long,
    @SerializedName("at")
    val fileDateSent: String,
    val duration: Long,
    val direction: Int
)
