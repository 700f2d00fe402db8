/*
 * Plain data read from the init config; its snake_case fields must match the JSON keys, and absent
 * keys leave them null.
 */
package com.cyrevik.mas.helper.model;

/**
 * A network of the init config: its display name, its adapter class (relative to
 * com.cyrevik.mas.mediation.) and the app id and key the network SDK is started with.
 */
public class Yodo1MasInitMediationAdapterInfo {
    public String name;
    public String adapter;
    public String app_id;
    public String app_key;
}
