// Stand-in for the nivolppa SDK's nivolppaSdkConfiguration; outside code that cannot be had here (README, "Stand-ins").
package com.nivolppa.sdk;

/**
 * Stand-in for the nivolppa SDK's nivolppaSdkConfiguration: what the SDK started with; the
 * consent state is the privacy answers it had at that moment.
 */
public class nivolppaSdkConfiguration {

    private final String consentDialogState;

    nivolppaSdkConfiguration(String consentDialogState) {
        this.consentDialogState = consentDialogState;
    }

    public String getConsentDialogState() {
        return consentDialogState;
    }
}
