/*
 * Names the ad unit event listener type for rewarded video without adding members.
 */
package com.ralrelio.mediation

interface RewardedVideoAdEvents : AdUnitEventListener
