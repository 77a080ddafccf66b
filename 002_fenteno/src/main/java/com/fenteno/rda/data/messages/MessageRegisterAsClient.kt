/*
 * Converts a register-as-client request to and from XML. toXML adds one child element per
 * constructor property to the root node that the Message default produces. The companion xml
 * rebuilds an instance from a Konsumer positioned inside that root. Both use the same element
 * names in the same order, so a change to one must also be made in the other.
 */
package com.fenteno.rda.data.messages

import com.fenteno.rda.data.enums.rms.RdaMessageType
import com.gitlab.mvysny.konsumexml.Konsumer
import com.gitlab.mvysny.konsumexml.childInt
import org.redundent.kotlin.xml.Node

/**
 * Every property defaults to 0, an empty string or false, so a caller can set only the fields it
 * needs by name.
 */
class MessageRegisterAsClient(
    val hostPort: Int = 0,
    val hostId: String = "",
    val accessPassword: String = "",
    val routerAddress: String = "",
    val routerPort: Int = 0,
    val routerProxyAddress: String = "",
    val routerProxyPort: Int = 0,
    val routerProxyLogin: String = "",
    val routerProxyPassword: String = "",
    val routerProxyUseNTLM: Boolean = false,
    val rdaSessionID: String = "",
    val agentClientID: String = "",
    val caption: String = "",
): Message {
    override val logTag: String = "RdaMessageRegisterAsClient"
    override var action: Int = RdaMessageType.REGISTER_AGENT_AS_CLIENT.value
    override var xmlRootName: String = "register_agent_as_client"

    /**
     * The Ints and the Boolean are written through toString, so hostPort 8080 becomes the text
     * 8080 and routerProxyUseNTLM true becomes true, which xml turns back into the same values.
     */
    override fun toXML(): Node {
        val xmlRoot = super.toXML()
        xmlRoot.element("host_port", hostPort.toString())
        xmlRoot.element("agent_host_id", hostId)
        xmlRoot.element("access_password", accessPassword)
        xmlRoot.element("id_router_address", routerAddress)
        xmlRoot.element("id_router_port", routerPort.toString())
        xmlRoot.element("id_router_proxy_address", routerProxyAddress)
        xmlRoot.element("id_router_proxy_port", routerProxyPort.toString())
        xmlRoot.element("id_router_proxy_login", routerProxyLogin)
        xmlRoot.element("id_router_proxy_password", routerProxyPassword)
        xmlRoot.element("id_router_proxy_use_ntlm", routerProxyUseNTLM.toString())
        xmlRoot.element("ra_session_id", rdaSessionID)
        xmlRoot.element("agent_client_id", agentClientID)
        xmlRoot.element("caption", caption)
        return xmlRoot
    }

    companion object {
        /**
         * Reads the children in the order toXML writes them, since the Konsumer consumes child
         * elements one after another.
         */
        fun xml(k: Konsumer): MessageRegisterAsClient {
            val hostPort = k.childInt("host_port")
            val hostId = k.childText("agent_host_id")
            val accessPassword = k.childText("access_password")
            val routerAddress = k.childText("id_router_address")
            val routerPort = k.childInt("id_router_port")
            val routerProxyAddress = k.childText("id_router_proxy_address")
            val routerProxyPort = k.childInt("id_router_proxy_port")
            val routerProxyLogin = k.childText("id_router_proxy_login")
            val routerProxyPassword = k.childText("id_router_proxy_password")
            // toBoolean gives true only for the text true in any letter case; any other text, such
            // as 1 or yes, gives false.
            val routerProxyUseNTLM = k.childText("id_router_proxy_use_ntlm")
                .toBoolean()
            val rdaSessionID = k.childText("ra_session_id")
            val agentClientID = k.childText("agent_client_id")
            val caption = k.childText("caption")

            // Arguments are positional and must match the constructor's parameter order; several
            // neighbouring parameters are Strings, so a swap would still compile.
            return MessageRegisterAsClient(
                hostPort, hostId, accessPassword,
                routerAddress, routerPort, routerProxyAddress,
                routerProxyPort, routerProxyLogin, routerProxyPassword,
                routerProxyUseNTLM, rdaSessionID, agentClientID,
                caption,
            )
        }
    }
}
