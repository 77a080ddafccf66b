/*
 * Binds one remote desktop dialog to the service by registering itself in the constructor, so the
 * service can push frames, cursor shapes, screen lists and input-state changes into it. Viewer
 * settings change a local DesktopConfig, which reaches the host only when setDesktopConfig or
 * setReceiveAudio sends it. Each frame is wrapped in a PixelBuffer that the fragment shows, and
 * onDraw refreshes it on the JavaFX thread. Cursor shapes go into a list capped at 30 so the host
 * can reuse them by index. Preferences come from the fragment for recipientId and are reloaded
 * when setFragment swaps the fragment.
 */
package com.fenteno.rda.ui.aspia.models.session

import com.fenteno.rda.data.enums.InfoAboutUser
import com.fenteno.rda.data.enums.aspia.connection.AudioEncoding
import com.fenteno.rda.data.enums.aspia.connection.DesktopFlags
import com.fenteno.rda.data.enums.aspia.connection.InputStateEventSource
import com.fenteno.rda.data.enums.aspia.connection.VideoEncoding
import com.fenteno.rda.data.enums.aspia.settings.SettingsType
import com.fenteno.rda.data.enums.aspia.viewer.PowerControl
import com.fenteno.rda.data.enums.aspia.viewer.Quality
import com.fenteno.rda.data.enums.aspia.viewer.ScaleType
import com.fenteno.rda.data.models.aspia.ConnectionOffer
import com.fenteno.rda.data.models.aspia.CursorImageData
import com.fenteno.rda.data.models.aspia.DesktopConfig
import com.fenteno.rda.data.models.aspia.PrefsUserRdaEntity
import com.fenteno.rda.data.models.aspia.Screen
import com.fenteno.rda.data.models.aspia.ScreenList
import com.fenteno.rda.data.models.aspia.VideoFrame
import com.fenteno.rda.data.services.RdaService
import com.fenteno.rda.ui.aspia.filemanager.stage.FileManagerStage
import com.fenteno.rda.ui.aspia.fragments.ConnectViewerFragment
import com.fenteno.rda.utils.getRecipientIdAndSupportLineId

import java.io.File
import java.nio.ByteBuffer
import java.util.Arrays

import javafx.application.Platform
import javafx.scene.image.PixelBuffer
import javafx.scene.image.PixelFormat
import javafx.scene.image.WritableImage

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

