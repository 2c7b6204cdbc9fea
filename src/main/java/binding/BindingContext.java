package binding;

/**
 * What a div view is bound with; DivRecyclerHost hands it out through getBindingContext.
 */
public interface BindingContext {
}
