/*
 * Holds the details of one displayed ad as public fields that Gson writes under their own names,
 * for inclusion in the ads list of a report.
 */
package com.cyrevik.mas.reportad;

/**
 * One displayed ad, kept so the user can report it (Gson; the field names are the JSON keys).
 */
public class Yodo1MasAdRecord {
    public int mas_ad_type;
    public long ad_display_timestamp;
    public int ad_index;
    public String ad_format;
    public String ad_network;
    public String ad_unit_id;
    public String video_url;
    public String serve_id;
    public String creative_id;
    public String ad_review_creative_id;
    public String dsp_name;
    public String dsp_id;
    public String advertiser;
    public String ad_package_name;
}
