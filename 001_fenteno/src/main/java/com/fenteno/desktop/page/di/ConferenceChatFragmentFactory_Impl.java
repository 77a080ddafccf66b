/*
 * Builds a ConferenceChatFragment by forwarding the caller's navigators, ConferenceEntity, page
 * state and three callbacks to a stored ConferenceChatFragment_Factory. It takes the same argument
 * list as the colleague chat factory, except that the entity is a ConferenceEntity. Each static
 * method wraps a single new instance in an InstanceFactory, so every get() on that provider
 * returns the same factory object.
 */
package com.fenteno.desktop.page.di;

import com.fenteno.desktop.app.entities.ConferenceEntity;
import com.fenteno.desktop.base.ui.navigation.IAgentWindowStateService;
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator;
import com.fenteno.desktop.chat.chat.base.data.ChatPageState;
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.models.ForwardContactType;
import com.fenteno.desktop.chat.conference.fragment.ConferenceChatFragment;
import com.fenteno.desktop.chat.conference.fragment.ConferenceChatFragment_Factory;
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
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ConferenceChatFragmentFactory_Impl implements ConferenceChatFragmentFactory {
  // Assigned only in the constructor; create passes everything to it.
  private final ConferenceChatFragment_Factory delegateFactory;

  // Package-private, so callers go through the static methods.
  ConferenceChatFragmentFactory_Impl(ConferenceChatFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ConferenceChatFragment create(IChatNavigator navigator,
      ISidePanelNavigator sidePanelController, ConferenceEntity conferenceEntity,
      ChatPageState currentPageState, IAgentWindowStateService agentWindowStateService,
      ITicketNavigator ticketNavigator, ICommentsDialogNavigator commentsDialogController,
      IForwardMessageDialogNavigator forwardMessageDialogController,
      IPinnedDialogNavigator pinnedDialogNavigator,
      Function0<? extends List<? extends Pair<String, ? extends ForwardContactType>>> onSelectedContacts,
      Function1<? super Boolean, Unit> onDragNDropEnabled,
      Function4<? super String, ? super List<? extends File>, ? super Function2<? super List<? extends File>, ? super String, Unit>, ? super Function0<Unit>, Unit> showSendFileDialog) {
    // Passes all twelve arguments positionally, so the order must match the delegate's get. The
    // callbacks for selected contacts, drag-and-drop and the send-file dialog are only passed
    // along and are not invoked here.
    return delegateFactory.get(navigator, sidePanelController, conferenceEntity, currentPageState, agentWindowStateService, ticketNavigator, commentsDialogController, forwardMessageDialogController, pinnedDialogNavigator, onSelectedContacts, onDragNDropEnabled, showSendFileDialog);
  }

  public static Provider<ConferenceChatFragmentFactory> create(
      ConferenceChatFragment_Factory delegateFactory) {
    // Each call makes a new instance, so separate calls give providers for different objects.
    return InstanceFactory.create(new ConferenceChatFragmentFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<ConferenceChatFragmentFactory> createFactoryProvider(
      ConferenceChatFragment_Factory delegateFactory) {
    // Same as create, but typed as dagger.internal.Provider for callers that need that interface.
    return InstanceFactory.create(new ConferenceChatFragmentFactory_Impl(delegateFactory));
  }
}
