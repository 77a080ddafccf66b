/*
 * Connects one remote desktop session between RdaService and a ConnectViewerFragment. The
 * constructor registers this object with the service as the desktop window for dialogId. The
 * service then calls the overridden on* callbacks with frames, cursor shapes and positions, screen
 * lists and input-lock events, and these are passed on to the fragment. In the other direction, UI
 * actions become service calls for keys, mouse, power control, screen choice and recording.
 * Desktop settings build up in currentDesktopConfig through the flag and quality setters, and
 * reach the service only when setDesktopConfig or setReceiveAudio sends them.
 */
package com.fenteno.rda.ui.viewer.models.session

import com.fenteno.rda.core.data.enums.InfoAboutUser
import com.fenteno.rda.core.data.enums.connection.AudioEncoding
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

import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat

class ClientSessionWindow(
    val dialogId: String,
    val rdaService: RdaService,
    fragment: ConnectViewerFragment,
    val connectionOffer: ConnectionOffer,
    val infoAboutClient: InfoAboutUser,
    val infoAboutHost: InfoAboutUser
): com.fenteno.rda.core.data.interfaces.ClientSessionWindow {
    /**
     * Scale factor, in percent, that setQuality uses for LOW quality unless the all-monitors
     * sentinel is the current screen; the other cases use 100.
     */
    private val percentScale = 75

    private var connectViewerFragment: ConnectViewerFragment = fragment

    val recipientId = getRecipientIdAndSupportLineId(dialogId).first

    /**
     * Per-recipient preference object taken from the fragment; the setters here write into it
     * directly, and setFragment loads it again from the new fragment.
     */
    private var sessionPreference = connectViewerFragment.getPreference(recipientId)

    private var frameWidth = 0
    private var frameHeight = 0

    private val format = PixelFormat.getByteBgraPreInstance()

    /**
     * Wraps the latest frame's bytes; it is null until the first onVideoFrame and after
     * resetBufferToNull, and updateImage and onDraw skip their work while it is null.
     */
    private var buffer: PixelBuffer<ByteBuffer>? = null

    private var screens: ScreenList? = null

    /**
     * Sentinel used both as a screen index and as a screen id for all monitors together;
     * chooseScreen builds a Screen with this id, and setQuality compares the current screen
     * against it.
     */
    private val allMonitorsID = -1

    /**
     * Null until saveVideoRecording is first called, so isVideoRecording can return true, false or
     * null.
     */
    private var videoRecording: Boolean? = null

    private val cacheSize = 30
    /**
     * Cursor shapes in arrival order, looked up by position in onCursorShapeFromCache; it holds at
     * most cacheSize entries, with the oldest removed first.
     */
    private var cursorShapeCache = mutableListOf<CursorImageData>()
    private var currentDesktopConfig = DesktopConfig()

    var fileManagerStage: FileManagerStage? = null

    private var hostIsService = false
    /**
     * Last index applied from the cache; while it is -1, getOrNull finds nothing, so
     * setCursorFromCache does nothing.
     */
    private var currentCursorCacheIndex = -1

    /**
     * Set by HOST input-state events; while true, onInputStateEvent forwards only a HOST unblock
     * to the fragment.
     */
    private var hostBlocked = false

    /**
     * Starts as the inverse of the saved host-control preference; this works because
     * sessionPreference is initialized earlier in declaration order. DESKTOP input-state events
     * update it later.
     */
    private var desktopBlocked = !sessionPreference.enableHostControl

    /**
     * Runs after every property initializer above, so the object the service receives already has
     * its state set.
     */
    init {
        rdaService.setDesktopWindow(dialogId, this)
    }

    /**
     * Keeps the same recipient but loads its preference from the new fragment, and moves an open
     * file manager to that fragment.
     */
    fun setFragment(fragment: ConnectViewerFragment){
        connectViewerFragment = fragment
        sessionPreference = connectViewerFragment.getPreference(recipientId)
        fileManagerStage?.changeParentFragment(fragment)
    }

    fun getCurrentSessionPreference() = sessionPreference

    fun getScreens() = screens

    fun isVideoRecording() = videoRecording

    fun hostIsService() = hostIsService

    /**
     * First value tells whether the host side is unblocked, the second whether the desktop side
     * is.
     */
    fun isHostControlEnable(): Pair<Boolean, Boolean>{
        return Pair(!hostBlocked, !desktopBlocked)
    }

    private fun saveCaptureHostAudio(enable: Boolean){
        sessionPreference.captureHostAudio = enable
    }

    fun saveScaleType(scaleType: ScaleType){
        sessionPreference.scaleScreen = scaleType
    }

    fun saveVideoRecording(enable: Boolean) {
        videoRecording = enable
    }

    /**
     * Only the cursor-position bit follows enable; the cursor-shape bit is set on every call, so
     * enable false leaves ENABLE_CURSOR_SHAPE on and CURSOR_POSITION off.
     */
    fun setEnableCursorShape(enable: Boolean){
        currentDesktopConfig.flags =  if (enable) {
            currentDesktopConfig.flags or DesktopFlags.CURSOR_POSITION.value
        } else {
            // AND with the inverted mask clears just this bit and leaves the other flags as they
            // are.
            currentDesktopConfig.flags and DesktopFlags.CURSOR_POSITION.value.inv()
        }
        currentDesktopConfig.flags = currentDesktopConfig.flags or DesktopFlags.ENABLE_CURSOR_SHAPE.value
    }

    fun setEnableClipboard(enable: Boolean){
        currentDesktopConfig.flags =  if (enable) {
            currentDesktopConfig.flags or DesktopFlags.ENABLE_CLIPBOARD.value
        } else {
            currentDesktopConfig.flags and DesktopFlags.ENABLE_CLIPBOARD.value.inv()
        }
    }

    fun setClearClipboard(enable: Boolean){
        currentDesktopConfig.flags =  if (enable) {
            currentDesktopConfig.flags or DesktopFlags.CLEAR_CLIPBOARD.value
        } else {
            currentDesktopConfig.flags and DesktopFlags.CLEAR_CLIPBOARD.value.inv()
        }
    }

    /**
     * Audio encoding is taken from the saved captureHostAudio preference, so it replaces any value
     * that setReceiveAudio set without saving.
     */
    fun setDesktopConfig(){
        currentDesktopConfig.audioEncoding = if (sessionPreference.captureHostAudio) AudioEncoding.OPUS else AudioEncoding.UNKNOWN
        rdaService.setDesktopConfig(dialogId, currentDesktopConfig)
    }

    /**
     * Stores the quality in the preference and changes only the local config; nothing is sent
     * until setDesktopConfig. HIGH clears the desktop-effects and wallpaper bits, while MIDDLE and
     * LOW set them.
     */
    fun setQuality(quality: Quality){
        sessionPreference.quality = quality
        when(quality){
            Quality.HIGH -> {

                currentDesktopConfig.flags = currentDesktopConfig.flags  and DesktopFlags.DISABLE_DESKTOP_EFFECTS.value.inv()
                currentDesktopConfig.flags = currentDesktopConfig.flags  and DesktopFlags.DISABLE_DESKTOP_WALLPAPER.value.inv()

                currentDesktopConfig.scaleFactor = 100
                currentDesktopConfig.videoEncoding = VideoEncoding.VP9
            }
            Quality.MIDDLE -> {
                currentDesktopConfig.flags = currentDesktopConfig.flags or
                        DesktopFlags.DISABLE_DESKTOP_EFFECTS.value or
                        DesktopFlags.DISABLE_DESKTOP_WALLPAPER.value
                currentDesktopConfig.scaleFactor = 100
                currentDesktopConfig.videoEncoding = VideoEncoding.VP9
            }
            Quality.LOW -> {
                currentDesktopConfig.flags = currentDesktopConfig.flags or
                        DesktopFlags.DISABLE_DESKTOP_EFFECTS.value or
                        DesktopFlags.DISABLE_DESKTOP_WALLPAPER.value
                // Null screens also give 75, because a null currentScreen is not equal to -1; only
                // the all-monitors sentinel keeps 100.
                currentDesktopConfig.scaleFactor = if (screens?.currentScreen != allMonitorsID) percentScale else 100
                currentDesktopConfig.videoEncoding = VideoEncoding.VP8
            }
        }
    }

    /**
     * With withSave false, the audio change applies to the running session only, and a later
     * setDesktopConfig brings back the saved preference.
     */
    fun setReceiveAudio(enable: Boolean, withSave: Boolean){
        if (withSave){
            saveCaptureHostAudio(enable)
        }

        currentDesktopConfig.audioEncoding = if (enable) AudioEncoding.OPUS else AudioEncoding.UNKNOWN
        rdaService.setDesktopConfig(dialogId, currentDesktopConfig)
    }

    /**
     * When enabling, the folder name is the host's short name plus the session start time. That
     * time is formatted, read back as UTC and shifted to the default zone, so "dd.MM.yyyy 10-00"
     * becomes "dd.MM.yyyy 13-00" in a UTC+3 zone. When disabling, an empty path is passed.
     */
    fun setVideoRecording(enable: Boolean, path: String){
        val folderPath = if(enable){
            val startSessionTime = rdaService.getStartSessionTime(dialogId)
            val dateStr = startSessionTime?.toString("dd.MM.yyyy HH-mm")

            val timeParser = DateTimeFormat.forPattern("dd.MM.yyyy HH-mm").withZoneUTC()
            val dateStrWithZone = timeParser.parseDateTime(dateStr).withZone(DateTimeZone.getDefault()).toString("dd.MM.yyyy HH-mm")

            val newPath = infoAboutHost.surnameShortName + " " + dateStrWithZone
            val f = File(path, newPath)
            if (!f.exists()) {
                // mkdirs also creates any missing parent folders under path.
                f.mkdirs()
            }
            f.absolutePath
        } else {
            ""
        }
        rdaService.setVideoRecording(dialogId, enable, folderPath)
    }

    /**
     * number is either the all-monitors sentinel or an index into the screen list. With no screen
     * list the call returns without sending, and choosing the screen that is already current also
     * sends nothing.
     */
    fun chooseScreen(number: Int){
        val screenToChoose = if(number == allMonitorsID) Screen(id = allMonitorsID.toLong()) else screens?.screens?.get(number) ?: return
        if(screens?.currentScreen?.toLong() == screenToChoose.id) return
        rdaService.setCurrentScreen(dialogId, screenToChoose)
    }

    fun sendPowerControl(powerControl: PowerControl){
        rdaService.sendPowerControl(dialogId, powerControl)
    }

    fun executeKeyEvent(usbKeyCode: Int, flags: Int){
        rdaService.sendKeyEvent(dialogId, usbKeyCode, flags)
    }

    fun sendHotkeyEvent(keys: Array<Int>){
        rdaService.sendHotkeyEvent(dialogId, keys)
    }

    fun moveMouse(x: Int, y: Int, mask: Int){
        rdaService.sendMouseEvent(dialogId, mask, x, y)
    }

    fun destroyFileManager(){
        rdaService.destroyFileManager(dialogId)
    }

    fun updateSessionPreferences(prefsUserRdaEntity: PrefsUserRdaEntity, settingsType: SettingsType){
        when(settingsType){
            SettingsType.GENERAL_SETTINGS -> sessionPreference.assignGeneral(prefsUserRdaEntity)
            SettingsType.SECURITY_SETTINGS -> sessionPreference.assignSecurity(prefsUserRdaEntity)
            SettingsType.HOTKEYS_SETTINGS -> sessionPreference.assignHotKey(prefsUserRdaEntity)
        }
    }

    fun isHostControlChangeAllowed(): Boolean{
        return !hostBlocked
    }

    fun isDesktopControlChangeAllowed(): Boolean{
        return !desktopBlocked
    }

    fun saveControlHost(enableHostControl: Boolean){
        sessionPreference.enableHostControl = enableHostControl
        // The service gets the negated value, so enabling host control sends false.
        rdaService.sendInputStateEvent(dialogId, !enableHostControl)
    }

    /**
     * The fragment is told only while the host is unblocked, or when the host itself unblocks. A
     * DESKTOP event pairs the current host state with the new desktop state, and a HOST event does
     * the reverse. The flags are stored after this check, so it sees the old hostBlocked. Example:
     * with hostBlocked true, a DESKTOP unblock is recorded but not shown until the host unblocks.
     */
    override fun onInputStateEvent(blocked: Boolean, source: InputStateEventSource) {
        if((!hostBlocked || (source == InputStateEventSource.HOST && !blocked))){
            when(source){
                InputStateEventSource.DESKTOP -> connectViewerFragment.setHostControlEnable(dialogId, !hostBlocked, !blocked)
                InputStateEventSource.HOST -> connectViewerFragment.setHostControlEnable(dialogId, !blocked, !desktopBlocked)
                else -> {}
            }
        }
        when(source){
            InputStateEventSource.DESKTOP -> desktopBlocked = blocked
            InputStateEventSource.HOST -> hostBlocked = blocked
            else -> {}
        }
    }

    /**
     * Each frame replaces the pixel buffer over the frame's own data in premultiplied BGRA, then
     * notifies the fragment and pushes a new image.
     */
    override fun onVideoFrame(frame: VideoFrame) {
        frameWidth = frame.size.width
        frameHeight = frame.size.height
        buffer = PixelBuffer<ByteBuffer>(frameWidth, frameHeight, frame.data, format)
        connectViewerFragment.newVideoFrame()
        updateImage()
    }

    fun updateImage(){
        if (buffer != null) {
            connectViewerFragment.setImage(dialogId, WritableImage(buffer))
        }
    }

    override fun onCursorShape(
        resetCache: Boolean,
        image: ByteArray,
        width: Int,
        height: Int,
        hotspotX: Int,
        hotspotY: Int
    ) {
        // The reset happens before the new shape is added, so after a reset that shape sits at
        // index 0.
        if (resetCache) {
            cursorShapeCache.clear()
        }

        val buffer = ByteBuffer.wrap(image)
        //Полностью нулевой курсор: альфа первого пикселя выставляется в 1
        if(image.contentEquals(ByteArray(image.size))){
            // Index 3 is the alpha byte of the first pixel in BGRA order.
            buffer.put(3,1)
        }
        val writableImage = WritableImage(PixelBuffer(width, height, buffer, format))
        val cursorImageData = CursorImageData(writableImage, hotspotX, hotspotY)
        cursorShapeCache.add(cursorImageData)

        // With more than 30 entries the oldest is dropped, which moves every later entry down by
        // one position.
        if(cursorShapeCache.size > cacheSize){
            cursorShapeCache.removeFirst()
        }

        connectViewerFragment.setCursorImage(dialogId, cursorImageData, sessionPreference.showHostMouse)
    }

    fun setCursorFromCache(){
        onCursorShapeFromCache(currentCursorCacheIndex)
    }

    /**
     * An index outside the cache is ignored and leaves the remembered index unchanged.
     */
    override fun onCursorShapeFromCache(cacheIndex: Int) {
        val cursorImage = cursorShapeCache.getOrNull(cacheIndex) ?: return
        currentCursorCacheIndex = cacheIndex

        connectViewerFragment.setCursorImage(dialogId, cursorImage, sessionPreference.showHostMouse)
    }

    override fun onCursorPosition(x: Int, y: Int) {
        // Positions are dropped entirely while the preference hides the host mouse.
        if (sessionPreference.showHostMouse) {
            connectViewerFragment.setCursorPosition(dialogId, x.toDouble(), y.toDouble())
        }
    }

    override fun onScreenList(screens: ScreenList) {
        Thread.currentThread().name = "ConnectRemoting N2J"
        this.screens = screens
    }

    override fun onCapabilities(capabilities: String) {
        // Only the exact string "service" marks the host as a service; any other value sets it
        // back to false.
        hostIsService = capabilities == "service"
    }

    override fun configRequired() {
        TODO("Not yet implemented")
    }

    /**
     * Runs the work on the JavaFX application thread. If the fragment reports an empty frame, the
     * image is first rebuilt from the current buffer. updateBuffer with a callback that returns
     * null marks the whole buffer as changed before the fragment draws.
     */
    override fun onDraw() {
        Platform.runLater {
            if (connectViewerFragment.getIsEmptyFrame()){
                updateImage()
            }
            if (buffer != null){
                buffer?.updateBuffer {
                    null
                }
                connectViewerFragment.draw()
            }
        }
    }

    /**
     * After this, updateImage and onDraw skip drawing until the next onVideoFrame.
     */
    fun resetBufferToNull() {
        buffer = null
    }
}
