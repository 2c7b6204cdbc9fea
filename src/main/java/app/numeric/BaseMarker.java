package app.numeric;

/**
 * Has no members; package-private and abstract, so it cannot be instantiated.
 */
abstract class BaseMarker
{
	// no implementation
}
