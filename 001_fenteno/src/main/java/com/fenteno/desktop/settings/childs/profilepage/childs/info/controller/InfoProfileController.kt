/*
 * Builds and drives a profile information page: a JavaFX node tree rooted in vBoxContainer that
 * holds the avatar, status selector, editable contact fields, account privacy switches,
 * change-password and logout buttons, linked external accounts and a read-only counterpart block.
 * The init block calls initScene, which assembles the tree and applies localized text through
 * onLocaleChange, and then bindListeners, which connects the controls to the model. Each field
 * edit writes its new value into ProfileInfoModel and refreshes model.hashProperty with the
 * model's hash. Model changes to avatar, status, login and counterpart name flow back into the
 * controls. User actions are passed to the fragment through nullable callbacks, which onDestroy
 * clears. bindListeners and unBindListeners must alternate, because JavaFX keeps a second copy of
 * a listener that is added twice.
 */
package com.fenteno.desktop.settings.childs.profilepage.childs.info.controller

import com.fenteno.appResources.utils.FontUtils.FONT_14
import com.fenteno.appResources.utils.FontUtils.Style
import com.fenteno.appResources.utils.FontUtils.getFont
import com.fenteno.desktop.app.entities.ExternalAccountEntity
import com.fenteno.desktop.app.entities.ParameterEntity
import com.fenteno.desktop.app.enums.AccountType
import com.fenteno.desktop.app.enums.ParameterColor
import com.fenteno.desktop.app.enums.XmppStatus
import com.fenteno.desktop.base.ui.controls.ExternalAccountBox
import com.fenteno.desktop.base.ui.controls.State
import com.fenteno.desktop.base.ui.controls.avatar.ProfileAvatar
import com.fenteno.desktop.base.ui.controls.field.DateFieldWithError
import com.fenteno.desktop.base.ui.controls.field.textfields.EmailTextFieldWithError
import com.fenteno.desktop.base.ui.controls.field.textfields.PhoneTextFieldWithError
import com.fenteno.desktop.base.ui.controls.field.textfields.TextFieldWithError
import com.fenteno.desktop.base.ui.controls.labels.DoubleLabel
import com.fenteno.desktop.ui.custom.controls.labels.IconedLabel
import com.fenteno.desktop.ui.custom.controls.labels.SelectableLabel
import com.fenteno.desktop.ui.custom.controls.statusbox.StatusBox
import com.fenteno.desktop.base.ui.controls.toggle.ToggleSwitch
import com.fenteno.desktop.base.ui.controls.views.VBoxWIthMultiSelectText
import com.fenteno.desktop.base.ui.utils.activeHideMenuByScroll
import com.fenteno.desktop.base.ui.utils.copyToBuffer
import com.fenteno.desktop.base.ui.utils.setVisibleAndManaged
import com.fenteno.desktop.commonutils.isNotNullOrEmpty
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.settings.childs.profilepage.base.controller.BaseProfileController
import com.fenteno.desktop.settings.childs.profilepage.childs.info.fragment.InfoProfileFragment
import com.fenteno.desktop.settings.childs.profilepage.fragment.ProfilePageFragment
import com.fenteno.desktop.settings.model.ProfileInfoModel
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.webkit.data.WebViewRequestParameters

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
import javafx.scene.layout.Region
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox

import kotlin.Pair

/**
 * Field listeners write into model and the model listeners below read from it, so user edits and
 * model updates both pass through this one object.
 */
