/*
 * Fills three fields of a BaseContactListPageFragment in a fixed order: the update, app-events and
 * XMPP interactors. Providers given to the constructor or create are kept in final fields.
 * injectMembers calls get on each and hands the result to a matching static setter that writes
 * straight into the fragment's field. The two type parameters only repeat the fragment's bounds,
 * so the same injector covers every controller and fragment type pair. The providers are the only
 * state held between calls.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.base.baselistpage.fragments;

import com.fenteno.desktop.base.ui.interfaces.INullableControllerFragment;
import com.fenteno.desktop.domain.interactors.appevents.IAppEventsInteractor;
import com.fenteno.desktop.domain.interactors.update.IUpdateInteractor;
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.ui.stages.main.childs.lists.base.baselistpage.controllers.BaseContactListPageController;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class BaseContactListPageFragment_MembersInjector<TController extends BaseContactListPageController<?, ?>, TFragment extends INullableControllerFragment> implements MembersInjector<BaseContactListPageFragment<TController, TFragment>> {
  /**
   * The constructor and create take the providers in order: update, app events, XMPP. The three
   * provider types differ, so passing them swapped fails to compile rather than filling the wrong
   * field.
   */
  private final Provider<IUpdateInteractor> updateInteractorProvider;

  private final Provider<IAppEventsInteractor> appEventsInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  public BaseContactListPageFragment_MembersInjector(
      Provider<IUpdateInteractor> updateInteractorProvider,
      Provider<IAppEventsInteractor> appEventsInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider) {
    this.updateInteractorProvider = updateInteractorProvider;
    this.appEventsInteractorProvider = appEventsInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
  }

  /**
   * Returns the interface type MembersInjector, so callers never depend on the concrete class. The
   * type arguments are inferred from the assignment target.
   */
  public static <TController extends BaseContactListPageController<?, ?>, TFragment extends INullableControllerFragment> MembersInjector<BaseContactListPageFragment<TController, TFragment>> create(
      Provider<IUpdateInteractor> updateInteractorProvider,
      Provider<IAppEventsInteractor> appEventsInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider) {
    return new BaseContactListPageFragment_MembersInjector<TController, TFragment>(updateInteractorProvider, appEventsInteractorProvider, xmppInteractorProvider);
  }

  /**
   * If one get throws, the fields set before it keep their new values and later ones are left
   * untouched. For example, a failing app-events provider leaves updateInteractor filled but
   * xmppInteractor unchanged.
   */
  @Override
  public void injectMembers(BaseContactListPageFragment<TController, TFragment> instance) {
    injectUpdateInteractor(instance, updateInteractorProvider.get());
    injectAppEventsInteractor(instance, appEventsInteractorProvider.get());
    injectXmppInteractor(instance, xmppInteractorProvider.get());
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.lists.base.baselistpage.fragments.BaseContactListPageFragment.updateInteractor")
  public static <TController extends BaseContactListPageController<?, ?>, TFragment extends INullableControllerFragment> void injectUpdateInteractor(
      BaseContactListPageFragment<TController, TFragment> instance,
      IUpdateInteractor updateInteractor) {
    // A direct field write with no null check. The field must stay non-private and in this package
    // for this line to compile.
    instance.updateInteractor = updateInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.lists.base.baselistpage.fragments.BaseContactListPageFragment.appEventsInteractor")
  public static <TController extends BaseContactListPageController<?, ?>, TFragment extends INullableControllerFragment> void injectAppEventsInteractor(
      BaseContactListPageFragment<TController, TFragment> instance,
      IAppEventsInteractor appEventsInteractor) {
    instance.appEventsInteractor = appEventsInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.lists.base.baselistpage.fragments.BaseContactListPageFragment.xmppInteractor")
  public static <TController extends BaseContactListPageController<?, ?>, TFragment extends INullableControllerFragment> void injectXmppInteractor(
      BaseContactListPageFragment<TController, TFragment> instance,
      IXmppInteractor xmppInteractor) {
    instance.xmppInteractor = xmppInteractor;
  }
}
