/*
 * Section entry in the detail list. The detail adapter reads only its title, and the type alone
 * marks the row as a header.
 */
package com.cyrevik.mas.debugger.integration.detail;

public class Yodo1MasDebuggerIntegrationDetailSection {

    public String title;

    public String detail;

    public Yodo1MasDebuggerIntegrationDetailSection(String title, String detail) {
        this.title = title;
        this.detail = detail;
    }
}
