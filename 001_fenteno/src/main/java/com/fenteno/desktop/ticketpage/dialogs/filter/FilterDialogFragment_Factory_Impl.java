/*
 * Implements FilterDialogFragment.Factory by delegating each create call to a stored
 * FilterDialogFragment_Factory. This lets callers that know only the interface build filter
 * dialogs.
 */
package com.fenteno.desktop.ticketpage.dialogs.filter;

import com.fenteno.desktop.base.ui.navigation.ITicketNavigator;
import com.fenteno.desktop.core.data.datamodels.tickets.TicketsFilterStateData;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

import kotlin.Pair;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FilterDialogFragment_Factory_Impl implements FilterDialogFragment.Factory {
  private final FilterDialogFragment_Factory delegateFactory;

  FilterDialogFragment_Factory_Impl(FilterDialogFragment_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  // Passes all seven arguments, in unchanged order, to delegateFactory.get, which appends the
  // injected dependencies.
  @Override
  public FilterDialogFragment create(ITicketNavigator navigator,
      TicketsFilterStateData originalFilterState, String currentUserId,
      String currentUserCounterpartId, Pair<String, String> kindSelectedValue,
      Pair<String, String> lineSelectedValue, Pair<String, String> executorSelectedValue) {
    return delegateFactory.get(navigator, originalFilterState, currentUserId, currentUserCounterpartId, kindSelectedValue, lineSelectedValue, executorSelectedValue);
  }

  // Both static methods wrap one new adapter in an InstanceFactory, whose get always returns that
  // same adapter. They differ only in the declared Provider type they return.
  public static Provider<FilterDialogFragment.Factory> create(
      FilterDialogFragment_Factory delegateFactory) {
    return InstanceFactory.create(new FilterDialogFragment_Factory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<FilterDialogFragment.Factory> createFactoryProvider(
      FilterDialogFragment_Factory delegateFactory) {
    return InstanceFactory.create(new FilterDialogFragment_Factory_Impl(delegateFactory));
  }
}
