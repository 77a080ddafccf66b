/*
 * Applies the outcome of an update download to the general settings page, always hiding the
 * progress indicator first.
 */
package com.fenteno.desktop.settings.childs.generalpage.fragment

internal class UpdateResultAction(private val fragment: GeneralSettingsFragment, private val result: Boolean) {
    fun execute() {
        fragment.controller?.hideUpdateProgress()
        // On success the steps match the ready-to-install branch of UpdateAvailabilityAction. On
        // failure the button offers the download again and the status shows an error.
        if (result) {
            fragment.controller?.updateButtonText(fragment.localeService.tr("settings.general.about.update"))
            fragment.controller?.setApplicationVersionNumber(fragment.preferenceInteractor.getApplicationDisplayVersion())
            fragment.updateState = GeneralSettingsFragment.UpdateState.READY_FOR_INSTALL
            fragment.updateInteractor.sendUpdateReadyForInstall()
        } else {
            fragment.controller?.updateButtonText(fragment.localeService.tr("settings.general.about.download_update"))
            fragment.controller?.updateVersionStatus(fragment.localeService.tr("settings.general.update_status.error"))
            // READY_FOR_DOWNLOAD keeps a retry possible instead of treating the failed download as
            // the latest install.
            fragment.updateState = GeneralSettingsFragment.UpdateState.READY_FOR_DOWNLOAD
        }
    }
}
