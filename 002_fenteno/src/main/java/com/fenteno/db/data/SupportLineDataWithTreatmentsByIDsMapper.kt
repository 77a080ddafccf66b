/*
 * Produces a SupportLineData from 32 arguments. The untyped path runs through the vararg invoke,
 * which checks the argument count and casts every index. It then calls the typed invoke, whose
 * only job is to pass the same values in order to the SupportLineData constructor. Holding no
 * state, the object can be reused across calls.
 */
package com.fenteno.db.data

import kotlin.jvm.functions.FunctionN

/**
 * Singleton implementation of FunctionN for 32 parameters; arity and the vararg invoke are what
 * generic callers use.
 */
internal object SupportLineDataWithTreatmentsByIDsMapper : FunctionN<SupportLineData> {
    /**
     * treatmentID_ at position 14 is forwarded to the constructor's fifteenth argument;
     * mismatching the two parameter lists would misplace it and every later value.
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
        treatmentID_: String?,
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
        supportLineID,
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
        treatmentID_,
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
     * Fixed at 32 to agree with the length check and the number of casts below.
     */
    override val arity: Int
        get() = 32

    /**
     * Converts positionally from Any? to the exact types the typed invoke expects, then delegates
     * to it.
     */
    override fun invoke(vararg args: kotlin.Any?): com.fenteno.db.data.SupportLineData {
        // Ensures every index from 0 to 31 exists before the casts read them.
        require(args.size == 32) { "Expected 32 arguments" }
        // Nullable String slots such as 11 and 25 accept null, and slot 17 is passed on as a
        // String without parsing. Slots 3, 12 and 21 convert any Number, so a Short 4 becomes 4.
        // Non-null slots throw NullPointerException on null.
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
