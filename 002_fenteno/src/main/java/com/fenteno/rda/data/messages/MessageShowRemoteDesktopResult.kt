/*
 * Holds the same thirteen fields as MessageShowRemoteDesktop, but with the RDA session id as a
 * child element and the terminal session id as an Int. toXML writes all thirteen fields as
 * children of the root. The companion xml function reads the same children in the same order but
 * builds the object from the two session ids alone, so every other field takes its constructor
 * default.
 */
package com.fenteno.rda.data.messages

import com.fenteno.rda.data.enums.rms.RdaMessageType
import com.gitlab.mvysny.konsumexml.Konsumer
import com.gitlab.mvysny.konsumexml.childInt
import org.redundent.kotlin.xml.Node
import org.redundent.kotlin.xml.xml

/**
 * terminalSessionID defaults to -1, so a result built without it writes "-1" in
 * terminal_session_id.
 */
class MessageShowRemoteDesktopResult (
    val rdaSessionID                : String    = "",
    val terminalSessionID           : Int       = -1,
    val mode                        : Int       = 0,
    val onlyMainScreen              : Boolean   = false,
    val onlyView                    : Boolean   = false,
    val recordScreen                : Boolean   = false,
    val captureTransparent          : Boolean   = false,
    val disableAero                 : Boolean   = false,
    val disableWallpaper            : Boolean   = false,
    val wndX                        : Int       = -1,
    val wndY                        : Int       = -1,
    val wndWidth                    : Int       = -1,
    val wndHeight                   : Int       = -1


) : Message {
    override val logTag = "RdaMessageShowRemoteDesktop"
    /**
     * The log tag, action and root name are identical to MessageShowRemoteDesktop. In the XML, the
     * two differ in whether ra_session_id is a root attribute or a child element.
     */
    override var action = RdaMessageType.SHOW_REMOTE_DESKTOP.value
    override var xmlRootName = "show_remote_desktop"

    override fun toXML(): Node {
        val xmlRoot = xml(xmlRootName) {
            globalProcessingInstruction("xml", "version" to "1.0")
            attribute("version", "66003")
            attribute("action", action)
        }
        // ra_session_id is a child element here, so the parser reads it with childText and not
        // from the root attributes.
        xmlRoot.element("ra_session_id", rdaSessionID)
        xmlRoot.element("terminal_session_id", terminalSessionID.toString())
        xmlRoot.element("mode", mode.toString())
        xmlRoot.element("only_main_screen", onlyMainScreen.toString())
        xmlRoot.element("only_view", onlyView.toString())
        xmlRoot.element("record_screen", recordScreen.toString())
        xmlRoot.element("capture_transparent", captureTransparent.toString())
        xmlRoot.element("disable_aero", disableAero.toString())
        xmlRoot.element("disable_wallpaper", disableWallpaper.toString())
        xmlRoot.element("wnd_x", wndX.toString())
        xmlRoot.element("wnd_y", wndY.toString())
        xmlRoot.element("wnd_width", wndWidth.toString())
        xmlRoot.element("wnd_height", wndHeight.toString())

        return xmlRoot
    }

    companion object {
        fun xml(k: Konsumer): MessageShowRemoteDesktopResult {
            val rdaSessionID = k.childText("ra_session_id")
            // terminal_session_id must be integer text here, whereas the request class reads it as
            // a free string.
            val terminalSessionID = k.childInt("terminal_session_id")
            val mode = k.childInt("mode")
            val onlyMainScreen = k.childText("only_main_screen").toBoolean()

            val onlyView = k.childText("only_view").toBoolean()
            val recordScreen = k.childText("record_screen").toBoolean()
            val captureTransparent = k.childText("capture_transparent").toBoolean()

            val disableAero = k.childText("disable_aero").toBoolean()
            val disableWallpaper = k.childText("disable_wallpaper").toBoolean()

            // These values are still parsed, so malformed integer text fails the read even though
            // the values are then discarded.
            val wndX = k.childInt("wnd_x")
            val wndY = k.childInt("wnd_y")

            val wndWidth = k.childInt("wnd_width")
            // A round trip through toXML and this function therefore yields mode 0, all flags
            // false and every wnd_* value -1, whatever was sent.
            val wndHeight = k.childInt("wnd_height")

            // Only the session ids are kept; the other children are read and dropped
            return MessageShowRemoteDesktopResult(rdaSessionID, terminalSessionID)
        }
    }
}
