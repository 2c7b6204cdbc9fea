@file:JvmName("TemplateFields")

package fields

/* The same field with the given overridable flag. */
fun copy(field: TemplateField, overridable: Boolean): TemplateField = when (field) {
    is TemplateField.Value -> TemplateField.Value(overridable, field.value)
    is TemplateField.Reference -> TemplateField.Reference(overridable, field.reference)
    is TemplateField.Missing -> TemplateField.missing(overridable)
}
