/*
 * Supplies the IMessageFabricInteractor, which needs eleven repositories: comment, current user,
 * agent, counterpart, conference, support line, partner notification, file, partner report, call
 * and tickets. The module and one Provider per repository are stored at construction. On each
 * get() every Provider is resolved in a fixed order, and the results are passed by position to
 * InteractorModule.provideMessageFabricInteractor. The static helper then null-checks the returned
 * interactor. Adding or removing a dependency means changing the fields, the constructor, create,
 * get and the static method together, keeping one order across all of them.
 */
package com.fenteno.desktop.di.modules;

import com.fenteno.desktop.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.data.repositories.call.ICallRepository;
import com.fenteno.desktop.data.repositories.comment.ICommentRepository;
import com.fenteno.desktop.data.repositories.conference.IConferenceRepository;
import com.fenteno.desktop.data.repositories.counterpart.ICounterpartRepository;
import com.fenteno.desktop.data.repositories.currentuser.ICurrentUserRepository;
import com.fenteno.desktop.data.repositories.file.IFileRepository;
import com.fenteno.desktop.data.repositories.partnernotification.IPartnerNotificationRepository;
import com.fenteno.desktop.data.repositories.partnerreport.IPartnerReportRepository;
import com.fenteno.desktop.data.repositories.supportline.ISupportLineRepository;
import com.fenteno.desktop.data.repositories.tickets.ITicketsRepository;
import com.fenteno.desktop.domain.interactors.messagefabric.IMessageFabricInteractor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The scope name is recorded only as metadata, and the factory keeps no instance between get()
 * calls.
 */
@ScopeMetadata("com.fenteno.desktop.di.scopes.LogicScope")
@QualifierMetadata
@DaggerGenerated
public final class InteractorModule_ProvideMessageFabricInteractorFactory implements Factory<IMessageFabricInteractor> {
  /**
   * This module's provideMessageFabricInteractor builds the interactor from the eleven
   * repositories below.
   */
  private final InteractorModule module;

  private final Provider<ICommentRepository> commentRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<ICounterpartRepository> counterpartRepositoryProvider;

  private final Provider<IConferenceRepository> conferenceRepositoryProvider;

  private final Provider<ISupportLineRepository> supportLineRepositoryProvider;

  /**
   * The field name drops the Partner prefix of its type. It holds an
   * IPartnerNotificationRepository Provider, and reportRepositoryProvider likewise holds
   * IPartnerReportRepository.
   */
  private final Provider<IPartnerNotificationRepository> notificationRepositoryProvider;

  private final Provider<IFileRepository> fileRepositoryProvider;

  private final Provider<IPartnerReportRepository> reportRepositoryProvider;

  private final Provider<ICallRepository> callRepositoryProvider;

  private final Provider<ITicketsRepository> ticketsRepositoryProvider;

  /**
   * The parameter order follows the module method's parameters. Every repository type here is
   * distinct, so passing two Providers in swapped places fails to compile instead of routing the
   * wrong dependency.
   */
  public InteractorModule_ProvideMessageFabricInteractorFactory(InteractorModule module,
      Provider<ICommentRepository> commentRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IPartnerNotificationRepository> notificationRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<IPartnerReportRepository> reportRepositoryProvider,
      Provider<ICallRepository> callRepositoryProvider,
      Provider<ITicketsRepository> ticketsRepositoryProvider) {
    // Each reference is stored as given, with no null check. A null Provider fails only when get()
    // calls it.
    this.module = module;
    this.commentRepositoryProvider = commentRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.counterpartRepositoryProvider = counterpartRepositoryProvider;
    this.conferenceRepositoryProvider = conferenceRepositoryProvider;
    this.supportLineRepositoryProvider = supportLineRepositoryProvider;
    this.notificationRepositoryProvider = notificationRepositoryProvider;
    this.fileRepositoryProvider = fileRepositoryProvider;
    this.reportRepositoryProvider = reportRepositoryProvider;
    this.callRepositoryProvider = callRepositoryProvider;
    this.ticketsRepositoryProvider = ticketsRepositoryProvider;
  }

  @Override
  public IMessageFabricInteractor get() {
    // Each of the eleven Providers is asked once per call, left to right from comments to tickets.
    // The first Provider that throws aborts the rest, so the module method is never reached.
    // Otherwise the module method runs on every call, because nothing here holds the previous
    // result.
    return provideMessageFabricInteractor(module, commentRepositoryProvider.get(), currentUserRepositoryProvider.get(), agentRepositoryProvider.get(), counterpartRepositoryProvider.get(), conferenceRepositoryProvider.get(), supportLineRepositoryProvider.get(), notificationRepositoryProvider.get(), fileRepositoryProvider.get(), reportRepositoryProvider.get(), callRepositoryProvider.get(), ticketsRepositoryProvider.get());
  }

  /**
   * Static counterpart of the constructor with an identical parameter list. It creates a new
   * factory each time and does no checking of its own.
   */
  public static InteractorModule_ProvideMessageFabricInteractorFactory create(
      InteractorModule module,
      Provider<ICommentRepository> commentRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<ICounterpartRepository> counterpartRepositoryProvider,
      Provider<IConferenceRepository> conferenceRepositoryProvider,
      Provider<ISupportLineRepository> supportLineRepositoryProvider,
      Provider<IPartnerNotificationRepository> notificationRepositoryProvider,
      Provider<IFileRepository> fileRepositoryProvider,
      Provider<IPartnerReportRepository> reportRepositoryProvider,
      Provider<ICallRepository> callRepositoryProvider,
      Provider<ITicketsRepository> ticketsRepositoryProvider) {
    return new InteractorModule_ProvideMessageFabricInteractorFactory(module, commentRepositoryProvider, currentUserRepositoryProvider, agentRepositoryProvider, counterpartRepositoryProvider, conferenceRepositoryProvider, supportLineRepositoryProvider, notificationRepositoryProvider, fileRepositoryProvider, reportRepositoryProvider, callRepositoryProvider, ticketsRepositoryProvider);
  }

  /**
   * Takes already resolved repositories in the same positional order as get() supplies them. This
   * lets a caller build the interactor without wrapping each repository in a Provider.
   */
  public static IMessageFabricInteractor provideMessageFabricInteractor(InteractorModule instance,
      ICommentRepository commentRepository, ICurrentUserRepository currentUserRepository,
      IAgentRepository agentRepository, ICounterpartRepository counterpartRepository,
      IConferenceRepository conferenceRepository,
      ISupportLineRepository supportLineRepository,
      IPartnerNotificationRepository notificationRepository, IFileRepository fileRepository,
      IPartnerReportRepository reportRepository, ICallRepository callRepository,
      ITicketsRepository ticketsRepository) {
    // If the module method returns null, checkNotNullFromProvides throws a NullPointerException,
    // so this method and get() never return null.
    return Preconditions.checkNotNullFromProvides(instance.provideMessageFabricInteractor(commentRepository, currentUserRepository, agentRepository, counterpartRepository, conferenceRepository, supportLineRepository, notificationRepository, fileRepository, reportRepository, callRepository, ticketsRepository));
  }
}
