/*
 * Turns the BusinessContactChatFragmentFactory interface into calls on
 * BusinessContactChatFragment_Factory. The interface method takes the per-chat values: navigators,
 * the business contact, the page state and three Kotlin callbacks. It passes them, in the same
 * order, to the delegate's get, which adds whatever the delegate resolves from its providers. The
 * static methods publish one implementation instance as a provider.
 */
package com.fenteno.desktop.page.di;

import com.fenteno.desktop.app.entities.BusinessContactEntity;
import com.fenteno.desktop.base.ui.navigation.IAgentWindowStateService;
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator;
import com.fenteno.desktop.chat.businesscontact.fragment.BusinessContactChatFragment;
import com.fenteno.desktop.chat.businesscontact.fragment.BusinessContactChatFragment_Factory;
import com.fenteno.desktop.chat.chat.base.data.ChatPageState;
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.models.ForwardContactType;
import com.fenteno.desktop.chat.navigation.IChatNavigator;
import com.fenteno.desktop.chat.navigation.ICommentsDialogNavigator;
import com.fenteno.desktop.chat.navigation.IForwardMessageDialogNavigator;
import com.fenteno.desktop.chat.navigation.IPinnedDialogNavigator;
import com.fenteno.desktop.chat.side.ISidePanelNavigator;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import java.io.File;
import java.util.List;

import javax.inject.Provider;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

@DaggerGenerated
public final class BusinessContactChatFragmentFactory_Impl implements BusinessContactChatFragmentFactory {
  private final BusinessContactChatFragment_Factory delegateFactory;

  BusinessContactChatFragmentFactory_Impl(BusinessContactChatFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  /**
   * The wildcard function types are how Kotlin lambdas appear in Java. onSelectedContacts takes no
   * argument and returns a list of String and ForwardContactType pairs. onDragNDropEnabled
   * receives a Boolean. showSendFileDialog receives a String, a list of files, a callback that
   * takes a file list and a String, and a no-argument callback.
   */
  @Override
  public BusinessContactChatFragment create(IChatNavigator navigator,
      ISidePanelNavigator sidePanelController, BusinessContactEntity businessContactEntity,
      ChatPageState currentPageState, IAgentWindowStateService agentWindowStateService,
      ITicketNavigator ticketNavigator, ICommentsDialogNavigator commentsDialogController,
      IForwardMessageDialogNavigator forwardMessageDialogController,
      IPinnedDialogNavigator pinnedDialogNavigator,
      Function0<? extends List<? extends Pair<String, ? extends ForwardContactType>>> onSelectedContacts,
      Function1<? super Boolean, Unit> onDragNDropEnabled,
      Function4<? super String, ? super List<? extends File>, ? super Function2<? super List<? extends File>, ? super String, Unit>, ? super Function0<Unit>, Unit> showSendFileDialog) {
    // The twelve arguments go to the delegate positionally and untouched, so their order must
    // match the delegate's get signature. The delegate decides how they reach the fragment.
    return delegateFactory.get(navigator, sidePanelController, businessContactEntity, currentPageState, agentWindowStateService, ticketNavigator, commentsDialogController, forwardMessageDialogController, pinnedDialogNavigator, onSelectedContacts, onDragNDropEnabled, showSendFileDialog);
  }

  /**
   * Returns a provider fixed to one new implementation that wraps this delegate, so every get on
   * the provider yields that same object.
   */
  public static Provider<BusinessContactChatFragmentFactory> create(
      BusinessContactChatFragment_Factory delegateFactory) {
    return InstanceFactory.create(new BusinessContactChatFragmentFactory_Impl(delegateFactory));
  }

  /**
   * Same wrapping as create, typed as Dagger's internal Provider for component code that uses that
   * interface.
   */
  public static dagger.internal.Provider<BusinessContactChatFragmentFactory> createFactoryProvider(
      BusinessContactChatFragment_Factory delegateFactory) {
    return InstanceFactory.create(new BusinessContactChatFragmentFactory_Impl(delegateFactory));
  }
}
