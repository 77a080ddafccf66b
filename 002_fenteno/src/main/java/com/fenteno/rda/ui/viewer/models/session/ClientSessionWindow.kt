/*
 * Connects one remote-desktop dialog to the viewer UI. It registers itself with RdaService, passes
 * user input and settings out to it, and takes video frames, cursor shapes, screen lists,
 * capabilities and input-lock events back. Outgoing settings build up in a mutable DesktopConfig,
 * whose bit flags and encodings the setters edit. That config is sent only when setDesktopConfig
 * or setReceiveAudio calls rdaService.setDesktopConfig. Each incoming frame becomes a PixelBuffer
 * that the fragment shows as a WritableImage. onDraw then refreshes it on the JavaFX thread and
 * stamps the time that isFrozen checks.
 */
package com.fenteno.rda.ui.viewer.models.session

import com.fenteno.rda.core.data.enums.InfoAboutUser
import com.fenteno.rda.core.data.enums.connection.AudioEncoding
import com.fenteno.rda.core.data.enums.connection.DesktopCapabilities
import com.fenteno.rda.core.data.enums.connection.DesktopFlags
import com.fenteno.rda.core.data.enums.connection.InputStateEventSource
import com.fenteno.rda.core.data.enums.connection.VideoEncoding
import com.fenteno.rda.core.data.enums.settings.SettingsType
import com.fenteno.rda.core.data.enums.viewer.PowerControl
import com.fenteno.rda.core.data.enums.viewer.Quality
import com.fenteno.rda.core.data.enums.viewer.ScaleType
import com.fenteno.rda.core.data.models.ConnectionOffer
import com.fenteno.rda.core.data.models.CursorImageData
import com.fenteno.rda.core.data.models.DesktopConfig
import com.fenteno.rda.core.data.models.PrefsUserRdaEntity
import com.fenteno.rda.core.data.models.Screen
import com.fenteno.rda.core.data.models.ScreenList
import com.fenteno.rda.core.data.models.VideoFrame
import com.fenteno.rda.core.data.services.RdaService
import com.fenteno.rda.ui.viewer.filemanager.stage.FileManagerStage
import com.fenteno.rda.ui.viewer.fragments.ConnectViewerFragment
import com.fenteno.rda.utils.getRecipientIdAndSupportLineId

import java.io.File
import java.nio.ByteBuffer

import javafx.application.Platform
import javafx.scene.image.PixelBuffer
import javafx.scene.image.PixelFormat
import javafx.scene.image.WritableImage

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