class InfoProfileController(fragment: InfoProfileFragment,
                            rootFragment: ProfilePageFragment,
                            val model: ProfileInfoModel,
                            private val localeService: ILocale) : BaseProfileController<InfoProfileFragment, InfoProfileController>(fragment, "") {
	// Actions delegated to the fragment
	private var exitFromAccount: (() -> Unit)? = { fragment.exitClick() }
	/**
	 * Each callback is a var so onDestroy can set it to null, and every call site uses ?.invoke,
	 * so a click that arrives after destruction does nothing.
	 */
	private var changePassword: (() -> Unit)? = { fragment.changePasswordClick() }
	/**
	 * This callback and deletePhotoClick are declared above the menu items because the items'
	 * initializers read them. If they were declared below, they would still be null at that point
	 * and the items would get no action.
	 */
	private var selectPhotoClick: (() -> Unit)? = { fragment.selectNewAvatarClick() }
	private var deletePhotoClick: (() -> Unit)? = { fragment.deleteAvatarClick() }
	/**
	 * Invoked by the four status-box handlers set in bindListeners, each with a fixed ONLINE,
	 * AWAY, DND or BUSY value.
	 */
	private var setStatusClick: ((XmppStatus) -> Unit)? = { status ->
		fragment.sendStatus(status)
	}

	// Main view container
	private val vBoxContainer = VBox().apply {
		// Becomes the controller's root at the end of initScene. Its sections are appended there
		// in a fixed order: main info, login, account settings, external accounts, counterpart
		// name, then the counterpart info block.
		id = "contentContainer_infoProfile"
		nodeOrientation = NodeOrientation.LEFT_TO_RIGHT
		StackPane.setAlignment(this, Pos.TOP_CENTER)
		StackPane.setMargin(this, Insets(16.0))
		maxWidth = 800.0
	}

	//Profile avatar control
	private val profileAvatar: ProfileAvatar = ProfileAvatar().apply {
		id = "profileAvatar"
		StackPane.setAlignment(this, Pos.CENTER)
		editable = true
		VBox.setMargin(this, Insets(0.0, 0.0, 0.0, 0.0))
	}

	/**
	 * The action captures the callback value once, at construction. Setting selectPhotoClick to
	 * null later does not detach it, which is why onDestroy also clears onAction on both items.
	 */
	private val selectPhotoMenuItem = MenuItem().apply {
		selectPhotoClick?.let { click -> this.setOnAction { click.invoke() } }
	}
	private val deletePhotoMenuItem = MenuItem().apply {
		deletePhotoClick?.let { click -> this.setOnAction { click.invoke() } }
	}

	//Profile avatar's context menu
	private val profileAvatarContextMenu: ContextMenu = ContextMenu().apply {
		id = "profileAvatarContextMenu"
		this.activeHideMenuByScroll()
		// Holds the select and delete items in that order. bindListeners enables or disables the
		// delete item each time the menu is opened from an avatar click.
		items?.addAll(selectPhotoMenuItem, deletePhotoMenuItem)
	}

	// Status box Change status menu
	private val statusBox: StatusBox = StatusBox().apply {
		id = "statusBox_infoProfile"
		// model.isSpecialist is read only once, here. A later change to it does not reach the
		// status box menu, although updateCounterpartInfoBlock reads it again on every call.
		isSpecialistMenu = model.isSpecialist
		StackPane.setAlignment(this, Pos.CENTER)
	}
	//StatusContainer
	private val statusBoxContainer: StackPane = StackPane().apply {
		id = "statusBoxContainer_infoProfile"
		VBox.setMargin(this, Insets(0.0, 0.0, 14.0, 0.0))
	}

	//Contact info inputs
	private val surnameFieldValueListener: ChangeListener<String> =
		ChangeListener { _, _, newValue ->
			model.surname.set(newValue)
			// Recomputing the hash after each edit gives observers of hashProperty a value that
			// follows the model's content. Every field listener below repeats the same two steps.
			model.hashProperty.set(model.hashCode())
		}

	private val nameFieldValueListener: ChangeListener<String> =
		ChangeListener { _, _, newValue ->
			model.firstName.set(newValue)
			model.hashProperty.set(model.hashCode())
		}

	private val lastNameFieldValueListener: ChangeListener<String> =
		ChangeListener { _, _, newValue ->
			model.lastName.set(newValue)
			model.hashProperty.set(model.hashCode())
		}

	private val postFieldValueListener: ChangeListener<String> =
		ChangeListener { _, _, newValue ->
			model.post.set(newValue)
			model.hashProperty.set(model.hashCode())
		}

	private val emailFieldValueListener: ChangeListener<String> =
		ChangeListener { _, _, newValue ->
			model.email.set(newValue)
			model.hashProperty.set(model.hashCode())
		}

	private val phoneFieldValueListener: ChangeListener<String> =
		ChangeListener { _, _, newValue ->
			model.phone.set(newValue)
			model.hashProperty.set(model.hashCode())
		}
	/**
	 * initScene makes the department field read-only, so this listener mainly sees values set from
	 * code. setFields removes it before writing the department name, so the write is not echoed
	 * into the model.
	 */
	private val departmentNameFieldValueListener: ChangeListener<String> = ChangeListener { _, _, newValue ->
		model.departmentName.set(newValue)
		model.hashProperty.set(model.hashCode())
	}
	/**
	 * Ignores the new value. The birthday field is bound bidirectionally to model.birthdayDate,
	 * and bindListeners registers that binding before this listener, so the model side is already
	 * updated when the hash is recomputed.
	 */
	private val birthdayFieldValueListener: ChangeListener<String> =
		ChangeListener { _, _, _ ->
			model.hashProperty.set(model.hashCode())
		}

	/**
	 * Only mirrors model.counterPartName into the label. Nothing here writes the counterpart name
	 * back into the model.
	 */
	private val counterPartNameFieldValueListener: ChangeListener<String> =
		ChangeListener { _, _, newValue ->
			counterpartNameLabel.text = newValue
		}

	/**
	 * Keeps loginLabel in step with model.login after construction. setFields also copies the
	 * login directly while listeners are removed.
	 */
	private val loginPropertyListener: ChangeListener<String> = ChangeListener { _, _, newValue ->
		loginLabel.text = newValue
	}

	// Avatar changes from the model
	private val modelAvatarValueListener = ChangeListener<String> { _, oldValue, newValue ->
		if (newValue?.toIntOrNull() == null) {
			// Reached only when the value is not an integer string. showAvatar(Image) stores the
			// image's hashCode as text, such as "-15473", which parses as an Int and is skipped,
			// so the temporary image set on the control is kept. A path or other text, the empty
			// string from deleteAvatar, and null are all passed to the control.
			profileAvatar.avatar = newValue
		}
		// While the app is exiting, the control is still updated but the model hash is left as it
		// is.
		if (fragment.isAppOnExitState()) return@ChangeListener

		model.hashProperty.set(model.hashCode())
	}

	// Status changes from the model
	private val modelStatusValueListener = ChangeListener<XmppStatus> { _, oldValue, newValue ->
		statusBox.status = newValue
	}

	/**
	 * Keeps the hint text in step with the switch and copies the new state into the fragment's
	 * model. The two switch listeners below follow the same pattern for their own hint and model
	 * property.
	 */
	private val tgBusinessContactsAllowSearchMeStateListener = ChangeListener<Boolean> { observable, oldValue, newValue ->
		allowSearchLabelHint.text = getHintBusinessContactsAllowSearchMe(newValue)
		fragment.model.businessContactsAllowSearchMe.set(newValue)
	}

	private val tgBusinessContactsHideMyInfoStateListener = ChangeListener<Boolean> { observable, oldValue, newValue ->
		personalDataLabelHint.text = getHintBusinessContactsHideMyInfo(newValue)
		fragment.model.businessContactsHideMyInfo.set(newValue)
	}

	private val tgShowStateListener = ChangeListener<Boolean> { observable, oldValue, newValue ->
		showClosedGroupLabelHint.text = getHintShow(newValue)
		fragment.model.showHiddenConference.set(newValue)
	}

	// Profile-Info-Login
	private val loginLabel = Label().apply {
		id = "loginLabel_infoProfile"
		styleClass.addAll("profile-account-place", "size-14", "medium", "color-grey-80")
	}

	//External accounts
	private val accountLabel = Label().apply {
		id = "accountLabel_infoProfile"
		styleClass.addAll("profile-account-place", "size-14", "medium", "color-grey-80")
	}

	// surname, name and email are required
	private val surnameOrSupportField = TextFieldWithError(20).apply {
		id = "surnameField_infoProfile"
		styleClass.add("highlight-block")
		isEditable = true
		isRequired = true
		// The base class is constructed before these property initializers run, so its fields list
		// already exists when each input registers itself here.
		this@InfoProfileController.fields.add(this)
		// The model value is copied once at construction. Later model changes reach these text
		// fields only through setFields, since no model-to-field listener exists for them.
		valueFieldProperty().value = model.surname.get()
		VBox.setMargin(this, Insets(8.0, 0.0, 8.0, 0.0))
	}

	private val nameOrSupportField = TextFieldWithError(20).apply {
		id = "nameField_infoProfile"
		styleClass.add("highlight-block")
		isEditable = true
		isRequired = true
		this@InfoProfileController.fields.add(this)
		valueFieldProperty().value = model.firstName.get()
		VBox.setMargin(this, Insets(8.0, 0.0, 8.0, 0.0))
	}

	private val lastNameField = TextFieldWithError(20).apply {
		id = "lastNameField_infoProfile"
		styleClass.add("highlight-block")
		isEditable = true
		isRequired = false
		this@InfoProfileController.fields.add(this)
		valueFieldProperty().value = model.lastName.get()
		VBox.setMargin(this, Insets(8.0, 0.0, 8.0, 0.0))
	}

	private val postField = TextFieldWithError(50).apply {
		id = "postField_infoProfile"
		styleClass.add("highlight-block")
		isEditable = true
		isRequired = false
		this@InfoProfileController.fields.add(this)
		valueFieldProperty().value = model.post.get()
		VBox.setMargin(this, Insets(8.0, 0.0, 8.0, 0.0))
	}

	// Configured in initScene when the model has a department name
	private val departmentField = TextFieldWithError(100).apply {
		// Unlike the other inputs, this field gets its label, read-only state and entry in fields
		// only in initScene, and only when the model has a non-empty department name. Otherwise it
		// stays out of the layout.
		id = "departmentField_infoProfile"
		styleClass.add("highlight-block")
	}

	private val emailField = EmailTextFieldWithError(320).apply {
		id = "emailField_infoProfile"
		styleClass.add("highlight-block")
		isEditable = true
		isRequired = true
		this@InfoProfileController.fields.add(this)
		valueFieldProperty().value = model.email.get()
		VBox.setMargin(this, Insets(8.0, 0.0, 8.0, 0.0))
	}

	private val phoneField = PhoneTextFieldWithError(20, 3).apply {
		id = "phoneField_infoProfile"
		styleClass.add("highlight-block")
		isEditable = true
		isRequired = false
		this@InfoProfileController.fields.add(this)
		valueFieldProperty().value = model.phone.get()
		VBox.setMargin(this, Insets(8.0, 0.0, 8.0, 0.0))
	}

	/**
	 * Receives model.birthday.value both as a constructor argument and through valueFieldProperty.
	 * After that, the bidirectional binding in bindListeners keeps the date in step with
	 * model.birthdayDate.
	 */
	private val birthdayField = DateFieldWithError(model.birthday.value).apply {
		id = "birthdayField_infoProfile"
		styleClass.add("highlight-block")
		VBox.setMargin(this, Insets(8.0, 0.0, 0.0, 0.0))
		valueFieldProperty().value = model.birthday.get()
		this@InfoProfileController.fields.add(this)
	}

	// Counterpart name
	private val counterpartNameLabel: SelectableLabel = SelectableLabel(model.counterPartName.value, getFont(Style.MEDIUM, 14.0),
		Colors.GREY_80, 0.0, 0.0, 0.0, 0.0).apply {
		id = "counterpartNameLabel_infoProfile"
		styleClass.add("profile-account-place")
		VBox.setMargin(this, Insets(25.0, 16.0, 6.0, 16.0))
	}

	//block with data access
	//allow search for users
	private val tgBusinessContactsAllowSearchMe: ToggleSwitch = ToggleSwitch(model.businessContactsAllowSearchMe.get()).apply {
		id = "switchBusinessContactsAllowSearchMe_infoProfile"
	}

	//hide personal info

	private val tgBusinessContactsHideMyInfo: ToggleSwitch = ToggleSwitch(model.businessContactsHideMyInfo.get()).apply {
		id = "switchBusinessContactsHideMyInfo_infoProfile"
	}

	//show closed conferences

	private val tgShow: ToggleSwitch = ToggleSwitch(model.showHiddenConference.value).apply {
		id = "switchShowHiddenConference_infoProfile"
	}

	/**
	 * The caption given here is replaced by localized text on every updateCounterpartInfoBlock
	 * call, as are the TIN and serial-number captions. A null model value becomes an empty string.
	 */
	private val regionLabel = DoubleLabel("Region", (model.regionName.get() ?: ""), FONT_14, FONT_14, Colors.GREY_90, Colors.GREY_90).apply {
		id = "regionLabel_infoProfile"
		activateState(State.CLIPPING_TEXT,
			State.TEXT_HALIGN_LEFT,
			State.ICON_HALIGN_RIGHT)
		prefHeight = 24.0
	}
	/**
	 * Each value label sits in its own highlight container. updateCounterpartInfoBlock adds, shows
	 * or hides the container, not the label itself.
	 */
	private val regionLabelHighlightContainer = StackPane().apply {
		id = "region_label_infoProfile_container"
		styleClass.addAll("highlight-block")
		children.add(regionLabel)
	}

	private val tinLabel = DoubleLabel("TIN", (model.inn.get() ?: ""), FONT_14, FONT_14, Colors.GREY_90, Colors.GREY_90).apply {
		id = "tinLabel_infoProfile"
		activateState(State.CLIPPING_TEXT,
			State.TEXT_HALIGN_LEFT,
			State.ICON_HALIGN_RIGHT)
		prefHeight = 24.0
	}
	private val tinLabelHighlightContainer = StackPane().apply {
		id = "tin_label_infoProfile_container"
		styleClass.addAll("highlight-block")
		children.add(tinLabel)
	}

	private val productSerialNumberLabel = DoubleLabel("1С serial number", (model.productSerialNumber.get() ?: ""), FONT_14, FONT_14, Colors.GREY_90, Colors.GREY_90).apply {
		id = "productSerialNumber_infoProfile"
		activateState(State.CLIPPING_TEXT,
			State.TEXT_HALIGN_LEFT,
			State.ICON_HALIGN_RIGHT)
		prefHeight = 24.0
	}
	private val productSerialNumberHighlightContainer = StackPane().apply {
		id = "productSerialNumber_label_infoProfile_container"
		styleClass.addAll("highlight-block")
		children.add(productSerialNumberLabel)
	}

	/**
	 * Shows the level on the left and the itsTo text on the right. Both are reset from the Pair
	 * passed to updateCounterpartInfoBlock whenever the Pair's second element is non-empty.
	 */
	private val itsLevelLabel = DoubleLabel((model.itsLevel.get() ?: ""), (model.itsTo.get() ?: ""), FONT_14, FONT_14,
		Colors.GREY_90, Colors.GREY_90).apply {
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
	 * Collects three blocks in this order: allow-search (only with business contact access),
	 * personal data, and closed conferences.
	 */
	private val vBoxAccountSettingsContainer = VBox().apply {
		id = "vBoxAccountSettingsContainer"
		spacing = 12.0
	}

	private val vBoxAccountContainer = VBox().apply {
		nodeOrientation = NodeOrientation.LEFT_TO_RIGHT
		id = "vBoxAccountContainer"
		maxWidth = 800.0
		styleClass.addAll("container-centered")
	}

	private val vBoxAccountExternalContainer = VBox().apply {
		nodeOrientation = NodeOrientation.LEFT_TO_RIGHT
		id = "vBoxAccauntExternal"
		maxWidth = 800.0
		spacing = 8.0
		padding = Insets(8.0)
		styleClass.addAll("container-centered")
	}

	private val vBoxAllowSearchContainer = VBox().apply {
		id = "vBoxAllowSearchContainer"
		spacing = 8.0
		styleClass.addAll("hbox-block", "highlight-block")
		isFillWidth = true
	}
	private val allowSearchLabel = Label().apply {
		id = "allowSearchLabel_infoProfile"
		styleClass.add("size-14")
		maxWidth = Double.MAX_VALUE
		HBox.setHgrow(this, Priority.ALWAYS)
	}
	private val allowSearchLabelHint = Label().apply {
		id = "subtitleAllowSearchLabel_infoProfile"
		styleClass.addAll("size-14", "color-grey-80")
		isWrapText = true
		minHeight = Region.USE_PREF_SIZE
		// The preferred width is bound to the account container, text wrapping is on and minHeight
		// is set to the preferred size, so the hint wraps onto new lines instead of being cut off.
		// vBoxAccountContainer has to be declared above this initializer for the binding to see
		// it.
		prefWidthProperty().bind(vBoxAccountContainer.widthProperty())
	}

	private val vBoxPersonalDataContainer = VBox().apply {
		id = "vBoxPersonalDataContainer"
		spacing = 8.0
		styleClass.addAll("hbox-block", "highlight-block")
		isFillWidth = true
	}
	private val personalDataLabel = Label().apply {
		id = "personalDataLabel_infoProfile"
		styleClass.add("size-14")
		maxWidth = Double.MAX_VALUE
		HBox.setHgrow(this, Priority.ALWAYS)
	}
	private val personalDataLabelHint = Label().apply {
		id = "subtitlepersonalDataLabel_infoProfile"
		styleClass.addAll("size-14", "color-grey-80")
		isWrapText = true
		minHeight = Region.USE_PREF_SIZE
		prefWidthProperty().bind(vBoxAccountContainer.widthProperty())
	}

	private val vBoxClosedGroupsContainer = VBox().apply {
		id = "vBoxClosedGroupsContainer"
		spacing = 8.0
		styleClass.addAll("hbox-block", "highlight-block")
		isFillWidth = true
	}
	private val showClosedGroupLabel = Label().apply {
		id = "closedGroupsLabel_infoProfile"
		styleClass.add("size-14")
		maxWidth = Double.MAX_VALUE
		HBox.setHgrow(this, Priority.ALWAYS)
	}
	private val showClosedGroupLabelHint = Label().apply {
		id = "subtitleClosedGroupsLabel_infoProfile"
		styleClass.addAll("size-14", "color-grey-80")
		isWrapText = true
		minHeight = Region.USE_PREF_SIZE
		prefWidthProperty().bind(vBoxAccountContainer.widthProperty())
	}

	// change password container
	private val changePasswordContainerInfoProfile = StackPane().apply {
		// Has no click handler until initScene adds one. Clicks on the label inside bubble up to
		// this container, so the label itself needs no handler.
		id = "changePasswordContainer_infoProfile"
		styleClass.addAll("hbox-block", "button", "highlight-block")
	}

	private val changePasswordLabel = Label().apply {
		id = "changePasswordLabel_infoProfile"
		styleClass.add("size-14")
		StackPane.setAlignment(this, Pos.CENTER_LEFT)
	}

	// logout container
	private val logoutContainerInfoProfile = StackPane().apply {
		id = "logoutContainer_infoProfile"
		styleClass.addAll("hbox-block", "button", "corner-radius-without-top-10", "highlight-block")
	}

	/**
	 * Built with a fixed caption and the logout icon. updateAccountBlockLocale replaces the
	 * caption with localized text.
	 */
	private val logoutLabel = IconedLabel("Logout", FONT_14, Colors.RED, Icons.get("profile-logout"),
		0.0, 0.0, 0.0, 0.0, 8.0, ).apply {
		id = "logoutLabel_infoProfile"
		activateState(State.TEXT_VALIGN_CENTER,
			State.TEXT_HALIGN_LEFT,
			State.ICON_HALIGN_LEFT)
		width = 200.0
		prefWidth = 200.0
		// clicks are handled by the container
		isMouseTransparent = true
		StackPane.setAlignment(this, Pos.CENTER_LEFT)
	}

	// Counterpart info block
	private val vBoxCounterpartContainer = VBoxWIthMultiSelectText().apply {
		nodeOrientation = NodeOrientation.LEFT_TO_RIGHT
		id = "vBoxCounterpartContainer"
		padding = Insets(10.0, 16.0, 10.0, 16.0)
		maxWidth = 800.0
		spacing = 17.0
		styleClass.addAll("container-centered")
	}

	// Avatar container
	private val avatarContainer = StackPane().apply {
		// Min, preferred and max sizes are all 190 in both directions, which pins the avatar area
		// at 190 by 190 whatever space the parent offers.
		id = "avatarContainer"
		minHeight = 190.0
		maxHeight = 190.0
		prefHeight = 190.0
		minWidth = 190.0
		prefWidth = 190.0
		maxWidth = 190.0
		StackPane.setAlignment(this, Pos.CENTER)
	}

	// Main info container
	private val vBoxMainInfoContainer = VBox().apply {
		nodeOrientation = NodeOrientation.LEFT_TO_RIGHT
		id = "vBoxMainInfoContainer"
		maxWidth = 800.0
		styleClass.addAll("container-centered")
		padding = Insets(16.0)
	}

	//Account block buttons container
	val vBoxAccountButtonsContainer = VBox().apply {
		id = "vBoxAccountButtonsContainer"
		padding = Insets(6.0, 0.0, 0.0, 0.0)
	}

	// Centers the avatar container
	val avatarCenterContainer = StackPane().apply {
		id = "avatarCenterContainer_infoProfile"
		children.add(avatarContainer)
		VBox.setMargin(this, Insets(0.0, 0.0, 16.0, 0.0))
	}

	/**
	 * initScene runs before bindListeners. Values copied into controls during construction and
	 * layout therefore fire no field listeners and do not rewrite the model hash.
	 */
	init {
		initScene()
		bindListeners()
	}

	//Set model fields data
	fun setFields() {
		// Listeners are removed first so that copying model values into the fields does not echo
		// each value back into the model and recompute the hash once per field. They are added
		// again at the end. Avatar, status, counterpart name and the switches are not copied here.
		unBindListeners()

		nameOrSupportField.valueFieldProperty().value = model.firstName.get()
		surnameOrSupportField.valueFieldProperty().value = model.surname.get()
		lastNameField.valueFieldProperty().value = model.lastName.get()
		postField.valueFieldProperty().value = model.post.get()
		phoneField.valueFieldProperty().value = model.phone.get()
		emailField.valueFieldProperty().value = model.email.get()
		loginLabel.text = model.login.get()
		// The department value is copied only when it is non-empty, the same condition under which
		// initScene adds the field. An empty name leaves the old text in place.
		if (!model.departmentName.value.isNullOrEmpty()) departmentField.valueFieldProperty().value = model.departmentName.get()
		bindListeners()
	}

	fun showAvatar(avatar: Image) {
		profileAvatar.setTempImage(avatar)
		// The model keeps only the image's hashCode as a string. modelAvatarValueListener sees
		// that it parses as an Int and leaves the temporary image alone. model.avatar is no longer
		// blank, so the delete menu item becomes enabled.
		model.avatar.set(avatar.hashCode().toString())
	}

	/**
	 * Sets the control first and then the model. Unless the text is an integer string, the model
	 * listener then sets the same value on the control a second time.
	 */
	fun showAvatar(avatar: String) {
		profileAvatar.avatar = avatar
		model.avatar.set(avatar)
	}

	/**
	 * Clears the control and stores an empty string rather than null in the model. With both
	 * blank, the delete menu item is disabled the next time the avatar is clicked.
	 */
	fun deleteAvatar() {
		profileAvatar.avatar = null
		model.avatar.set("")
	}

	/**
	 * Only changes what the status box shows. Nothing is sent through setStatusClick.
	 */
	fun setStatus(xmppStatus: XmppStatus) {
		statusBox.status = xmppStatus
	}

	/**
	 * Picks the translation key from the switch state. Each of the three hint methods has its own
	 * pair of keys, one for checked and one for unchecked.
	 */
	private fun getHintBusinessContactsAllowSearchMe(state: Boolean): String {
		return if (state) this.localeService.tr("profile.search_availability_hint_checked")
		else this.localeService.tr("profile.search_availability_hint_unchecked")
	}

	private fun getHintBusinessContactsHideMyInfo(state: Boolean): String {
		return if (state) this.localeService.tr("profile.hide_personal_data_hint_checked")
		else this.localeService.tr("profile.hide_personal_data_hint_unchecked")
	}

	private fun getHintShow(state: Boolean): String {
		return if (state) this.localeService.tr("profile.show_closed_conferences_hint_checked")
		else this.localeService.tr("profile.show_closed_conferences_hint_unchecked")
	}

	private fun initScene() {
		// Only vBoxContainer is cleared here, while the inner containers are filled with add and
		// addAll. This method is private and is called only from init, so it runs once.
		vBoxContainer.children.clear()

		profileAvatar.avatar = model.avatar.value

		// Gives the menu items text early. onLocaleChange, at the end of this method, sets the
		// same texts again.
		updateAvatarContextMenu()

		avatarContainer.children.addAll(profileAvatar)

		vBoxMainInfoContainer.children.add(avatarCenterContainer)

		// The status box starts from the model's status. Later changes arrive through
		// modelStatusValueListener.
		statusBox.status = model.status.value
		statusBoxContainer.children.add(statusBox)

		vBoxMainInfoContainer.children.add(statusBoxContainer)

		vBoxMainInfoContainer.children.addAll(surnameOrSupportField, nameOrSupportField, lastNameField, postField)
		// With an empty or null department name, the field stays unlabeled, outside fields and out
		// of the layout. Its listener and locale updates still apply to it.
		if (!model.departmentName.value.isNullOrEmpty()) {
			departmentField.apply {
				id = "departmentField_infoProfile"
				label = localeService.tr("profile.department_name")
				isEditable = false
				isRequired = false
				setPromptText(localeService.tr("profile.department_name"))
			}
			fields.add(departmentField)
			departmentField.valueFieldProperty().value = model.departmentName.get()
			VBox.setMargin(departmentField, Insets(8.0, 0.0, 8.0, 0.0))
			vBoxMainInfoContainer.children.add(departmentField)
		}
		vBoxMainInfoContainer.children.addAll(emailField, phoneField, birthdayField)
		if (vBoxMainInfoContainer.children.size > 0) vBoxContainer.children.add(vBoxMainInfoContainer)

		//account info

		vBoxContainer.children.add(loginLabel)

		// Without business contact access, the allow-search block is never built. Its switch
		// listener is still added in bindListeners.
		val isAccessToBusinessContacts = (fragment as InfoProfileFragment).isAccessToBusinessContacts()
		if (isAccessToBusinessContacts) {
			val allowSearchContainer = HBox().apply {
				id = "allowSearchContainer_infoProfile"
				spacing = 16.0
				children.addAll(allowSearchLabel, tgBusinessContactsAllowSearchMe)
			}

			vBoxAllowSearchContainer.children.addAll(allowSearchContainer, allowSearchLabelHint)

			vBoxAccountSettingsContainer.children.addAll(vBoxAllowSearchContainer)
		}

		// The personal data and closed conference blocks are built for every user, unlike the
		// allow-search block above.
		val personalDataContainer = HBox().apply {
			id = "personalDataContainer_infoProfile"
			children.addAll(personalDataLabel, tgBusinessContactsHideMyInfo)
		}

		vBoxPersonalDataContainer.children.addAll(personalDataContainer, personalDataLabelHint)

		vBoxAccountSettingsContainer.children.addAll(vBoxPersonalDataContainer)

		val closedGroupsContainer = HBox().apply {
			id = "closedGroupsContainer_infoProfile"
			children.addAll(showClosedGroupLabel, tgShow)
		}

		vBoxClosedGroupsContainer.children.addAll(closedGroupsContainer, showClosedGroupLabelHint)

		vBoxAccountSettingsContainer.children.addAll(vBoxClosedGroupsContainer)

		vBoxAccountContainer.children.add(vBoxAccountSettingsContainer)

		changePasswordContainerInfoProfile.children.add(changePasswordLabel)
		// Only the primary button triggers the action, and the ?.invoke turns a click after
		// onDestroy into a no-op.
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

		if (vBoxAccountContainer.children.size > 0) vBoxContainer.children.add(vBoxAccountContainer)

		// A null or empty list skips both the heading and the container. Each account gets an
		// ExternalAccountBox from createAccountItem, in list order.
		val externalAccounts = (fragment as InfoProfileFragment).getExternalAccounts()
		if (!externalAccounts.isNullOrEmpty()) {
			vBoxContainer.children.add(accountLabel)
			vBoxContainer.children.add(vBoxAccountExternalContainer)
			externalAccounts.forEach { account ->
				val accountItem = createAccountItem(account)
				vBoxAccountExternalContainer.children.add(accountItem)
			}
		}

		// The counterpart name is appended before the info block, so the block built next appears
		// beneath it.
		vBoxContainer.children.add(counterpartNameLabel)

		// Null model values become empty strings, which updateCounterpartInfoBlock treats as
		// absent. An empty TIN hides its row, and an empty serial number or itsTo value skips its
		// row.
		val regionValue: String = model.regionName.value ?: ""
		val innValue: String = model.inn.value ?: ""
		val productSerialNumberValue: String = model.productSerialNumber.value ?: ""
		val itsValueLevel: String = model.itsLevel.value ?: ""
		val itsValue: String = model.itsTo.value ?: ""
		updateCounterpartInfoBlock(regionValue, innValue, productSerialNumberValue, itsValueLevel to itsValue, model.parameters)

		// Localized texts and the birthday combo boxes are filled only after every control is in
		// the tree. root is assigned last.
		onLocaleChange()

		root = vBoxContainer
	}

	/**
	 * Rebuilds the counterpart block from scratch on every call. Region and TIN rows are always
	 * added, with TIN hidden when vat is empty. Serial-number, ITS and parameter rows are added
	 * only for non-specialists, and the first two only when non-empty. For example, a
	 * non-specialist with vat "", serial "123" and its ("Level", "") gets region, a hidden TIN,
	 * serial, then one row per parameter.
	 */
	fun updateCounterpartInfoBlock(regionName: String, vat: String, productSerialNumber: String, its: Pair<String, String>, parameters: List<ParameterEntity>) {
		vBoxCounterpartContainer.children.clear()

		regionLabel.leftText = localeService.tr("profile.region")
		regionLabel.rightText = regionName
		tinLabel.leftText = localeService.tr("profile.company_inn")
		tinLabel.rightText = vat
		vBoxCounterpartContainer.children.addAll(regionLabelHighlightContainer, tinLabelHighlightContainer)
		tinLabelHighlightContainer.setVisibleAndManaged(vat.isNotNullOrEmpty())

		productSerialNumberLabel.leftText = localeService.tr("profile.registration_number_1C")
		productSerialNumberLabel.rightText = productSerialNumber

		// Serial number, ITS and parameters are shown only to non-specialists
		if (!model.isSpecialist) {
			if (productSerialNumber.isNotEmpty()) {
				productSerialNumberHighlightContainer.setVisibleAndManaged(productSerialNumber.isNotEmpty())
				vBoxCounterpartContainer.children.add(productSerialNumberHighlightContainer)
			}
			if (its.second.isNotEmpty()) {
				itsLevelLabel.leftText = its.first
				itsLevelLabel.rightText = its.second
				itsLevelLabelHighlightContainer.setVisibleAndManaged(its.second.isNotEmpty())
				vBoxCounterpartContainer.children.add(itsLevelLabelHighlightContainer)
			}

			vBoxCounterpartContainer.children.addAll(createParameterLabels(parameters))
		}

		// Removing the block from the root before adding it again stops it from appearing twice on
		// repeated calls. It also moves the block to the end of the root.
		if (vBoxCounterpartContainer.children.size > 0) {
			this.vBoxContainer.children.removeIf {
				it == vBoxCounterpartContainer
			}
			// Each direct SelectableLabel child is flagged for multi-line selection and numbered
			// with the container's current selectable count, which then grows by one. Starting
			// from a count of 0, two such children get indices 0 and 1, and the count ends at 2.
			vBoxCounterpartContainer.children.forEach {
				if (it is SelectableLabel) {
					it.needMultiLineSelection = true
					it.fieldIndex = vBoxCounterpartContainer.getSelectableTextFieldsCount()
					vBoxCounterpartContainer.updateSelectableFieldsCount(vBoxCounterpartContainer.getSelectableTextFieldsCount() + 1)
				}
			}
			this.vBoxContainer.children.add(vBoxCounterpartContainer)
		}
	}

	/**
	 * Builds one highlighted row per parameter, in list order, with ids numbered from 0. A null
	 * name or value shows as empty text. An empty list yields no rows.
	 */
	private fun createParameterLabels(parameters: List<ParameterEntity>): List<Node> {
		return parameters.mapIndexed { index, parameterEntity ->
			val container = StackPane().apply {
				id = "parameter_infoProfile_${index}"
				styleClass.addAll("highlight-block")
				children.add(
					DoubleLabel(
						parameterEntity.name.orEmpty(),
						parameterEntity.value.orEmpty(),
						FONT_14,
						getFont(Style.MEDIUM, 14.0),
						Colors.GREY_90,
						when (parameterEntity.color) {
							// The when is used as a value over ParameterColor, so adding a
							// constant to that enum requires a new branch here before the code
							// compiles.
							ParameterColor.DEFAULT -> Colors.GREY_90
							ParameterColor.RED -> Colors.RED_DARK
							ParameterColor.BLUE -> Colors.COLOR_PROFILE_COUNTERPART_PARAMETER_BLUE
							ParameterColor.ORANGE -> Colors.ORANGE_DARK
							ParameterColor.GREEN -> Colors.GREEN_DARK
						}
					).apply {
						id = "parameter_infoProfile"
						activateState(
							State.CLIPPING_TEXT,
							State.TEXT_HALIGN_LEFT
						)
						prefHeight = 24.0
					}
				)
			}
			return@mapIndexed container
		}
	}

	// Unbind listeners
	fun unBindListeners() {
		// Mirror of bindListeners: every field, model and switch listener added there is removed
		// here, so a later bindListeners call does not register duplicates. Click handlers are not
		// touched.
		surnameOrSupportField.valueFieldProperty().removeListener(surnameFieldValueListener)
		nameOrSupportField.valueFieldProperty().removeListener(nameFieldValueListener)
		lastNameField.valueFieldProperty().removeListener(lastNameFieldValueListener)
		postField.valueFieldProperty().removeListener(postFieldValueListener)
		emailField.valueFieldProperty().removeListener(emailFieldValueListener)
		phoneField.valueFieldProperty().removeListener(phoneFieldValueListener)
		birthdayField.valueFieldProperty.unbindBidirectional(model.birthdayDate)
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
	 * Adds the listeners and click handlers. Calling it twice without unBindListeners in between
	 * would register every field, model and switch listener twice.
	 */
	override fun bindListeners() {
		//Bind to profile avatar context menu
		profileAvatar.apply {
			setOnAvatarClick { x, y ->
				deletePhotoMenuItem.isDisable = profileAvatar.avatar.isNullOrBlank() && model.avatar.value.isNullOrBlank()
				profileAvatarContextMenu.show(this, x, y)
			}
		}

		// Bind field listeners
		surnameOrSupportField.valueFieldProperty().addListener(surnameFieldValueListener)
		nameOrSupportField.valueFieldProperty().addListener(nameFieldValueListener)
		lastNameField.valueFieldProperty().addListener(lastNameFieldValueListener)
		postField.valueFieldProperty().addListener(postFieldValueListener)
		emailField.valueFieldProperty().addListener(emailFieldValueListener)
		phoneField.valueFieldProperty().addListener(phoneFieldValueListener)
		departmentField.valueFieldProperty().addListener(departmentNameFieldValueListener)
		// The binding is registered first, so the model side is updated before
		// birthdayFieldValueListener, registered next, recomputes the hash.
		birthdayField.valueFieldProperty().bindBidirectional(model.birthdayDate)
		birthdayField.valueFieldProperty().addListener(birthdayFieldValueListener)

		model.login.addListener(loginPropertyListener)
		model.counterPartName.addListener(counterPartNameFieldValueListener)
		model.avatar.addListener(modelAvatarValueListener)
		model.status.addListener(modelStatusValueListener)
		statusBox.apply {
			// Each of the four choices forwards a fixed XmppStatus value to the fragment through
			// setStatusClick.
			setOnOnlineClick { setStatusClick?.invoke(XmppStatus.ONLINE) }
			setOnAwayClick { setStatusClick?.invoke(XmppStatus.AWAY) }
			setOnDndClick { setStatusClick?.invoke(XmppStatus.DND) }
			setOnBusyClick { setStatusClick?.invoke(XmppStatus.BUSY) }
		}

		tgBusinessContactsAllowSearchMe.stateProperty().addListener(tgBusinessContactsAllowSearchMeStateListener)
		tgBusinessContactsHideMyInfo.stateProperty().addListener(tgBusinessContactsHideMyInfoStateListener)
		tgShow.stateProperty().addListener(tgShowStateListener)
	}

	/**
	 * A mouse-transparent avatar receives no mouse events, so the photo context menu cannot be
	 * opened while this is set.
	 */
	fun setAvatarTransparent(isTransparent: Boolean) {
		profileAvatar.apply {
			isMouseTransparent = isTransparent
		}
	}

	/**
	 * Re-applies all localized texts and rebuilds the birthday combo boxes. Also called once at
	 * the end of initScene.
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
		selectPhotoMenuItem.text = localeService.tr("profile.context_menu_select_photo")
		deletePhotoMenuItem.text = localeService.tr("profile.context_menu_delete_photo")
	}

	private fun clearAndFillComboBoxes() {
		// Saves the selected indexes, clears and refills the year, month and day lists, and
		// restores the indexes, so the chosen birthday survives the refill. The day list is built
		// from model.birthday.value.
		val comboBoxIndexes = birthdayField.getComboBoxIndexes()
		birthdayField.clearAllComboBoxes()
		birthdayField.fillYearComboBox()
		birthdayField.fillMonthComboBox()
		birthdayField.fillDayComboBox(model.birthday.value)

		birthdayField.setComboBoxIndexes(comboBoxIndexes)
	}

	private fun updateStatusBlockLocale() {
		// Re-applies the model's status before asking the box to redo its own localized text.
		setStatus(model.status.value)
		statusBox.localeChange()
	}

	private fun updateAccountBlockLocale() {
		allowSearchLabel.text = localeService.tr("profile.search_availability_switch")
		allowSearchLabelHint.text = getHintBusinessContactsAllowSearchMe(tgBusinessContactsAllowSearchMe.state)
		personalDataLabel.text = localeService.tr("profile.hide_personal_data_switch")
		personalDataLabelHint.text = getHintBusinessContactsHideMyInfo(tgBusinessContactsHideMyInfo.state)
		showClosedGroupLabel.text = localeService.tr("profile.show_closed_conferences_switch")
		showClosedGroupLabelHint.text = getHintShow(tgShow.state)
		changePasswordLabel.text = localeService.tr("profile.change_password_button")
		logoutLabel.text = localeService.tr("profile.logout_button")
	}

	private fun updateExternalAccountsBlockLocale() {
		accountLabel.text = localeService.tr("account.label")
	}

	private fun updateInfoBlockLocale() {
		// Each field gets its label and placeholder, a rebuilt context menu and an error title,
		// all from the locale service.
		surnameOrSupportField.apply {
			updateLabels(localeService.tr("profile.last_name"), localeService.tr("profile.lastname_placeholder"))
			createContextMenu()
			setErrorTitle(localeService.tr("profile.error.title_lastname"))
		}
		nameOrSupportField.apply {
			updateLabels(localeService.tr("profile.name"), localeService.tr("profile.name_placeholder"))
			createContextMenu()
			setErrorTitle(localeService.tr("profile.error.title_name"))
		}
		lastNameField.apply {
			updateLabels(localeService.tr("profile.patronymic"), localeService.tr("profile.patronymic_placeholder"))
			createContextMenu()
			setErrorTitle(localeService.tr("profile.error.title_patronymic"))
		}
		postField.apply {
			updateLabels(localeService.tr("profile.post"), localeService.tr("profile.post_placeholder"))
			createContextMenu()
			setErrorTitle(localeService.tr("profile.error.title_post"))
		}
		// Relabeled even when initScene left it out of the layout. It has no placeholder or error
		// title.
		departmentField.apply {
			updateLabels(localeService.tr("profile.department_name"), "")
			createContextMenu()
			setErrorTitle("")
		}
		emailField.apply {
			updateLabels(localeService.tr("profile.email"), localeService.tr("profile.email_placeholder"))
			createContextMenu()
			setErrorTitle(localeService.tr("profile.error.title_email"))
		}
		phoneField.apply {
			updateLabels(localeService.tr("profile.phone"), localeService.tr("profile.phone_placeholder"))
			createContextMenu()
			setErrorTitle(localeService.tr("profile.error.title_phone"))
		}
		// Birthday has no placeholder. Its month list is filled here, and filled again by
		// clearAndFillComboBoxes, which onLocaleChange calls after this pass.
		birthdayField.apply {
			updateLabels(localeService.tr("profile.birthday"), null)
			fillMonthComboBox()
			setErrorTitle(localeService.tr("profile.error.title_birthday"))
		}
	}

	/**
	 * Wires one box per account. The action button goes to handleAccountButtonClick, the copy
	 * action passes the login to copyToBuffer when it is non-null, and the unlink action opens the
	 * fragment's unlink dialog.
	 */
	private fun createAccountItem(account: ExternalAccountEntity): ExternalAccountBox {
		return ExternalAccountBox(
			account,
			{ acc, _ -> handleAccountButtonClick(acc) },
			{ acc -> acc.accountLogin?.let { copyToBuffer(it) } },
			{ acc -> (fragment as InfoProfileFragment).onExternalAccountUnlinkDialog(acc) }
		)
	}
	/**
	 * Finds every ExternalAccountBox of the given type and refreshes its menu items with login,
	 * which may be null. If no box matches, nothing changes.
	 */
	fun updateExternalAccount(type: AccountType, login: String?) {
		vBoxAccountExternalContainer.children
			.filterIsInstance<ExternalAccountBox>()
			.forEach { accountBox ->
				if (accountBox.getAccountType() == type) {
					accountBox.updateMenuItems(login)
				}
			}
	}

	// Starts linking only for accounts that are not linked yet
	private fun handleAccountButtonClick(account: ExternalAccountEntity) {
		// A non-empty login means the account is already linked, so the click is ignored.
		// Otherwise the request carries authUrl, clientId, "code", "openid-profile" and
		// redirectUrl, in that order, and is handed to the fragment.
		if (account.accountLogin.isNullOrEmpty()) {
			val requestParameters = WebViewRequestParameters()
			requestParameters.updateRequestParameters(
				account.authUrl,
				account.clientId,
				"code",
				"openid-profile",
				account.redirectUrl
			)
			(fragment as InfoProfileFragment).handleAddingExternalAccount(requestParameters)
		}
	}

	override fun onDestroy() {
		// The base class is torn down first. Then the container handlers, callbacks and menu
		// actions are cleared, and the status box gets empty handlers, so later clicks do nothing
		// before the avatar control is destroyed.
		super.onDestroy()
		logoutContainerInfoProfile.setOnMouseClicked(null)
		changePasswordContainerInfoProfile.setOnMouseClicked(null)
		exitFromAccount = null
		changePassword = null
		selectPhotoClick = null
		deletePhotoClick = null
		setStatusClick = null
		deletePhotoMenuItem.onAction = null
		selectPhotoMenuItem.onAction = null
		statusBox.apply {
			setOnOnlineClick { }
			setOnAwayClick { }
			setOnDndClick { }
			setOnBusyClick { }
		}
		profileAvatar.onDestroy()
	}
}
