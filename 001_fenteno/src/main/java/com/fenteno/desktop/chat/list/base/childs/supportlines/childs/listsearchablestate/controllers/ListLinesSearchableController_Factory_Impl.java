/*
 * Adapts ListLinesSearchableController_Factory to the ListLinesSearchableController.Factory
 * interface, so a caller asks for a controller by fragment alone while the delegate supplies the
 * injected dependencies. Both static methods wrap a new adapter in InstanceFactory, a provider
 * that returns that same adapter on every get.
 */
package com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listsearchablestate.controllers;

import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listsearchablestate.fragments.ListLinesSearchableFragment;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class ListLinesSearchableController_Factory_Impl implements ListLinesSearchableController.Factory {
  private final ListLinesSearchableController_Factory delegateFactory;

  ListLinesSearchableController_Factory_Impl(
      ListLinesSearchableController_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ListLinesSearchableController create(ListLinesSearchableFragment fragment) {
    return delegateFactory.get(fragment);
  }

  public static Provider<ListLinesSearchableController.Factory> create(
      ListLinesSearchableController_Factory delegateFactory) {
    return InstanceFactory.create(new ListLinesSearchableController_Factory_Impl(delegateFactory));
  }

  /**
   * Gives the same result as create, but typed as Dagger's internal Provider instead of
   * javax.inject.Provider, for callers that need that type.
   */
  public static dagger.internal.Provider<ListLinesSearchableController.Factory> createFactoryProvider(
      ListLinesSearchableController_Factory delegateFactory) {
    return InstanceFactory.create(new ListLinesSearchableController_Factory_Impl(delegateFactory));
  }
}
