package json;

/**
 * The context a template is parsed in. Readers hand it on to typed creators.
 */
public interface ParsingEnvironment {
}
