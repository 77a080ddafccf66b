/*
 * Fills the eleven injected fields of a DefaultListClientsFragment from eleven providers passed to
 * the constructor. injectMembers calls get() once on each provider and hands the result to a
 * static setter. The first two fields, app events and typing, belong to the base contact-list
 * fragment and go through BaseContactListFragment_MembersInjector. The other nine are written by
 * this class's own static methods. The two type parameters only carry the fragment's generic type
 * through, and no member uses them in any other way.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.clients.childs.defaultlist.fragments;

import com.fenteno.desktop.base.ui.interfaces.IParentFragment;
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.data.services.typing.interactor.ITypingInteractor;
import com.fenteno.desktop.domain.interactors.appevents.IAppEventsInteractor;
import com.fenteno.desktop.domain.interactors.call.ICallInteractor;
import com.fenteno.desktop.domain.interactors.chat.ClientUserChatInteractor;
import com.fenteno.desktop.domain.interactors.file.IFileInteractor;
import com.fenteno.desktop.domain.interactors.preference.ILocalPreferenceInteractor;
import com.fenteno.desktop.domain.interactors.rda.IRdaInteractor;
import com.fenteno.desktop.domain.interactors.supportlines.ISupportLinesInteractor;
import com.fenteno.desktop.domain.interactors.treatmentreroute.ITreatmentRerouteInteractor;
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.ui.stages.main.childs.lists.base.baselist.basecontactlist.fragments.BaseContactListFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.lists.clients.childs.defaultlist.controllers.DefaultListClientsController;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

/**
 * The type bounds repeat those of DefaultListClientsFragment, so an injector built for one pair of
 * type arguments accepts only fragments with that same pair.
 */
@QualifierMetadata
@DaggerGenerated
public final class DefaultListClientsFragment_MembersInjector<TController extends DefaultListClientsController<?, ?>, TFragment extends IParentFragment> implements MembersInjector<DefaultListClientsFragment<TController, TFragment>> {
  /**
   * The fields are listed in the order injectMembers uses them: two base-class dependencies, then
   * the nine declared on DefaultListClientsFragment.
   */
  private final Provider<IAppEventsInteractor> appEventsInteractorProvider;

  private final Provider<ITypingInteractor> typingInteractorProvider;

  private final Provider<ISupportLinesInteractor> supportLineInteractorProvider;

  private final Provider<ILocalPreferenceInteractor> preferenceInteractorProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<ClientUserChatInteractor> clientUserChatInteractorProvider;

  private final Provider<IRdaInteractor> rdaInteractorProvider;

  private final Provider<ICallInteractor> callInteractorProvider;

  private final Provider<ITreatmentRerouteInteractor> treatmentRerouteInteractorProvider;

  private final Provider<IFileInteractor> fileInteractorProvider;

  /**
   * Each provider is stored without being called or checked for null. A null provider shows up
   * only as a NullPointerException from the matching get() during injectMembers.
   */
  public DefaultListClientsFragment_MembersInjector(
      Provider<IAppEventsInteractor> appEventsInteractorProvider,
      Provider<ITypingInteractor> typingInteractorProvider,
      Provider<ISupportLinesInteractor> supportLineInteractorProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ClientUserChatInteractor> clientUserChatInteractorProvider,
      Provider<IRdaInteractor> rdaInteractorProvider,
      Provider<ICallInteractor> callInteractorProvider,
      Provider<ITreatmentRerouteInteractor> treatmentRerouteInteractorProvider,
      Provider<IFileInteractor> fileInteractorProvider) {
    this.appEventsInteractorProvider = appEventsInteractorProvider;
    this.typingInteractorProvider = typingInteractorProvider;
    this.supportLineInteractorProvider = supportLineInteractorProvider;
    this.preferenceInteractorProvider = preferenceInteractorProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.clientUserChatInteractorProvider = clientUserChatInteractorProvider;
    this.rdaInteractorProvider = rdaInteractorProvider;
    this.callInteractorProvider = callInteractorProvider;
    this.treatmentRerouteInteractorProvider = treatmentRerouteInteractorProvider;
    // Nothing else happens at construction, and no fragment is touched until injectMembers
    // receives one.
    this.fileInteractorProvider = fileInteractorProvider;
  }

