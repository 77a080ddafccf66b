package com.fenteno.desktop.chat.list.base.childs.contacts.childs.defaultlist.fragments

import com.fenteno.desktop.app.entities.ColleagueEntity
import com.fenteno.desktop.app.entities.ConferenceEntity
import com.fenteno.desktop.app.entities.agents.SessionInfoEntity
import com.fenteno.desktop.app.entities.counterparts.CounterpartEntity
import com.fenteno.desktop.app.enums.AgentType
import com.fenteno.desktop.app.enums.ITSLevel
import com.fenteno.desktop.app.enums.SearchableObjectState
import com.fenteno.desktop.app.strategies.DefaultCallAvailabilityStrategy
import com.fenteno.desktop.domain.entities.agents.AgentEntity
import com.fenteno.desktop.app.entities.filter.ContactsFilterStateModel
import com.fenteno.desktop.chat.contextmenu.contacts.ListContactsContextMenuBuilder
import com.fenteno.desktop.chat.list.base.childs.contacts.childs.listnormalstate.fragments.ListContactsNormalFragment
import com.fenteno.desktop.domain.domain.interactors.chat.IChatInteractor
import com.fenteno.desktop.style.CssPropertyLoader
import javafx.application.Platform
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import java.lang.reflect.Proxy
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/**
 * The contacts list fills its rows from storage and follows a conference deep link, through the
 * list fragment the contacts page builds.
 */
class ChatlistsContactsListTest {

    companion object {
        @JvmStatic
        @BeforeAll
        fun startToolkit() {
            try {
                Platform.startup {}
            } catch (_: IllegalStateException) {
            }
            Platform.setImplicitExit(false)
            CssPropertyLoader().readAndParse()
        }
    }

    private val answers = mutableMapOf<String, (Array<Any?>) -> Any?>()

    private inline fun <reified T> fake(vararg more: Class<*>): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java, *more)) { proxy, method, args ->
            when (method.name) {
                "equals" -> proxy === args?.get(0)
                "hashCode" -> System.identityHashCode(proxy)
                "tr" -> args!![0]
                else -> answers[method.name]?.invoke(args ?: emptyArray()) ?: when (method.returnType) {
                    List::class.java -> emptyList<Any>()
                    java.lang.Boolean.TYPE -> false
                    Integer.TYPE -> 0
                    java.lang.Long.TYPE -> 0L
                    String::class.java -> ""
                    else -> null
                }
            }
        } as T

    private fun conference(id: String, publicID: String = "p-$id") = ConferenceEntity(
        null, id, "Group $id", "", "", "owner", "ACTIVE", null, null, false, false, true, publicID, "", "",
        hashSetOf("owner"), 0, 0, true, null, null
    )

    private fun contactsList(): ListContactsNormalFragment = ListContactsNormalFragment(
        ContactsFilterStateModel(), fake(), fake(), null, null, null, null, null, null,
        fake(), fake(), fake(), fake(), fake(), fake(), fake(),
        fake(IChatInteractor::class.java), fake(IChatInteractor::class.java), fake(IChatInteractor::class.java),
        fake(), fake(), fake(), fake(), fake(), fake(), fake(),
        ListContactsContextMenuBuilder(fake(), fake(), fake(), fake(), fake(), fake(), fake()),
        fake(), fake(), fake(), fake()
    ).apply { isActiveContactsList = true }

    private fun <T> onFx(block: () -> T): T {
        val result = CompletableFuture<T>()
        Platform.runLater { result.complete(block()) }
        return result.get(5, TimeUnit.SECONDS)
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!onFx(condition)) {
            check(System.currentTimeMillis() < end) { "the list did not reach the expected state" }
            Thread.sleep(50)
        }
    }

    @Test
    fun `a load shows the stored conferences and the next load drops one that left storage`() = runBlocking {
        var stored = listOf(conference("c1"), conference("c2"))
        answers["getConferences"] = { stored }
        val list = contactsList()

        list.updateList(false).join()
        waitFor { list.synchronizedItemsList.map { it.id }.toSet() == setOf("c1", "c2") }

        stored = listOf(conference("c2"))
        list.updateList(false).join()
        waitFor { list.synchronizedItemsList.map { it.id } == listOf("c2") }
    }

    @Test
    fun `a conference deep link joins the conference, opens its chat and selects it in the list`() = runBlocking {
        val joined = conference("c9", "pub-9")
        var joinedWith: Any? = null
        var shownChat: Any? = null
        answers["isConnected"] = { true }
        answers["getConferenceByPublicID"] = { throw IllegalStateException("not a member yet") }
        answers["joinConference"] = { args -> joinedWith = args[0]; joined }
        answers["getConference"] = { joined }
        answers["showContactChat"] = { args -> shownChat = args[0]; null }
        val list = contactsList()
        var handled: String? = null

        list.onConferenceLink("pub-9") { handled = it }

        waitFor { list.selectedItem?.id == "c9" }
        assertEquals("pub-9", joinedWith)
        assertSame(joined, shownChat)
        assertEquals("pub-9", handled)
        assertEquals(listOf("c9"), onFx { list.synchronizedItemsList.map { it.id } })
    }

    @Test
    fun `a colleague who joins the company appears in the list and leaves it when deleted`() = runBlocking {
        val agent = AgentEntity(
            "a1", "ann", "Ann", "Lee", "", null, "", "", "ann.png", "", "", AgentType.USER, null, null, "", null, null, "",
            "", false, "c1", "",
            CounterpartEntity("c1", "Acme", null, null, null, null, null, ITSLevel.NONE, null, null),
            SessionInfoEntity("a1", emptyList(), DefaultCallAvailabilityStrategy())
        )
        answers["getColleague"] = { ColleagueEntity(agent, "a1", 0, null, SearchableObjectState.LOCAL) }
        val list = contactsList()

        list.addAgent("a1")
        waitFor { list.synchronizedItemsList.map { it.id } == listOf("a1") }

        list.deleteAgent("a1")
        waitFor { list.synchronizedItemsList.isEmpty() }
    }
}
