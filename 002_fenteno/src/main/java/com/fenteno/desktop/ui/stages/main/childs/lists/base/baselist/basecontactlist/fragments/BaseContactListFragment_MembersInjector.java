/*
 * Sets the app-events and typing interactor fields of a BaseContactListFragment of any type
 * arguments. The three type parameters only repeat the fragment's own, so one injector class
 * serves every parameterization. TModel is both the fragment's third argument and part of the
 * TController bound. The constructor or create stores the two providers. injectMembers then pulls
 * one value from each provider and passes it to a static setter that assigns the field.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.base.baselist.basecontactlist.fragments;

import com.fenteno.desktop.base.ui.interfaces.IParentFragment;
import com.fenteno.desktop.data.services.typing.interactor.ITypingInteractor;
import com.fenteno.desktop.domain.interactors.appevents.IAppEventsInteractor;
import com.fenteno.desktop.ui.stages.main.childs.lists.base.baselist.basecontactlist.controllers.BaseContactListController;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class BaseContactListFragment_MembersInjector<TController extends BaseContactListController<?, ?, TModel>, TFragment extends IParentFragment, TModel> implements MembersInjector<BaseContactListFragment<TController, TFragment, TModel>> {
  /**
   * Both provider fields are final and set once. They are read on every injectMembers call and
   * never replaced.
   */
  private final Provider<IAppEventsInteractor> appEventsInteractorProvider;

  private final Provider<ITypingInteractor> typingInteractorProvider;

  public BaseContactListFragment_MembersInjector(
      Provider<IAppEventsInteractor> appEventsInteractorProvider,
      Provider<ITypingInteractor> typingInteractorProvider) {
    this.appEventsInteractorProvider = appEventsInteractorProvider;
    this.typingInteractorProvider = typingInteractorProvider;
  }

  /**
   * A static generic factory that does the same as the constructor. The caller's target type fixes
   * the type arguments: assigning the result to MembersInjector<BaseContactListFragment<C, F, M>>
   * infers C, F and M.
   */
  public static <TController extends BaseContactListController<?, ?, TModel>, TFragment extends IParentFragment, TModel> MembersInjector<BaseContactListFragment<TController, TFragment, TModel>> create(
      Provider<IAppEventsInteractor> appEventsInteractorProvider,
      Provider<ITypingInteractor> typingInteractorProvider) {
    return new BaseContactListFragment_MembersInjector<TController, TFragment, TModel>(appEventsInteractorProvider, typingInteractorProvider);
  }

  /**
   * App events are set first, then typing, and each provider's get runs once per call. Calling
   * again overwrites both fields with fresh provider results.
   */
  @Override
  public void injectMembers(BaseContactListFragment<TController, TFragment, TModel> instance) {
    injectAppEventsInteractor(instance, appEventsInteractorProvider.get());
    injectTypingInteractor(instance, typingInteractorProvider.get());
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.lists.base.baselist.basecontactlist.fragments.BaseContactListFragment.appEventsInteractor")
  public static <TController extends BaseContactListController<?, ?, TModel>, TFragment extends IParentFragment, TModel> void injectAppEventsInteractor(
      BaseContactListFragment<TController, TFragment, TModel> instance,
      IAppEventsInteractor appEventsInteractor) {
    // Static and generic, so code holding only a fragment and a value can set this single field.
    // There is no null check, so a null value is stored as is.
    instance.appEventsInteractor = appEventsInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.lists.base.baselist.basecontactlist.fragments.BaseContactListFragment.typingInteractor")
  public static <TController extends BaseContactListController<?, ?, TModel>, TFragment extends IParentFragment, TModel> void injectTypingInteractor(
      BaseContactListFragment<TController, TFragment, TModel> instance,
      ITypingInteractor typingInteractor) {
    instance.typingInteractor = typingInteractor;
  }
}
