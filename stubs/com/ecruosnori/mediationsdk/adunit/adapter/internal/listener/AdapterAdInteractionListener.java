// Stand-in for the IronSource SDK's AdapterAdInteractionListener; outside code that cannot be had here (README, "Stand-ins").
package com.ecruosnori.mediationsdk.adunit.adapter.internal.listener;

/**
 * Stand-in for the IronSource SDK's AdapterAdInteractionListener: what a full-screen ad does once
 * shown.
 */
public interface AdapterAdInteractionListener {

    void onAdOpened();

    void onAdShowSuccess();

    void onAdShowFailed(int errorCode, String errorMessage);

    void onAdVisible();

    void onAdStarted();

    void onAdClicked();

    void onAdEnded();

    void onAdClosed();
}
