package app.view2;

import app.expression.Resolver;
import app.resolver.ContextHolder;

/**
 * Exposes a Resolver as a ContextHolder. The field is package-visible and set once.
 */
public final class ResolverHolder implements ContextHolder {
    final Resolver resolver;

    public ResolverHolder(Resolver resolver) {
        this.resolver = resolver;
    }
}
