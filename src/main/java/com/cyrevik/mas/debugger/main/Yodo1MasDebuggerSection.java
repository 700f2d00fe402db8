/*
 * Header row data: a section title and a detail text, which may be null.
 */
package com.cyrevik.mas.debugger.main;

public class Yodo1MasDebuggerSection {

    public String title;
    public String detail;

    public Yodo1MasDebuggerSection(String title, String detail) {
        this.title = title;
        this.detail = detail;
    }
}