  /**
   * Because the method is static, it cannot use the class's TController and TFragment, so it
   * declares its own with the same bounds. Java infers them from the target, for example
   * MembersInjector<DefaultListClientsFragment<C, F>>.
   */
  public static <TController extends DefaultListClientsController<?, ?>, TFragment extends IParentFragment> MembersInjector<DefaultListClientsFragment<TController, TFragment>> create(
      Provider<IAppEventsInteractor> appEventsInteractorProvider,
      Provider<ITypingInteractor> typingInteractorProvider,
      Provider<ISupportLinesInteractor> supportLineInteractorProvider,
      Provider<ILocalPreferenceInteractor> preferenceInteractorProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ClientUserChatInteractor> clientUserChatInteractorProvider,
      Provider<IRdaInteractor> rdaInteractorProvider,
      Provider<ICallInteractor> callInteractorProvider,
      Provider<ITreatmentRerouteInteractor> treatmentRerouteInteractorProvider,
      Provider<IFileInteractor> fileInteractorProvider) {
    // The argument order must match the constructor's parameters. The Providers have different
    // type arguments, so swapping two of them fails to compile instead of silently mixing
    // dependencies.
    return new DefaultListClientsFragment_MembersInjector<TController, TFragment>(appEventsInteractorProvider, typingInteractorProvider, supportLineInteractorProvider, preferenceInteractorProvider, currentUserRepositoryProvider, xmppInteractorProvider, clientUserChatInteractorProvider, rdaInteractorProvider, callInteractorProvider, treatmentRerouteInteractorProvider, fileInteractorProvider);
  }

  @Override
  public void injectMembers(DefaultListClientsFragment<TController, TFragment> instance) {
    // The base-class fields are set first, by the contact-list fragment injector's static setters.
    // If a later get() throws, the fragment keeps the fields set so far and misses the rest. For
    // example, a failure in rdaInteractorProvider.get() leaves the first seven fields set and
    // rdaInteractor, callInteractor, treatmentRerouteInteractor and fileInteractor unset.
    BaseContactListFragment_MembersInjector.injectAppEventsInteractor(instance, appEventsInteractorProvider.get());
    BaseContactListFragment_MembersInjector.injectTypingInteractor(instance, typingInteractorProvider.get());
    // The remaining nine fields go through this class's own setters, one per field. Calling
    // injectMembers again on the same fragment fetches all eleven values afresh and overwrites
    // every field.
    injectSupportLineInteractor(instance, supportLineInteractorProvider.get());
    injectPreferenceInteractor(instance, preferenceInteractorProvider.get());
    injectCurrentUserRepository(instance, currentUserRepositoryProvider.get());
    injectXmppInteractor(instance, xmppInteractorProvider.get());
    injectClientUserChatInteractor(instance, clientUserChatInteractorProvider.get());
    injectRdaInteractor(instance, rdaInteractorProvider.get());
    injectCallInteractor(instance, callInteractorProvider.get());
    injectTreatmentRerouteInteractor(instance, treatmentRerouteInteractorProvider.get());
    injectFileInteractor(instance, fileInteractorProvider.get());
  }

