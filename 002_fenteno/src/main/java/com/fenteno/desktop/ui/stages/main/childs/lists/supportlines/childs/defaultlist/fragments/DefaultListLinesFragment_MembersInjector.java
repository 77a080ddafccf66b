/*
 * Fills the dependency fields of a generic support-lines list fragment from nine providers held
 * since construction. When injectMembers runs, the app-events and typing values go into base-class
 * fields through BaseContactListFragment_MembersInjector. The remaining seven values are written
 * to the fragment's own fields through this class's static setters. The controller and fragment
 * type parameters only shape the signatures; no injection step inspects them, so the same logic
 * serves every parameterisation at runtime.
 */
package com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.defaultlist.fragments;

import com.fenteno.desktop.base.ui.interfaces.IParentFragment;
import com.fenteno.desktop.data.services.typing.interactor.ITypingInteractor;
import com.fenteno.desktop.domain.interactors.appevents.IAppEventsInteractor;
import com.fenteno.desktop.domain.interactors.call.ICallInteractor;
import com.fenteno.desktop.domain.interactors.chat.SupportLineChatInteractor;
import com.fenteno.desktop.domain.interactors.file.IFileInteractor;
import com.fenteno.desktop.domain.interactors.link.ILinkInteractor;
import com.fenteno.desktop.domain.interactors.media.IMediaInteractor;
import com.fenteno.desktop.domain.interactors.supportlines.ISupportLinesInteractor;
import com.fenteno.desktop.domain.interactors.xmpp.IXmppInteractor;
import com.fenteno.desktop.ui.stages.main.childs.lists.base.baselist.basecontactlist.fragments.BaseContactListFragment_MembersInjector;
import com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.defaultlist.controllers.DefaultListLinesController;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class DefaultListLinesFragment_MembersInjector<TController extends DefaultListLinesController<?, ?>, TFragment extends IParentFragment> implements MembersInjector<DefaultListLinesFragment<TController, TFragment>> {
  /**
   * This provider and the typing provider feed fields declared in the base contact list fragment.
   * The other seven feed fields of this fragment.
   */
  private final Provider<IAppEventsInteractor> appEventsInteractorProvider;

  private final Provider<ITypingInteractor> typingInteractorProvider;

  private final Provider<ISupportLinesInteractor> supportLinesInteractorProvider;

  /**
   * Unlike its neighbours, this dependency is keyed by a concrete class rather than an interface,
   * so the binding graph must supply exactly that type.
   */
  private final Provider<SupportLineChatInteractor> supportLineChatInteractorProvider;

  private final Provider<IXmppInteractor> xmppInteractorProvider;

  private final Provider<ICallInteractor> callInteractorProvider;

  private final Provider<ILinkInteractor> linkInteractorProvider;

  private final Provider<IMediaInteractor> mediaInteractorProvider;

  private final Provider<IFileInteractor> fileInteractorProvider;

  /**
   * Only stores the providers. Nothing is resolved until injectMembers, so creating the injector
   * has no effect on the providers.
   */
  public DefaultListLinesFragment_MembersInjector(
      Provider<IAppEventsInteractor> appEventsInteractorProvider,
      Provider<ITypingInteractor> typingInteractorProvider,
      Provider<ISupportLinesInteractor> supportLinesInteractorProvider,
      Provider<SupportLineChatInteractor> supportLineChatInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ICallInteractor> callInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<IMediaInteractor> mediaInteractorProvider,
      Provider<IFileInteractor> fileInteractorProvider) {
    this.appEventsInteractorProvider = appEventsInteractorProvider;
    this.typingInteractorProvider = typingInteractorProvider;
    this.supportLinesInteractorProvider = supportLinesInteractorProvider;
    this.supportLineChatInteractorProvider = supportLineChatInteractorProvider;
    this.xmppInteractorProvider = xmppInteractorProvider;
    this.callInteractorProvider = callInteractorProvider;
    this.linkInteractorProvider = linkInteractorProvider;
    this.mediaInteractorProvider = mediaInteractorProvider;
    this.fileInteractorProvider = fileInteractorProvider;
  }

  /**
   * The caller's type arguments are only carried into the returned injector's type. Because of
   * erasure, the object built here behaves the same whatever pair is chosen.
   */
  public static <TController extends DefaultListLinesController<?, ?>, TFragment extends IParentFragment> MembersInjector<DefaultListLinesFragment<TController, TFragment>> create(
      Provider<IAppEventsInteractor> appEventsInteractorProvider,
      Provider<ITypingInteractor> typingInteractorProvider,
      Provider<ISupportLinesInteractor> supportLinesInteractorProvider,
      Provider<SupportLineChatInteractor> supportLineChatInteractorProvider,
      Provider<IXmppInteractor> xmppInteractorProvider,
      Provider<ICallInteractor> callInteractorProvider,
      Provider<ILinkInteractor> linkInteractorProvider,
      Provider<IMediaInteractor> mediaInteractorProvider,
      Provider<IFileInteractor> fileInteractorProvider) {
    return new DefaultListLinesFragment_MembersInjector<TController, TFragment>(appEventsInteractorProvider, typingInteractorProvider, supportLinesInteractorProvider, supportLineChatInteractorProvider, xmppInteractorProvider, callInteractorProvider, linkInteractorProvider, mediaInteractorProvider, fileInteractorProvider);
  }

  @Override
  public void injectMembers(DefaultListLinesFragment<TController, TFragment> instance) {
    // The assignments run top to bottom, one provider call each. If, say, the call provider
    // throws, app-events, typing, support-lines, support-line-chat and xmpp are already assigned,
    // while link, media and file are left untouched.
    BaseContactListFragment_MembersInjector.injectAppEventsInteractor(instance, appEventsInteractorProvider.get());
    BaseContactListFragment_MembersInjector.injectTypingInteractor(instance, typingInteractorProvider.get());
    injectSupportLinesInteractor(instance, supportLinesInteractorProvider.get());
    injectSupportLineChatInteractor(instance, supportLineChatInteractorProvider.get());
    // Here the xmpp and link values go into fields of this fragment class itself, not through the
    // base injector as in the contacts page injector.
    injectXmppInteractor(instance, xmppInteractorProvider.get());
    injectCallInteractor(instance, callInteractorProvider.get());
    injectLinkInteractor(instance, linkInteractorProvider.get());
    injectMediaInteractor(instance, mediaInteractorProvider.get());
    injectFileInteractor(instance, fileInteractorProvider.get());
  }

  /**
   * Each setter repeats the class's type bounds so it can take any parameterised fragment. It
   * assigns without a null check, so a provider that yields null leaves the field null.
   */
  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.defaultlist.fragments.DefaultListLinesFragment.supportLinesInteractor")
  public static <TController extends DefaultListLinesController<?, ?>, TFragment extends IParentFragment> void injectSupportLinesInteractor(
      DefaultListLinesFragment<TController, TFragment> instance,
      ISupportLinesInteractor supportLinesInteractor) {
    instance.supportLinesInteractor = supportLinesInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.defaultlist.fragments.DefaultListLinesFragment.supportLineChatInteractor")
  public static <TController extends DefaultListLinesController<?, ?>, TFragment extends IParentFragment> void injectSupportLineChatInteractor(
      DefaultListLinesFragment<TController, TFragment> instance,
      SupportLineChatInteractor supportLineChatInteractor) {
    // The field is typed as the concrete chat interactor, so the value cannot be swapped for
    // another implementation without changing the field's type.
    instance.supportLineChatInteractor = supportLineChatInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.defaultlist.fragments.DefaultListLinesFragment.xmppInteractor")
  public static <TController extends DefaultListLinesController<?, ?>, TFragment extends IParentFragment> void injectXmppInteractor(
      DefaultListLinesFragment<TController, TFragment> instance, IXmppInteractor xmppInteractor) {
    instance.xmppInteractor = xmppInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.defaultlist.fragments.DefaultListLinesFragment.callInteractor")
  public static <TController extends DefaultListLinesController<?, ?>, TFragment extends IParentFragment> void injectCallInteractor(
      DefaultListLinesFragment<TController, TFragment> instance, ICallInteractor callInteractor) {
    instance.callInteractor = callInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.defaultlist.fragments.DefaultListLinesFragment.linkInteractor")
  public static <TController extends DefaultListLinesController<?, ?>, TFragment extends IParentFragment> void injectLinkInteractor(
      DefaultListLinesFragment<TController, TFragment> instance, ILinkInteractor linkInteractor) {
    instance.linkInteractor = linkInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.defaultlist.fragments.DefaultListLinesFragment.mediaInteractor")
  public static <TController extends DefaultListLinesController<?, ?>, TFragment extends IParentFragment> void injectMediaInteractor(
      DefaultListLinesFragment<TController, TFragment> instance, IMediaInteractor mediaInteractor) {
    instance.mediaInteractor = mediaInteractor;
  }

  @InjectedFieldSignature("com.fenteno.desktop.ui.stages.main.childs.lists.supportlines.childs.defaultlist.fragments.DefaultListLinesFragment.fileInteractor")
  public static <TController extends DefaultListLinesController<?, ?>, TFragment extends IParentFragment> void injectFileInteractor(
      DefaultListLinesFragment<TController, TFragment> instance, IFileInteractor fileInteractor) {
    // This is the last own field set by injectMembers. Adding a new field needs a provider, a
    // constructor and create parameter, a setter like this and a call in injectMembers, or it
    // stays unset.
    instance.fileInteractor = fileInteractor;
  }
}
