/*
 * Builds a SupportLineData from 32 values, given either as typed arguments or as one untyped
 * positional array. The vararg invoke checks the array length and casts each slot to the type the
 * typed invoke expects. It then forwards to the typed invoke, which passes every argument in the
 * same order to the SupportLineData constructor. The object holds no state.
 */
package com.fenteno.db.data

import kotlin.jvm.functions.FunctionN

/**
 * Implementing FunctionN lets this object stand in for a function of more than 22 parameters, with
 * arity telling callers how many the vararg form takes.
 */
internal object SupportLineDataAdvertisingAndWaitReceivedLinesBySupportLineIdMapper : FunctionN<SupportLineData> {
    /**
     * Arguments reach the constructor purely by position, so neighbouring ones of the same type,
     * like the three Booleans after name, would still compile if swapped but would fill the wrong
     * properties.
     */
    fun invoke(
        supportLineID_: String,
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
        pinnedPosition: Int?,
    ): SupportLineData = SupportLineData(
        supportLineID_,
        avatarOriginal,
        avatarSmall,
        supportLineType,
        name,
        voiceAvailable,
        chatAvailable,
        remoteAccessAvailable,
        notifyExpireBeforeDays,
        description,
        webLink,
        vendorID,
        potentialUsers,
        users,
        treatmentID,
        treatmentInitialized,
        appointedID,
        expirationDate,
        canFirstLine,
        subscriptionState,
        colleaguesOnThisLine,
        unreadCounter,
        publicID,
        botAvailable,
        isAdvertising,
        partnerID,
        botMenuData,
        isAllowAiHelpForSpec,
        isAllowAiHelpForUser,
        isAllowSpecAddDraft,
        fileSizeLimitForUpload,
        pinnedPosition,
    )

    /**
     * Must match the length checked in the vararg invoke and the count of typed parameters.
     */
    override val arity: Int
        get() = 32

    override fun invoke(vararg args: kotlin.Any?): com.fenteno.db.data.SupportLineData {
        // Throws IllegalArgumentException before any cast, so a 31- or 33-slot array never reaches
        // the indexing below.
        require(args.size == 32) { "Expected 32 arguments" }
        // Slots 3, 12 and 21 accept any Number and convert it, so 7L becomes 7, but a Long past
        // Int range keeps only its low 32 bits. A null in a !! slot throws NullPointerException,
        // and a wrong type throws ClassCastException.
        return invoke(
            args[0]!! as kotlin.String,
            args[1]!! as kotlin.String,
            args[2]!! as kotlin.String,
            (args[3]!! as kotlin.Number).toInt(),
            args[4]!! as kotlin.String,
            args[5]!! as kotlin.Boolean,
            args[6]!! as kotlin.Boolean,
            args[7]!! as kotlin.Boolean,
            args[8] as kotlin.Int?,
            args[9]!! as kotlin.String,
            args[10]!! as kotlin.String,
            args[11] as kotlin.String?,
            (args[12]!! as kotlin.Number).toInt(),
            args[13]!! as java.util.HashSet<kotlin.String>,
            args[14] as kotlin.String?,
            args[15] as kotlin.String?,
            args[16] as kotlin.String?,
            args[17] as kotlin.String?,
            args[18]!! as kotlin.Boolean,
            args[19] as kotlin.Int?,
            args[20]!! as java.util.HashSet<kotlin.String>,
            (args[21]!! as kotlin.Number).toInt(),
            args[22] as kotlin.String?,
            args[23]!! as kotlin.Boolean,
            args[24]!! as kotlin.Boolean,
            args[25] as kotlin.String?,
            args[26]!! as java.util.ArrayList<kotlin.collections.List<kotlin.String>>,
            args[27]!! as kotlin.Boolean,
            args[28]!! as kotlin.Boolean,
            args[29]!! as kotlin.Boolean,
            args[30] as kotlin.Int?,
            args[31] as kotlin.Int?
        )
    }
}