  /**
   * Each setter is public, static and generic in the fragment's two type parameters, so it accepts
   * a DefaultListClientsFragment with any allowed type arguments. The plain assignment needs
   * supportLineInteractor to be visible from this package.
   */
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.lists.clients.childs.defaultlist.fragments.DefaultListClientsFragment.supportLineInteractor")
  public static <TController extends DefaultListClientsController<?, ?>, TFragment extends IParentFragment> void injectSupportLineInteractor(
      DefaultListClientsFragment<TController, TFragment> instance,
      ISupportLinesInteractor supportLineInteractor) {
    instance.supportLineInteractor = supportLineInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.lists.clients.childs.defaultlist.fragments.DefaultListClientsFragment.preferenceInteractor")
  public static <TController extends DefaultListClientsController<?, ?>, TFragment extends IParentFragment> void injectPreferenceInteractor(
      DefaultListClientsFragment<TController, TFragment> instance,
      ILocalPreferenceInteractor preferenceInteractor) {
    instance.preferenceInteractor = preferenceInteractor;
  }

  /**
   * Like its neighbours, this writes the field directly, with no null check on
   * currentUserRepository.
   */
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.lists.clients.childs.defaultlist.fragments.DefaultListClientsFragment.currentUserRepository")
  public static <TController extends DefaultListClientsController<?, ?>, TFragment extends IParentFragment> void injectCurrentUserRepository(
      DefaultListClientsFragment<TController, TFragment> instance,
      ICurrentUserRepository currentUserRepository) {
    instance.currentUserRepository = currentUserRepository;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.lists.clients.childs.defaultlist.fragments.DefaultListClientsFragment.xmppInteractor")
  public static <TController extends DefaultListClientsController<?, ?>, TFragment extends IParentFragment> void injectXmppInteractor(
      DefaultListClientsFragment<TController, TFragment> instance,
      IXmppInteractor xmppInteractor) {
    instance.xmppInteractor = xmppInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.lists.clients.childs.defaultlist.fragments.DefaultListClientsFragment.clientUserChatInteractor")
  public static <TController extends DefaultListClientsController<?, ?>, TFragment extends IParentFragment> void injectClientUserChatInteractor(
      DefaultListClientsFragment<TController, TFragment> instance,
      ClientUserChatInteractor clientUserChatInteractor) {
    instance.clientUserChatInteractor = clientUserChatInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.lists.clients.childs.defaultlist.fragments.DefaultListClientsFragment.rdaInteractor")
  public static <TController extends DefaultListClientsController<?, ?>, TFragment extends IParentFragment> void injectRdaInteractor(
      DefaultListClientsFragment<TController, TFragment> instance,
      IRdaInteractor rdaInteractor) {
    instance.rdaInteractor = rdaInteractor;
  }

  /**
   * The assignment replaces whatever callInteractor already held, so a second injection drops the
   * reference to the first interactor.
   */
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.lists.clients.childs.defaultlist.fragments.DefaultListClientsFragment.callInteractor")
  public static <TController extends DefaultListClientsController<?, ?>, TFragment extends IParentFragment> void injectCallInteractor(
      DefaultListClientsFragment<TController, TFragment> instance, ICallInteractor callInteractor) {
    instance.callInteractor = callInteractor;
  }

  /**
   * Like the other setters, this can be called on its own to set only treatmentRerouteInteractor
   * without touching the other ten fields.
   */
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.lists.clients.childs.defaultlist.fragments.DefaultListClientsFragment.treatmentRerouteInteractor")
  public static <TController extends DefaultListClientsController<?, ?>, TFragment extends IParentFragment> void injectTreatmentRerouteInteractor(
      DefaultListClientsFragment<TController, TFragment> instance,
      ITreatmentRerouteInteractor treatmentRerouteInteractor) {
    instance.treatmentRerouteInteractor = treatmentRerouteInteractor;
  }

  /**
   * This is the last setter injectMembers calls. Once it returns, all eleven fields hold whatever
   * their providers supplied, null included.
   */
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.lists.clients.childs.defaultlist.fragments.DefaultListClientsFragment.fileInteractor")
  public static <TController extends DefaultListClientsController<?, ?>, TFragment extends IParentFragment> void injectFileInteractor(
      DefaultListClientsFragment<TController, TFragment> instance,
      IFileInteractor fileInteractor) {
    instance.fileInteractor = fileInteractor;
  }
}
