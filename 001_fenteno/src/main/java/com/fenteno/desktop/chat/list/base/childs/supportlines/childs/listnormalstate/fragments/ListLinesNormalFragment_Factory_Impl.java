/*
 * Adapts ListLinesNormalFragment_Factory to the ListLinesNormalFragment.Factory interface. Callers
 * pass only the five call-site values and get back a fragment whose fifteen injected dependencies
 * the delegate fills in. The static methods wrap one adapter in a Dagger InstanceFactory, whose
 * provider returns that same adapter on every get.
 */
package com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listnormalstate.fragments;

import com.fenteno.desktop.chat.chat.base.data.ChatPageState;
import com.fenteno.desktop.chat.chat.base.interfaces.ICallbackOpenChatExecutor;
import com.fenteno.desktop.chat.core.interfaces.ISupportLineListItem;
import com.fenteno.desktop.chat.navigation.IChatNavigator;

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
    "KotlinInternalInJava"
})
public final class ListLinesNormalFragment_Factory_Impl implements ListLinesNormalFragment.Factory {
  private final ListLinesNormalFragment_Factory delegateFactory;

  ListLinesNormalFragment_Factory_Impl(ListLinesNormalFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  // The five arguments are forwarded in the same order to the delegate's get. The adapter keeps no
  // state beyond the delegate, so each call produces a new fragment.
  @Override
  public ListLinesNormalFragment create(IChatNavigator chatNavigator,
      ICallbackOpenChatExecutor openChatExecutor, String initialSelectionID,
      ChatPageState currentPageState,
      Function1<? super ISupportLineListItem, Unit> selectLineCallback) {
    return delegateFactory.get(chatNavigator, openChatExecutor, initialSelectionID, currentPageState, selectLineCallback);
  }

  public static Provider<ListLinesNormalFragment.Factory> create(
      ListLinesNormalFragment_Factory delegateFactory) {
    return InstanceFactory.create(new ListLinesNormalFragment_Factory_Impl(delegateFactory));
  }

  // Identical to create above except for the returned Provider type. Calling either method twice
  // gives two adapters over one delegate.
  public static dagger.internal.Provider<ListLinesNormalFragment.Factory> createFactoryProvider(
      ListLinesNormalFragment_Factory delegateFactory) {
    return InstanceFactory.create(new ListLinesNormalFragment_Factory_Impl(delegateFactory));
  }
}
