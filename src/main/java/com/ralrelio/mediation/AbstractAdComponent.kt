/*
 * Declares an empty abstract base class with no state or behavior of its own.
 */
package com.ralrelio.mediation

abstract class AbstractAdComponent
