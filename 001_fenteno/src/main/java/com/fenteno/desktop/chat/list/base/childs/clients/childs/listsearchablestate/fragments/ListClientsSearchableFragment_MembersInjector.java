/*
 * Sets the fragment's supportLinesInteractor field after construction in one of two ways.
 * injectMembers asks its stored provider for a value. The static injectSupportLinesInteractor
 * takes a ready value and is the method that ListClientsSearchableFragment_Factory.get calls.
 */
package com.fenteno.desktop.chat.list.base.childs.clients.childs.listsearchablestate.fragments;

import com.fenteno.desktop.domain.domain.interactors.supportlines.ISupportLinesInteractor;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class ListClientsSearchableFragment_MembersInjector implements MembersInjector<ListClientsSearchableFragment> {
  private final Provider<ISupportLinesInteractor> supportLinesInteractorProvider;

  private ListClientsSearchableFragment_MembersInjector(
      Provider<ISupportLinesInteractor> supportLinesInteractorProvider) {
    this.supportLinesInteractorProvider = supportLinesInteractorProvider;
  }

  @Override
  public void injectMembers(ListClientsSearchableFragment instance) {
    // Calls the provider on each injection, so injecting the same fragment twice replaces the
    // field with whatever the provider returns the second time.
    injectSupportLinesInteractor(instance, supportLinesInteractorProvider.get());
  }

  public static MembersInjector<ListClientsSearchableFragment> create(
      Provider<ISupportLinesInteractor> supportLinesInteractorProvider) {
    return new ListClientsSearchableFragment_MembersInjector(supportLinesInteractorProvider);
  }

  @InjectedFieldSignature("com.fenteno.desktop.chat.list.base.childs.clients.childs.listsearchablestate.fragments.ListClientsSearchableFragment.supportLinesInteractor")
  public static void injectSupportLinesInteractor(ListClientsSearchableFragment instance,
      ISupportLinesInteractor supportLinesInteractor) {
    // Assigning the field directly from another class requires that the field not be private; the
    // annotation above names that field in full.
    instance.supportLinesInteractor = supportLinesInteractor;
  }
}
