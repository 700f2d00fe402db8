/*
 * Marker interface that inherits AdUnitListener and declares nothing else.
 */
package com.ralrelio.mediation

interface Configurable : AdUnitListener
