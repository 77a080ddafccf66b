/*
 * Applies an update-availability result to the general settings page. It hides the progress
 * indicator, picks button and status texts for the state, and sets the fragment's updateState,
 * which records whether the next step is a download, an install or a fresh check. Texts come from
 * localeService keys. When controller is null the screen calls are skipped, but updateState still
 * changes.
 */
package com.fenteno.desktop.settings.childs.generalpage.fragment

import com.fenteno.desktop.core.data.enums.UpdateAvailabilityState
import com.fenteno.desktop.style.Colors

internal class UpdateAvailabilityAction(private val fragment: GeneralSettingsFragment, private val updateAvailabilityState: UpdateAvailabilityState) {
    fun execute() {
        fragment.controller?.hideUpdateProgress()
        // The three download states share one branch, so UPDATE_PARTS_NEED_DOWNLOADING looks the
        // same to the user as a full download.
        when (updateAvailabilityState) {
            UpdateAvailabilityState.AVAILABLE,
            UpdateAvailabilityState.UPDATE_NEED_DOWNLOADING,
            UpdateAvailabilityState.UPDATE_PARTS_NEED_DOWNLOADING -> {
                fragment.controller?.updateButtonText(fragment.localeService.tr("settings.general.about.download_update"))
                fragment.controller?.updateVersionStatus(fragment.localeService.tr("settings.general.update_status.available"))
                fragment.updateState = GeneralSettingsFragment.UpdateState.READY_FOR_DOWNLOAD
            }
            // The ready-to-install states show the display version instead of a status text, and
            // they tell updateInteractor that an install is pending.
            UpdateAvailabilityState.READY, UpdateAvailabilityState.REQUIRED, UpdateAvailabilityState.READY_PARTS_INSTALL -> {
                fragment.controller?.updateButtonText(fragment.localeService.tr("settings.general.about.update"))
                fragment.controller?.setApplicationVersionNumber(fragment.preferenceInteractor.getApplicationDisplayVersion())
                fragment.updateState = GeneralSettingsFragment.UpdateState.READY_FOR_INSTALL
                fragment.updateInteractor.sendUpdateReadyForInstall()
            }
            // A check error falls back to LATEST_INSTALLED, so the button offers another check
            // rather than a download.
            UpdateAvailabilityState.UPDATE_CHECK_ERROR -> {
                fragment.controller?.updateButtonText(fragment.localeService.tr("settings.general.about.check_for_updates"))
                fragment.controller?.updateVersionStatus(fragment.localeService.tr("settings.general.update_status.error"))
                fragment.updateState = GeneralSettingsFragment.UpdateState.LATEST_INSTALLED
            }
            else -> {
                fragment.controller?.updateButtonText(fragment.localeService.tr("settings.general.about.check_for_updates"))
                fragment.controller?.updateVersionStatus(fragment.localeService.tr("settings.general.update_status.installed"))
                fragment.controller?.setVersionStatusColor(Colors.GREEN)
                fragment.updateState = GeneralSettingsFragment.UpdateState.LATEST_INSTALLED
            }
        }
    }
}
