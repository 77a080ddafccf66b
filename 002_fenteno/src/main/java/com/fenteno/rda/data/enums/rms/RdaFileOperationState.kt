/*
 * Pairs an Int key with a string value, and converts either back to a constant.
 */
package com.fenteno.rda.data.enums.rms

enum class RdaFileOperationState(val key:Int,val value:String) {
    UNKNOWN(-1,""),
    UPLOAD(0,"upload"),
    DOWNLOAD(1,"download");

companion object {
    /**
     * Case-sensitive exact match, so "Upload" returns UNKNOWN.
     */
    fun getInstanceByValue(value:String):RdaFileOperationState {
        RdaFileOperationState.values().forEach {
            if (it.value==value) return it
        }
        return UNKNOWN
    }

    /**
     * Any key other than 0 or 1, for example 7, returns UNKNOWN.
     */
    fun getInstanceByKey(key:Int): RdaFileOperationState {
        RdaFileOperationState.values().forEach {
            if (it.key==key) return it
        }
        return UNKNOWN
    }
    }
}
