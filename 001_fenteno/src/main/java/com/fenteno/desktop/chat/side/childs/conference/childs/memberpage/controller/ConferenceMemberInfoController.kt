/*
 * Builds the side panel that shows one conference member's details and actions, writing rows into
 * the injected SideInfo container. Dagger creates it through the assisted Factory: callers pass
 * the fragment, and the container and locale service are injected. createView adds named blocks
 * and then the items that reference them by blockId, so each block is added before its items.
 * Click handlers are stored lambdas that forward to the fragment. onDestroy empties the container
 * before the base controller's teardown.
 */
package com.fenteno.desktop.chat.side.childs.conference.childs.memberpage.controller

import com.fenteno.appResources.utils.FontUtils
import com.fenteno.desktop.chat.side.base.controls.SideInfo
import com.fenteno.desktop.chat.side.base.interfaces.SideController
import com.fenteno.desktop.chat.side.childs.conference.childs.memberpage.fragment.ConferenceMemberInfoFragment
import com.fenteno.desktop.chat.side.childs.models.ConferenceMemberInfoModel
import com.fenteno.desktop.services.locale.ILocale
import com.fenteno.desktop.style.Colors
import com.fenteno.desktop.style.Icons
import com.fenteno.desktop.ui.controllers.BaseController

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

/**
 * container overrides the SideController property and is the panel every row below is added to.
 */
