/*
 * Holds the settings an agent sends to register itself: host port, identifier, access password,
 * router details and router proxy details. toXML writes these as XML under the register_agent
 * root, one child per constructor property. The companion xml reads the same child names back in
 * the same order to rebuild an instance. This class has no constructor that takes raw text, so a
 * caller hands xml a Konsumer already placed on the element that holds these children.
 */
package com.fenteno.rda.data.messages

import com.fenteno.rda.data.enums.rms.RdaMessageType
import com.gitlab.mvysny.konsumexml.Konsumer
import com.gitlab.mvysny.konsumexml.childInt
import org.redundent.kotlin.xml.Node

/**
 * Every property has a default, so MessageRegisterAgent() gives host port 5650, empty strings,
 * zero ports and false. The companion passes its arguments by position, so reordering these
 * parameters would silently swap values of the same type.
 */
public class MessageRegisterAgent(
    val hostPort: Int = 5650,
    val agentHostId: String = "",
    val accessPassword: String = "",
    val routerAddress: String = "",
    val routerPort: Int = 0,
    val routerProxyAddress: String = "",
    val routerProxyPort: Int = 0,
    val routerProxyLogin: String = "",
    val routerProxyPassword: String = "",
    val routerProxyUseNTLM: Boolean = false
) : Message {

    override val logTag: String = "RdaMessageRegisterAgent"
    override var action: Int = RdaMessageType.REGISTER_AGENT.value
    override var xmlRootName: String = "register_agent"

    override fun toXML(): Node {
        val xmlRoot = super.toXML()
        xmlRoot.element(name = "host_port", value = hostPort.toString())
        xmlRoot.element(name = "agent_host_id", value = agentHostId)
        xmlRoot.element(name = "access_password", value = accessPassword)
        // The router properties are written under names with an id_ prefix, and xml has to read
        // those same names.
        xmlRoot.element(name = "id_router_address", value = routerAddress)
        xmlRoot.element(name = "id_router_port", value = routerPort.toString())
        xmlRoot.element(name = "id_router_proxy_address", value = routerProxyAddress)
        xmlRoot.element(name = "id_router_proxy_port", value = routerProxyPort.toString())
        xmlRoot.element(name = "id_router_proxy_login", value = routerProxyLogin)
        xmlRoot.element(name = "id_router_proxy_password", value = routerProxyPassword)
        xmlRoot.element(name = "id_router_proxy_use_ntlm", value = routerProxyUseNTLM.toString())
        return xmlRoot
    }

    /**
     * These overrides only pass straight through to the Message implementations.
     */
    override fun createByteMessage(action: Int, xmlInByteArray: ByteArray): ByteArray {
        return super.createByteMessage(action, xmlInByteArray)
    }

    override fun createByteMessage(): ByteArray {
        return super.createByteMessage()
    }

    override fun xmlToByteArray(): ByteArray {
        return super.xmlToByteArray()
    }


    companion object {
        fun xml(k: Konsumer): MessageRegisterAgent {
            // childInt parses the element text as an integer, so text that is empty or not a
            // number stops the parse instead of falling back to the defaults.
            val hostPort = k.childInt("host_port")
            val agentHostId = k.childText("agent_host_id")
            val accessPassword = k.childText("access_password")
            val routerAddress = k.childText("id_router_address")
            val routerPort = k.childInt("id_router_port")
            val routerProxyAddress = k.childText("id_router_proxy_address")
            val routerProxyPort = k.childInt("id_router_proxy_port")
            val routerProxyLogin = k.childText("id_router_proxy_login")
            val routerProxyPassword = k.childText("id_router_proxy_password")
            // Only the text true, in any letter case, gives true; any other text parses as false.
            val routerProxyUseNTLM = k.childText("id_router_proxy_use_ntlm").toBoolean()
            return MessageRegisterAgent(
                hostPort,
                agentHostId,
                accessPassword,
                routerAddress,
                routerPort,
                routerProxyAddress,
                routerProxyPort,
                routerProxyLogin,
                routerProxyPassword,
                routerProxyUseNTLM
            )
        }
    }

}
