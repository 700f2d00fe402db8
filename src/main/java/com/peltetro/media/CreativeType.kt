/*
 * Lists two creative kinds, GENERAL and MEDIA.
 */
package com.peltetro.media

enum class CreativeType {
    GENERAL,
    MEDIA
}
