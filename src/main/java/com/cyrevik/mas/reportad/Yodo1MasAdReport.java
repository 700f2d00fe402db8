/*
 * Holds one ad-issue report as public fields serialized under their own names: the device, app and
 * SDK context, and the issue itself.
 */
package com.cyrevik.mas.reportad;

import java.util.List;

/**
 * One ad-issue report as it is sent to the server (Gson; the field names are the JSON keys).
 */
public class Yodo1MasAdReport {
    public String app_key;
    public String bundle_id;
    public String platform;
    public String os_version;
    public String sdk_version;
    public String internet_type;
    public String device_type;
    public String device_model;
    public String mas_device_id;
    public String gaid;
    public int ad_type;
    public int report_ad_index;
    public int issue_type;
    public String issue_desc;
    public String email;
    public long report_timestamp;
    public String thinking_distinct_id;
    public String thinking_device_id;
    /**
     * The displayed ads sent along with the report.
     */
    public List<Yodo1MasAdRecord> ads_list;
}
