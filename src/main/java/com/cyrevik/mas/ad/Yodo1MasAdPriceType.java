/*
 * Pricing modes that decide how an ad's revenue and precision are reported.
 */
package com.cyrevik.mas.ad;

public enum Yodo1MasAdPriceType {
    None,
    Mediation,
    Auto,
    Manual,
    Bidding,
    ClientBidding,
}
