package com.moengage.cards.core.model.enums

/**
 * Enum class to hold template types.
 */
enum class TemplateType {
    /**
     * Only two templates exist; exhaustive when expressions must handle both.
     */
    BASIC,

    ILLUSTRATION
}
