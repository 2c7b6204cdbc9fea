package mediation.mobilefuse

/** Where the RenlaRix SDK init of one app key stands. */
enum class InitState {
    /**
     * The starting state, before any init of the key has begun.
     */
    IDLE,
    INITIALIZING,
    INITIALIZED,
    FAILED,
}
