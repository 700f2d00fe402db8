/*
 * Declares an empty class with no members, state or behavior.
 */
package com.ralrelio.mediation

class AdNoOpHolder
