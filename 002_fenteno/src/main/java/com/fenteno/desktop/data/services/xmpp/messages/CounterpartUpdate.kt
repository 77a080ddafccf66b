/*
 * Parses a counterpart update from the "fenteno" extension of a received Message into read-only
 * fields in one pass. The constructor stores the extension in ext before reading anything and
 * builds parameters last through getParamsFromExtension, which reads the same ext. Most child
 * elements are required, so a missing one makes the constructor throw. Numeric flags are compared
 * with 1, so "1" is true and "0" is false.
 */
package com.fenteno.desktop.data.services.xmpp.messages

import com.fenteno.desktop.data.services.xmpp.models.FentenoXmppExt
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.packet.StandardExtensionElement

/**
 * Incoming counterpart update. All values are read once in the constructor from the "fenteno"
 * extension.
 */
class CounterpartUpdate :FentenoXmppExt {
    /**
     * Kept as a field so getParamsFromExtension can read the params list after the scalar fields
     * are set.
     */
    private val ext: StandardExtensionElement
    /**
     * Never replaced from the message, so it holds the local time at which this object was
     * created.
     */
    override var timestamp: Long = System.currentTimeMillis()
    val uid: String
    val counterpartID: String
    val counterpartShortName: String
    val counterpartFullName: String
    val counterpartNameOfRegion : String?
    val counterpartINN: String?
    val counterpartKPP: String?
    val counterpartMainRegionName: String?
    val counterpartRegionName: String?

    val productSerialNumber: String?
    val productSerialMainNumber: String?
    val itsLevel: Int?
    val itsFrom: String?
    val itsTo: String?

    val partnerOwnerID: String?
    val partnerFullName: String
    val partnerShortName: String
    val partnerRegionName: String?
    val partnerEmail: String?
    val partnerPhone: String?
    val partnerWebsite: String?
    val clientManager: String?
    val serviceEngineer: String?

    val accessToClientsOnMobileVersion:Boolean
    val accessToClientsOnMobileVersionChanged: Boolean
    val accessToPartnerApi: Boolean
    val accessToServiceDesk: Boolean
    val fileSizeLimitForUpload: Int?
    val uploadedInChatFileStoragePeriod:Int?
    val accessToVCS: Boolean
    val accessToRemoteByCode: Boolean
    /**
     * Built from the optional params element; it is empty when that element is absent or when none
     * of its items can be read.
     */
    val parameters: ArrayList<ParameterItem>

    companion object {
        const val TYPE = "counterpart"
        const val SUB_TYPE = "update"
    }

    override fun getNamespace(): String =
        "jabber:client"
    override fun getElementName(): String =
        "fenteno"

