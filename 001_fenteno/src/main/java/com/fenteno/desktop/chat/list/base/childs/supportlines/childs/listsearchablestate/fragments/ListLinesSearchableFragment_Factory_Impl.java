/*
 * Adapts ListLinesSearchableFragment_Factory to the ListLinesSearchableFragment.Factory interface.
 * create takes the five values the caller supplies and forwards them, in the same order, to the
 * delegate's get, which adds the injected dependencies. Each static method wraps a new adapter in
 * InstanceFactory, so the returned provider yields that one adapter on every get.
 */
package com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listsearchablestate.fragments;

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
public final class ListLinesSearchableFragment_Factory_Impl implements ListLinesSearchableFragment.Factory {
  private final ListLinesSearchableFragment_Factory delegateFactory;

  ListLinesSearchableFragment_Factory_Impl(ListLinesSearchableFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ListLinesSearchableFragment create(IChatNavigator navigator,
      ICallbackOpenChatExecutor openChatExecutor, String initialSelectionID,
      ChatPageState currentPageState,
      Function1<? super ISupportLineListItem, Unit> selectLineCallback) {
    return delegateFactory.get(navigator, openChatExecutor, initialSelectionID, currentPageState, selectLineCallback);
  }

  public static Provider<ListLinesSearchableFragment.Factory> create(
      ListLinesSearchableFragment_Factory delegateFactory) {
    return InstanceFactory.create(new ListLinesSearchableFragment_Factory_Impl(delegateFactory));
  }

  /**
   * Differs from create only in returning Dagger's internal Provider type rather than
   * javax.inject.Provider. Each call still builds a separate adapter around the given delegate.
   */
  public static dagger.internal.Provider<ListLinesSearchableFragment.Factory> createFactoryProvider(
      ListLinesSearchableFragment_Factory delegateFactory) {
    return InstanceFactory.create(new ListLinesSearchableFragment_Factory_Impl(delegateFactory));
  }
}
