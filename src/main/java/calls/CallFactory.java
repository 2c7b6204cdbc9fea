package calls;

/**
 * The call factory that BaseFactory.createCallFactory hands out on platforms without a newer one.
 */
public class CallFactory {
}
