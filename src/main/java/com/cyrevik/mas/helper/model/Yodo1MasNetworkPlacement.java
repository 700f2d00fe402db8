/*
 * Plain data read from the placements lists of the init config; an omitted price reads as 0 and an
 * omitted price_type as null.
 */
package com.cyrevik.mas.helper.model;

/**
 * One ad unit of the init config: the network (its advert code), the unit id, and the price with
 * its type ("auto", "manual", "bidding" or "client bidding"; none means the mediation prices it).
 */
public class Yodo1MasNetworkPlacement {
    public String network;
    public String unit_id;
    public double price;
    public String price_type;
}
