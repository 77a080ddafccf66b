/*
 * Builds the content of a session-details dialog: a header with an icon, a title and a close icon
 * above a column of six label/value rows. The init block assembles the layout and fills every text
 * once from the session's current property values, then sets root, binds listeners and calls
 * onLocaleChange, in that order. Later changes to the session are not picked up by this
 * controller. showAbout runs the fragment's show hooks, and clicking the close icon asks the
 * fragment to close the dialog.
 */
package com.fenteno.desktop.remotebycode.controllers

import com.fenteno.desktop.base.ui.controls.avatar.IconImage
import com.fenteno.desktop.base.ui.controls.views.VBoxWIthMultiSelectText
import com.fenteno.desktop.base.ui.utils.formatMachineCodeRA
import com.fenteno.desktop.base.ui.utils.size
import com.fenteno.desktop.base.ui.utils.toTime
import com.fenteno.desktop.remotebycode.fragments.AboutSessionFragment
import com.fenteno.desktop.remotebycode.models.SessionModel
import com.fenteno.desktop.remotebycode.views.AboutItemPane
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.style.R
import com.fenteno.desktop.ui.controllers.BaseController
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.control.Label
import javafx.scene.layout.StackPane
import org.joda.time.DateTime

class AboutSessionController(
    fragment: AboutSessionFragment,
    private val session: SessionModel,
    private val localeService: ILocale
) : BaseController<AboutSessionFragment>(fragment) {
    private var aboutIcon = IconImage().apply {
        icon = Icons.get("session-about")?.regular
        prefWidth = 24.0
        prefHeight = 24.0
    }
    private var closeIcon = IconImage().apply {
        icon = Icons.get("close-about")?.regular
        prefWidth = 24.0
        prefHeight = 24.0
    }

    private val parentPane = StackPane().apply {
        maxWidth = 400.0
        minHeight = 308.0
        style = "-fx-background-radius: 8px;"
    }
    private val headerPane = StackPane().apply {
        maxHeight = 64.0
        style = "-fx-background-color: #F6F6F6; -fx-background-radius: 8px 8px 0 0;"
        padding = Insets(0.0, 16.0, 0.0, 16.0)
    }
    private val headerLabel = Label().apply {
        maxWidth = 304.0
        styleClass.addAll("size-14", "color-grey-90", "medium")
    }
    private val container = VBoxWIthMultiSelectText().apply {
        minHeight = 228.0
        minWidth = 400.0
        prefHeight = 228.0
        spacing = 20.0
    }.also { StackPane.setMargin(it, Insets(82.0, 8.0, 8.0, 8.0)) }

    private val beginString = AboutItemPane(0)
    private val endString = AboutItemPane(1)
    private val durationString = AboutItemPane(2)
    private val sendString = AboutItemPane(3)
    private val getString = AboutItemPane(4)
    private val codeString = AboutItemPane(5)

    init {
        parentPane.stylesheets.addAll(R.get("/styles/general.css"))
        container.children.addAll(
            beginString,
            endString,
            durationString,
            sendString,
            getString,
            codeString
        )
        headerPane.children.addAll(
            aboutIcon.also { StackPane.setAlignment(it, Pos.CENTER_LEFT) },
            headerLabel.also { StackPane.setAlignment(it, Pos.CENTER) },
            closeIcon.also { StackPane.setAlignment(it, Pos.CENTER_RIGHT) }
        )
        parentPane.children.addAll(
            headerPane.also { StackPane.setAlignment(it, Pos.TOP_CENTER) },
            container
        )
        setSessionInfo()
        root = parentPane
        bindListeners()
        onLocaleChange()
    }

    private fun setSessionInfo() {
        // Every value is read once here. Nothing binds to these properties, so the dialog shows a
        // snapshot taken when it was built.
        val name = session.customName.get()
        val duration = session.duration.get()
        val fileDownloadSize = session.fileDownloadSize.get()
        val fileDownloadCount = session.fileDownloadCount.get()
        val fileUploadSize = session.fileUploadSize.get()
        val fileUploadCount = session.fileUploadCount.get()
        // The session's modifiedAt value is treated as the start time in milliseconds, since
        // DateTime(long) expects epoch millis.
        val startedAt = session.modifiedAt.get()
        val machineId = formatMachineCodeRA(session.machineHumanId.get().toString())
        // Duration is counted in seconds and turned into milliseconds to get the end time; for
        // example, a 90-second session ends 90 000 ms after it starts.
        val modifiedAt = startedAt + duration * 1000
        val beginDate = DateTime(startedAt).toString("dd.MM.yyyy HH:mm")
        val endDate = DateTime(modifiedAt).toString("dd.MM.yyyy HH:mm")
        // The title uses the custom name when one is set; a null or empty name falls back to the
        // formatted machine code.
        headerLabel.text = if (name.isNullOrEmpty()) {
            "${localeService.tr("remote.page.about.session")} $machineId"
        } else {
            "${localeService.tr("remote.page.about.session")} $name"
        }
        beginString.setText(localeService.tr("remote.page.about.begin"), beginDate)
        endString.setText(localeService.tr("remote.page.about.end"), endDate)
        durationString.setText(
            localeService.tr("remote.page.about.duration"),
            toTime(localeService, duration)
        )
        sendString.setText(
            localeService.tr("remote.page.about.send"),
            "${getFileString(fileUploadCount)} (${size(fileUploadSize)})"
        )
        getString.setText(
            localeService.tr("remote.page.about.receive"),
            "${getFileString(fileDownloadCount)} (${size(fileDownloadSize)})"
        )
        codeString.setText(localeService.tr("remote.page.about.code"), machineId)
    }

    /**
     * Показать инфу по сессии.
     */
    fun showAbout() {
        // The fragment hooks run in this order so texts are refreshed between the before-show and
        // after-show steps.
        fragment.onBeforeShow()
        fragment.onLocaleChange()
        fragment.onAfterShow()
    }

    /**
     * Формируем строку с переводом и правилами.
     */
    private fun getFileString(count: Int): String {
        return when {
            // Only a count of exactly 1 uses the singular key.
            count == 1 -> localeService.tr("remote.page.about.file", count)
            // Counts 2, 3 and 4 use the "files" key. Every other value, such as 0, 5, 7 or a
            // negative number, falls through to "files_double".
            2 <= count && count < 5 -> localeService.tr("remote.page.about.files", count)
            else -> localeService.tr("remote.page.about.files_double", count)
        }
    }

    override fun bindListeners() {
        // This is the only listener, and it is attached once from init.
        closeIcon.setOnMouseClicked { fragment.closeDialog() }
    }
}
