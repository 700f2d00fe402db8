/*
 * Abstract AdCallback base; it declares no members of its own.
 */
package com.ralrelio.mediation

abstract class AbstractAdCallback : AdCallback
