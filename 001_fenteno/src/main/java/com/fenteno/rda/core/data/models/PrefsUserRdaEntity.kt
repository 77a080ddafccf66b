/*
 * User viewer preferences that add hot-key settings to the base set and support value comparison,
 * partial or full copying, and cloning. Copying is split into three groups (general display and
 * recording, host control and clipboard, hot keys), so a caller can overwrite one group from
 * another instance and leave the rest untouched; assign covers all three at once.
 */
package com.fenteno.rda.core.data.models

import com.fenteno.rda.core.data.enums.viewer.Quality
import com.fenteno.rda.core.data.enums.viewer.ScaleType

/**
 * The constructor parameter controlHosts is passed to the base class as enableHostControl; no
 * property named controlHosts exists.
 */
class PrefsUserRdaEntity(
    scaleScreen: ScaleType,
    followMousePointer: Boolean,
    quality: Quality,
    captureHostAudio: Boolean,
    autoRecordScreen: Boolean,
    saveRecordPath: String,
    defaultRecordPath: String,
    controlHosts: Boolean,
    showHostMouse: Boolean,
    useSharedClipboard: Boolean,
    flushHostBuffer: Boolean,
    var sendAllPressKey: Boolean,
    var hotKeySet: LinkedHashSet<String>,
) : PrefsBaseRdaEntity(
        scaleScreen,
        followMousePointer,
        quality,
        captureHostAudio,
        autoRecordScreen,
        saveRecordPath,
        defaultRecordPath,
        controlHosts,
        showHostMouse,
        useSharedClipboard,
        flushHostBuffer,
    ) {
    /**
     * Equality compares all thirteen preferences by value rather than by identity; any object that
     * is not a PrefsUserRdaEntity compares unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is PrefsUserRdaEntity) return false

        if (scaleScreen != other.scaleScreen) return false
        if (followMousePointer != other.followMousePointer) return false
        if (quality != other.quality) return false
        if (captureHostAudio != other.captureHostAudio) return false
        if (autoRecordScreen != other.autoRecordScreen) return false
        if (saveRecordPath != other.saveRecordPath) return false
        if (defaultRecordPath != other.defaultRecordPath) return false
        if (enableHostControl != other.enableHostControl) return false
        if (showHostMouse != other.showHostMouse) return false
        if (useSharedClipboard != other.useSharedClipboard) return false
        if (flushHostBuffer != other.flushHostBuffer) return false
        if (sendAllPressKey != other.sendAllPressKey) return false
        // LinkedHashSet equality is set equality, so the same keys in a different insertion order
        // still compare equal.
        if (hotKeySet != other.hotKeySet) return false

        return true
    }

    /**
     * Copies only the seven general display, quality, audio and recording fields; host-control,
     * clipboard and hot-key settings keep their values.
     */
    fun assignGeneral(prefsUserRdaEntity: PrefsUserRdaEntity) {
        scaleScreen = prefsUserRdaEntity.scaleScreen
        followMousePointer = prefsUserRdaEntity.followMousePointer
        quality = prefsUserRdaEntity.quality
        captureHostAudio = prefsUserRdaEntity.captureHostAudio
        autoRecordScreen = prefsUserRdaEntity.autoRecordScreen
        saveRecordPath = prefsUserRdaEntity.saveRecordPath
        defaultRecordPath = prefsUserRdaEntity.defaultRecordPath
    }

    /**
     * Copies the four host-related toggles; enableHostControl is the value that the constructor
     * receives as controlHosts.
     */
    fun assignSecurity(prefsUserRdaEntity: PrefsUserRdaEntity) {
        enableHostControl = prefsUserRdaEntity.enableHostControl
        showHostMouse = prefsUserRdaEntity.showHostMouse
        useSharedClipboard = prefsUserRdaEntity.useSharedClipboard
        flushHostBuffer = prefsUserRdaEntity.flushHostBuffer
    }

    /**
     * hotKeySet is assigned by reference, so both objects then hold the same set and a change to
     * it shows in both.
     */
    fun assignHotKey(prefsUserRdaEntity: PrefsUserRdaEntity) {
        sendAllPressKey = prefsUserRdaEntity.sendAllPressKey
        hotKeySet = prefsUserRdaEntity.hotKeySet
    }



    /**
     * Gives the same result as calling assignGeneral, assignSecurity and assignHotKey in turn,
     * overwriting all thirteen fields.
     */
    fun assign(prefsUserRdaEntity: PrefsUserRdaEntity) {
        scaleScreen = prefsUserRdaEntity.scaleScreen
        followMousePointer = prefsUserRdaEntity.followMousePointer
        quality = prefsUserRdaEntity.quality
        captureHostAudio = prefsUserRdaEntity.captureHostAudio
        autoRecordScreen = prefsUserRdaEntity.autoRecordScreen
        saveRecordPath = prefsUserRdaEntity.saveRecordPath
        defaultRecordPath = prefsUserRdaEntity.defaultRecordPath
        enableHostControl = prefsUserRdaEntity.enableHostControl
        showHostMouse = prefsUserRdaEntity.showHostMouse
        useSharedClipboard = prefsUserRdaEntity.useSharedClipboard
        flushHostBuffer = prefsUserRdaEntity.flushHostBuffer
        sendAllPressKey = prefsUserRdaEntity.sendAllPressKey
        hotKeySet = prefsUserRdaEntity.hotKeySet
    }

    /**
     * enableHostControl goes into the controlHosts slot, and hotKeySet is passed as the same
     * reference, so the copy and the original share one set.
     */
    fun clone(): PrefsUserRdaEntity {
        return PrefsUserRdaEntity(
            scaleScreen,
            followMousePointer,
            quality,
            captureHostAudio,
            autoRecordScreen,
            saveRecordPath,
            defaultRecordPath,
            enableHostControl,
            showHostMouse,
            useSharedClipboard,
            flushHostBuffer,
            sendAllPressKey,
            hotKeySet,
        )
    }
}
