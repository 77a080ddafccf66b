/*
 * Abstract holder of viewer preferences: scaling, pointer following, quality, audio, recording
 * paths and host-related toggles.
 */
package com.fenteno.rda.core.data.models

import com.fenteno.rda.core.data.enums.viewer.Quality
import com.fenteno.rda.core.data.enums.viewer.ScaleType

/**
 * All properties are var so that PrefsUserRdaEntity's assign methods can overwrite them in place.
 */
abstract class PrefsBaseRdaEntity(
    var scaleScreen: ScaleType,
    var followMousePointer: Boolean,
    var quality: Quality,
    var captureHostAudio: Boolean,
    var autoRecordScreen : Boolean,
    var saveRecordPath: String,
    var defaultRecordPath: String,
    var enableHostControl: Boolean,
    var showHostMouse: Boolean,
    var useSharedClipboard: Boolean,
    var flushHostBuffer: Boolean,
)