class ClientSessionWindow(
    val dialogId: String,
    val rdaService: RdaService,
    fragment: ConnectViewerFragment,
    val connectionOffer: ConnectionOffer,
    val infoAboutClient: InfoAboutUser,
    val infoAboutHost: InfoAboutUser
) :
    com.fenteno.rda.interfaces.ClientSessionWindow {

    /**
     * Scale factor used only by Quality.LOW, and only while no screen list has arrived or a screen
     * other than the all-monitors id is current.
     */
    private val percentScale = 75

    private var connectViewerFragment: ConnectViewerFragment = fragment
    val recipientId = dialogId.getRecipientIdAndSupportLineId().first
    /**
     * Initializers run in declaration order, so recipientId must be set before this line, and
     * desktopBlocked below reads this object.
     */
    private var sessionPreference: PrefsUserRdaEntity =
        connectViewerFragment.getPreference(recipientId)
    private var frameWidth = 0
    private var frameHeight = 0
    /**
     * Premultiplied BGRA bytes, four per pixel, are used for both video frames and cursor images.
     */
    private val format = PixelFormat.getByteBgraPreInstance()
    /**
     * Stays null until the first frame arrives and again after resetBufferToNull; updateImage and
     * onDraw do nothing while it is null.
     */
    private var buffer: PixelBuffer<ByteBuffer>? = null
    private var screens: ScreenList? = null
    /**
     * This id selects all monitors: chooseScreen builds a Screen for it without a lookup, and
     * setQuality checks currentScreen against the same -1.
     */
    private val allMonitorsID = -1

    fun getScreens(): ScreenList? {
        return screens
    }

    /**
     * Stays null until saveVideoRecording is first called, so isVideoRecording can tell "never
     * set" apart from false.
     */
    private var videoRecording: Boolean? = null

    /**
     * Upper bound on cursorShapeCache; adding the 31st shape drops the oldest, so every later
     * shape moves down one index.
     */
    private var cacheSize = 30
    private var cursorShapeCache: MutableList<CursorImageData> = mutableListOf()
    private var currentDesktopConfig = DesktopConfig()
    /**
     * Set only by a successful cache lookup; at -1, setCursorFromCache finds nothing, because
     * getOrNull returns null for a negative index.
     */
    private var currentCursorCacheIndex = -1

    var fileManagerStage: FileManagerStage? = null
    private var hostIsService = false
    private var hostBlocked = false
    /**
     * Desktop input starts blocked when the saved preference disables host control; hostBlocked
     * always starts false.
     */
    private var desktopBlocked = !sessionPreference.enableHostControl


    fun getCurrentSessionPreference() = sessionPreference
    fun hostIsService() = hostIsService
    /**
     * The first value tells whether host-side input is unblocked, the second whether desktop-side
     * input is unblocked.
     */
    fun isHostControlEnable() = Pair(!hostBlocked, !desktopBlocked)

    private fun saveCaptureHostAudio(enable: Boolean) {
        sessionPreference.captureHostAudio = enable
    }

    init {
        // Every property above is already initialized here, because it is declared before this
        // init block.
        rdaService.setDesktopWindow(dialogId, this)
    }

    fun setFragment(fragment: ConnectViewerFragment) {
        this.connectViewerFragment = fragment
        // Later setters write to whatever object the new fragment returns for the same recipient.
        this.sessionPreference = connectViewerFragment.getPreference(recipientId)
        fileManagerStage?.changeParentFragment(fragment)
    }

    fun saveScaleType(scaleType: ScaleType) {
        sessionPreference.scaleScreen = scaleType
    }

    fun saveVideoRecording(enable: Boolean) {
        videoRecording = enable
    }

    fun setEnableCursorShape(enable: Boolean) {
        // The enable flag switches only CURSOR_POSITION; ENABLE_CURSOR_SHAPE is set below in both
        // cases, so enable=false stops position updates but keeps shapes.
        currentDesktopConfig.flags =
            if (enable) {
                currentDesktopConfig.flags.or(DesktopFlags.CURSOR_POSITION.value)
            } else {
                currentDesktopConfig.flags.and(DesktopFlags.CURSOR_POSITION.value.inv())
            }
        currentDesktopConfig.flags =
            currentDesktopConfig.flags.or(DesktopFlags.ENABLE_CURSOR_SHAPE.value)
    }

    /**
     * Sets or clears only this bit and leaves the other flags as they are; nothing is sent until
     * setDesktopConfig.
     */
    fun setEnableClipboard(enable: Boolean) {
        currentDesktopConfig.flags = if (enable) {
            currentDesktopConfig.flags.or(DesktopFlags.ENABLE_CLIPBOARD.value)
        } else {
            currentDesktopConfig.flags.and(DesktopFlags.ENABLE_CLIPBOARD.value.inv())
        }
    }

    fun setClearClipboard(enable: Boolean) {
        currentDesktopConfig.flags = if (enable) {
            currentDesktopConfig.flags.or(DesktopFlags.CLEAR_CLIPBOARD.value)
        } else {
            currentDesktopConfig.flags.and(DesktopFlags.CLEAR_CLIPBOARD.value.inv())
        }
    }

    /**
     * Sends the whole accumulated config. The audio encoding is taken from the saved
     * captureHostAudio, which overrides any setReceiveAudio call made with withSave=false.
     */
    fun setDesktopConfig() {
        currentDesktopConfig.audioEncoding =
            if (sessionPreference.captureHostAudio) AudioEncoding.OPUS else AudioEncoding.UNKNOWN
        rdaService.setDesktopConfig(dialogId, currentDesktopConfig)
    }

    /**
     * Only changes the local config and the stored preference; setDesktopConfig must be called
     * afterwards for the host to see it.
     */
    fun setQuality(quality: Quality) {
        sessionPreference.quality = quality
        when (quality) {
            Quality.LOW -> {
                currentDesktopConfig.flags =
                    currentDesktopConfig.flags.or(DesktopFlags.DISABLE_DESKTOP_EFFECTS.value)
                currentDesktopConfig.flags =
                    currentDesktopConfig.flags.or(DesktopFlags.DISABLE_DESKTOP_WALLPAPER.value)
                // For example, with currentScreen 2 the factor is 75; with currentScreen -1 (all
                // monitors) it is 100.
                currentDesktopConfig.scaleFactor =
                    if (this.screens == null || this.screens?.currentScreen != -1) percentScale else 100
                currentDesktopConfig.videoEncoding = VideoEncoding.VP8
            }
            Quality.MIDDLE -> {
                currentDesktopConfig.flags =
                    currentDesktopConfig.flags.or(DesktopFlags.DISABLE_DESKTOP_EFFECTS.value)
                currentDesktopConfig.flags =
                    currentDesktopConfig.flags.or(DesktopFlags.DISABLE_DESKTOP_WALLPAPER.value)
                currentDesktopConfig.scaleFactor = 100
                currentDesktopConfig.videoEncoding = VideoEncoding.VP9
            }
            Quality.HIGH -> {
                currentDesktopConfig.flags =
                    currentDesktopConfig.flags.and(DesktopFlags.DISABLE_DESKTOP_EFFECTS.value.inv())
                currentDesktopConfig.flags =
                    currentDesktopConfig.flags.and(DesktopFlags.DISABLE_DESKTOP_WALLPAPER.value.inv())
                currentDesktopConfig.scaleFactor = 100
                currentDesktopConfig.videoEncoding = VideoEncoding.VP9
            }
        }
    }

    /**
     * Takes effect at once because the config is sent here; without withSave the choice lasts only
     * until the next setDesktopConfig.
     */
    fun setReceiveAudio(enable: Boolean, withSave: Boolean) {
        if (withSave) saveCaptureHostAudio(enable)
        currentDesktopConfig.audioEncoding = if (enable) AudioEncoding.OPUS else AudioEncoding.UNKNOWN
        rdaService.setDesktopConfig(dialogId, currentDesktopConfig)
    }

    /**
     * The folder name is the host short name plus the session start time in local time. The time
     * is parsed back as UTC and moved to the default zone, so a 10-30 start becomes 13-30 in a
     * UTC+3 zone. When recording is disabled, an empty path is passed.
     */
    fun setVideoRecording(enable: Boolean, path: String) {
        val folderPath = if (enable) {
            val startSessionTime: DateTime? = this.rdaService.getStartSessionTime(this.dialogId)
            val dateStr = startSessionTime?.toString("dd.MM.yyyy HH-mm")
            // The session start time is stored in UTC; the folder name uses local time
            val timeParser: DateTimeFormatter =
                DateTimeFormat.forPattern("dd.MM.yyyy HH-mm").withZoneUTC()
            val dateStrWithZone = timeParser.parseDateTime(dateStr).withZone(DateTimeZone.getDefault())
                .toString("dd.MM.yyyy HH-mm")
            val child = "${this.infoAboutHost.surnameShortName} $dateStrWithZone"
            val folder = File(path, child)
            // mkdirs also creates any missing parent folders under path.
            if (!folder.exists()) {
                folder.mkdirs()
            }
            folder.absolutePath
        } else {
            ""
        }
        rdaService.setVideoRecording(this.dialogId, enable, folderPath)
    }

    /**
     * Returns without sending when no screen list has arrived yet or the lookup gives null, and
     * also when the chosen screen is already current.
     */
    fun chooseScreen(number: Int) {
        val screen =
            if (number == allMonitorsID) Screen(allMonitorsID) else screens?.run {
                screens?.get(
                    number
                )
            }
                ?: return
        val screens = this.screens
        if (screens?.currentScreen == screen.id) return

        this.rdaService.setCurrentScreen(this.dialogId, screen)
    }

    fun sendPowerControl(powerControl: PowerControl) {
        rdaService.sendPowerControl(this.dialogId, powerControl)
    }

    fun executeKeyEvent(usbKeyCode: Int, flags: Int) {
        rdaService.sendKeyEvent(this.dialogId, usbKeyCode, flags)
    }

    fun sendHotkeyEvent(keys: Array<Int>) {
        rdaService.sendHotkeyEvent(this.dialogId, keys)
    }

    fun moveMouse(x: Int, y: Int, mask: Int) {
        rdaService.sendMouseEvent(this.dialogId, mask, x, y)
    }

    fun destroyFileManager() {
        rdaService.destroyFileManager(this.dialogId)
    }

    fun updateSessionPreferences(
        prefsUserRdaEntity: PrefsUserRdaEntity,
        settingsType: SettingsType
    ) {
        when (settingsType) {
            SettingsType.GENERAL_SETTINGS -> {
                sessionPreference.assignGeneral(prefsUserRdaEntity)
            }
            SettingsType.SECURITY_SETTINGS -> {
                sessionPreference.assignSecurity(prefsUserRdaEntity)
            }
            SettingsType.HOTKEYS_SETTINGS -> {
                sessionPreference.assignHotKey(prefsUserRdaEntity)
            }
        }
    }

    fun isVideoRecording(): Boolean? {
        return this.videoRecording
    }

    fun isHostControlChangeAllowed(): Boolean {
        return !this.hostBlocked
    }

    fun isDesktopControlChangeAllowed(): Boolean {
        return !this.desktopBlocked
    }

    /**
     * The service receives the opposite flag: enabling host control sends blocked=false.
     */
    fun saveControlHost(enableHostControl: Boolean) {
        sessionPreference.enableHostControl = enableHostControl
        this.rdaService.sendInputStateEvent(this.dialogId, !enableHostControl)
    }

    /**
     * The fragment is updated only while host input is not blocked, or when this event unblocks
     * it. For example, with hostBlocked true, a DESKTOP unblock is only recorded below; the next
     * HOST unblock then shows both as enabled.
     */
    override fun onInputStateEvent(blocked: Boolean, source: InputStateEventSource) {
        if (!this.hostBlocked || (source == InputStateEventSource.HOST && !blocked)) {
            when (source) {
                InputStateEventSource.HOST -> {
                    connectViewerFragment.setHostControlEnable(
                        dialogId,
                        enableSourceHost = !blocked,
                        enableSourceDesktop = !desktopBlocked
                    )
                }
                InputStateEventSource.DESKTOP -> {
                    connectViewerFragment.setHostControlEnable(
                        dialogId,
                        enableSourceHost = !hostBlocked,
                        enableSourceDesktop = !blocked
                    )
                }
                else -> {}
            }
        }
        // State is recorded whether or not the fragment was updated; sources other than HOST and
        // DESKTOP are ignored.
        when (source) {
            InputStateEventSource.HOST -> {
                this.hostBlocked = blocked
            }
            InputStateEventSource.DESKTOP -> {
                this.desktopBlocked = blocked
            }
            else -> {}
        }
    }

    /**
     * A new PixelBuffer wraps the frame's data at the frame's size, replacing the previous buffer,
     * and it is then bound to the fragment through updateImage.
     */
    override fun onVideoFrame(frame: VideoFrame) {
        this.frameWidth = frame.size.width
        this.frameHeight = frame.size.height
        buffer = PixelBuffer(
            this.frameWidth, this.frameHeight,
            frame.data, format
        )
        this.connectViewerFragment.newVideoFrame()
        updateImage()
    }

    fun updateImage() {
        val localBuffer = buffer ?: return
        // This WritableImage is backed by the PixelBuffer, so the updateBuffer call in onDraw
        // repaints it without making a new image.
        connectViewerFragment.setImage(dialogId, WritableImage(localBuffer))
    }

    override fun onCursorShape(
        resetCache: Boolean,
        image: ByteArray,
        width: Int,
        height: Int,
        hotspotX: Int,
        hotspotY: Int
    ) {
        // After a reset, the incoming shape becomes index 0 of the new cache.
        if (resetCache) {
            this.cursorShapeCache.clear()
        }
        val imageBuffer = ByteBuffer.wrap(image)

        // An all-zero image gets a non-zero alpha byte in its first pixel
        if (Arrays.equals(image, ByteArray(image.size))) {
            // wrap shares the image array, so this write changes the bytes the cursor image uses.
            imageBuffer.put(3, 1)
        }

        val writableImage = WritableImage(PixelBuffer(
            width, height, imageBuffer, format
        ))
        val cursorImage = CursorImageData(writableImage, hotspotX, hotspotY)
        cursorShapeCache.add(cursorImage)
        if (cursorShapeCache.size > this.cacheSize) {
            cursorShapeCache.removeFirst()
        }
        // New shapes are shown right away but do not change currentCursorCacheIndex.
        this.connectViewerFragment.setCursorImage(
            dialogId,
            cursorImage = cursorImage,
            showCursor = sessionPreference.showHostMouse
        )
    }

    /**
     * Shows the shape last picked from the cache again.
     */
    fun setCursorFromCache() {
        onCursorShapeFromCache(this.currentCursorCacheIndex)
    }

    override fun onCursorShapeFromCache(cacheIndex: Int) {
        // An index outside the cache is ignored and leaves the previous index in place.
        cursorShapeCache.getOrNull(cacheIndex)?.let {
            currentCursorCacheIndex = cacheIndex
            connectViewerFragment.setCursorImage(
                dialogId,
                cursorImage = it,
                showCursor = sessionPreference.showHostMouse
            )
        }
    }

    /**
     * Positions are dropped when the user has chosen not to show the host mouse.
     */
    override fun onCursorPosition(x: Int, y: Int) {
        if (sessionPreference.showHostMouse)
            connectViewerFragment.setCursorPosition(dialogId, x, y)
    }

    override fun onScreenList(screens: ScreenList) {
        // Renames whichever thread delivers the screen list.
        Thread.currentThread().name = "ConnectRemoting N2J"
        this.screens = screens
    }

    override fun onCapabilities(capabilities: String) {
        // Only the exact string "service" marks the host as a service.
        hostIsService = capabilities == "service"
    }

    override fun configRequired() {
        TODO("Not yet implemented")
    }

    /**
     * Everything runs later on the JavaFX thread. If the fragment reports an empty frame, the
     * image is bound again before the buffer is marked dirty and drawn.
     */
    override fun onDraw() {
        Platform.runLater {
            if(connectViewerFragment.getIsEmptyFrame()) {
                updateImage()
            }
            if (buffer != null) {
                // A null region marks the whole buffer as updated
                buffer?.updateBuffer {
                    null
                }
                connectViewerFragment.draw()
            }
        }
    }

    /**
     * After this, nothing is drawn until onVideoFrame supplies a new buffer.
     */
    fun resetBufferToNull() {
        buffer = null
    }
}
