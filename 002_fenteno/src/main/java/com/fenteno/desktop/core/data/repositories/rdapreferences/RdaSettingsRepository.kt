/*
 * Stores remote-desktop preferences in two databases. The shared database holds one global row per
 * current agent, and the data database holds per-contact override rows and per-contact path rows.
 * Reads lazily create a default global row, then overlay any contact row on it. Writes to global
 * general or security settings also overwrite the matching fields in every contact row. Every call
 * into the data database is a safe call, so when it is null those writes are skipped and those
 * reads fall back to null or the globals.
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
    private val dbService: DatabaseService
):IRdaSettingsRepository {

    /**
     * Global and contact rows are written in that order. The contact-wide update takes no agent
     * id, so a global change resets that group for all contacts.
     */
    override fun updateGlobalPreferences(prefsBaseRdaEntity: PrefsBaseRdaEntity, settingsType: SettingsType) {

        val agentID = getCurrentAgentId()

        when (settingsType) {
            SettingsType.GENERAL_SETTINGS -> {
                // Enums are stored by name because getGlobalPreferences and getContactPreferences
                // read them back with valueOf. Any other text would throw there.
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
                    agentId = agentID
                )
            }

            SettingsType.SECURITY_SETTINGS -> {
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
                    agentId = agentID
                )
            }

            // These types change nothing here; hot keys are saved through updateHotKeyList
            // instead.
            SettingsType.HOTKEYS_SETTINGS,
            SettingsType.VIRTUAL_MODE -> {/* nothing */
            }
        }

    }

    /**
     * Only the shared row for the current agent is touched, since contact rows hold no hot-key
     * fields.
     */
    override fun updateHotKeyList(sendAllKeysToHost: Boolean, hotKeyList: LinkedHashSet<String>) {
        val agentID = getCurrentAgentId()
        dbService.sharedDatabase.prefsUserRDAQueries.updateHotKeyPreferences(
            sendAllKeysToHost = sendAllKeysToHost, hotKeyList = hotKeyList, agentId = agentID
        )
    }

    /**
     * The global row for an agent is created with defaults on first read, so callers never see a
     * missing row. The returned entity is a new object on each call, which getContactPreferences
     * relies on when it mutates it.
     */
    private fun getGlobalPreferences(agentId: String): PrefsUserRdaEntity {

        var prefsUserRdaRaw = dbService.sharedDatabase.prefsUserRDAQueries
            .get(agentId).executeAsOneOrNull()

        if (prefsUserRdaRaw == null) {
            dbService.sharedDatabase.prefsUserRDAQueries.insert(
                PrefsUserRDA(
                    agentId = agentId,
                    scaleScreen = ScaleType.AUTOCOMPRESSED.toString(),
                    followMousePointer = true,
                    quality = Quality.HIGH.toString(),
                    captureHostAudio = false,
                    autoRecordScreen = false,
                    saveRecordPath = "",
                    controlHosts = true,
                    showHostMouse = false,
                    useSharedClipboard = true,
                    flushHostBuffer = true,
                    sendAllKeysToHost = true,
                    hotKeyList = LinkedHashSet(),
                )
            )

            // The row was just inserted, so executeAsOne is expected to find exactly one row.
            prefsUserRdaRaw = dbService.sharedDatabase.prefsUserRDAQueries
                .get(agentId).executeAsOne()
        }

        // timeRecordMs has no stored column and is always returned empty.
        return PrefsUserRdaEntity(
            ScaleType.valueOf(prefsUserRdaRaw.scaleScreen),
            followMousePointer = prefsUserRdaRaw.followMousePointer,
            quality = Quality.valueOf(prefsUserRdaRaw.quality),
            captureHostAudio = prefsUserRdaRaw.captureHostAudio,
            autoRecordScreen = prefsUserRdaRaw.autoRecordScreen,
            saveRecordPath = prefsUserRdaRaw.saveRecordPath,
            timeRecordMs = "",
            enableHostControl = prefsUserRdaRaw.controlHosts,
            showHostMouse = prefsUserRdaRaw.showHostMouse,
            useSharedClipboard = prefsUserRdaRaw.useSharedClipboard,
            flushHostBuffer = prefsUserRdaRaw.flushHostBuffer,
            sendAllKeysToHost = prefsUserRdaRaw.sendAllKeysToHost,
            hostsHotKeys = prefsUserRdaRaw.hotKeyList,
        )

    }

    /**
     * Writes every general and security field for one contact as a full row, replacing any earlier
     * one. Hot-key fields are not part of a contact row.
     */
    override fun updateContactGeneralPreferences(
        agentID: String,
        prefsBaseRdaEntity: PrefsBaseRdaEntity,
        settingsType: SettingsType
    ) {
        dbService.dataDatabase?.prefsContactRDAQueries?.insertOrReplace(
            agentId = agentID,
            scaleScreen = prefsBaseRdaEntity.scaleScreen.name,
            followMousePointer = prefsBaseRdaEntity.followMousePointer,
            quality = prefsBaseRdaEntity.quality.name,
            captureHostAudio = prefsBaseRdaEntity.captureHostAudio,
            autoRecordScreen = prefsBaseRdaEntity.autoRecordScreen,
            saveRecordPath = prefsBaseRdaEntity.saveRecordPath,
            controlHosts = prefsBaseRdaEntity.enableHostControl,
            showHostMouse = prefsBaseRdaEntity.showHostMouse,
            useSharedClipboard = prefsBaseRdaEntity.useSharedClipboard,
            flushHostBuffer = prefsBaseRdaEntity.flushHostBuffer)
    }

    /**
     * The base is the current agent's global row, not one looked up by agentID. The contact row,
     * if any, then overrides the general and security fields. For example, global
     * followMousePointer true with a contact row holding false yields false. sendAllKeysToHost and
     * hostsHotKeys always come from the global row.
     */
    override fun getContactPreferences(agentID: String): PrefsUserRdaEntity {
        val currentContactId = getCurrentAgentId()
        val globalPreferences = getGlobalPreferences(currentContactId)

        val contactPreferences = dbService.dataDatabase?.prefsContactRDAQueries?.getContactPreferences(agentID)?.executeAsOneOrNull()

        // No contact row, or no data database, means the contact simply inherits the globals.
        if (contactPreferences == null) return globalPreferences
        else {
            return globalPreferences.apply {
                scaleScreen = ScaleType.valueOf(contactPreferences.scaleScreen)
                followMousePointer = contactPreferences.followMousePointer
                quality = Quality.valueOf(contactPreferences.quality)
                captureHostAudio = contactPreferences.captureHostAudio
                autoRecordScreen = contactPreferences.autoRecordScreen
                saveRecordPath = contactPreferences.saveRecordPath
                enableHostControl = contactPreferences.controlHosts
                showHostMouse = contactPreferences.showHostMouse
                useSharedClipboard = contactPreferences.useSharedClipboard
                flushHostBuffer = contactPreferences.flushHostBuffer
            }
        }
    }

    /**
     * Clears overrides for all contacts, so later reads for any contact fall back to globals.
     */
    override fun deleteAllContactPreferences() {
        dbService.dataDatabase?.prefsContactRDAQueries?.deleteAll()
    }

    /**
     * Returns (null, null) when no row exists for agentID or the data database is null.
     */
    override fun getPathsById(agentID: String): Pair<String?, String?> {
        val prefsFMPath = dbService.dataDatabase?.prefsFMContactRDAQueries?.getById(agentID)?.executeAsOneOrNull()
        return Pair(prefsFMPath?.pathViewer, prefsFMPath?.pathHost)
    }

    /**
     * Replaces the saved path pair for one contact inside a single transaction, so the delete,
     * trim and insert apply together.
     */
    override fun addPaths(agentID: String, pathViewer: String, pathHost: String)  {
        dbService.dataDatabase?.transaction {
            // Removing the old row first makes the insert a replace, and it keeps this contact out
            // of the count below.
            dbService.dataDatabase?.prefsFMContactRDAQueries?.deleteById(agentID)

            // Passing two empty paths clears the entry. Returning from the lambda ends the block
            // normally, so the delete above still stands.
            if (pathViewer == "" && pathHost == "") {
                return@transaction
            }

            // A null count is treated as zero rows, so no trimming happens.
            val countLastPaths = dbService.dataDatabase?.prefsFMContactRDAQueries?.count()?.executeAsOneOrNull() ?: 0L
            // At 50 or more stored rows, deleteOldPath runs once before the insert. For example,
            // 50 rows for other contacts leads to one deleteOldPath call, then the new row is
            // inserted.
            if (countLastPaths >= 50L) {
                dbService.dataDatabase?.prefsFMContactRDAQueries?.deleteOldPath()
            }
            dbService.dataDatabase?.prefsFMContactRDAQueries?.insert(agentID, pathViewer, pathHost)
        }
    }

    /**
     * Returns an empty string when no current user is stored. The global reads and writes above
     * then use that empty id as the key.
     */
    private fun  getCurrentAgentId(): String {
        return dbService.sharedDatabase.authDataQueries.getCurrentUserId().executeAsOneOrNull() ?: ""
    }

}
