/*
 * Represents the register_agent_as_host message, which holds the same host, password, router and
 * router proxy settings as MessageRegisterAgent but has its own action and root name. An instance
 * comes either from the field constructor or from raw XML text, which the String constructor
 * parses through the companion xml reader. toXML emits the fields as child elements in the order
 * xml expects them, and the conversion to bytes is left to the Message defaults. Every property is
 * a val and there is no primary constructor, so each secondary constructor has to assign all ten.
 */
package com.fenteno.rda.data.messages

import com.fenteno.rda.data.enums.rms.RdaMessageType
import com.gitlab.mvysny.konsumexml.Konsumer
import com.gitlab.mvysny.konsumexml.childInt
import com.gitlab.mvysny.konsumexml.konsumeXml
import org.redundent.kotlin.xml.Node

public class MessageRegisterAgentAsHost : Message {

    override val logTag: String = "RdaMessageRegisterAgentAsHost"
    override var action: Int = RdaMessageType.REGISTER_AGENT_AS_HOST.value
    override var xmlRootName: String = "register_agent_as_host"

    public val hostPort: Int
    public val agentHostId: String
    public val accessPassword: String
    public val idRouterAddress: String
    public val idRouterPort: Int
    public val idRouterProxyAddress: String
    public val idRouterProxyPort: Int
    public val idRouterProxyLogin: String
    public val idRouterProxyPassword: String
    public val idRouterProxyUseNTLM: Boolean


    // Parses the fields from the message's XML text
    public constructor(message: String) {
        // The root must be named by REGISTER_AGENT_AS_HOST.text, and each child read in xml has to
        // be present, or the parse does not complete. The parsed instance is temporary; only its
        // field values are kept.
        val msg = (message.konsumeXml()
            .child(RdaMessageType.REGISTER_AGENT_AS_HOST.text) {
                xml(this)
            } as MessageRegisterAgentAsHost)

        this.hostPort = msg.hostPort
        this.agentHostId = msg.agentHostId
        this.accessPassword = msg.accessPassword
        this.idRouterAddress = msg.idRouterAddress
        this.idRouterPort = msg.idRouterPort
        this.idRouterProxyAddress = msg.idRouterProxyAddress
        this.idRouterProxyPort = msg.idRouterProxyPort
        this.idRouterProxyLogin = msg.idRouterProxyLogin
        this.idRouterProxyPassword = msg.idRouterProxyPassword
        this.idRouterProxyUseNTLM = msg.idRouterProxyUseNTLM
    }

    /**
     * Takes the values as given. No port range or empty-string check is made here or in xml.
     */
    public constructor(
        hostPort: Int,
        agentHostId: String,
        accessPassword: String,
        idRouterAddress: String,
        idRouterPort: Int,
        idRouterProxyAddress: String,
        idRouterProxyPort: Int,
        idRouterProxyLogin: String,
        idRouterProxyPassword: String,
        idRouterProxyUseNTLM: Boolean
    ) {
        this.hostPort = hostPort
        this.agentHostId = agentHostId
        this.accessPassword = accessPassword
        this.idRouterAddress = idRouterAddress
        this.idRouterPort = idRouterPort
        this.idRouterProxyAddress = idRouterProxyAddress
        this.idRouterProxyPort = idRouterProxyPort
        this.idRouterProxyLogin = idRouterProxyLogin
        this.idRouterProxyPassword = idRouterProxyPassword
        this.idRouterProxyUseNTLM = idRouterProxyUseNTLM
    }


    override fun toXML(): Node {
        val xmlRoot = super.toXML()
        // The child names and their order match MessageRegisterAgent.toXML, so the children of the
        // two messages have the same layout. Ports are written as decimal text, for example 5650.
        xmlRoot.element(name = "host_port", value = hostPort.toString())
        xmlRoot.element(name = "agent_host_id", value = agentHostId)
        xmlRoot.element(name = "access_password", value = accessPassword)
        xmlRoot.element(name = "id_router_address", value = idRouterAddress)
        xmlRoot.element(name = "id_router_port", value = idRouterPort.toString())
        xmlRoot.element(name = "id_router_proxy_address", value = idRouterProxyAddress)
        xmlRoot.element(name = "id_router_proxy_port", value = idRouterProxyPort.toString())
        xmlRoot.element(name = "id_router_proxy_login", value = idRouterProxyLogin)
        xmlRoot.element(name = "id_router_proxy_password", value = idRouterProxyPassword)
        // The flag is written as true or false, and xml turns that text back into the same
        // Boolean.
        xmlRoot.element(name = "id_router_proxy_use_ntlm", value = idRouterProxyUseNTLM.toString())
        return xmlRoot
    }
    /**
     * These overrides only pass straight through to the Message implementations.
     */
    override fun xmlToByteArray(): ByteArray {
        return super.xmlToByteArray()
    }

    override fun createByteMessage(): ByteArray {
        return super.createByteMessage()
    }

    override fun createByteMessage(action: Int, xmlInByteArray: ByteArray): ByteArray {
        return super.createByteMessage(action, xmlInByteArray)
    }

    companion object {
        fun xml(k: Konsumer): MessageRegisterAgentAsHost {
            // childInt parses the element as an integer, so a port that is empty or not a number
            // makes the parse fail instead of taking a default.
            val hostPort = k.childInt("host_port")
            val agentHostId = k.childText("agent_host_id")
            val accessPassword = k.childText("access_password")
            val idRouterAddress = k.childText("id_router_address")
            val idRouterPort = k.childInt("id_router_port")
            val idRouterProxyAddress = k.childText("id_router_proxy_address")
            val idRouterProxyPort = k.childInt("id_router_proxy_port")
            val idRouterProxyLogin = k.childText("id_router_proxy_login")
            val idRouterProxyPassword = k.childText("id_router_proxy_password")
            // Only the text true, in any letter case, gives true; any other text, including an
            // empty element, gives false.
            val idRouterProxyUseNTLM = k.childText("id_router_proxy_use_ntlm").toBoolean()

            // Named arguments keep each parsed value bound to its own field, whatever order the
            // constructor's parameters are in.
            return MessageRegisterAgentAsHost(
                hostPort = hostPort,
                agentHostId = agentHostId,
                accessPassword = accessPassword,
                idRouterAddress = idRouterAddress,
                idRouterPort = idRouterPort,
                idRouterProxyAddress = idRouterProxyAddress,
                idRouterProxyPort = idRouterProxyPort,
                idRouterProxyLogin = idRouterProxyLogin,
                idRouterProxyPassword = idRouterProxyPassword,
                idRouterProxyUseNTLM = idRouterProxyUseNTLM,
            )
        }
    }
}
