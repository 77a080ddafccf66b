/*
 * Builds CommentInteractor objects for Dagger's dependency graph from four providers: comments,
 * the current user, agents and client users. create() stores the providers in a new factory. Each
 * call to get() then takes one value from every provider and hands them to newInstance(), which
 * calls the interactor's constructor. Nothing is cached, so every get() yields a new interactor.
 */
package com.fenteno.desktop.domain.domain.interactors.comments;

import com.fenteno.desktop.core.data.repositories.agent.IAgentRepository;
import com.fenteno.desktop.core.data.repositories.client.IClientUserRepository;
import com.fenteno.desktop.data.repositories.comment.ICommentRepository;
import com.fenteno.desktop.core.data.repositories.currentuser.ICurrentUserRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CommentInteractor_Factory implements Factory<CommentInteractor> {
  /**
   * The factory holds the providers rather than their values, so no repository is requested until
   * get() runs; building the factory resolves nothing.
   */
  private final Provider<ICommentRepository> commentRepositoryProvider;

  private final Provider<ICurrentUserRepository> currentUserRepositoryProvider;

  private final Provider<IAgentRepository> agentRepositoryProvider;

  private final Provider<IClientUserRepository> clientUserRepositoryProvider;

  /**
   * Private, so create() is the only way to obtain a factory. The providers are stored without
   * null checks, so a null provider shows up only as a NullPointerException inside get().
   */
  private CommentInteractor_Factory(Provider<ICommentRepository> commentRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider) {
    this.commentRepositoryProvider = commentRepositoryProvider;
    this.currentUserRepositoryProvider = currentUserRepositoryProvider;
    this.agentRepositoryProvider = agentRepositoryProvider;
    this.clientUserRepositoryProvider = clientUserRepositoryProvider;
  }

  @Override
  public CommentInteractor get() {
    // Arguments are evaluated left to right, so the comment provider is asked first and the
    // client-user provider last. If one provider throws, the providers after it are never asked.
    return newInstance(commentRepositoryProvider.get(), currentUserRepositoryProvider.get(), agentRepositoryProvider.get(), clientUserRepositoryProvider.get());
  }

  public static CommentInteractor_Factory create(
      Provider<ICommentRepository> commentRepositoryProvider,
      Provider<ICurrentUserRepository> currentUserRepositoryProvider,
      Provider<IAgentRepository> agentRepositoryProvider,
      Provider<IClientUserRepository> clientUserRepositoryProvider) {
    return new CommentInteractor_Factory(commentRepositoryProvider, currentUserRepositoryProvider, agentRepositoryProvider, clientUserRepositoryProvider);
  }

  /**
   * Lets callers that already hold the four repositories build an interactor without providers.
   * The argument order must match the CommentInteractor constructor.
   */
  public static CommentInteractor newInstance(ICommentRepository commentRepository,
      ICurrentUserRepository currentUserRepository, IAgentRepository agentRepository,
      IClientUserRepository clientUserRepository) {
    return new CommentInteractor(commentRepository, currentUserRepository, agentRepository, clientUserRepository);
  }
}
