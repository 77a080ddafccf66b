/*
 * Implements the fragment's nested Factory interface by forwarding each create call to a
 * ListClientsNormalFragment_Factory. Code that holds only the interface can then build fragments
 * by supplying just the per-call values, while the delegate resolves everything injected. The two
 * static methods wrap one new instance in a Dagger InstanceFactory and expose it as either a
 * javax.inject or a dagger.internal Provider.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.childs.listnormalstate.fragments;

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
public final class ListClientsNormalFragment_Factory_Impl implements ListClientsNormalFragment.Factory {
  /**
   * Every create call on this object goes through this single delegate.
   */
  private final ListClientsNormalFragment_Factory delegateFactory;

  /**
   * Package-private, so code outside this package obtains instances through the static create
   * methods.
   */
  ListClientsNormalFragment_Factory_Impl(ListClientsNormalFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  /**
   * Passes the ten arguments to the delegate's get unchanged and in the same order, so the
   * interface method and get must keep matching parameter lists.
   */
  @Override
  public ListClientsNormalFragment create(ClientsFilterStateModel clientsFilterStateModel,
      IBigLineNotifyStater bigLineNotifyStater, IChatNavigator navigator,
      ITicketNavigator ticketNavigator, ICallbackOpenChatExecutor openChatExecutor,
      String initialSelectionID, String initialSelectedLineID,
      Function1<? super ProvidedSupportLineModel, Unit> selectLineCallback,
      Function1<? super IClientUserModel, Unit> selectClientCallback, ChatPageState currentPageState) {
    return delegateFactory.get(clientsFilterStateModel, bigLineNotifyStater, navigator, ticketNavigator, openChatExecutor, initialSelectionID, initialSelectedLineID, selectLineCallback, selectClientCallback, currentPageState);
  }

  /**
   * InstanceFactory hands back the same Factory_Impl object on every get, so every consumer of
   * this provider shares one instance.
   */
  public static Provider<ListClientsNormalFragment.Factory> create(
      ListClientsNormalFragment_Factory delegateFactory) {
    return InstanceFactory.create(new ListClientsNormalFragment_Factory_Impl(delegateFactory));
  }

  /**
   * Same as the method above, except the result is typed as Dagger's own Provider rather than the
   * javax.inject one.
   */
  public static dagger.internal.Provider<ListClientsNormalFragment.Factory> createFactoryProvider(
      ListClientsNormalFragment_Factory delegateFactory) {
    return InstanceFactory.create(new ListClientsNormalFragment_Factory_Impl(delegateFactory));
  }
}
