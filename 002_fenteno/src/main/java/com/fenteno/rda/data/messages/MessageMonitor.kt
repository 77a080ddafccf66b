/*
 * Reports one monitor's horizontal and vertical resolution and whether it is the main monitor.
 * Each value is written as text and read back by the companion xml().
 */
package com.fenteno.rda.data.messages

import com.fenteno.rda.data.enums.rms.RdaMessageType
import com.gitlab.mvysny.konsumexml.Konsumer
import com.gitlab.mvysny.konsumexml.childInt
import org.redundent.kotlin.xml.Node

class MessageMonitor  (
    val resolutionHorizontal: Int = 0,
    val resolutionVertical: Int = 0,
    val isMain: Boolean = false
) : Message {
    override val logTag: String = "RdaMessageMonitor"
    override var action: Int = RdaMessageType.MONITOR.value

    override var xmlRootName: String = "msg_monitor"

    override fun toXML(): Node {
        val xmlRoot = super.toXML()
        xmlRoot.element("resolution_horisontal", resolutionHorizontal.toString())
        xmlRoot.element("resolution_vertical", resolutionVertical.toString())
        xmlRoot.element("is_main", isMain.toString())
        return xmlRoot
    }

    companion object{
        fun xml(k: Konsumer):MessageMonitor{
            val resolutionHorizontal = k.childInt("resolution_horisontal")
            val resolutionVertical = k.childInt("resolution_vertical")
            // isMain is written as "true" or "false". toBoolean returns true only for "true" in
            // any letter case, so any other text reads as false.
            val isMain = k.childText("is_main").toBoolean()

            return MessageMonitor(
                resolutionHorizontal,
                resolutionVertical,
                isMain,
            )
        }
    }
}
