/*
 * Implements MessageClickHandler.Factory so that a chat screen supplies only its own callbacks and
 * suppliers. The shared services are filled in by a MessageClickHandler_Factory delegate. Each
 * create call forwards its eight arguments unchanged, in the same order, to the delegate's get.
 * The static methods wrap one implementation in a provider for injection.
 */
package com.fenteno.desktop.chat.chat.base.handlers;

import com.fenteno.desktop.app.entities.messages.MessageEntity;
import com.fenteno.desktop.app.enums.ChatContactType;
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel;
import com.fenteno.desktop.chat.navigation.IChatNavigator;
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
public final class MessageClickHandler_Factory_Impl implements MessageClickHandler.Factory {
  private final MessageClickHandler_Factory delegateFactory;

  MessageClickHandler_Factory_Impl(MessageClickHandler_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  /**
   * A new handler is built on every call; nothing is cached here. Two calls with the same lambdas
   * therefore yield two separate handlers.
   */
  @Override
  public MessageClickHandler create(Function0<String> chatId,
      Function0<? extends ChatContactType> contactType, IChatNavigator chatNavigator,
      Function0<? extends IChatInteractor> interactor,
      Function0<? extends ObservableList<BaseMessageModel>> getItems,
      Function3<? super List<? extends BaseMessageModel>, ? super Function1<? super Continuation<? super Unit>, ?>, ? super Continuation<? super Unit>, ?> updateItems,
      Function2<? super List<? extends MessageEntity>, ? super Continuation<? super List<? extends BaseMessageModel>>, ?> createMessagesModelList,
      Function1<? super List<? extends BaseMessageModel>, Unit> removeMessage) {
    return delegateFactory.get(chatId, contactType, chatNavigator, interactor, getItems, updateItems, createMessagesModelList, removeMessage);
  }

  /**
   * Each static method wraps a new implementation around the given delegate in a provider. They
   * differ only in returning the javax.inject or the Dagger provider type.
   */
  public static Provider<MessageClickHandler.Factory> create(
      MessageClickHandler_Factory delegateFactory) {
    return InstanceFactory.create(new MessageClickHandler_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<MessageClickHandler.Factory> createFactoryProvider(
      MessageClickHandler_Factory delegateFactory) {
    return InstanceFactory.create(new MessageClickHandler_Factory_Impl(delegateFactory));
  }
}
