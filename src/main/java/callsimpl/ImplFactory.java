package callsimpl;

import calls.CallFactory;

/**
 * The call factory used on API 34 and later (app.compat.CompatFactory).
 */
public class ImplFactory extends CallFactory {
}
