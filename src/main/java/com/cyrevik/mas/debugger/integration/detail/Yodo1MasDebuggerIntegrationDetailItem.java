/*
 * Plain mutable record for one detail row: title and value text, a numeric status, and arrow, the
 * icon name the detail adapter looks up, or null for no icon.
 */
package com.cyrevik.mas.debugger.integration.detail;

public class Yodo1MasDebuggerIntegrationDetailItem {

    public String title;

    public String value;

    public int status;

    public String arrow;

    public Yodo1MasDebuggerIntegrationDetailItem() {

    }

    public Yodo1MasDebuggerIntegrationDetailItem(String title, String value, int status, String arrow) {
        this.title = title;
        this.value = value;
        this.status = status;
        this.arrow = arrow;
    }
}
