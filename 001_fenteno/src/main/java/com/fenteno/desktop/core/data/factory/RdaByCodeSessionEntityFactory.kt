/*
 * Builds RdaByCodeSessionEntity values from two sources, a stored session row and a recent-session
 * API response, with one overload for each. Neither overload calls any other code here; each
 * copies fields one to one and converts types only where the two sources differ.
 */
package com.fenteno.desktop.core.data.factory

import com.fenteno.db.data.RemoteConnectionSessionByCodeData
import com.fenteno.rda.core.data.services.api.responses.RecentSessionResponse
import com.fenteno.rda.entities.RdaByCodeSessionEntity
import org.joda.time.DateTime
import javax.inject.Inject

class RdaByCodeSessionEntityFactory
@Inject
constructor() {

	// Copies the stored row field by field. machineHumanId is converted with toLong, and wallpaper
	// is passed through as wallpapers.
	fun createRdaByCodeSessionEntity(session: RemoteConnectionSessionByCodeData) = RdaByCodeSessionEntity(
		channel = session.channel,
		createdAt = session.createdAt,
		customName = session.customName,
		duration = session.duration,
		fileDownloadCount = session.fileDownloadCount,
		fileDownloadSize = session.fileDownloadSize,
		fileUploadCount = session.fileUploadCount,
		fileUploadSize = session.fileUploadSize,
		hostUserId = session.hostUserId,
		isAvailable = session.isAvailable,
		machineHumanId = session.machineHumanId.toLong(),
		modifiedAt = session.modifiedAt,
		result = session.result,
		wallpapers = session.wallpaper
	)

	// Joda DateTime parses the createdAt and modifiedAt values, which are stored as epoch millis,
	// so a value DateTime cannot accept makes construction throw. File sizes are widened with
	// toLong, and wallpapers is always null.
	fun createRdaByCodeSessionEntity(session: RecentSessionResponse) = RdaByCodeSessionEntity(
		channel = session.channel,
		createdAt = DateTime(session.createdAt).millis,
		customName = session.customName,
		duration = session.duration,
		fileDownloadCount = session.fileDownloadCount,
		fileDownloadSize = session.fileDownloadSize.toLong(),
		fileUploadCount = session.fileUploadCount,
		fileUploadSize = session.fileUploadSize.toLong(),
		hostUserId = session.hostUserId,
		isAvailable = session.isAvailable,
		machineHumanId = session.machineHumanId.toLong(),
		modifiedAt = DateTime(session.modifiedAt).millis,
		result = session.result,
		wallpapers = null
	)
}