    constructor(message: Message){
        // A message without the fenteno extension fails this non-null cast with an exception.
        ext = message!!.getExtension("fenteno","jabber:client") as StandardExtensionElement

        uid=(ext.getElements("uid")?.get(0) as StandardExtensionElement?)!!.text
        counterpartID=(ext.getElements("counterpart_id")?.get(0) as StandardExtensionElement?)!!.text
        // The !! throws when company_short_name is missing; the elvis turns a null text into an
        // empty name.
        counterpartShortName=(ext.getElements("company_short_name")?.get(0) as StandardExtensionElement?)!!.text ?: ""
        counterpartFullName=(ext.getElements("company_full_name")?.get(0) as StandardExtensionElement?)!!.text ?: ""
        counterpartNameOfRegion=(ext.getElements("company_name_of_region")?.get(0) as StandardExtensionElement?)!!.text
        counterpartINN=(ext.getElements("company_inn")?.get(0) as StandardExtensionElement?)!!.text
        counterpartKPP=(ext.getElements("company_kpp")?.get(0) as StandardExtensionElement?)!!.text
        // These call getFirstElement directly, so each child must be present or the dereference of
        // its result throws.
        counterpartMainRegionName= ext.getFirstElement("company_region_name").text
        counterpartRegionName= ext.getFirstElement("company_name_of_region").text

        productSerialNumber= (ext.getElements("product_serial_number")?.get(0) as StandardExtensionElement?)!!.text
        productSerialMainNumber= (ext.getElements("product_serial_main_number")?.get(0) as StandardExtensionElement?)!!.text
        // Non-numeric its_level text throws NumberFormatException out of the constructor; null
        // text leaves itsLevel null.
        itsLevel= (ext.getElements("its_level")?.get(0) as StandardExtensionElement?)!!.text?.toInt()
        itsFrom= (ext.getElements("its_from")?.get(0) as StandardExtensionElement?)!!.text
        itsTo= (ext.getElements("its_to")?.get(0) as StandardExtensionElement?)!!.text

        partnerOwnerID = (ext.getElements("partner_owner")?.get(0) as StandardExtensionElement?)!!.text
        partnerFullName=(ext.getElements("partner_full_name")?.get(0) as StandardExtensionElement?)!!.text ?: ""
        partnerShortName=(ext.getElements("partner_short_name")?.get(0) as StandardExtensionElement?)!!.text ?: ""
        partnerRegionName= ext.getFirstElement("partner_region_name").text
        partnerEmail=(ext.getElements("partner_email")?.get(0) as StandardExtensionElement?)!!.text
        partnerPhone=(ext.getElements("partner_phone")?.get(0) as StandardExtensionElement?)!!.text
        partnerWebsite=(ext.getElements("partner_site")?.get(0) as StandardExtensionElement?)!!.text
        clientManager=(ext.getElements("client_manager")?.get(0) as StandardExtensionElement?)!!.text
        serviceEngineer=(ext.getElements("service_engineer")?.get(0) as StandardExtensionElement?)!!.text

        // Only the integer 1 counts as granted, e.g. "0" or "2" is false; non-numeric text throws,
        // since no try guards these reads.
        accessToClientsOnMobileVersion= (ext.getElements("access_to_clients_on_mobile_version")?.get(0) as StandardExtensionElement?)!!.text?.toInt() ==1
        accessToClientsOnMobileVersionChanged= (ext.getElements("access_to_clients_on_mobile_version_changed")?.get(0) as StandardExtensionElement?)!!.text?.toInt() ==1
        accessToPartnerApi= (ext.getElements("access_to_partner_api")?.get(0) as StandardExtensionElement?)!!.text?.toInt() ==1
        accessToServiceDesk= (ext.getElements("access_to_service_desk")?.get(0) as StandardExtensionElement?)!!.text?.toInt() ==1
        fileSizeLimitForUpload=(ext.getElements("file_size_limit_for_upload")?.get(0) as StandardExtensionElement?)!!.text?.toInt()
        uploadedInChatFileStoragePeriod= (ext.getElements("uploaded_in_chat_file_storage_period")?.get(0) as StandardExtensionElement?)!!.text?.toInt()
        accessToVCS= (ext.getElements("access_to_vcs")?.get(0) as StandardExtensionElement?)!!.text?.toInt() ==1
        accessToRemoteByCode= (ext.getElements("access_to_remote_by_code")?.get(0) as StandardExtensionElement?)!!.text?.toInt() ==1

        // Runs last because it reads ext, which was assigned first.
        this.parameters = getParamsFromExtension()
    }

    override fun toXML(): CharSequence {
        TODO("toXML")
    }

    /**
     * Declared inner, so each item keeps a reference to its CounterpartUpdate.
     */
    inner class ParameterItem(
            val id: String,
            val name: String,
            val value: String,
            val color: Int
    )

    /**
     * Each item is parsed on its own: one with a missing id, name, value or color element throws
     * inside the try and is skipped, while the others are kept. A color that is not an integer
     * becomes 0, e.g. "red" gives 0 but "255" gives 255.
     */
    private fun getParamsFromExtension(): ArrayList<ParameterItem>{
        val paramsList = ArrayList<ParameterItem>()
        val paramsTag=ext.getFirstElement("params")
        if(paramsTag!=null) {
            (paramsTag.getElements("item"))?.let { elements ->
                for (element in elements) {
                    // The cast sits outside the try, so an item that is not a
                    // StandardExtensionElement ends the whole parse with an exception instead of
                    // being skipped.
                    element as StandardExtensionElement
                    try {
                        paramsList.add(ParameterItem(
                                element.getFirstElement("id").text,
                                element.getFirstElement("name").text ?: "",
                                element.getFirstElement("value").text ?: "",
                                element.getFirstElement("color").text?.toIntOrNull() ?: 0
                        ))
                    } catch (ex: Exception) {
                    }
                }
            }
        }
        /**
         * With no params element, the list is returned empty.
         */
        return paramsList
    }
}
