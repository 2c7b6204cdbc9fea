package consent;

/**
 * Whether the user is in a region where the consent rules apply, as the mediation SDK reports it.
 */
public enum ConsentStatus {
    /**
     * Held until the mediation SDK reports whether the rules apply.
     */
    UNKNOWN,
    APPLIES,
    DOES_NOT_APPLY
}
