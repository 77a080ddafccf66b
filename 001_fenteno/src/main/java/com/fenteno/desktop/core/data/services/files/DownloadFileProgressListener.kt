/*
 * Subclasses get notifyDownloadProgress after every assignment to downloadProgress, even when the
 * value is unchanged.
 */
package com.fenteno.desktop.core.data.services.files

import kotlin.properties.Delegates

abstract class DownloadFileProgressListener {
    var downloadProgress:Int by Delegates.observable(0){_,_,newValue ->
        notifyDownloadProgress(newValue)
    }
    abstract fun notifyDownloadProgress(progress:Int)
}
