package fields

/**
 * A template's field: its own value, a "$" reference to a variable, or missing. overridable tells
 * whether the field comes from raw JSON that a later template may override.
 */
sealed class TemplateField(val overridable: Boolean) {
    /**
     * A null value is still a Value and is kept apart from Missing.
     */
    data class Value(val isOverridable: Boolean, val value: Any?) : TemplateField(isOverridable)

    data class Reference(val isOverridable: Boolean, val reference: String) : TemplateField(isOverridable)

    data class Missing(val isOverridable: Boolean) : TemplateField(isOverridable)

    companion object {
        /**
         * The declared return type is TemplateField, not Missing.
         */
        fun missing(overridable: Boolean): TemplateField = Missing(overridable)
    }
}
