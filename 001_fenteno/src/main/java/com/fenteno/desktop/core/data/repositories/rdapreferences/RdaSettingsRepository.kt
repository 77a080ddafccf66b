/*
 * Keeps remote desktop preferences in two stores: one global row per signed-in user in the shared
 * database, and per-contact rows in the optional data database. The current user's id comes from
 * the auth data query and scopes every global read and write. Reads build the entity from the
 * global row, creating that row with defaults on first access, and then overlay any contact row.
 * Enum settings are stored by name and parsed back with valueOf.
 */
package com.fenteno.desktop.core.data.repositories.rdapreferences

import com.fenteno.db.shared.prefs.PrefsUserRDA
import com.fenteno.desktop.context.IApplicationContext
import com.fenteno.desktop.core.data.services.database.DatabaseService
import com.fenteno.rda.core.data.enums.settings.SettingsType
import com.fenteno.rda.core.data.enums.viewer.Quality
import com.fenteno.rda.core.data.enums.viewer.ScaleType
import com.fenteno.rda.core.data.models.PrefsBaseRdaEntity
import com.fenteno.rda.core.data.models.PrefsUserRdaEntity

import java.util.LinkedHashSet

import javax.inject.Inject

class RdaSettingsRepository @Inject constructor(
    private val context: IApplicationContext,
    private val dbService: DatabaseService,
): IRdaSettingsRepository {
    /**
     * Writes one settings group to the user's global row and also to the contact table. The
     * contact query takes no contact id, so that change is not narrowed to one contact. Only
     * GENERAL_SETTINGS and SECURITY_SETTINGS are handled; any other type writes nothing.
     */
    override fun updateGlobalPreferences(prefsBaseRdaEntity: PrefsBaseRdaEntity, settingsType: SettingsType) {
        val currentAgentId = getCurrentAgentId()
        when(settingsType) {
            SettingsType.GENERAL_SETTINGS -> {
                // This contact step is skipped when dataDatabase is null, while the shared write
                // below always runs.
                dbService.dataDatabase?.prefsContactRDAQueries?.updateAllGeneralPreferences(
                    scaleScreen = prefsBaseRdaEntity.scaleScreen.name,
                    followMousePointer = prefsBaseRdaEntity.followMousePointer,
                    quality = prefsBaseRdaEntity.quality.name,
                    captureHostAudio = prefsBaseRdaEntity.captureHostAudio,
                    autoRecordScreen = prefsBaseRdaEntity.autoRecordScreen,
                    saveRecordPath = prefsBaseRdaEntity.saveRecordPath
                )

                dbService.sharedDatabase.prefsUserRDAQueries.updateGlobalGeneralPreferences(
                    scaleScreen = prefsBaseRdaEntity.scaleScreen.name,
                    followMousePointer = prefsBaseRdaEntity.followMousePointer,
                    quality = prefsBaseRdaEntity.quality.name,
                    captureHostAudio = prefsBaseRdaEntity.captureHostAudio,
                    autoRecordScreen = prefsBaseRdaEntity.autoRecordScreen,
                    saveRecordPath = prefsBaseRdaEntity.saveRecordPath,
                    agentId = currentAgentId
                )

            }
            SettingsType.SECURITY_SETTINGS -> {
                // enableHostControl is stored in the controlHosts column, here and in every other
                // write in this class.
                dbService.dataDatabase?.prefsContactRDAQueries?.updateAllSecurityPreferences(
                    controlHosts = prefsBaseRdaEntity.enableHostControl,
                    showHostMouse = prefsBaseRdaEntity.showHostMouse,
                    useSharedClipboard = prefsBaseRdaEntity.useSharedClipboard,
                    flushHostBuffer = prefsBaseRdaEntity.flushHostBuffer
                )

                dbService.sharedDatabase.prefsUserRDAQueries.updateGlobalSecurityPreferences(
                    controlHosts = prefsBaseRdaEntity.enableHostControl,
                    showHostMouse = prefsBaseRdaEntity.showHostMouse,
                    useSharedClipboard = prefsBaseRdaEntity.useSharedClipboard,
                    flushHostBuffer = prefsBaseRdaEntity.flushHostBuffer,
                    agentId = currentAgentId
                )
            }
            else -> {}
        }
    }

    /**
     * Hot keys are written only to the global row, and no contact query in this class touches
     * them.
     */
    override fun updateHotKeyList(sendAllKeysToHost: Boolean, hotKeyList: LinkedHashSet<String>) {
        val currentAgentId = getCurrentAgentId()
        dbService.sharedDatabase.prefsUserRDAQueries.updateHotKeyPreferences(
            sendAllKeysToHost = sendAllKeysToHost,
            hotKeyList = hotKeyList,
            agentId = currentAgentId
        )
    }

    /**
     * Looks up the row for agentID and, on a miss, inserts a default row and reads it again with
     * executeAsOne, which expects exactly one row. For example, a new user's first read yields
     * AUTOCOMPRESSED scaling, HIGH quality, host control on and an empty hot key set.
     */
    private fun getGlobalPreferences(agentID: String): PrefsUserRdaEntity {
        val prefs = dbService
            .sharedDatabase
            .prefsUserRDAQueries
            .get(agentID)
            .executeAsOneOrNull()
            ?: run {
                dbService
                    .sharedDatabase
                    .prefsUserRDAQueries
                    .insert(
                        PrefsUserRDA(
                            agentID,
                            scaleScreen = ScaleType.AUTOCOMPRESSED.toString(),
                            followMousePointer = true,
                            quality = Quality.HIGH.toString(),
                            autoRecordScreen = false,
                            captureHostAudio = false,
                            saveRecordPath = "",
                            controlHosts = true,
                            showHostMouse = false,
                            flushHostBuffer = true,
                            useSharedClipboard = true,
                            sendAllKeysToHost = true,
                            hotKeyList = linkedSetOf()
                        )
                    )

                dbService
                    .sharedDatabase
                    .prefsUserRDAQueries
                    .get(agentID)
                    .executeAsOne()
            }
        // ScaleType.valueOf and Quality.valueOf throw IllegalArgumentException when the stored
        // text is not a constant name. The sendAllKeysToHost and hotKeyList columns map to
        // sendAllPressKey and hotKeySet.
        return PrefsUserRdaEntity(
            scaleScreen = ScaleType.valueOf(prefs.scaleScreen),
            followMousePointer = prefs.followMousePointer,
            quality = Quality.valueOf(prefs.quality),
            captureHostAudio = prefs.captureHostAudio,
            autoRecordScreen = prefs.autoRecordScreen,
            saveRecordPath = prefs.saveRecordPath,
            "",
            controlHosts = prefs.controlHosts,
            showHostMouse = prefs.showHostMouse,
            useSharedClipboard = prefs.useSharedClipboard,
            flushHostBuffer = prefs.flushHostBuffer,
            sendAllPressKey = prefs.sendAllKeysToHost,
            hotKeySet = prefs.hotKeyList
            )
    }

    /**
     * Replaces the whole contact row for agentID, writing both general and security fields from
     * the entity in one call.
     */
    override fun updateContactGeneralPreferences(agentID: String, prefsBaseRdaEntity: PrefsBaseRdaEntity, settingsType: SettingsType) {
        dbService.dataDatabase?.prefsContactRDAQueries?.insertOrReplace(
            agentID = agentID,
            scaleScreen = prefsBaseRdaEntity.scaleScreen.name,
            followMousePointer = prefsBaseRdaEntity.followMousePointer,
            quality = prefsBaseRdaEntity.quality.name,
            captureHostAudio = prefsBaseRdaEntity.captureHostAudio,
            autoRecordScreen = prefsBaseRdaEntity.autoRecordScreen,
            saveRecordPath = prefsBaseRdaEntity.saveRecordPath,
            controlHosts = prefsBaseRdaEntity.enableHostControl,
            showHostMouse = prefsBaseRdaEntity.showHostMouse,
            useSharedClipboard = prefsBaseRdaEntity.useSharedClipboard,
            flushHostBuffer = prefsBaseRdaEntity.flushHostBuffer
        )
    }

    /**
     * Starts from the current user's global preferences. When a row exists for agentID, all ten
     * general and security fields are taken from it, while hot key settings always stay global.
     * For example, if global followMousePointer is true and the contact row has false, the result
     * has false.
     */
    override fun getContactPreferences(agentID: String): PrefsUserRdaEntity {
        val currentAgentId = getCurrentAgentId()
        // Called first so that the global row exists even when a contact row overrides it.
        val userPreferences = getGlobalPreferences(currentAgentId)
        val contactPreferences = dbService
            .dataDatabase
            ?.prefsContactRDAQueries
            ?.getContactPreferences(agentID)
            ?.executeAsOneOrNull()

        // A missing contact row, or a null dataDatabase, returns the globals unchanged.
        return if (contactPreferences == null) userPreferences else {
            // apply changes only the entity just built by getGlobalPreferences, so the stored
            // global row is not altered.
            userPreferences.apply {
                this.scaleScreen = ScaleType.valueOf(contactPreferences.scaleScreen)
                this.followMousePointer = contactPreferences.followMousePointer
                this.quality = Quality.valueOf(contactPreferences.quality)
                this.captureHostAudio = contactPreferences.captureHostAudio
                this.autoRecordScreen = contactPreferences.autoRecordScreen
                this.saveRecordPath = contactPreferences.saveRecordPath
                this.enableHostControl = contactPreferences.controlHosts
                this.showHostMouse = contactPreferences.showHostMouse
                this.useSharedClipboard = contactPreferences.useSharedClipboard
                this.flushHostBuffer = contactPreferences.flushHostBuffer
            }
        }
    }

    /**
     * Clears contact rows only, and global rows in the shared database remain, so later reads fall
     * back to them.
     */
    override fun deleteAllContactPreferences() {
        dbService.dataDatabase?.prefsContactRDAQueries?.deleteAll()
    }

    /**
     * When no current user id is found, an empty string is used as the agent id instead of
     * throwing.
     */
    private fun getCurrentAgentId() = dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull() ?: String()
}