class ClientSessionWindow(val dialogId: String,
                          val rdaService: RdaService,
                          fragment: ConnectViewerFragment,
                          val connectionOffer: ConnectionOffer,
                          val infoAboutClient: InfoAboutUser,
                          val infoAboutHost: InfoAboutUser
) : com.fenteno.rda.core.data.interfaces.ClientSessionWindow {
    /**
     * Scale percent sent for LOW quality when a single monitor is shown.
     */
    private val percentScale = 75
    private var connectViewerFragment: ConnectViewerFragment = fragment
    /**
     * Only the first element of the pair taken from dialogId is kept; it keys the preference
     * lookup.
     */
    val recipientId: String = getRecipientIdAndSupportLineId(dialogId).first
    /**
     * Loaded at construction and reloaded in setFragment; the save methods mutate this object in
     * place.
     */
    private var sessionPreference: PrefsUserRdaEntity = connectViewerFragment.getPreference(recipientId)
    private var frameWidth = 0
    private var frameHeight = 0
    /**
     * Premultiplied BGRA bytes, four per pixel, used for both video frames and cursor shapes.
     */
    private val format = PixelFormat.getByteBgraPreInstance()
    private var buffer: PixelBuffer<ByteBuffer>? = null
    var screens: ScreenList? = null; private set
    /**
     * Pseudo screen id for "all monitors"; chooseScreen and the LOW quality branch treat it
     * specially.
     */
    private val allMonitorsID = -1
    /**
     * Stays null until saveVideoRecording is called, and isVideoRecording returns it unchanged.
     */
    private var videoRecording: Boolean? = null
    private val cacheSize = 30
    /**
     * Hosts refer to cached shapes by list index, so the order of this list matters.
     */
    private var cursorShapeCache: MutableList<CursorImageData> = mutableListOf()
    private var currentDesktopConfig: DesktopConfig = DesktopConfig()
    var fileManagerStage: FileManagerStage? = null
    private var hostIsService = false
    private var isDragSupported = false
    /**
     * -1 means no shape has been chosen from the cache yet; getOrNull then returns null.
     */
    private var currentCursorCacheIndex = -1
    private var hostBlocked = false
    /**
     * Starts as the inverse of the saved host-control preference; hostBlocked starts unblocked.
     */
    private var desktopBlocked = sessionPreference.enableHostControl.not()

    init {
        // Registers this instance so the service routes this dialog's callbacks (frames, cursor,
        // input state) here.
        rdaService.setDesktopWindow(dialogId, this)
    }

    val currentSessionPreference: PrefsUserRdaEntity get() = sessionPreference

    /**
     * Swaps the UI target, reloads that fragment's preference for the same recipient and repoints
     * any open file manager.
     */
    fun setFragment(fragment: ConnectViewerFragment) {
        connectViewerFragment = fragment
        sessionPreference = connectViewerFragment.getPreference(recipientId)
        fileManagerStage?.changeParentFragment(fragment)
    }

    fun hostIsService(): Boolean {
        return hostIsService
    }

    fun isDragSupported(): Boolean {
        return isDragSupported
    }

    /**
     * First value: host input allowed; second: desktop input allowed. Both are inverted block
     * flags.
     */
    fun isHostControlEnable(): Pair<Boolean, Boolean> {
        return Pair(!hostBlocked, !desktopBlocked)
    }

    private fun saveCaptureHostAudio(enable: Boolean) {
        sessionPreference.captureHostAudio = enable
    }

    fun saveScaleType(scaleType: ScaleType) {
        sessionPreference.scaleScreen = scaleType
    }

    fun saveVideoRecording(enable: Boolean) {
        this.videoRecording = enable
    }

    /**
     * The argument only sets or clears CURSOR_POSITION; ENABLE_CURSOR_SHAPE is set in both cases.
     * Nothing is sent here.
     */
    fun setEnableCursorShape(enable: Boolean) {
        currentDesktopConfig.flags = if (enable) {
            currentDesktopConfig.flags or DesktopFlags.CURSOR_POSITION.value
        } else {
            currentDesktopConfig.flags and DesktopFlags.CURSOR_POSITION.value.inv()
        }

        currentDesktopConfig.flags = currentDesktopConfig.flags or DesktopFlags.ENABLE_CURSOR_SHAPE.value
    }

    /**
     * Sets the bit with OR or clears it with AND of its complement, leaving other flags alone; not
     * sent until setDesktopConfig.
     */
    fun setEnableClipboard(enable: Boolean) {
        currentDesktopConfig.flags = if (enable) {
            currentDesktopConfig.flags or DesktopFlags.ENABLE_CLIPBOARD.value
        } else {
            currentDesktopConfig.flags and DesktopFlags.ENABLE_CLIPBOARD.value.inv()
        }
    }

    fun setClearClipboard(enable: Boolean) {
        currentDesktopConfig.flags = if (enable) {
            currentDesktopConfig.flags or DesktopFlags.CLEAR_CLIPBOARD.value
        } else {
            currentDesktopConfig.flags and DesktopFlags.CLEAR_CLIPBOARD.value.inv()
        }
    }

    /**
     * Audio follows the saved preference; the whole config, with flags and quality fields set so
     * far, is sent in one call.
     */
    fun setDesktopConfig() {
        currentDesktopConfig.audioEncoding = if (sessionPreference.captureHostAudio) {
            AudioEncoding.OPUS
        } else {
            AudioEncoding.UNKNOWN
        }
        rdaService.setDesktopConfig(dialogId, currentDesktopConfig)
    }

    /**
     * Stores the quality in the preference and edits the config, but does not send it.
     */
    fun setQuality(quality: Quality) {
        this.sessionPreference.quality = quality

        when (quality) {
            Quality.HIGH -> {
                // HIGH clears both the effects and wallpaper bits; MIDDLE and LOW set them.
                currentDesktopConfig.flags = currentDesktopConfig.flags and DesktopFlags.DISABLE_DESKTOP_EFFECTS.value.inv() and
                        DesktopFlags.DISABLE_DESKTOP_WALLPAPER.value.inv()
                currentDesktopConfig.scaleFactor = 100
                currentDesktopConfig.videoEncoding = VideoEncoding.VP9
            }

            Quality.MIDDLE -> {
                currentDesktopConfig.flags = currentDesktopConfig.flags or (
                        DesktopFlags.DISABLE_DESKTOP_EFFECTS.value or
                                DesktopFlags.DISABLE_DESKTOP_WALLPAPER.value)
                currentDesktopConfig.scaleFactor = 100
                currentDesktopConfig.videoEncoding = VideoEncoding.VP9
            }

            Quality.LOW -> {
                currentDesktopConfig.flags = currentDesktopConfig.flags or (
                        DesktopFlags.DISABLE_DESKTOP_EFFECTS.value or
                                DesktopFlags.DISABLE_DESKTOP_WALLPAPER.value)
                // Example: with screens unknown, currentScreen is null, which is not -1, so the
                // factor is 75; with all monitors chosen it stays 100.
                currentDesktopConfig.scaleFactor = if (screens?.currentScreen == allMonitorsID) {
                    100
                } else {
                    percentScale
                }
                currentDesktopConfig.videoEncoding = VideoEncoding.VP8
            }
        }
    }

    /**
     * With withSave false only this session's config changes and the preference keeps its value;
     * the config is sent right away.
     */
    fun setReceiveAudio(enable: Boolean, withSave: Boolean) {
        if (withSave) {
            saveCaptureHostAudio(enable)
        }

        currentDesktopConfig.audioEncoding = if (enable) {
            AudioEncoding.OPUS
        } else {
            AudioEncoding.UNKNOWN
        }

        rdaService.setDesktopConfig(dialogId, currentDesktopConfig)
    }

    fun setVideoRecording(enable: Boolean, path: String) {
        val folderPath = if (enable) {
            // The session start time is read as UTC and shown in the local time zone
            val startSessionTime: DateTime? = rdaService.getStartSessionTime(dialogId)
            // The start time is formatted, reparsed as UTC and converted to the default zone; for
            // example, 10-00 UTC becomes 13-00 in a UTC+3 zone.
            val dateStr = startSessionTime?.toString("dd.MM.yyyy HH-mm")
            val timeParser: DateTimeFormatter = DateTimeFormat.forPattern("dd.MM.yyyy HH-mm").withZoneUTC()
            val dateStrWithZone = timeParser.parseDateTime(dateStr).withZone(DateTimeZone.getDefault())
                .toString("dd.MM.yyyy HH-mm")
            // The folder is named after the host's short name and the local start time, and is
            // created under path if absent.
            val folder = File(path, "${infoAboutHost.surnameShortName} $dateStrWithZone")

            if (folder.exists().not()) {
                folder.mkdirs()
            }

            folder.absolutePath
        } else {
            ""
        }
        // When recording is disabled, an empty path is passed.
        rdaService.setVideoRecording(dialogId, enable, folderPath)
    }

    /**
     * number is a list index, not a screen id, except for the all-monitors value; returns silently
     * when no screen list has arrived.
     */
    fun chooseScreen(number: Int) {
        val screen = if (number == allMonitorsID) {
            Screen(allMonitorsID)
        } else {
            screens?.screens?.get(number)
        } ?: return

        val chosenScreen = screen

        // Compares the current screen id with the chosen screen's id, so re-selecting the active
        // screen sends nothing.
        if (screens?.currentScreen == chosenScreen.id) {
            return
        }

        rdaService.setCurrentScreen(dialogId, chosenScreen)
    }

    fun sendPowerControl(powerControl: PowerControl) {
        rdaService.sendPowerControl(dialogId, powerControl)
    }

    fun executeKeyEvent(usbKeyCode: Int, flags: Int) {
        rdaService.sendKeyEvent(dialogId, usbKeyCode, flags)
    }

    fun sendHotkeyEvent(keys: Array<Int>) {
        rdaService.sendHotkeyEvent(dialogId, keys)
    }

    fun moveMouse(x: Int, y: Int, mask: Int) {
        // The service takes the mask before the coordinates.
        rdaService.sendMouseEvent(dialogId, mask, x, y)
    }

    fun sendDragEnterEvent(x: Int, y: Int, items: List<String>) {
        rdaService.sendDragEnterEvent(dialogId, x, y, items)
    }

    fun sendDragExitEvent(x: Int, y: Int) {
        rdaService.sendDragExitEvent(dialogId, x, y)
    }

    fun sendDragOverEvent(width: Int, height: Int) {
        rdaService.sendDragOverEvent(dialogId, width, height)
    }

    fun sendDragDropEvent(width: Int, height: Int) {
        rdaService.sendDragDropEvent(dialogId, width, height)
    }

    fun destroyFileManager() {
        rdaService.destroyFileManager(dialogId)
    }

    /**
     * Copies only the section matching settingsType into the current preference.
     */
    fun updateSessionPreferences(prefsUserRdaEntity: PrefsUserRdaEntity, settingsType: SettingsType) {
        when(settingsType) {
            SettingsType.GENERAL_SETTINGS -> this.sessionPreference.assignGeneral(prefsUserRdaEntity)
            SettingsType.SECURITY_SETTINGS -> this.sessionPreference.assignSecurity(prefsUserRdaEntity)
            SettingsType.HOTKEYS_SETTINGS -> this.sessionPreference.assignHotKey(prefsUserRdaEntity)
        }
    }

    fun isVideoRecording() = videoRecording

    fun isHostControlChangeAllowed(): Boolean {
        return hostBlocked.not()
    }

    fun isDesktopControlChangeAllowed(): Boolean {
        return desktopBlocked.not()
    }

    fun saveControlHost(enableHostControl: Boolean) {
        sessionPreference.enableHostControl = enableHostControl
        // The service receives "blocked", the inverse of the enable flag.
        rdaService.sendInputStateEvent(dialogId, enableHostControl.not())
    }

    override fun onInputStateEvent(blocked: Boolean, source: InputStateEventSource) {
        // The UI is told only while the host is unblocked, or when the host itself unblocks.
        // Example: hostBlocked true, then a DESKTOP unblock arrives; the fragment is not notified
        // but desktopBlocked becomes false, and the later HOST unblock reports both as enabled.
        if (hostBlocked.not() || (source == InputStateEventSource.HOST && blocked.not())) {
            when(source) {
                InputStateEventSource.DESKTOP -> connectViewerFragment.setHostControlEnable(dialogId, hostBlocked.not(), blocked.not())
                InputStateEventSource.HOST -> connectViewerFragment.setHostControlEnable(dialogId, blocked.not(), desktopBlocked.not())
                else -> {}
            }
        }

        // Stored after the notification, so the check above sees the host state from before this
        // event.
        when(source) {
            InputStateEventSource.DESKTOP -> desktopBlocked = blocked
            InputStateEventSource.HOST -> hostBlocked = blocked
            else -> {}
        }
    }

    override fun onVideoFrame(frame: VideoFrame) {
        frameWidth = frame.size.width
        frameHeight = frame.size.height
        // The PixelBuffer wraps frame.data directly and replaces the previous buffer on each
        // frame.
        buffer = PixelBuffer<ByteBuffer>(frameWidth, frameHeight, frame.data, format)

        connectViewerFragment.newVideoFrame()
        updateImage()
    }

    fun updateImage() {
        // Does nothing when no frame has arrived or after resetBufferToNull.
        buffer?.run {
            connectViewerFragment.setImage(dialogId, WritableImage(this))
        }
    }

    override fun onCursorShape(resetCache: Boolean,
                               image: ByteArray,
                               width: Int,
                               height: Int,
                               hotspotX: Int,
                               hotspotY: Int) {
        if (resetCache) {
            // Clearing before the add gives the new shape index 0.
            cursorShapeCache.clear()
        }

        val buffer = ByteBuffer.wrap(image)
        // A fully transparent shape gets a non-zero alpha in its first pixel
        if (image.contentEquals(ByteArray(image.size))) {
            // The write goes through the wrapping buffer, so it lands in the image array itself.
            buffer.put(3, 1)
        }
        val image = WritableImage(PixelBuffer(width, height, buffer, format))

        val cursor = CursorImageData(image, hotspotX, hotspotY)

        cursorShapeCache.add(cursor)

        // Dropping the oldest entry when the 31st arrives shifts every remaining index down by
        // one.
        if (cursorShapeCache.size > cacheSize) {
            cursorShapeCache.removeFirst()
        }

        // Shown at once, but currentCursorCacheIndex is not changed, so setCursorFromCache still
        // points at the last indexed shape.
        connectViewerFragment.setCursorImage(dialogId, cursor, sessionPreference.showHostMouse)
    }

    /**
     * Re-applies the last shape the host chose by index; a -1 or out-of-range index does nothing.
     */
    fun setCursorFromCache() {
        onCursorShapeFromCache(currentCursorCacheIndex)
    }

    override fun onCursorShapeFromCache(cacheIndex: Int) {
        cursorShapeCache.getOrNull(cacheIndex)?.let { cursorImage ->
            currentCursorCacheIndex = cacheIndex
            connectViewerFragment.setCursorImage(dialogId, cursorImage, sessionPreference.showHostMouse)
        }
    }

    override fun onCursorPosition(x: Int, y: Int) {
        // Positions are dropped while showHostMouse is off.
        if (sessionPreference.showHostMouse) {
            connectViewerFragment.setCursorPosition(dialogId, x, y)
        }
    }

    override fun onScreenList(screens: ScreenList) {
        // Renames whichever thread delivers this callback.
        Thread.currentThread().name = "ConnectRemoting N2J"
        this.screens = screens
    }

    override fun onCapabilities(capabilities: Long) {
        // A zero mask leaves both flags as they were; otherwise each flag is set by testing its
        // bit.
        if (capabilities != 0L) {
            hostIsService =
                (capabilities and DesktopCapabilities.DESKTOP_CAPABILITIES_ELEVATED.value) ==
                        DesktopCapabilities.DESKTOP_CAPABILITIES_ELEVATED.value
            isDragSupported =
                (capabilities and DesktopCapabilities.DESKTOP_CAPABILITIES_DRAGDROP.value) ==
                        DesktopCapabilities.DESKTOP_CAPABILITIES_DRAGDROP.value
        }
    }

    override fun configRequired() {
        TODO("Not yet implemented")
    }

    override fun onDraw() {
        // All work runs on the JavaFX thread. The timestamp is taken before the null check, so
        // isFrozen counts draw requests even when there is no buffer.
        Platform.runLater {
            lastFrameTime = System.currentTimeMillis()
            if (connectViewerFragment.isEmptyFrame) {
                updateImage()
            }
            if (buffer == null) { return@runLater }
            // A null region from the callback marks the whole buffer as changed for JavaFX.
            buffer?.updateBuffer { null }
            connectViewerFragment.draw()
        }
    }
    /**
     * Written on the JavaFX thread in onDraw. At 0, isFrozen reports true until the first draw.
     */
    var lastFrameTime = 0L

    // No frame drawn for more than five seconds
    fun isFrozen(): Boolean {
        return System.currentTimeMillis() - lastFrameTime > 5000L
    }

    /**
     * Leaves updateImage and onDraw as no-ops until the next onVideoFrame.
     */
    fun resetBufferToNull() {
        buffer = null
    }
}
