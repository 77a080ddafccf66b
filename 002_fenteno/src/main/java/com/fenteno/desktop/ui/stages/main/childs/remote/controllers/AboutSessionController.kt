/*
 * Builds a fixed-size card summarising one remote session: a grey header with an icon, a title and
 * a close icon, stacked over a column of six label/value rows. Kotlin runs property initializers
 * and init blocks in the order they are written, so the session is stored first, then the panes
 * are created and nested, then the rows are filled once from the session, and only then is the
 * root set and the close listener bound. The rows read the session's values a single time and are
 * not bound to them, so later changes to the model do not appear on this card.
 */
package com.fenteno.desktop.ui.stages.main.childs.remote.controllers

import com.fenteno.desktop.base.ui.controllers.BaseController
import com.fenteno.desktop.base.ui.controls.avatar.IconImage
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.style.R
import com.fenteno.desktop.base.ui.utils.formatMachineCodeRA
import com.fenteno.desktop.base.ui.utils.size
import com.fenteno.desktop.base.ui.utils.toTime
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.ui.controls.views.VBoxWIthMultiSelectText
import com.fenteno.desktop.ui.stages.main.childs.remote.fragments.AboutSessionFragment
import com.fenteno.desktop.ui.stages.main.childs.remote.models.SessionModel
import com.fenteno.desktop.ui.stages.main.childs.remote.views.AboutItemPane
import javafx.event.EventHandler
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.control.Label
import javafx.scene.input.MouseEvent
import javafx.scene.layout.StackPane
import org.joda.time.DateTime

class AboutSessionController(fragment : AboutSessionFragment, session : SessionModel) :
    BaseController<AboutSessionFragment>(fragment) {
    val session: SessionModel

    /**
     * The session must be assigned before the init block that calls setSessionInfo reads it;
     * moving this block below that one would read the property before it is set and fail at
     * runtime.
     */
    init {
        this.session = session

    }

    private val parentPane = StackPane().apply{
        maxWidth = 400.0
        minHeight = 308.0
        style = "-fx-background-radius: 8px;"
    }
    private val headerPane = StackPane().apply {
        style = "-fx-background-color: #F6F6F6; -fx-background-radius: 8px 8px 0 0;"
        padding = Insets(0.0, 16.0, 0.0, 16.0)
        maxHeight = 64.0
    }
    private var aboutIcon = IconImage().apply {
        icon = Icons.get("session-about")?.regular
        prefWidth = 24.0
        prefHeight = 24.0

    }
    private val headerLabel = Label().apply {
        maxWidth = 304.0
        styleClass.addAll("size-14", "color-grey-90", "medium")
    }
    private var closeIcon = IconImage().apply{
        icon = Icons.get("close-about")?.regular
        prefWidth = 24.0
        prefHeight = 24.0
    }
    private val container = VBoxWIthMultiSelectText().apply{
        spacing = 20.0
        // The top margin of 82 is larger than the header's maximum height of 64, so in the shared
        // StackPane the rows start below the header instead of behind it.
        StackPane.setMargin(this, Insets(82.0, 8.0, 8.0, 8.0))
        prefHeight = 228.0
        minWidth = 400.0
        minHeight = 228.0
    }

    private val beginString = AboutItemPane(0)
    private val endString = AboutItemPane(1)
    private val durationString = AboutItemPane(2)

    private val sendString = AboutItemPane(3)
    private val getString = AboutItemPane(4)

    private val codeString = AboutItemPane(5)

    init{
        parentPane.stylesheets.apply{
            add(R.get("/styles/general.css"))
        }
    }

    init{
        container.children.apply{
            add(beginString)
            add(endString)
            add(durationString)
            add(sendString)
            add(getString)
            add(codeString)
        }
    }

    init{
        StackPane.setAlignment(headerLabel, Pos.CENTER)
        StackPane.setAlignment(headerPane, Pos.TOP_CENTER)
        StackPane.setAlignment(aboutIcon, Pos.CENTER_LEFT)
        StackPane.setAlignment(closeIcon, Pos.CENTER_RIGHT)
    }

    init{
        headerPane.children.apply{
            add(aboutIcon)
            add(headerLabel)
            add(closeIcon)
        }
    }

    init{
        parentPane.children.apply{
            add(headerPane)
            add(container)
        }
    }

    /**
     * Placed after every row pane has been created and added, because setSessionInfo writes into
     * all six of them.
     */
    init{
        setSessionInfo()
    }

    init{
        setRoot(parentPane)
    }

    init{ bindListeners() }

    init{ onLocaleChange() }

    private fun setSessionInfo() {
        val customName = session.customName.get()
        val duration = session.duration.get()
        val fileDownloadSize = session.fileDownloadSize.get()
        val filesDownloadCount = session.fileDownloadCount.get()
        val fileUploadSize = session.fileUploadSize.get()
        val filesUploadCount = session.fileUploadCount.get()
        val modifiednAt  = session.modifiedAt.get()
        val calledMachineId = session.machineHumanId.get().toString()


        val calledMachineIdWithTabs = calledMachineId.formatMachineCodeRA()
        // Duration is treated as seconds and modifiedAt as epoch milliseconds, so the end time is
        // their sum after scaling; for example, modifiedAt 1000000 and duration 90 give
        // modifiedEnd 1090000, which is 90 seconds later.
        val durationInMillis = duration * 1000
        val modifiedEnd = modifiednAt + durationInMillis




        val modifiedStart = DateTime(modifiednAt).toString("dd.MM.yyyy HH:mm")
        val modifiedEndDate = DateTime(modifiedEnd).toString("dd.MM.yyyy HH:mm")
        // When customName is null or empty, the title falls back to the formatted machine id, so
        // an unnamed session still gets a distinct header.
        headerLabel.text = if (customName.isNullOrEmpty()) tr(
            "remote.page.about.session"
        ) + " " + calledMachineIdWithTabs else tr("remote.page.about.session") + " " + customName;
        beginString.setText(tr("remote.page.about.begin"), modifiedStart)
        endString.setText(tr("remote.page.about.end"), modifiedEndDate)
        durationString.setText(tr("remote.page.about.duration"), duration.toTime())
        sendString.setText(tr("remote.page.about.send"), "${getFileString(filesUploadCount)} (${fileUploadSize.size()})")
        getString.setText(tr("remote.page.about.receive"), "${getFileString(filesDownloadCount)} (${fileDownloadSize.size()})")
        codeString.setText(tr("remote.page.about.code"), calledMachineIdWithTabs)
    }

    /**
     * Calls the fragment's hooks in a fixed order: before-show, then a locale refresh, then
     * after-show.
     */
    fun showAbout(){
        fragment.onBeforeShow()
        fragment.onLocaleChange()
        fragment.onAfterShow()
    }

    /**
     * Chooses the translation key by count. Exactly 1 uses the singular key, and 2 to 4 use the
     * "files" key. Every other value, including 0, 5 and above, and negatives, uses files_double;
     * for example, 3 gives files and 11 gives files_double. The count is also passed to tr.
     */
    private fun getFileString(count: Int): String {
        return when(count){
            1 -> tr("remote.page.about.file", count)
            in 2..4 -> tr("remote.page.about.files", count)
            else -> tr("remote.page.about.files_double", count)
        }
    }

    /**
     * A click on the close icon is passed to the fragment, which asks its navigator to close the
     * dialog.
     */
    override fun bindListeners() {
        closeIcon.onMouseClicked = EventHandler<MouseEvent>{
            fragment.closeDialog()
        }
    }
}
