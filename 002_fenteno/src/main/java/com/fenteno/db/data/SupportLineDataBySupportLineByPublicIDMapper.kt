/*
 * Assembles a SupportLineData out of 32 values. The vararg invoke receives them untyped, confirms
 * there are 32 and casts each index to its declared type. It then calls the typed invoke, which
 * feeds the values in order to the SupportLineData constructor. The object keeps no fields, so
 * concurrent calls do not interact.
 */
package com.fenteno.db.data

import kotlin.jvm.functions.FunctionN

/**
 * Exposes the 32-argument construction as a FunctionN so it can be invoked generically through
 * invoke(vararg).
 */
internal object SupportLineDataBySupportLineByPublicIDMapper : FunctionN<SupportLineData> {
    /**
     * The parameter publicID_ arrives at position 22 and is passed as the constructor's
     * twenty-third argument; all other parameters likewise keep their positions.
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
        publicID_: String?,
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
        treatmentID,
        treatmentInitialized,
        appointedID,
        expirationDate,
        canFirstLine,
        subscriptionState,
        colleaguesOnThisLine,
        unreadCounter,
        publicID_,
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
     * States the expected argument count to generic callers and must equal the size checked in the
     * vararg invoke.
     */
    override val arity: Int
        get() = 32

    /**
     * Slot order here defines the contract for whoever builds the array: index i must hold the
     * value for the i-th typed parameter.
     */
    override fun invoke(vararg args: kotlin.Any?): com.fenteno.db.data.SupportLineData {
        // Zero-length or oversized arrays are refused up front with IllegalArgumentException.
        require(args.size == 32) { "Expected 32 arguments" }
        // For Number slots 3, 12 and 21, 2.9 as a Double becomes 2 because toInt truncates toward
        // zero. Non-null slots such as 0, 5 and 26 throw NullPointerException on null before their
        // cast runs.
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
