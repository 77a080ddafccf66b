/*
 * Adapts ListClientsSearchableFragment_Factory to the ListClientsSearchableFragment.Factory
 * interface, so callers create fragments through that interface and pass only per-call values.
 * Each create call is forwarded unchanged to the delegate's get, which supplies the services.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.childs.listsearchablestate.fragments;

import com.fenteno.desktop.app.entities.filter.ClientsFilterStateModel;
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator;
import com.fenteno.desktop.chat.chat.base.data.ChatPageState;
import com.fenteno.desktop.chat.chat.base.interfaces.ICallbackOpenChatExecutor;
import com.fenteno.desktop.chat.core.interfaces.IBigLineNotifyStater;
import com.fenteno.desktop.chat.core.interfaces.IClientUserModel;
import com.fenteno.desktop.chat.list.base.childs.clients.models.ProvidedSupportLineModel;
import com.fenteno.desktop.chat.navigation.IChatNavigator;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

@DaggerGenerated
public final class ListClientsSearchableFragment_Factory_Impl implements ListClientsSearchableFragment.Factory {
  private final ListClientsSearchableFragment_Factory delegateFactory;

  /**
   * Package-private, so code outside this package can obtain instances only through the two static
   * methods below.
   */
  ListClientsSearchableFragment_Factory_Impl(ListClientsSearchableFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ListClientsSearchableFragment create(ClientsFilterStateModel clientsFilterStateModel,
      IBigLineNotifyStater bigLineNotifyStater, IChatNavigator navigator,
      ITicketNavigator ticketNavigator, ICallbackOpenChatExecutor openChatExecutor,
      String initialSelectionID, String initialSelectedLineID,
      Function1<? super ProvidedSupportLineModel, Unit> selectLineCallback,
      Function1<? super IClientUserModel, Unit> selectClientCallback,
      ChatPageState currentPageState) {
    // Forwards all ten arguments in the same order, so the services come entirely from the
    // delegate.
    return delegateFactory.get(clientsFilterStateModel, bigLineNotifyStater, navigator, ticketNavigator, openChatExecutor, initialSelectionID, initialSelectedLineID, selectLineCallback, selectClientCallback, currentPageState);
  }

  /**
   * Wraps one new adapter in a provider that returns that same adapter every time. This variant is
   * typed as javax.inject.Provider, while createFactoryProvider below does the same for
   * dagger.internal.Provider.
   */
  public static Provider<ListClientsSearchableFragment.Factory> create(
      ListClientsSearchableFragment_Factory delegateFactory) {
    return InstanceFactory.create(new ListClientsSearchableFragment_Factory_Impl(delegateFactory));
  }

  /**
   * Builds its own adapter, separate from any made by create, so the two methods never share an
   * instance.
   */
  public static dagger.internal.Provider<ListClientsSearchableFragment.Factory> createFactoryProvider(
      ListClientsSearchableFragment_Factory delegateFactory) {
    return InstanceFactory.create(new ListClientsSearchableFragment_Factory_Impl(delegateFactory));
  }
}
