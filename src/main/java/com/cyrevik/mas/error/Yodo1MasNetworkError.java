/*
 * Immutable pair of a network's text code and message; nothing here turns that code into one of
 * Yodo1MasError's int codes.
 */
package com.cyrevik.mas.error;

/**
 * An error reported by an ad network, with the network's own (text) code.
 */
public class Yodo1MasNetworkError {
    public final String code;
    public final String message;

    public Yodo1MasNetworkError(String code, String message) {
        this.code = code;
        this.message = message;
    }
}
