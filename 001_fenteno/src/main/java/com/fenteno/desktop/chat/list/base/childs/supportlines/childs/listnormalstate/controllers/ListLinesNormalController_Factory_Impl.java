/*
 * Exposes ListLinesNormalController_Factory through the ListLinesNormalController.Factory
 * interface, so callers supply only the fragment. create(fragment) forwards to the delegate's get,
 * which adds the injected cell factory, log service and locale service. The static methods wrap
 * one adapter in an InstanceFactory, whose provider always returns that adapter.
 */
package com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listnormalstate.controllers;

import com.fenteno.desktop.chat.list.base.childs.supportlines.childs.listnormalstate.fragments.ListLinesNormalFragment;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ListLinesNormalController_Factory_Impl implements ListLinesNormalController.Factory {
  private final ListLinesNormalController_Factory delegateFactory;

  ListLinesNormalController_Factory_Impl(ListLinesNormalController_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ListLinesNormalController create(ListLinesNormalFragment fragment) {
    return delegateFactory.get(fragment);
  }

  public static Provider<ListLinesNormalController.Factory> create(
      ListLinesNormalController_Factory delegateFactory) {
    return InstanceFactory.create(new ListLinesNormalController_Factory_Impl(delegateFactory));
  }

  // Gives the same result as create above, returned as Dagger's Provider type rather than the
  // javax.inject one. Each call wraps a new adapter around the same delegate.
  public static dagger.internal.Provider<ListLinesNormalController.Factory> createFactoryProvider(
      ListLinesNormalController_Factory delegateFactory) {
    return InstanceFactory.create(new ListLinesNormalController_Factory_Impl(delegateFactory));
  }
}
