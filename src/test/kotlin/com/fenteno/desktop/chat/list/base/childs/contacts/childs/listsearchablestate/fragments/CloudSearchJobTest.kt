package com.fenteno.desktop.chat.list.base.childs.contacts.childs.listsearchablestate.fragments

import com.fenteno.desktop.ProgramHarness
import com.fenteno.desktop.ProgramHarness.backend
import com.fenteno.desktop.ProgramHarness.onFx
import com.fenteno.desktop.ProgramHarness.waitFor
import com.fenteno.desktop.chat.ChatsHarness
import com.fenteno.desktop.chat.businesscontactcloud.fragment.BusinessContactCloudFragment
import com.fenteno.desktop.chat.core.interfaces.IContactModel
import com.fenteno.desktop.di.impl.GlobalComponents
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/**
 * A search in the contacts page finds a user of another company in the cloud and opens him as a cloud business
 * contact; a query nobody matches finds no one.
 */
class CloudSearchJobTest {
    @Test
    fun `a user of another company is found in the cloud and opened`() {
        val dave = backend.state.userByLogin("dave")!!
        val main = ProgramHarness.signedIn("alice", "alice123")

        val nobody = ChatsHarness.search(main, "nobody-is-called-so")
        waitFor("the search did not end") { !onFx { nobody.isCloudSearchJobActive() } }
        Thread.sleep(1000)
        assertTrue(onFx { nobody.synchronizedItemsList.none { it.type == IContactModel.Type.BUSINESS_CLOUD } })

        val list = ChatsHarness.search(main, "dav")
        waitFor("dave was not found in the cloud") {
            onFx { list.synchronizedItemsList.any { it.id == dave.id && it.type == IContactModel.Type.BUSINESS_CLOUD } }
        }
        // The search keeps the found user in the local cache.
        val db = GlobalComponents.databaseComponent.databaseService().dataDatabase!!
        assertEquals(dave.surname, db.agentDataQueries.getAgentsById(dave.id).executeAsOneOrNull()?.surname)
        onFx { list.selectContact(list.synchronizedItemsList.first { it.id == dave.id }, false, null, false, null) }
        val navigator = main.rootFragment.contactsListFragment.navigator
        waitFor("dave's cloud card did not open") { onFx { navigator.currentChat } is BusinessContactCloudFragment }
    }
}
