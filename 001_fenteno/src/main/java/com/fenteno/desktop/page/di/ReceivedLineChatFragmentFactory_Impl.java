/*
 * Builds a ReceivedLineChatFragment for a ReceivedSupportLineEntity by forwarding twelve
 * arguments, unchanged and in order, to a stored ReceivedLineChatFragment_Factory. The arguments
 * are the navigators, the page state and three callbacks: a contact supplier, a drag-and-drop
 * toggle and a send-file dialog opener. Each static method wraps one new instance in an
 * InstanceFactory, so the provider hands out that one object on every get().
 */
package com.fenteno.desktop.page.di;

import com.fenteno.desktop.app.entities.supportlines.ReceivedSupportLineEntity;
import com.fenteno.desktop.base.ui.navigation.IAgentWindowStateService;
import com.fenteno.desktop.base.ui.navigation.ITicketNavigator;
import com.fenteno.desktop.chat.chat.base.data.ChatPageState;
import com.fenteno.desktop.chat.chat.base.views.forwardmessage.models.ForwardContactType;
import com.fenteno.desktop.chat.navigation.IChatNavigator;
import com.fenteno.desktop.chat.navigation.ICommentsDialogNavigator;
import com.fenteno.desktop.chat.navigation.IForwardMessageDialogNavigator;
import com.fenteno.desktop.chat.navigation.IPinnedDialogNavigator;
import com.fenteno.desktop.chat.receivedline.fragment.ReceivedLineChatFragment;
import com.fenteno.desktop.chat.receivedline.fragment.ReceivedLineChatFragment_Factory;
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
public final class ReceivedLineChatFragmentFactory_Impl implements ReceivedLineChatFragmentFactory {
  // The only state; set in the constructor and not changed after that.
  private final ReceivedLineChatFragment_Factory delegateFactory;

  // Not public; instances come from the two static methods.
  ReceivedLineChatFragmentFactory_Impl(ReceivedLineChatFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ReceivedLineChatFragment create(IChatNavigator navigator,
      ISidePanelNavigator sidePanelController, ReceivedSupportLineEntity receivedLineEntity,
      ChatPageState currentPageState, IAgentWindowStateService agentWindowStateService,
      ITicketNavigator ticketNavigator, ICommentsDialogNavigator commentsDialogController,
      IForwardMessageDialogNavigator forwardMessageDialogController,
      IPinnedDialogNavigator pinnedDialogNavigator,
      Function0<? extends List<? extends Pair<String, ? extends ForwardContactType>>> onSelectedContacts,
      Function1<? super Boolean, Unit> onDragNDropEnabled,
      Function4<? super String, ? super List<? extends File>, ? super Function2<? super List<? extends File>, ? super String, Unit>, ? super Function0<Unit>, Unit> showSendFileDialog) {
    // Arguments go in by position, so the order must match the delegate's get. None of the
    // function arguments are called here; they are passed through as they are.
    return delegateFactory.get(navigator, sidePanelController, receivedLineEntity, currentPageState, agentWindowStateService, ticketNavigator, commentsDialogController, forwardMessageDialogController, pinnedDialogNavigator, onSelectedContacts, onDragNDropEnabled, showSendFileDialog);
  }

  public static Provider<ReceivedLineChatFragmentFactory> create(
      ReceivedLineChatFragment_Factory delegateFactory) {
    // A new instance is created per call, so two calls give providers backed by different objects.
    return InstanceFactory.create(new ReceivedLineChatFragmentFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<ReceivedLineChatFragmentFactory> createFactoryProvider(
      ReceivedLineChatFragment_Factory delegateFactory) {
    // Same as create, but returns dagger.internal.Provider instead of javax.inject.Provider.
    return InstanceFactory.create(new ReceivedLineChatFragmentFactory_Impl(delegateFactory));
  }
}
