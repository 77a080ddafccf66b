/*
 * Carries a request to show a remote desktop (session ids, a mode, view and capture flags, and
 * window geometry) and converts it to and from XML. toXML puts the RDA session id in a root
 * attribute and every other field in a child element. The companion xml function reads them back
 * in the same order, so the writer and the reader must be changed together.
 */
package com.fenteno.rda.data.messages

import com.fenteno.rda.data.enums.rms.RdaMessageType
import com.gitlab.mvysny.konsumexml.Konsumer
import com.gitlab.mvysny.konsumexml.childInt
import org.redundent.kotlin.xml.Node
import org.redundent.kotlin.xml.xml

/**
 * Flags default to false and window values to -1. terminalSessionID is a String here with default
 * "1", while MessageShowRemoteDesktopResult holds it as an Int with default -1.
 */
class MessageShowRemoteDesktop (
    val rdaSessionID                : String    = "",
    val terminalSessionID           : String    = "1",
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
     * action and xmlRootName have the same values as in MessageShowRemoteDesktopResult, so both
     * classes write a show_remote_desktop root with the same action attribute.
     */
    override var action = RdaMessageType.SHOW_REMOTE_DESKTOP.value
    override var xmlRootName = "show_remote_desktop"

    override fun toXML(): Node {
        // The session id goes into an attribute of the root element here
        val xmlRoot = xml(xmlRootName) {
            globalProcessingInstruction("xml", "version" to "1.0")
            attribute("version", "66003")
            attribute("action", action)
            attribute("ra_session_id", rdaSessionID)
        }
        // Children are appended after the root is built, and their order here matches the order in
        // which the companion xml function reads them.
        xmlRoot.element("terminal_session_id", terminalSessionID)
        xmlRoot.element("mode", mode.toString())
        // Booleans are written as "true" or "false" through toString, and String.toBoolean on the
        // reading side maps these back exactly.
        xmlRoot.element("only_main_screen", onlyMainScreen.toString())
        xmlRoot.element("only_view", onlyView.toString())
        xmlRoot.element("record_screen", recordScreen.toString())
        xmlRoot.element("capture_transparent", captureTransparent.toString())
        xmlRoot.element("disable_aero", disableAero.toString())
        xmlRoot.element("disable_wallpaper", disableWallpaper.toString())
        // Unset window geometry is written as the text "-1".
        xmlRoot.element("wnd_x", wndX.toString())
        xmlRoot.element("wnd_y", wndY.toString())
        xmlRoot.element("wnd_width", wndWidth.toString())
        xmlRoot.element("wnd_height", wndHeight.toString())

        return xmlRoot
    }

    companion object {
        fun xml(k: Konsumer): MessageShowRemoteDesktop {
            // The session id is taken from the root attribute and not from a child element, and it
            // is read before any child is consumed.
            val rdaSessionID = k.attributes.getValue("ra_session_id")
            val terminalSessionID = k.childText("terminal_session_id")
            // childInt parses the element text as an Int, so mode and the wnd_* elements must hold
            // integer text such as "-1".
            val mode = k.childInt("mode")
            // toBoolean gives true only for "true" in any letter case, so "1", "yes" or an empty
            // element all give false.
            val onlyMainScreen = k.childText("only_main_screen").toBoolean()

            val onlyView = k.childText("only_view").toBoolean()
            val recordScreen = k.childText("record_screen").toBoolean()
            val captureTransparent = k.childText("capture_transparent").toBoolean()

            val disableAero = k.childText("disable_aero").toBoolean()
            val disableWallpaper = k.childText("disable_wallpaper").toBoolean()

            val wndX = k.childInt("wnd_x")
            val wndY = k.childInt("wnd_y")

            val wndWidth = k.childInt("wnd_width")
            val wndHeight = k.childInt("wnd_height")

            // Arguments are passed by position, so their order must follow the constructor's
            // parameter order.
            return MessageShowRemoteDesktop(rdaSessionID, terminalSessionID, mode, onlyMainScreen, onlyView, recordScreen, captureTransparent, disableAero, disableWallpaper, wndX, wndY, wndWidth, wndHeight)
        }
    }
}
