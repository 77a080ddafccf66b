package com.fenteno.desktop.chat.core.messages.fabric

import com.gitlab.mvysny.konsumexml.Konsumer
import com.gitlab.mvysny.konsumexml.Names
import com.gitlab.mvysny.konsumexml.allChildrenAutoIgnore
import com.gitlab.mvysny.konsumexml.anyName
import java.util.ArrayList
import kotlin.jvm.internal.Ref

class LastMessageModelFabric: ILastMessageModelFabric {

    companion object{
        // Чтение идентификатора пользователя, который инициировал системное сообщение
        private fun readConferenceInitiatorAndName(initiatorId: Ref.ObjectRef<String?>, newName: Ref.ObjectRef<String?>, node: Konsumer) {
            with(node) {
                // Unknown tags are skipped so that `children(anyName)` can walk every child. If a
                // tag repeats, the last value wins.
                when (node.localName) {
                    "name" -> initiatorId.element = text()
                    "conferencename" -> newName.element = text()
                    else -> skipContents()
                }
            }
        }

        private fun readConferenceChild(initiatorId: Ref.ObjectRef<String?>, newName: Ref.ObjectRef<String?>, node: Konsumer): List<Unit> {
            // The returned list holds only Unit values. The real results arrive through the two
            // refs.
            return node.children(anyName) { readConferenceInitiatorAndName(initiatorId, newName, it) }
        }

        private fun readAddedMemberText(node: Konsumer): String {
            return node.text()
        }

        private fun readAddedMembers(node: Konsumer): List<String> {
            return node.children("member"){ readAddedMemberText(it) }
        }

        /**
         * Чтение списока идентификаторов участников конференции, которые добавлены и идентификатор пользователя, который добавлял участников
         */
        private fun readAddNameBlock(initiatorId: Ref.ObjectRef<String?>,
                                     addedMembersIds: ArrayList<String>, node: Konsumer): Boolean {
            initiatorId.element = node.childText("name")
            // The reader moves forward only, so `name` must come before `addname`. The Boolean is
            // false when `addname` lists no members.
            return addedMembersIds.addAll(node.child("addname") { readAddedMembers(it) })
        }

        private fun readRemovedMemberText(node: Konsumer): String {
            return node.text()
        }

        private fun readRemovedMembers(node: Konsumer): List<String> {
            return node.children("member") { readRemovedMemberText(it) }
        }

        /**
         * Получениен списока идентификаторов участников конференции, которые удалены из беседы и идентификатора пользователя, удалявшего участника беседы
         */
        private fun readDeleteNameBlock(initiatorId: Ref.ObjectRef<String?>, removedMembersIds: ArrayList<String>, node: Konsumer) : Boolean{
            initiatorId.element = node.childText("name")
            // The reader moves forward only, so `name` must come before `deletename`. The Boolean
            // is false when no members are listed.
            return removedMembersIds.addAll(node.child("deletename") { readRemovedMembers(it) })
        }

        /**
         * Чтение блока admin с данными об идентификаторе пользователя, который сменил админа, и об идентификаторе нового админа
         */
        private fun readAdminChange(initiatorId: Ref.ObjectRef<String?>, newAdminId: Ref.ObjectRef<String?>, node: Konsumer){
            initiatorId.element = node.childText("name")
            // The reader moves forward only, so `name` must come before `admin`.
            newAdminId.element = node.childText("admin")
        }

        /**
         * Чтение системного сообщения о переключении очереди в рамках линии поддержки
         */
        private fun readRerouteField(specialistId: Ref.ObjectRef<String?>, supportLineId: Ref.ObjectRef<String?>, direction: Ref.ObjectRef<String?>
                                     , node: Konsumer){
            with(node){
                when(node.localName){
                    "service_id" -> supportLineId.element = text()
                    "direction" -> direction.element = text().uppercase()
                    "agent_id" -> specialistId.element = text()
                    else -> skipContents()
                }
            }
        }

        private fun readRerouteChild(specialistId: Ref.ObjectRef<String?>, supportLineId: Ref.ObjectRef<String?>, direction: Ref.ObjectRef<String?>
                                     , node: Konsumer): List<Unit> {
            return node.children(anyName) { readRerouteField(specialistId, supportLineId, direction, it) }
        }

        private fun assignFieldText(filedValue: Ref.ObjectRef<String?>, node: Konsumer){
            filedValue.element = node.text()
        }

        /**
         * Чтение сообщения с указанием названия поля
         */
        private fun readSingleNameField(fieldName: String, node: Konsumer)
            : String {
            val filedValue = Ref.ObjectRef<String?>()
            // Starting from an empty string means the `!!` below never throws: if no child has
            // this name, an empty string is returned. If several match, the last one wins.
            filedValue.element = ""
            with(node){
                // Children with other names are skipped rather than causing an error.
                allChildrenAutoIgnore(Names.of(fieldName)) { assignFieldText(filedValue, it) }
            }
            return filedValue.element!!
        }
    }
}
