/*
 * Adapts ListContactsNormalFragment_Factory to the ListContactsNormalFragment.Factory interface,
 * so code holding that interface can build fragments by passing only the nine call-site values.
 * create forwards those values unchanged to the wrapped factory's get, which adds the provided
 * services. The two static methods each wrap a new adapter in InstanceFactory, one typed as
 * javax.inject.Provider and one as dagger.internal.Provider. Either kind of consumer then receives
 * the same adapter each time it asks that provider.
 */
package com.fenteno.desktop.chat.list.base.childs.contacts.childs.listnormalstate.fragments;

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
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class ListContactsNormalFragment_Factory_Impl implements ListContactsNormalFragment.Factory {
  // The only state, set once and used for every create call.
  private final ListContactsNormalFragment_Factory delegateFactory;

  ListContactsNormalFragment_Factory_Impl(ListContactsNormalFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ListContactsNormalFragment create(ContactsFilterStateModel contactsFilterStateModel,
      IChatNavigator navigator, IAgentWindowStateService agentWindowStateService,
      ICallbackOpenChatExecutor openChatExecutor, String initialSelectionID,
      ContactFilter initialSelectedFilter, ChatPageState currentPageState,
      Function1<? super IContactModel, Unit> selectContactCallback,
      Function1<? super ContactFilterModel, Unit> selectFilterCallback) {
    return delegateFactory.get(contactsFilterStateModel, navigator, agentWindowStateService, openChatExecutor, initialSelectionID, initialSelectedFilter, currentPageState, selectContactCallback, selectFilterCallback);
  }

  public static Provider<ListContactsNormalFragment.Factory> create(
      ListContactsNormalFragment_Factory delegateFactory) {
    // InstanceFactory returns this one adapter on every get, so all consumers of the returned
    // provider share it and, through it, the same delegate factory.
    return InstanceFactory.create(new ListContactsNormalFragment_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<ListContactsNormalFragment.Factory> createFactoryProvider(
      ListContactsNormalFragment_Factory delegateFactory) {
    // Same as create above but typed as Dagger's own Provider. Each call still makes a separate
    // adapter.
    return InstanceFactory.create(new ListContactsNormalFragment_Factory_Impl(delegateFactory));
  }
}
