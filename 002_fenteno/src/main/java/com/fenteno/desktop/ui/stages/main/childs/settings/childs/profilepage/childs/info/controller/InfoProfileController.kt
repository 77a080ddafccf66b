/*
 * Builds the profile information page as one JavaFX node tree and keeps it in step with a
 * ProfileInfoModel. The page holds editable personal fields, the avatar, the presence status, the
 * account toggles, external account rows and a read-only counterpart block. Field edits flow
 * through change listeners into the model and then store model.hashCode() in hashProperty, while
 * model changes to login, counterpart name, avatar and status flow back into labels and controls.
 * User actions such as logout, password change, avatar menu choices and status clicks are
 * forwarded to the fragment through nullable callback fields. The constructor builds the scene
 * before attaching listeners, setFields detaches and reattaches them around bulk updates,
 * onLocaleChange re-reads every translated string, and onDestroy drops handlers and callbacks.
 */
package com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.childs.info.controller

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.base.ui.controls.State
import com.fenteno.desktop.base.ui.custom.controls.toggle.ToggleSwitch
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.base.ui.utils.tr
import com.fenteno.desktop.base.ui.utils.setVisibleAndManaged
import com.fenteno.desktop.data.enums.AccountType
import com.fenteno.desktop.data.enums.ParameterColor
import com.fenteno.desktop.data.enums.XmppStatus
import com.fenteno.desktop.domain.entities.ExternalAccountEntity
import com.fenteno.desktop.domain.entities.ParameterEntity
import com.fenteno.desktop.ui.custom.controls.ExternalAccountBox
import com.fenteno.desktop.base.ui.controls.views.VBoxWIthMultiSelectText
import com.fenteno.desktop.ui.custom.controls.avatars.ProfileAvatar
import com.fenteno.desktop.ui.custom.controls.field.DateFieldWithError
import com.fenteno.desktop.ui.custom.controls.field.textfields.EmailTextFieldWithError
import com.fenteno.desktop.ui.custom.controls.field.textfields.PhoneTextFieldWithError
import com.fenteno.desktop.ui.custom.controls.field.textfields.TextFieldWithError
import com.fenteno.desktop.ui.custom.controls.labels.DoubleLabel
import com.fenteno.desktop.ui.custom.controls.labels.IconedLabel
import com.fenteno.desktop.ui.custom.controls.labels.SelectableLabel
import com.fenteno.desktop.ui.custom.controls.statusbox.StatusBox
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.base.controller.BaseProfileController
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.childs.info.fragment.InfoProfileFragment
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.fragment.ProfilePageFragment
import com.fenteno.desktop.ui.stages.main.childs.settings.childs.profilepage.model.ProfileInfoModel
import com.fenteno.desktop.utils.activeHideMenuByScroll
import com.fenteno.desktop.utils.copyToBuffer
import com.fenteno.desktop.utils.isNotNullOrEmpty
import com.fenteno.desktop.utils.webkit.WebViewRequestParameters
import javafx.beans.value.ChangeListener
import javafx.geometry.Insets
import javafx.geometry.NodeOrientation
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.control.ContextMenu
import javafx.scene.control.Label
import javafx.scene.control.MenuItem
import javafx.scene.image.Image
import javafx.scene.input.MouseButton
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox

/**
 * Takes the model directly and reaches the fragment, through the base class, for every outbound
 * action and every query such as access rights or the external account list.
 */