class ConferenceMemberInfoController @AssistedInject constructor(
    @Assisted fragment: ConferenceMemberInfoFragment,
    override val container: SideInfo,
    private val localeService: ILocale
) : BaseController<ConferenceMemberInfoFragment>(fragment, ""), SideController {

    /**
     * No listeners are bound here; the handlers are handed to the items inside createView.
     */
    override fun bindListeners() {
    }

    /**
     * Локальный обработчик нажатия на иконку файлов
     */
    private val clickFileCallback: (mouseX: Double, mouseY: Double) -> Unit = { _, _ ->
        fragment.onFilesClick()
    }

    /**
     * Обработчик нажатия на адрес почты участника
     */
    private val clickEmail: () -> Unit = {
        fragment.onEmailClick()
    }

    /**
     * Обработчик нажатия на кнопку удаления из конференции
     */
    private val deleteFromConference: () -> Unit = {
        fragment.onDeleteFromConference()
    }

    /**
     * Обработчик переключения прав администратора участника
     */
    private val clickAdminSwitch: (Boolean) -> Unit = {
        fragment.onAdminSwitch(it)
    }

    /**
     * Обработчик перехода в чат участника системы
     */
    private val goToMemberChat: (() -> Unit) = {
        fragment.goToMemberChat()
    }

    /**
     * Nothing is rebuilt on locale change; the one direct translation here, the name type label,
     * is read only when createView runs.
     */
    override fun onLocaleChange() {}

    @AssistedFactory
    interface Factory{
        fun create(
            @Assisted fragment: ConferenceMemberInfoFragment
        ): ConferenceMemberInfoController
    }

    /**
     * Метод для создания интерфейса страницы
     */
    fun createView(model: ConferenceMemberInfoModel, memberInCall: Boolean, hidePrivateInfo: Boolean, needClearView: Boolean = false) {
        val container = container

        // Everything below runs on the container in order. The delete button is always added but
        // is shown only when the current user is an admin, the member is someone else, XMPP is
        // connected and memberInCall is false. checkEmptyBlock runs last so that it sees every
        // block with its items.
        with(container) {
            // Убираем все существующие на половине элементы страницы
            if(needClearView) {
                children.clear()
            }

            // Called on every build, while old rows are removed only when needClearView is true.
            clearFieldIndexes()

            // Добавляем класс если отсутствует
            if (!container.styleClass.contains("conference-side")) {
                // Guarded so that repeated builds do not add the style class twice.
                container.styleClass.add("conference-side")
            }

            // Добавляем блок на страницу
            addBlock("name_block")

            // Добавляем данные и аватар участника
            addAvatarWithName(
                "avatar_block", model.id, model.avatar, model.name, localeService.tr("chat.side_contact_name_type"), "name_block"
            )

            // Добавляем блок смены администратора для участника
            addSwitchItem(
                Triple("main_text_is_admin", "toggle_button_is_admin", "info_text_is_admin"),
                "chat.side_conference_administrator_switch_text",
                model.memberIsAdmin,
                model.currentUserIsAdmin,
                {
                    // When the member shown is the current user, the change is not forwarded and
                    // the callback returns the opposite of the new value. For anyone else the
                    // fragment is told and the new value is returned unchanged.
                    if (model.id == fragment.currentUserId) {
                        // Если выставлен свой профиль
                        !it
                    } else {
                        clickAdminSwitch.invoke(it)
                        it
                    }
                },
                "chat.side_conference_administrator_switch_hint_enabled",
                "chat.side_conference_administrator_switch_hint_disabled",
                icon = if (model.memberIsAdmin)
                    Icons.get("administrator-marker")
                else
                    Icons.get("side-conf-admin-grey"),
                model.currentUserIsAdmin,
                "name_block"
            )


            // Добавляем кнопку перехода в чат
            val needToAddChatButton =
                model.id != fragment.currentUserId
                        && (fragment.isAccessToBusinessContacts() || fragment.checkMemberIsCurrentCounterpart())

            // The chat button appears only for other members, and only if the user has access to
            // business contacts or the member is the current counterpart. For example, another
            // member who is not the counterpart, seen without business contact access, gets no
            // button.
            if (needToAddChatButton) addButton(
                "member_chat_button",
                "chat.side_conference_member_chat_button",
                Icons.get("side-chat"), show = true,
                font = FontUtils.FONT_14,
                click = goToMemberChat, blockId = "name_block"
            )

            // Добавляем блок с основной информацией об участнике
            addBlock("main_info_block")

            // Добавляем должность
            addInfoItem(
                "main_info_side_post",
                "chat.side_post",
                model.post,
                Icons.get("side-post"),
                blockId = "main_info_block"
            )

            // Добавляем подразделение
            addInfoItem(
                "main_info_side_subdivision",
                "chat.side_subdivision",
                model.departmentName,
                Icons.get("side-department"),
                blockId = "main_info_block"
            )

            // Добавляем компанию
            addInfoItem(
                "main_info_side_company",
                "chat.side_company",
                model.counterpartName,
                Icons.get("side-organization"),
                blockId = "main_info_block"
            )

            // With hidePrivateInfo set, the email, phone and birthday rows are not added at all,
            // while the account, region and local time rows always are.
            if (!hidePrivateInfo) {
                // Добавляем адрес электронной почты
                addInfoItem(
                    "main_info_side_email",
                    "chat.side_email",
                    model.email,
                    Icons.get("side-e-mail"),
                    color = Colors.BLUE,
                    linked = true,
                    click = clickEmail,
                    blockId = "main_info_block"
                )

                // Добавляем номер телефона
                addInfoItem(
                    "main_info_side_phone",
                    "chat.side_phone",
                    model.phone,
                    Icons.get("side-phone"),
                    blockId = "main_info_block"
                )

                // Добавляем дату рождения
                addInfoItem(
                    "main_info_side_birthday",
                    "chat.side_birthday",
                    model.birthday,
                    Icons.get("side-birthday"),
                    blockId = "main_info_block"
                )
            }

            // Добавляем аккаунт
            addInfoItem(
                "main_info_side_account",
                "chat.side_account",
                model.account,
                Icons.get("side-user"),
                blockId = "main_info_block"
            )

            // Добавляем блок с регионом и местным временем
            addBlock("geo_time_side_block")

            // Добавляем регион
            addInfoItem(
                "geo_time_side_region",
                "chat.side_region",
                model.region,
                Icons.get("side-geo"),
                blockId = "geo_time_side_block"
            )

            // Добавляем местное время
            addInfoItem(
                "geo_time_side_local_time",
                "chat.side_local_time",
                model.localTime,
                Icons.get("side-clock"),
                blockId = "geo_time_side_block"
            )

            // Добавляем блок с кнопками
            addBlock("member_delete_block")

            // Рассматриваем кейс с отображением кнопки удаления
            addButton(
                "member_delete_button",
                "chat.side_conference_member_info_delete",
                Icons.get("side-red-delete"),
                Colors.RED,
                font = FontUtils.FONT_14,
                click = deleteFromConference,
                show = model.currentUserIsAdmin && model.id != fragment.currentUserId && model.xmppConnected && !memberInCall,
                blockId = "member_delete_block"
            )

            // Проверяем заполнение блоков
            checkEmptyBlock()
        }
    }

    override fun onDestroy() {
        // The panel contents are cleared first, before the base controller's own teardown runs.
        clearContainer()
        super.onDestroy()
    }
}
