/*
 * Plain holder for one ad's revenue, its precision label, its currency and its network name. The
 * adapter fills it through the setters. getPropertiesMap copies the four values under the keys
 * revenue, revenuePrecision, currency and networkName, and the adapter merges those into its
 * pending event properties.
 */
package com.cyrevik.mas.ad;

import java.util.HashMap;
import java.util.Map;

public class Yodo1MasAdValue {
    private double revenue;
    private String revenuePrecision;
    private String networkName;
    private String currency;

    public String getCurrency() {
        return currency;
    }

    public String getNetworkName() {
        return networkName;
    }

    /**
     * Returns a fresh HashMap on each call, so callers may change it freely. Unset fields appear
     * as null values, and revenue is boxed as a Double.
     */
    public Map<String, Object> getPropertiesMap() {

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("revenue", revenue);
        map.put("revenuePrecision", revenuePrecision);
        map.put("currency", currency);
        map.put("networkName", networkName);
        return map;
    }

    public double getRevenue() {
        return revenue;
    }

    public String getRevenuePrecision() {
        return revenuePrecision;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public void setRevenue(double revenue) {
        this.revenue = revenue;
    }

    public void setRevenuePrecision(String revenuePrecision) {
        this.revenuePrecision = revenuePrecision;
    }
}
