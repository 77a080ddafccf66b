/*
 * Adapts MessageClickHandler_Factory to the MessageClickHandler.Factory interface, so code that
 * asks for that interface gets a create method taking only the nine per-chat arguments. create
 * forwards those arguments unchanged to the wrapped factory's get, which adds the provider-backed
 * services. Two static helpers each wrap a fresh adapter in an InstanceFactory. One is typed as a
 * javax.inject Provider and the other as a dagger.internal Provider.
 */
package com.fenteno.desktop.chat.chat.base.handlers;

import com.fenteno.desktop.app.entities.messages.MessageEntity;
import com.fenteno.desktop.app.enums.ChatContactType;
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel;
import com.fenteno.desktop.chat.navigation.IChatNavigator;
import com.fenteno.desktop.chat.side.ISidePanelNavigator;
import com.fenteno.desktop.domain.domain.interactors.chat.IChatInteractor;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import java.util.List;

import javafx.collections.ObservableList;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MessageClickHandler_Factory_Impl implements MessageClickHandler.Factory {
  // The wrapped factory does all the provider lookup, and this class holds no other state.
  private final MessageClickHandler_Factory delegateFactory;

  // This constructor is package-private, so code outside this package gets instances from the
  // static helpers.
  MessageClickHandler_Factory_Impl(MessageClickHandler_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public MessageClickHandler create(Function0<String> chatId,
      Function0<? extends ChatContactType> contactType, IChatNavigator chatNavigator,
      ISidePanelNavigator sideNavigator, Function0<? extends IChatInteractor> interactor,
      Function0<? extends ObservableList<BaseMessageModel>> getItems,
      Function3<? super List<? extends BaseMessageModel>, ? super Function1<? super Continuation<? super Unit>, ? extends Object>, ? super Continuation<? super Unit>, ? extends Object> updateItems,
      Function2<? super List<? extends MessageEntity>, ? super Continuation<? super List<? extends BaseMessageModel>>, ? extends Object> createMessagesModelList,
      Function1<? super List<? extends BaseMessageModel>, Unit> removeMessage) {
    // This is pure delegation with the same argument order. Any exception thrown while building
    // the handler propagates to the caller.
    return delegateFactory.get(chatId, contactType, chatNavigator, sideNavigator, interactor, getItems, updateItems, createMessagesModelList, removeMessage);
  }

  // Each call wraps a new adapter, and InstanceFactory then returns that same adapter on every
  // get.
  public static Provider<MessageClickHandler.Factory> create(
      MessageClickHandler_Factory delegateFactory) {
    return InstanceFactory.create(new MessageClickHandler_Factory_Impl(delegateFactory));
  }

  // Does the same as create but is typed as Dagger's own Provider interface.
  public static dagger.internal.Provider<MessageClickHandler.Factory> createFactoryProvider(
      MessageClickHandler_Factory delegateFactory) {
    return InstanceFactory.create(new MessageClickHandler_Factory_Impl(delegateFactory));
  }
}
