/*
 * Reports the advert code "bomda" and always answers true for isMax.
 */
package com.cyrevik.mas.mediation.bomda;

public class Yodo1MasbomdaMaxAdapter extends Yodo1MasbomdaAdapter {
    @Override
    public String getAdvertCode() {
        return "bomda";
    }

    @Override
    public boolean isMax() {
        return true;
    }
}
