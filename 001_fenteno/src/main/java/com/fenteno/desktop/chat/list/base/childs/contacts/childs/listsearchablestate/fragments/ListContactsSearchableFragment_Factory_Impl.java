/*
 * Adapts ListContactsSearchableFragment_Factory to the fragment's Factory interface, so callers
 * pass only the nine per-fragment values. create forwards them to the delegate's get, which adds
 * the injected dependencies. The static methods wrap one adapter in an InstanceFactory provider.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.listsearchablestate.fragments;

import com.fenteno.desktop.app.entities.filter.ContactsFilterStateModel;
import com.fenteno.desktop.base.ui.navigation.IAgentWindowStateService;
import com.fenteno.desktop.chat.chat.base.data.ChatPageState;
import com.fenteno.desktop.chat.chat.base.enums.ContactFilter;
import com.fenteno.desktop.chat.chat.base.interfaces.ICallbackOpenChatExecutor;
import com.fenteno.desktop.chat.core.interfaces.IContactModel;
import com.fenteno.desktop.chat.navigation.IChatNavigator;
import com.fenteno.desktop.chat.side.childs.models.ContactFilterModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

@DaggerGenerated
public final class ListContactsSearchableFragment_Factory_Impl implements ListContactsSearchableFragment.Factory {
  /**
   * The factory that resolves the injected dependencies; set once in the package-private
   * constructor.
   */
  private final ListContactsSearchableFragment_Factory delegateFactory;

  ListContactsSearchableFragment_Factory_Impl(
      ListContactsSearchableFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  /**
   * Interface method that forwards to the delegate's get with the same argument order, so the
   * delegate does all the work.
   */
  @Override
  public ListContactsSearchableFragment create(ContactsFilterStateModel contactsFilterStateModel,
      IChatNavigator navigator, IAgentWindowStateService agentWindowStateService,
      ICallbackOpenChatExecutor openChatExecutor, String initialSelectionID,
      ContactFilter initialSelectedFilter, ChatPageState currentPageState,
      Function1<? super IContactModel, Unit> selectContactCallback,
      Function1<? super ContactFilterModel, Unit> selectFilterCallback) {
    return delegateFactory.get(contactsFilterStateModel, navigator, agentWindowStateService, openChatExecutor, initialSelectionID, initialSelectedFilter, currentPageState, selectContactCallback, selectFilterCallback);
  }

  /**
   * Each call builds a new adapter, and the returned InstanceFactory hands out that same adapter
   * on every get, so all users of one provider share one Factory.
   */
  public static Provider<ListContactsSearchableFragment.Factory> create(
      ListContactsSearchableFragment_Factory delegateFactory) {
    return InstanceFactory.create(new ListContactsSearchableFragment_Factory_Impl(delegateFactory));
  }

  /**
   * Same body as create, but returns Dagger's internal Provider type instead of
   * javax.inject.Provider.
   */
  public static dagger.internal.Provider<ListContactsSearchableFragment.Factory> createFactoryProvider(
      ListContactsSearchableFragment_Factory delegateFactory) {
    return InstanceFactory.create(new ListContactsSearchableFragment_Factory_Impl(delegateFactory));
  }
}
