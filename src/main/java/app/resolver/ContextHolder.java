package app.resolver;

/**
 * Implemented by a holder of the resolver that expressions are evaluated with (app.view2.ResolverHolder).
 */
public interface ContextHolder {
}
