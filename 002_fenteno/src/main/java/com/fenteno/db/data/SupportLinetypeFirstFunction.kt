/*
 * Maps one array of 32 untyped values onto a SupportLineData, keeping nothing between calls. The
 * vararg invoke verifies the count, then casts each slot by index to its named parameter's type.
 * The typed invoke passes the 32 values straight through, in order, to the SupportLineData
 * constructor. Slot index, parameter position and constructor position must agree for every field.
 */
package com.fenteno.db.data

import kotlin.jvm.functions.FunctionN

/** Builds a [SupportLineData] from the 32 column values of a query row. */
internal object SupportLinetypeFirstFunction : FunctionN<SupportLineData> {
    /**
     * Tied to the size check and the 32 typed parameters; all must change together.
     */
    override val arity: Int
        get() = 32

    /**
     * Bad input surfaces here. Null in a non-nullable slot throws NullPointerException, and a
     * wrong class throws ClassCastException. The casts to HashSet and ArrayList do not check
     * element types, so a wrongly typed element fails only when read.
     */
    override fun invoke(vararg args: Any?): SupportLineData {
        // Runs before any cast, so an array of 33 values is rejected with IllegalArgumentException
        // instead of having its last value ignored.
        if (args.size != 32) throw IllegalArgumentException("Expected 32 arguments")
        // Slots 3, 12 and 21 widen through Number, so 9L yields 9 and 4.8 yields 4. Slots 8, 19,
        // 30 and 31 are cast directly to Int? and reject any other numeric class.
        return invoke(
            supportLineID = args[0] as String,
            avatarOriginal = args[1] as String,
            avatarSmall = args[2] as String,
            supportLineType = (args[3] as Number).toInt(),
            name = args[4] as String,
            voiceAvailable = args[5] as Boolean,
            chatAvailable = args[6] as Boolean,
            remoteAccessAvailable = args[7] as Boolean,
            notifyExpireBeforeDays = args[8] as Int?,
            description = args[9] as String,
            webLink = args[10] as String,
            vendorID = args[11] as String?,
            potentialUsers = (args[12] as Number).toInt(),
            users = args[13] as kotlin.collections.HashSet<kotlin.String>,
            treatmentID = args[14] as String?,
            treatmentInitialized = args[15] as String?,
            appointedID = args[16] as String?,
            expirationDate = args[17] as String?,
            canFirstLine = args[18] as Boolean,
            subscriptionState = args[19] as Int?,
            colleaguesOnThisLine = args[20] as kotlin.collections.HashSet<kotlin.String>,
            unreadCounter = (args[21] as Number).toInt(),
            publicID = args[22] as String?,
            botAvailable = args[23] as Boolean,
            isAdvertising = args[24] as Boolean,
            partnerID = args[25] as String?,
            botMenuData = args[26] as java.util.ArrayList<List<String>>,
            isAllowAiHelpForSpec = args[27] as Boolean,
            isAllowAiHelpForUser = args[28] as Boolean,
            isAllowSpecAddDraft = args[29] as Boolean,
            fileSizeLimitForUpload = args[30] as Int?,
            pinnedPosition = args[31] as Int?
        )
    }

    /**
     * Positional forwarding means swapped same-typed parameters, such as users and
     * colleaguesOnThisLine, would go unnoticed by the compiler.
     */
    fun invoke(
        supportLineID: String,
        avatarOriginal: String,
        avatarSmall: String,
        supportLineType: Int,
        name: String,
        voiceAvailable: Boolean,
        chatAvailable: Boolean,
        remoteAccessAvailable: Boolean,
        notifyExpireBeforeDays: Int?,
        description: String,
        webLink: String,
        vendorID: String?,
        potentialUsers: Int,
        users: HashSet<String>,
        treatmentID: String?,
        treatmentInitialized: String?,
        appointedID: String?,
        expirationDate: String?,
        canFirstLine: Boolean,
        subscriptionState: Int?,
        colleaguesOnThisLine: HashSet<String>,
        unreadCounter: Int,
        publicID: String?,
        botAvailable: Boolean,
        isAdvertising: Boolean,
        partnerID: String?,
        botMenuData: ArrayList<List<String>>,
        isAllowAiHelpForSpec: Boolean,
        isAllowAiHelpForUser: Boolean,
        isAllowSpecAddDraft: Boolean,
        fileSizeLimitForUpload: Int?,
        pinnedPosition: Int?
    ): SupportLineData = SupportLineData(supportLineID, avatarOriginal, avatarSmall, supportLineType, name, voiceAvailable,
        chatAvailable, remoteAccessAvailable, notifyExpireBeforeDays, description, webLink, vendorID, potentialUsers, users, treatmentID, treatmentInitialized,
        appointedID, expirationDate, canFirstLine, subscriptionState, colleaguesOnThisLine, unreadCounter, publicID, botAvailable, isAdvertising, partnerID, botMenuData,
        isAllowAiHelpForSpec, isAllowAiHelpForUser, isAllowSpecAddDraft, fileSizeLimitForUpload, pinnedPosition)
}