class InfoProfileController(
    fragment: InfoProfileFragment,
    rootFragment: ProfilePageFragment,
    val model: ProfileInfoModel
) : BaseProfileController<InfoProfileFragment, InfoProfileController>(fragment) {

    /**
     * Each callback is a nullable var that wraps one fragment call, so onDestroy can set it to
     * null; the click handlers call them with ?.invoke, so a nulled callback does nothing.
     */
    private var exitFromAccount: (() -> Unit)? = {
        fragment.exitClick()
    }
    private var confirmEmail: (() -> Unit)? = {
        fragment.confirmEmailClick()
    }
    private var changePassword: (() -> Unit)? = {
        fragment.changePasswordClick()
    }
    private var selectPhotoClick: (() -> Unit)? = {
        fragment.selectNewAvatarClick()
    }
    private var deletePhotoClick: (() -> Unit)? = {
        fragment.deleteAvatarClick()
    }
    /**
     * Receives the XmppStatus picked in the status box and passes it on to fragment.sendStatus.
     */
    private var setStatusClick: ((XmppStatus) -> Unit)? = {
        fragment.sendStatus(it)
    }

    /**
     * Root of the page and the node later handed to setRoot. Its StackPane alignment and margin
     * only take effect once it sits inside a StackPane parent, and maxWidth caps it at 800.
     */
    private val vBoxContainer = VBox().apply {
        id = "contentContainer_infoProfile"
        nodeOrientation = NodeOrientation.LEFT_TO_RIGHT
        StackPane.setAlignment(this, Pos.TOP_CENTER)

        StackPane.setMargin(this, Insets(16.0))

        maxWidth = 800.0
    }

    /**
     * Made editable here; clicks open profileAvatarContextMenu through the handler that
     * bindListeners registers.
     */
    private val profileAvatar = ProfileAvatar().apply {
        id = "profileAvatar"
        StackPane.setAlignment(this, Pos.CENTER)
        setEditable(true)
        VBox.setMargin(this, Insets(0.0, 0.0, 0.0, 0.0))
    }

    /**
     * selectPhotoClick is declared above, so it is still non-null when this initializer runs and
     * the action gets attached. If this property were moved above the callback, the let would see
     * null and skip setOnAction.
     */
    private val selectPhotoMenuItem = MenuItem(tr("profile.context_menu_select_photo")).apply {
        selectPhotoClick?.let { click ->
            setOnAction {
                click.invoke()
            }
        }
    }
    private val deletePhotoMenuItem = MenuItem(tr("profile.context_menu_delete_photo")).apply {
        deletePhotoClick?.let { click ->
            setOnAction {
                click.invoke()
            }
        }
    }
    /**
     * Holds the two photo actions. bindListeners shows it at the click position and decides at
     * that moment whether the delete item is enabled.
     */
    private val profileAvatarContextMenu = ContextMenu().apply {
        id = "profileAvatarContextMenu"
        activeHideMenuByScroll(this)
        items.addAll(selectPhotoMenuItem, deletePhotoMenuItem)
    }

    /**
     * The status box learns once, at construction, whether the user is a specialist; a later
     * change to model.isSpecialist is not passed on here.
     */
    private val statusBox = StatusBox().apply {
        id = "statusBox_infoProfile"
        setSpecialistMenu(model.isSpecialist)
        StackPane.setAlignment(this, Pos.CENTER)
    }

    private val statusBoxContainer = StackPane().apply {
        id = "statusBoxContainer_infoProfile"
        VBox.setMargin(this, Insets(0.0, 0.0, 14.0, 0.0))
    }

    /**
     * Each text field listener copies the new text into its model property and then stores the
     * recomputed model.hashCode() in hashProperty, so anything observing hashProperty is notified
     * when that value differs from the stored one.
     */
    private val surnameFieldValueListener = ChangeListener<String> { _, _, newValue ->
        model.surname.set(newValue)
        model.hashProperty.set(model.hashCode())
    }

    private val nameFieldValueListener = ChangeListener<String> { _, _, newValue ->
        model.firstName.set(newValue)
        model.hashProperty.set(model.hashCode())
    }

    private val lastNameFieldValueListener = ChangeListener<String> { _, _, newValue ->
        model.lastName.set(newValue)
        model.hashProperty.set(model.hashCode())
    }

    private val postFieldValueListener = ChangeListener<String> { _, _, newValue ->
        model.post.set(newValue)
        model.hashProperty.set(model.hashCode())
    }

    private val emailFieldValueListener = ChangeListener<String> { _, _, newValue ->
        model.email.set(newValue)
        model.hashProperty.set(model.hashCode())
    }

    private val phoneFieldValueListener = ChangeListener<String> { _, _, newValue ->
        model.phone.set(newValue)
        model.hashProperty.set(model.hashCode())
    }

    private val departmentNameFieldValueListener = ChangeListener<String> { _, _, newValue ->
        model.departmentName.set(newValue)
        model.hashProperty.set(model.hashCode())
    }

    /**
     * The new value is ignored because bindListeners binds this field bidirectionally to
     * model.birthdayDate, which already carries the date; only the hash needs refreshing.
     */
    private val birthdayFieldValueListener = ChangeListener<String> { _, _, _ ->
        model.hashProperty.set(model.hashCode())
    }

    /**
     * Model-to-view direction: counterpart name changes in the model are copied into
     * counterpartNameLabel. These lambdas refer to labels declared further down, which works
     * because they only run after construction has finished.
     */
    private val counterPartNameFieldValueListener = ChangeListener<String> { _, _, newValue ->
        counterpartNameLabel.text = newValue
    }

    private val loginPropertyListener = ChangeListener<String> { _, _, newValue ->
        loginLabel.text = newValue
    }

    /**
     * Numeric values are skipped. showAvatar(Image) stores the image's hashCode as text, for
     * example 12345 becomes "12345", which toIntOrNull parses, so the temporary image shown there
     * is not replaced by a setAvatar call. Any other text, including the value written by
     * deleteAvatar, goes to setAvatar. The hash is not refreshed while the app is in its exit
     * state.
     */
    private val modelAvatarValueListener = ChangeListener<String> { _, _, newValue ->
        if (newValue?.toIntOrNull() == null)
            profileAvatar.setAvatar(newValue)
        if (!fragment.isAppOnExitState())
            model.hashProperty.set(model.hashCode())
    }

    /**
     * Keeps the status box in step with model.status. It does not call setStatusClick, so a model
     * change is not sent back to the fragment.
     */
    private val modelStatusValueListener = ChangeListener<XmppStatus> { observable, oldValue, newValue ->
        statusBox.setStatus(newValue)
    }

    /**
     * Each toggle listener first rewrites its hint text for the new state and then stores that
     * state in fragment.model.
     */
    private val tgBusinessContactsAllowSearchMeStateListener = ChangeListener<Boolean> { _, _, newValue ->
        allowSearchLabelHint.text = getHintBusinessContactsAllowSearchMe(newValue)
        fragment.model.businessContactsAllowSearchMe.set(newValue)
    }

    private val tgBusinessContactsHideMyInfoStateListener = ChangeListener<Boolean> { _, _, newValue ->
        personalDataLabelHint.text = getHintBusinessContactsHideMyInfo(newValue)
        fragment.model.businessContactsHideMyInfo.set(newValue)
    }

    private val tgShowStateListener = ChangeListener<Boolean> { _, _, newValue ->
        showClosedGroupLabelHint.text = getHintShow(newValue)
        fragment.model.showHiddenConference.set(newValue)
    }

    /**
     * Its text comes from setFields and from loginPropertyListener, not from this initializer.
     */
    private val loginLabel = Label().apply {
        id = "loginLabel_infoProfile"
        styleClass.addAll("profile-account-place", "size-14", "medium", "color-grey-80")
    }

    private val accountLabel = Label().apply {
        id = "accountLabel_infoProfile"
        text = tr("account.label")
        styleClass.addAll("profile-account-place", "size-14", "medium", "color-grey-80")
    }

    /**
     * The initial value is copied from the model before any listener exists, so building the field
     * neither writes back into the model nor touches hashProperty. Surname, name and email are the
     * required fields.
     */
    private val surnameField = TextFieldWithError(20).apply {
        id = "surnameField_infoProfile"
        styleClass.add("highlight-block")
        setLabel(tr("profile.last_name"))
        setEditable(true)
        setRequired(true)
        setPromptText(tr("profile.lastname_placeholder"))
        setErrorTitle(tr("profile.error.title_lastname"))
        fields.add(this)
        valueFieldProperty().value = model.surname.get()
        VBox.setMargin(this, Insets(8.0, 0.0, 8.0, 0.0))
    }

    private val nameField = TextFieldWithError(20).apply {
        id = "nameField_infoProfile"
        styleClass.add("highlight-block")
        setLabel(tr("profile.name"))
        setEditable(true)
        setRequired(true)
        setPromptText(tr("profile.name_placeholder"))
        setErrorTitle(tr("profile.error.title_name"))
        fields.add(this)
        valueFieldProperty().value = model.firstName.get()
        VBox.setMargin(this, Insets(8.0, 0.0, 8.0, 0.0))
    }

    private val lastNameField = TextFieldWithError(20).apply {
        id = "lastNameField_infoProfile"
        styleClass.add("highlight-block")
        setLabel(tr("profile.patronymic"))
        setEditable(true)
        setRequired(false)
        setPromptText(tr("profile.patronymic_placeholder"))
        setErrorTitle(tr("profile.error.title_patronymic"))
        fields.add(this)
        valueFieldProperty().value = model.lastName.get()
        VBox.setMargin(this, Insets(8.0, 0.0, 8.0, 0.0))
    }

    private val postField = TextFieldWithError(50).apply {
        id = "postField_infoProfile"
        styleClass.add("highlight-block")
        setLabel(tr("profile.post"))
        setEditable(true)
        setRequired(false)
        setPromptText(tr("profile.post_placeholder"))
        setErrorTitle(tr("profile.error.title_post"))
        fields.add(this)
        valueFieldProperty().value = model.post.get()
        VBox.setMargin(this, Insets(8.0, 0.0, 8.0, 0.0))
    }

    /**
     * Only the id and style are set here. The label, the read-only mode, registration in fields
     * and the value are applied in initScene, and only when the model has a department name.
     */
    private val departmentField = TextFieldWithError(100).apply {
        id = "departmentField_infoProfile"
        styleClass.add("highlight-block")
    }

    /**
     * Configured like the other text fields and marked required, so it is registered in fields
     * together with them.
     */
    private val emailField = EmailTextFieldWithError(320).apply {
        id = "emailField_infoProfile"
        styleClass.add("highlight-block")
        setLabel(tr("profile.email"))
        setEditable(true)
        setRequired(true)
        setPromptText(tr("profile.email_placeholder"))
        setErrorTitle(tr("profile.error.title_email"))
        fields.add(this)
        valueFieldProperty().value = model.email.get()
        VBox.setMargin(this, Insets(8.0, 0.0, 8.0, 0.0))
    }

    private val phoneField = PhoneTextFieldWithError(20, 3).apply {
        id = "phoneField_infoProfile"
        styleClass.add("highlight-block")
        setLabel(tr("profile.phone"))
        setEditable(true)
        setRequired(false)
        setPromptText(tr("profile.phone_placeholder"))
        setErrorTitle(tr("profile.error.title_phone"))
        fields.add(this)
        valueFieldProperty().value = model.phone.get()
        VBox.setMargin(this, Insets(8.0, 0.0, 8.0, 0.0))
    }

    /**
     * The date is passed both to the constructor and to valueFieldProperty. Once bindListeners
     * binds this property bidirectionally to model.birthdayDate, JavaFX copies the value of
     * birthdayDate into the field.
     */
    private val birthdayField = DateFieldWithError(model.birthday.value).apply {
        id = "birthdayField_infoProfile"
        styleClass.add("highlight-block")
        VBox.setMargin(this, Insets(8.0, 0.0, 0.0, 0.0))
        setLabel(tr("profile.birthday"))
        setErrorTitle(tr("profile.error.title_birthday"))
        valueFieldProperty().value = model.birthday.get()
        fields.add(this)
    }

    /**
     * Starts with the model's counterpart name; later changes arrive through
     * counterPartNameFieldValueListener.
     */
    private val counterpartNameLabel =
        SelectableLabel(model.counterPartName.value, FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0), Colors.GREY_80, 0.0, 0.0, 0.0, 0.0).apply {
            id = "counterpartNameLabel_infoProfile"
            styleClass.add("profile-account-place")
            VBox.setMargin(this, Insets(25.0, 16.0, 6.0, 16.0))
        }

    /**
     * The three toggles start from the states stored in the model. Their hint labels further down
     * read getState() during construction, so the toggles must be declared before them.
     */
    private val tgBusinessContactsAllowSearchMe = ToggleSwitch(model.businessContactsAllowSearchMe.get()).apply {
        id = "switchBusinessContactsAllowSearchMe_infoProfile"
    }

    private val tgBusinessContactsHideMyInfo = ToggleSwitch(model.businessContactsHideMyInfo.get()).apply {
        id = "switchBusinessContactsHideMyInfo_infoProfile"
    }

    private val tgShow = ToggleSwitch(model.showHiddenConference.value).apply {
        id = "switchShowHiddenConference_infoProfile"
    }

    /**
     * The region, tinLabel, serial number and itsLevel rows each sit in a DoubleLabel wrapped in a
     * highlight StackPane. The texts given here are overwritten by updateCounterpartInfoBlock, and
     * a null model value shows as empty text.
     */
    private val regionLabel = DoubleLabel(
        leftText = tr("profile.region"),
        rightText = model.regionName.get() ?: "",
        leftFont = FontUtils.FONT_14,
        rightFont = FontUtils.FONT_14,
        leftColor = Colors.GREY_90,
        rightColor = Colors.GREY_90
    ).apply {
        id = "regionLabel_infoProfile"
        activateState(State.CLIPPING_TEXT, State.TEXT_HALIGN_LEFT, State.ICON_HALIGN_RIGHT)
        prefHeight = 24.0
    }

    private val regionLabelHighlightContainer = StackPane().apply {
        id = "region_label_infoProfile_container"
        styleClass.add("highlight-block")
        children.add(regionLabel)
    }

    private val tinLabel = DoubleLabel(
        leftText = tr("profile.company_inn"),
        rightText = model.inn.get() ?: "",
        leftFont = FontUtils.FONT_14,
        rightFont = FontUtils.FONT_14,
        leftColor = Colors.GREY_90,
        rightColor = Colors.GREY_90
    ).apply {
        id = "tinLabel_infoProfile"
        activateState(State.CLIPPING_TEXT, State.TEXT_HALIGN_LEFT, State.ICON_HALIGN_RIGHT)
        prefHeight = 24.0
    }

    private val tinLabelHighlightContainer = StackPane().apply {
        id = "tin_label_infoProfile_container"
        styleClass.add("highlight-block")
        children.add(tinLabel)
    }


    private val productSerialNumberLabel = DoubleLabel(
        leftText = tr("profile.registration_number_1C"),
        rightText = model.productSerialNumber.get() ?: "",
        leftFont = FontUtils.FONT_14,
        rightFont = FontUtils.FONT_14,
        leftColor = Colors.GREY_90,
        rightColor = Colors.GREY_90
    ).apply {
        id = "productSerialNumber_infoProfile"
        activateState(State.CLIPPING_TEXT, State.TEXT_HALIGN_LEFT, State.ICON_HALIGN_RIGHT)
        prefHeight = 24.0
    }

    private val productSerialNumberHighlightContainer = StackPane().apply {
        id = "productSerialNumber_label_infoProfile_container"
        styleClass.add("highlight-block")
        children.add(productSerialNumberLabel)
    }

    /**
     * Unlike the other rows, both sides come from the model, itsLevel on the left and itsTo on the
     * right, with no translated caption.
     */
    private val itsLevelLabel = DoubleLabel(
        leftText = model.itsLevel.get() ?: "",
        rightText = model.itsTo.get() ?: "",
        leftFont = FontUtils.FONT_14,
        rightFont = FontUtils.FONT_14,
        leftColor = Colors.GREY_90,
        rightColor = Colors.GREY_90
    ).apply {
        id = "itsLevel_infoProfile"
        activateState(State.CLIPPING_TEXT, State.TEXT_HALIGN_LEFT)
        prefHeight = 24.0
    }

    private val itsLevelLabelHighlightContainer = StackPane().apply {
        id = "itsLevel_label_infoProfile_container"
        styleClass.add("highlight-block")
        children.add(itsLevelLabel)
    }

    /**
     * Holds the toggle blocks 12 px apart; initScene puts it into vBoxAccountContainer ahead of
     * the password and logout buttons.
     */
    private val vBoxAccountSettingsContainer = VBox().apply {
        id = "vBoxAccountSettingsContainer"
        spacing = 12.0
    }

    private val vBoxAccountContainer = VBox().apply {
        nodeOrientation = NodeOrientation.LEFT_TO_RIGHT
        id = "vBoxAccountContainer"
        maxWidth = 800.0
        styleClass.add("container-centered")
    }

    /**
     * Receives one ExternalAccountBox per external account; updateExternalAccount searches its
     * children by type.
     */
    private val vBoxAccountExternalContainer = VBox().apply {
        nodeOrientation = NodeOrientation.LEFT_TO_RIGHT
        id = "vBoxAccauntExternal"
        maxWidth = 800.0
        spacing = 8.0
        padding = Insets(8.0)
        styleClass.add("container-centered")

    }

    private val vBoxAllowSearchContainer = VBox().apply {
        id = "vBoxAllowSearchContainer"
        spacing = 8.0
        styleClass.addAll("hbox-block", "highlight-block")
        isFillWidth = true
    }

    private val allowSearchLabel = Label(tr("profile.search_availability_switch")).apply {
        id = "allowSearchLabel_infoProfile"
        styleClass.add("size-14")
        maxWidth = Double.MAX_VALUE
        HBox.setHgrow(this, Priority.ALWAYS)
    }

    /**
     * Starts with the hint that matches the toggle's initial state. prefWidth is bound to the
     * width of vBoxAccountContainer, so the wrapping follows that container, and a minHeight of
     * Double.NEGATIVE_INFINITY is JavaFX's USE_PREF_SIZE, which lets wrapped lines add height
     * instead of being cut off.
     */
    private val allowSearchLabelHint = Label(getHintBusinessContactsAllowSearchMe(tgBusinessContactsAllowSearchMe.getState())).apply {
        id = "subtitleAllowSearchLabel_infoProfile"
        styleClass.addAll("size-14", "color-grey-80")
        isWrapText = true
        minHeight = Double.NEGATIVE_INFINITY
        prefWidthProperty().bind(vBoxAccountContainer.widthProperty())
    }

    private val vBoxPersonalDataContainer = VBox().apply {
        id = "vBoxPersonalDataContainer"
        spacing = 8.0
        styleClass.addAll("hbox-block", "highlight-block")
        isFillWidth = true
    }

    private val personalDataLabel = Label(tr("profile.hide_personal_data_switch")).apply {
        id = "personalDataLabel_infoProfile"
        styleClass.add("size-14")
        maxWidth = Double.MAX_VALUE
        HBox.setHgrow(this, Priority.ALWAYS)
    }

    /**
     * Same layout rules as the search hint, driven by tgBusinessContactsHideMyInfo.
     */
    private val personalDataLabelHint = Label(getHintBusinessContactsHideMyInfo(tgBusinessContactsHideMyInfo.getState())).apply {
        id = "subtitlepersonalDataLabel_infoProfile"
        styleClass.addAll("size-14", "color-grey-80")
        isWrapText = true
        minHeight = Double.NEGATIVE_INFINITY
        prefWidthProperty().bind(vBoxAccountContainer.widthProperty())
    }

    private val vBoxClosedGroupsContainer = VBox().apply {
        id = "vBoxClosedGroupsContainer"
        spacing = 8.0
        styleClass.addAll("hbox-block", "highlight-block")
        isFillWidth = true
    }

    private val showClosedGroupLabel = Label(tr("profile.show_closed_conferences_switch")).apply {
        id = "closedGroupsLabel_infoProfile"
        styleClass.add("size-14")
        maxWidth = Double.MAX_VALUE
        HBox.setHgrow(this, Priority.ALWAYS)
    }

    /**
     * Same layout rules as the search hint, driven by tgShow.
     */
    private val showClosedGroupLabelHint = Label(getHintShow(tgShow.getState())).apply {
        id = "subtitleClosedGroupsLabel_infoProfile"
        styleClass.addAll("size-14", "color-grey-80")
        isWrapText = true
        minHeight = Double.NEGATIVE_INFINITY
        prefWidthProperty().bind(vBoxAccountContainer.widthProperty())
    }

    /**
     * Acts as the password button; initScene adds the label and a primary-click handler that calls
     * changePassword.
     */
    private val changePasswordContainerInfoProfile = StackPane().apply {
        id = "changePasswordContainer_infoProfile"
        styleClass.addAll("hbox-block", "button", "highlight-block")
    }

    private val changePasswordLabel = Label(tr("profile.change_password_button")).apply {
        id = "changePasswordLabel_infoProfile"
        styleClass.add("size-14")
        StackPane.setAlignment(this, Pos.CENTER_LEFT)
    }

    private val logoutContainerInfoProfile = StackPane().apply {
        id = "logoutContainer_infoProfile"
        styleClass.addAll("hbox-block", "button", "corner-radius-without-top-10", "highlight-block")
    }

    /**
     * Mouse-transparent, so clicks reach logoutContainerInfoProfile, whose handler in initScene
     * calls exitFromAccount.
     */
    private val logoutLabel = IconedLabel(
        text = tr("profile.logout_button"),
        font = FontUtils.FONT_14,
        textColor = Colors.RED,
        icon = Icons.get("profile-logout"),
        gap = 8.0
    ).apply {
        id = "logoutLabel_infoProfile"
        activateState(State.TEXT_VALIGN_CENTER, State.TEXT_HALIGN_LEFT, State.ICON_HALIGN_LEFT)
        setWidth(200.0)
        prefWidth = 200.0
        isMouseTransparent = true
        StackPane.setAlignment(this, Pos.CENTER_LEFT)
    }

    /**
     * Keeps a count of selectable text fields, which updateCounterpartInfoBlock uses to number its
     * SelectableLabel children.
     */
    private val vBoxCounterpartContainer = VBoxWIthMultiSelectText().apply {
        nodeOrientation = NodeOrientation.LEFT_TO_RIGHT
        id = "vBoxCounterpartContainer"
        padding = Insets(10.0, 16.0, 10.0, 16.0)
        maxWidth = 800.0
        spacing = 17.0
        styleClass.add("container-centered")
    }

    /**
     * Min, pref and max are all 190, so the avatar area stays at 190 by 190 whatever space the
     * parent offers.
     */
    private val avatarContainer = StackPane().apply {
        id = "avatarContainer"

        minHeight = 190.0
        maxHeight = 190.0
        prefHeight = 190.0

        minWidth = 190.0
        prefWidth = 190.0
        maxWidth = 190.0

        StackPane.setAlignment(this, Pos.CENTER)
    }

    private val vBoxMainInfoContainer = VBox().apply {
        nodeOrientation = NodeOrientation.LEFT_TO_RIGHT
        id = "vBoxMainInfoContainer"
        maxWidth = 800.0
        styleClass.add("container-centered")
        padding = Insets(16.0)
    }

    /**
     * Holds the password button and then the logout button, in the order initScene adds them.
     */
    val vBoxAccountButtonsContainer = VBox().apply {
        id = "vBoxAccountButtonsContainer"
        padding = Insets(6.0, 0.0, 0.0, 0.0)
    }

    val avatarCenterContainer = StackPane().apply {
        id = "avatarCenterContainer_infoProfile"
        children.add(avatarContainer)
        VBox.setMargin(this, Insets(0.0, 0.0, 16.0, 0.0))
    }

    /**
     * Listeners are attached only after the scene has been built from the current model values.
     */
    init {
        initScene()
        bindListeners()
    }

    /**
     * Reloads the text fields and the login from the model with the listeners detached, so these
     * programmatic writes do not echo back into the model or change hashProperty. Reattaching also
     * rebinds the birthday field, which then picks up model.birthdayDate again. Keep the unbind
     * and bind calls paired, because calling bindListeners alone would add each listener a second
     * time.
     */
    fun setFields() {
        unBindListeners()
        nameField.valueFieldProperty().value = model.firstName.get()
        surnameField.valueFieldProperty().value = model.surname.get()
        lastNameField.valueFieldProperty().value = model.lastName.get()
        postField.valueFieldProperty().value = model.post.get()
        phoneField.valueFieldProperty().value = model.phone.get()
        emailField.valueFieldProperty().value = model.email.get()
        loginLabel.text = model.login.get()
        // The department value is only reloaded when it is non-empty, which matches initScene,
        // where the field is only shown in that case.
        if (!model.departmentName.value.isNullOrEmpty())
            departmentField.valueFieldProperty().value = model.departmentName.get()
        bindListeners()
    }

    /**
     * The image is shown as a temporary image, and the model gets the image's hashCode as text.
     * modelAvatarValueListener recognises that numeric text and skips setAvatar, but still
     * refreshes hashProperty.
     */
    fun showAvatar(avatar: Image) {
        profileAvatar.setTempImage(avatar)
        model.avatar.set(avatar.hashCode().toString())
    }

    /**
     * The string goes to setAvatar here, and, if it is not numeric, a second time through
     * modelAvatarValueListener when model.avatar changes.
     */
    fun showAvatar(avatar: String) {
        profileAvatar.setAvatar(avatar)
        model.avatar.set(avatar)
    }

    /**
     * The cast picks the String? overload of setAvatar. model.avatar is blanked, which the delete
     * menu check in bindListeners reads as having no avatar.
     */
    fun deleteAvatar() {
        profileAvatar.setAvatar(null as String?)
        model.avatar.set("")
    }

    /**
     * Updates only the box; the model status and the fragment are not touched.
     */
    fun setStatus(xmppStatus: XmppStatus) {
        statusBox.setStatus(xmppStatus)
    }

    /**
     * Each hint helper maps a toggle state to one of two translated texts, so true gives the
     * checked key and false the unchecked one. They run again on every toggle change and on every
     * locale change.
     */
    private fun getHintBusinessContactsAllowSearchMe(state: Boolean): String {
        return if (state) tr("profile.search_availability_hint_checked") else tr("profile.search_availability_hint_unchecked")
    }

    private fun getHintBusinessContactsHideMyInfo(state: Boolean): String {
        return if (state) tr("profile.hide_personal_data_hint_checked") else tr("profile.hide_personal_data_hint_unchecked")
    }

    private fun getHintShow(state: Boolean): String {
        return if (state) tr("profile.show_closed_conferences_hint_checked") else tr("profile.show_closed_conferences_hint_unchecked")
    }

    // Мы добавляем блоки на сцену в том порядке , в котором они должны быть в дизайне
    // 1 - статусный блок
    // 2 - инфо блок
    // 3 - логин и блок настроек аккаунта
    // 4 - блок внешних аккаунтов
    // 5 - блок контрагента
    private fun initScene() {
        // Clearing first means vBoxContainer holds only what this method adds. The menu texts are
        // set through updateAvatarContextMenu, the same call that runs on locale change.
        vBoxContainer.children.clear()

        profileAvatar.setAvatar(model.avatar.value)
        updateAvatarContextMenu()
        avatarContainer.children.addAll(profileAvatar)
        vBoxMainInfoContainer.children.add(avatarCenterContainer)

        statusBox.setStatus(model.status.value)
        statusBoxContainer.children.add(statusBox)
        vBoxMainInfoContainer.children.add(statusBoxContainer)

        vBoxMainInfoContainer.children.addAll(surnameField, nameField, lastNameField, postField)
        // The department field is configured, registered in fields and shown only when the model
        // has a department name, and it is read-only.
        if (!model.departmentName.value.isNullOrEmpty()) {
            departmentField.apply {
                id = "departmentField_infoProfile"
                setLabel(tr("profile.department_name"))
                setEditable(false)
                setRequired(false)
                setPromptText(tr("profile.department_name"))
                fields.add(this)
                valueFieldProperty().value = model.departmentName.get()
                VBox.setMargin(this, Insets(8.0, 0.0, 8.0, 0.0))
            }
            vBoxMainInfoContainer.children.add(departmentField)
        }

        vBoxMainInfoContainer.children.addAll(emailField, phoneField, birthdayField)

        if (vBoxMainInfoContainer.children.size > 0)
            vBoxContainer.children.add(vBoxMainInfoContainer)

        // The login label sits directly in vBoxContainer, between the main info block and the
        // account block.
        vBoxContainer.children.add(loginLabel)

        // The search availability block needs business contacts access, while the personal data
        // and closed groups blocks are added in either case.
        val isAccessToBusinessContacts = fragment.isAccessToBusinessContacts()
        if (isAccessToBusinessContacts) {
            val allowSearchContainer = HBox().apply {
                id = "allowSearchContainer_infoProfile"
                spacing = 16.0
                children.addAll(allowSearchLabel, tgBusinessContactsAllowSearchMe)
            }
            vBoxAllowSearchContainer.children.addAll(allowSearchContainer, allowSearchLabelHint)
            vBoxAccountSettingsContainer.children.add(vBoxAllowSearchContainer)
        }

        val personalDataContainer = HBox().apply {
            id = "personalDataContainer_infoProfile"
            children.addAll(personalDataLabel, tgBusinessContactsHideMyInfo)
        }
        vBoxPersonalDataContainer.children.addAll(personalDataContainer, personalDataLabelHint)
        vBoxAccountSettingsContainer.children.add(vBoxPersonalDataContainer)

        val closedGroupsContainer = HBox().apply {
            id = "closedGroupsContainer_infoProfile"
            children.addAll(showClosedGroupLabel, tgShow)
        }
        vBoxClosedGroupsContainer.children.addAll(closedGroupsContainer, showClosedGroupLabelHint)
        vBoxAccountSettingsContainer.children.add(vBoxClosedGroupsContainer)
        vBoxAccountContainer.children.add(vBoxAccountSettingsContainer)

        changePasswordContainerInfoProfile.children.add(changePasswordLabel)
        // Only the primary mouse button triggers the action, and after onDestroy the callback is
        // null and the click does nothing.
        changePasswordContainerInfoProfile.setOnMouseClicked {
            if (it.button == MouseButton.PRIMARY) {
                changePassword?.invoke()
            }
        }
        vBoxAccountButtonsContainer.children.add(changePasswordContainerInfoProfile)

        logoutContainerInfoProfile.children.add(logoutLabel)
        logoutContainerInfoProfile.setOnMouseClicked {
            if (it.button == MouseButton.PRIMARY) {
                exitFromAccount?.invoke()
            }
        }
        vBoxAccountButtonsContainer.children.add(logoutContainerInfoProfile)
        vBoxAccountContainer.children.add(vBoxAccountButtonsContainer)

        if (vBoxAccountContainer.children.size > 0) {
            vBoxContainer.children.add(vBoxAccountContainer)
        }

        // The external accounts heading and container appear only for a non-empty list, with one
        // ExternalAccountBox per account in list order.
        val accounts = fragment.getExternalAccounts()
        if (!accounts.isNullOrEmpty()) {
            vBoxContainer.children.add(accountLabel)
            vBoxContainer.children.add(vBoxAccountExternalContainer)
            accounts.forEach { account ->
                val accountItem = createAccountItem(account)
                vBoxAccountExternalContainer.children.add(accountItem)
            }
        }

        // The counterpart name label goes in before the block that updateCounterpartInfoBlock
        // appends after it.
        vBoxContainer.children.add(counterpartNameLabel)

        // Null model values are passed as empty strings, and the pair keeps itsLevel first and
        // itsTo second.
        updateCounterpartInfoBlock(
            model.regionName.value ?: "",
            model.inn.value ?: "",
            model.productSerialNumber.value ?: "",
            (model.itsLevel.value ?: "") to (model.itsTo.value ?: ""),
            model.parameters
        )

        // setRoot comes last, once every child is in place.
        setRoot(vBoxContainer)
    }

    /**
     * Rebuilds the counterpart block from the given values and can be called again after
     * construction. It clears its container, refills it and moves it to the end of vBoxContainer.
     */
    fun updateCounterpartInfoBlock(regionName: String, vat: String, productSerialNumber: String, its: Pair<String, String>, parameters: List<ParameterEntity>) {
        vBoxCounterpartContainer.children.clear()
        regionLabel.setLeftText(tr("profile.region"))
        regionLabel.setRightText(regionName)
        tinLabel.setLeftText(tr("profile.company_inn"))
        tinLabel.setRightText(vat)
        vBoxCounterpartContainer.children.addAll(
            regionLabelHighlightContainer,
            tinLabelHighlightContainer.apply {
                // With an empty vat the tinLabel container stays among the children but is hidden
                // and unmanaged, so it takes no space.
                setVisibleAndManaged(this, vat.isNotNullOrEmpty())
            }
        )

        productSerialNumberLabel.setLeftText(tr("profile.registration_number_1C"))
        productSerialNumberLabel.setRightText(productSerialNumber)

        // For specialists only the region and tinLabel rows appear; the serial number, itsLevel
        // and parameter rows are skipped.
        if (!model.isSpecialist) {
            // Added only when non-empty, so an empty serial number leaves no row at all, unlike
            // the tinLabel container, which is only hidden.
            if (productSerialNumber.isNotEmpty()) {
                setVisibleAndManaged(productSerialNumberHighlightContainer, productSerialNumber.isNotEmpty())
                vBoxCounterpartContainer.children.add(productSerialNumberHighlightContainer)
            }
            // The itsLevel row depends only on its.second. A pair ("", "A") shows a row with an
            // empty left side, while ("A", "") shows no row.
            if (its.second.isNotEmpty()) {
                itsLevelLabel.setLeftText(its.first)
                itsLevelLabel.setRightText(its.second)
                setVisibleAndManaged(itsLevelLabelHighlightContainer, its.second.isNotEmpty())
                vBoxCounterpartContainer.children.add(itsLevelLabelHighlightContainer)
            }

            vBoxCounterpartContainer.children.addAll(createParameterLabels(parameters))
        }


        if (vBoxCounterpartContainer.children.size > 0) {
            // Removing the block before adding it again keeps a single copy in vBoxContainer and
            // places it last.
            vBoxContainer.children.removeIf { it == vBoxCounterpartContainer }
            // Each direct child that is a SelectableLabel gets multi-line selection and the
            // container's current count as its index, and the count then grows by one. Starting
            // from 0, two such children get indexes 0 and 1 and the count ends at 2. The count is
            // not reset here, so a later call continues from the stored value.
            vBoxCounterpartContainer.children.forEach { child ->
                if (child is SelectableLabel) {
                    child.setNeedMultiLineSelection(true)
                    child.setFieldIndex(vBoxCounterpartContainer.getSelectableTextFieldsCount())
                    vBoxCounterpartContainer.updateSelectableFieldsCount(vBoxCounterpartContainer.getSelectableTextFieldsCount() + 1)
                }
            }
            vBoxContainer.children.add(vBoxCounterpartContainer)
        }
    }

    /**
     * Builds one highlighted StackPane per parameter, with ids parameter_infoProfile_0,
     * parameter_infoProfile_1 and so on, while every inner DoubleLabel has the id
     * parameter_infoProfile. A null name or value becomes empty text.
     */
    private fun createParameterLabels(parameters: List<ParameterEntity>): List<Node> {
        return parameters.mapIndexed { index, parameterEntity ->
            StackPane().apply {
                id = "parameter_infoProfile_$index"
                styleClass.add("highlight-block")
                children.add(
                    DoubleLabel(
                        leftText = parameterEntity.name ?: "",
                        rightText = parameterEntity.value ?: "",
                        leftFont = FontUtils.FONT_14,
                        rightFont = FontUtils.getFont(FontUtils.Style.MEDIUM, 14.0),
                        leftColor = Colors.GREY_90,
                        rightColor = when (parameterEntity.color) {
                            // The value colour follows the parameter's colour. The when is an
                            // expression with no else branch, so any new ParameterColor entry
                            // needs a branch here before the code compiles.
                            ParameterColor.DEFAULT -> Colors.GREY_90
                            ParameterColor.RED -> Colors.RED_DARK
                            ParameterColor.BLUE -> Colors.COLOR_PROFILE_COUNTERPART_PARAMETER_BLUE
                            ParameterColor.ORANGE -> Colors.ORANGE_DARK
                            ParameterColor.GREEN -> Colors.GREEN_DARK
                        }
                    ).apply {
                        id = "parameter_infoProfile"
                        activateState(State.CLIPPING_TEXT, State.TEXT_HALIGN_LEFT)
                        prefHeight = 24.0
                    }
                )
            }
        }
    }

    /**
     * Detaches every view-model link that bindListeners creates, including the bidirectional
     * birthday binding. The avatar click handler and the status box handlers are left in place.
     */
    fun unBindListeners() {
        surnameField.valueFieldProperty().removeListener(surnameFieldValueListener)
        nameField.valueFieldProperty().removeListener(nameFieldValueListener)
        lastNameField.valueFieldProperty().removeListener(lastNameFieldValueListener)
        postField.valueFieldProperty().removeListener(postFieldValueListener)
        emailField.valueFieldProperty().removeListener(emailFieldValueListener)
        phoneField.valueFieldProperty().removeListener(phoneFieldValueListener)
        birthdayField.valueFieldProperty().unbindBidirectional(model.birthdayDate)
        birthdayField.valueFieldProperty.removeListener(birthdayFieldValueListener)
        departmentField.valueFieldProperty().removeListener(departmentNameFieldValueListener)
        model.counterPartName.removeListener(counterPartNameFieldValueListener)
        model.avatar.removeListener(modelAvatarValueListener)
        model.status.removeListener(modelStatusValueListener)
        model.login.removeListener(loginPropertyListener)
        tgBusinessContactsAllowSearchMe.stateProperty().removeListener(tgBusinessContactsAllowSearchMeStateListener)
        tgBusinessContactsHideMyInfo.stateProperty().removeListener(tgBusinessContactsHideMyInfoStateListener)
        tgShow.stateProperty().removeListener(tgShowStateListener)
    }

    /**
     * Each call adds every listener again, so it must follow unBindListeners whenever they are
     * already attached. It also registers the avatar click handler and the four status box
     * handlers.
     */
    override fun bindListeners() {
        profileAvatar.setOnAvatarClick { x, y ->
            deletePhotoMenuItem.isDisable = profileAvatar.getAvatar()?.isBlank() == true && model.avatar.value.isBlank()
            profileAvatarContextMenu.show(profileAvatar, x, y)
        }
        surnameField.valueFieldProperty().addListener(surnameFieldValueListener)
        nameField.valueFieldProperty().addListener(nameFieldValueListener)
        lastNameField.valueFieldProperty().addListener(lastNameFieldValueListener)
        postField.valueFieldProperty().addListener(postFieldValueListener)
        emailField.valueFieldProperty().addListener(emailFieldValueListener)
        phoneField.valueFieldProperty().addListener(phoneFieldValueListener)
        departmentField.valueFieldProperty().addListener(departmentNameFieldValueListener)
        // bindBidirectional first copies model.birthdayDate into the field and then keeps the two
        // in step; the listener added after it only refreshes the hash.
        birthdayField.valueFieldProperty().bindBidirectional(model.birthdayDate)
        birthdayField.valueFieldProperty().addListener(birthdayFieldValueListener)
        model.login.addListener(loginPropertyListener)
        model.counterPartName.addListener(counterPartNameFieldValueListener)
        model.avatar.addListener(modelAvatarValueListener)
        model.status.addListener(modelStatusValueListener)
        // Each status button sends its own fixed XmppStatus through setStatusClick.
        statusBox.setOnOnlineClick {
            setStatusClick?.invoke(XmppStatus.ONLINE)
        }
        statusBox.setOnAwayClick {
            setStatusClick?.invoke(XmppStatus.AWAY)
        }
        statusBox.setOnDndClick {
            setStatusClick?.invoke(XmppStatus.DND)
        }
        statusBox.setOnBusyClick {
            setStatusClick?.invoke(XmppStatus.BUSY)
        }
        tgBusinessContactsAllowSearchMe.stateProperty().addListener(tgBusinessContactsAllowSearchMeStateListener)
        tgBusinessContactsHideMyInfo.stateProperty().addListener(tgBusinessContactsHideMyInfoStateListener)
        tgShow.stateProperty().addListener(tgShowStateListener)
    }

    /**
     * A mouse-transparent avatar ignores clicks, so the photo menu cannot open.
     */
    fun setAvatarTransparent(isTransparent: Boolean) {
        profileAvatar.isMouseTransparent = isTransparent
    }

    /**
     * Re-reads every translated text. The birthday combo boxes are rebuilt last, and they keep
     * their selected indexes.
     */
    override fun onLocaleChange() {
        updateStatusBlockLocale()
        updateInfoBlockLocale()
        updateAccountBlockLocale()
        updateExternalAccountsBlockLocale()
        updateAvatarContextMenu()
        clearAndFillComboBoxes()
    }

    private fun updateAvatarContextMenu() {
        selectPhotoMenuItem.text = tr("profile.context_menu_select_photo")
        deletePhotoMenuItem.text = tr("profile.context_menu_delete_photo")
    }

    /**
     * The indexes are saved before clearing and restored after refilling, so the selected year,
     * month and day survive the relabelling. The days are filled from model.birthday.
     */
    private fun clearAndFillComboBoxes() {
        val indexes = birthdayField.getComboBoxIndexes()
        birthdayField.clearAllComboBoxes()
        birthdayField.fillYearComboBox()
        birthdayField.fillMonthComboBox()
        birthdayField.fillDayComboBox(model.birthday.value)
        birthdayField.setComboBoxIndexes(indexes)
    }

    /**
     * setStatus applies the current model status again before statusBox.localeChange runs.
     */
    private fun updateStatusBlockLocale() {
        setStatus(model.status.value)
        statusBox.localeChange()
    }

    /**
     * The hints are recomputed from each toggle's current state rather than from the model.
     */
    private fun updateAccountBlockLocale() {
        allowSearchLabel.text = tr("profile.search_availability_switch")
        allowSearchLabelHint.text = getHintBusinessContactsAllowSearchMe(tgBusinessContactsAllowSearchMe.getState())
        personalDataLabel.text = tr("profile.hide_personal_data_switch")
        personalDataLabelHint.text = getHintBusinessContactsHideMyInfo(tgBusinessContactsHideMyInfo.getState())
        showClosedGroupLabel.text = tr("profile.show_closed_conferences_switch")
        showClosedGroupLabelHint.text = getHintShow(tgShow.getState())
        changePasswordLabel.text = tr("profile.change_password_button")
        logoutLabel.text = tr("profile.logout_button")
    }

    private fun updateExternalAccountsBlockLocale() {
        accountLabel.text = tr("account.label")
    }

    /**
     * Each text field gets a new label and placeholder, a rebuilt context menu and a new error
     * title. departmentField gets an empty placeholder and an empty error title, and the birthday
     * field gets a null placeholder and a refilled month list.
     */
    private fun updateInfoBlockLocale() {
        surnameField.updateLabels(tr("profile.last_name"), tr("profile.lastname_placeholder"))
        surnameField.createContextMenu()
        surnameField.setErrorTitle(tr("profile.error.title_lastname"))
        nameField.updateLabels(tr("profile.name"), tr("profile.name_placeholder"))
        nameField.createContextMenu()
        nameField.setErrorTitle(tr("profile.error.title_name"))
        lastNameField.updateLabels(tr("profile.patronymic"), tr("profile.patronymic_placeholder"))
        lastNameField.createContextMenu()
        lastNameField.setErrorTitle(tr("profile.error.title_patronymic"))
        postField.updateLabels(tr("profile.post"), tr("profile.post_placeholder"))
        postField.createContextMenu()
        postField.setErrorTitle(tr("profile.error.title_post"))
        departmentField.updateLabels(tr("profile.department_name"), "")
        departmentField.createContextMenu()
        departmentField.setErrorTitle("")
        emailField.updateLabels(tr("profile.email"), tr("profile.email_placeholder"))
        emailField.createContextMenu()
        emailField.setErrorTitle(tr("profile.error.title_email"))
        phoneField.updateLabels(tr("profile.phone"), tr("profile.phone_placeholder"))
        phoneField.createContextMenu()
        phoneField.setErrorTitle(tr("profile.error.title_phone"))
        birthdayField.updateLabels(tr("profile.birthday"), null)
        birthdayField.fillMonthComboBox()
        birthdayField.setErrorTitle(tr("profile.error.title_birthday"))
    }

    /**
     * A click on the account goes to handleAccountButtonClick, copying only happens when the
     * account has a login, and deletion is handed to the fragment's unlink dialog.
     */
    private fun createAccountItem(account: ExternalAccountEntity): ExternalAccountBox {
        return ExternalAccountBox(
            externalAccount = account,
            onAccountClick = { acc, _ ->
                handleAccountButtonClick(acc)
            },
            onCopyToBuffer = { acc ->
                acc.accountLogin?.let {
                    copyToBuffer(it)
                }
            },
            onDeleteAccount = { acc ->
                fragment.onExternalAccountUnlinkDialog(acc)
            }
        )
    }

    /**
     * Updates every ExternalAccountBox of the given type, not only the first one, and login may be
     * null.
     */
    fun updateExternalAccount(type: AccountType, login: String?) {
        vBoxAccountExternalContainer.children.filterIsInstance<ExternalAccountBox>().forEach {
            if (it.getAccountType() == type) {
                it.updateMenuItems(login)
            }
        }
    }

    /**
     * Only accounts without a login start the linking flow; a click on a linked account does
     * nothing here. The request parameters come from the account, with the response type and scope
     * fixed, and they are passed to the fragment.
     */
    private fun handleAccountButtonClick(account: ExternalAccountEntity) {
        if (account.accountLogin.isNullOrEmpty()) {
            val webViewRequestParameters = WebViewRequestParameters().apply {
                updateRequestParameters(
                    authUrl = account.authUrl,
                    clientId = account.clientId,
                    responseType = "code",
                    scope = "openid-profile",
                    redirectUrl = account.redirectUrl
                )
            }
            fragment.handleAddingExternalAccount(webViewRequestParameters)
        }
    }

    /**
     * super.onDestroy runs first. The mouse handlers, menu actions and callbacks are then cleared
     * so these handlers no longer reach the fragment, and the avatar is destroyed last.
     */
    override fun onDestroy() {
        super.onDestroy()
        logoutContainerInfoProfile.onMouseClicked = null
        changePasswordContainerInfoProfile.onMouseClicked = null
        exitFromAccount = null
        confirmEmail = null
        changePassword = null
        selectPhotoClick = null
        deletePhotoClick = null
        setStatusClick = null
        deletePhotoMenuItem.onAction = null
        selectPhotoMenuItem.onAction = null
        // Empty lambdas replace the status handlers that called setStatusClick.
        statusBox.setOnOnlineClick {  }
        statusBox.setOnAwayClick {  }
        statusBox.setOnDndClick {  }
        statusBox.setOnBusyClick {  }
        profileAvatar.onDestroy()
    }
}
