package app.view2;

import app.resolver.ContextHolder;
import app.resolver.ResolverContext;

/**
 * Exposes a ResolverContext as a ContextHolder. The field is package-visible and set once.
 */
public final class ResolverHolder implements ContextHolder {
    final ResolverContext resolver;

    public ResolverHolder(ResolverContext resolver) {
        this.resolver = resolver;
    }
}
