/*
 * Adapts FlowlessView_Factory to the FlowlessView.Factory interface, so callers pass only the
 * eleven arguments that vary per view. create forwards them unchanged to the delegate's get, which
 * supplies the four injected services.
 */
package com.fenteno.desktop.chat.chat.base.views.flowlesschat;

import com.fenteno.desktop.app.enums.ChatContactType;
import com.fenteno.desktop.chat.core.messages.models.BaseMessageModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javafx.collections.ObservableList;
import javafx.scene.layout.Region;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class FlowlessView_Factory_Impl implements FlowlessView.Factory {
  // The adapter's only state. One delegate may back several adapters, since each static builder
  // call creates a new adapter around whatever delegate it is given.
  private final FlowlessView_Factory delegateFactory;

  FlowlessView_Factory_Impl(FlowlessView_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  // Forwarding is purely positional, so this list must match FlowlessView_Factory.get exactly. The
  // wildcard on cellFactory lets it return any FlowlessCell subtype over BaseMessageModel and
  // Region.
  @Override
  public FlowlessView create(boolean needReplaceSpecSymbols, String chatId, ChatContactType chatType,
      ObservableList<BaseMessageModel> messages, boolean selectionModeIsActive,
      boolean enableNewSelectionMessages,
      Function1<? super BaseMessageModel, ? extends FlowlessCell<BaseMessageModel, Region>> cellFactory,
      Function1<? super String, Unit> doOnReadMessage,
      Function0<Boolean> checkIsDisableReadMessages,
      Function1<? super Boolean, Unit> changeHumanScroll,
      Function1<? super String, Unit> registerFunctionCall) {
    return delegateFactory.get(needReplaceSpecSymbols, chatId, chatType, messages, selectionModeIsActive, enableNewSelectionMessages, cellFactory, doOnReadMessage, checkIsDisableReadMessages, changeHumanScroll, registerFunctionCall);
  }

  // Returns a provider whose get always yields this one adapter, typed as javax.inject.Provider.
  public static Provider<FlowlessView.Factory> create(FlowlessView_Factory delegateFactory) {
    return InstanceFactory.create(new FlowlessView_Factory_Impl(delegateFactory));
  }

  // Builds the same single-adapter provider as the method above, typed as Dagger's own Provider.
  public static dagger.internal.Provider<FlowlessView.Factory> createFactoryProvider(
      FlowlessView_Factory delegateFactory) {
    return InstanceFactory.create(new FlowlessView_Factory_Impl(delegateFactory));
  }
}
