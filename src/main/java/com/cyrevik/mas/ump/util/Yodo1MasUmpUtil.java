package com.cyrevik.mas.ump.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;

import com.cyrevik.mas.Yodo1MasLog;
import com.cyrevik.mas.helper.Yodo1MasHelper;
import com.cyrevik.mas.helper.model.Yodo1MasAdBuildConfig;
import com.cyrevik.mas.utils.Yodo1MasSettingConfigUtil;
import com.cyrevik.mas.utils.Yodo1MasUtils;

import java.util.Locale;

/**
 * Static helpers that decide whether the consent flow applies, using the build config, the server
 * setting, the device locale and the stored IAB consent.
 */
public class Yodo1MasUmpUtil {
    private static final String TAG = "Yodo1MasUmpUtil";

    /**
     * 是否为欧盟国家地区
     */
    public static boolean isEUCountry() {
        // The country comes from the first system locale, so it follows the device language
        // settings rather than the device's location. An empty country code always gives false,
        // and matching against the list is exact and case-sensitive.
        String countryCode = getCountryCode();
        Yodo1MasLog.d(TAG, " Current device countryCode : " + countryCode);

        String[] euList = getEUCountries();
        if (!TextUtils.isEmpty(countryCode) && euList.length > 0) {
            for (String country : euList) {
                if (TextUtils.equals(countryCode, country)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isbomdaSDKExist() {
        return Yodo1MasUtils.isNetworkExist("bomda.Yodo1MasbomdaAdapter");
    }

    public static boolean isUmpEnable(Application app) {
        // ENABLE and DISABLE in the build config always win. NOT_SET defers to the server
        // setting, so the server can turn UMP on.
        Yodo1MasAdBuildConfig.UMPState umpState = Yodo1MasHelper.getInstance().getAdBuildConfig().isEnableUserMessageingPlatform();
        switch (umpState) {
            case ENABLE:
                return true;
            case DISABLE:
                return false;
            case NOT_SET:
                return Yodo1MasSettingConfigUtil.isUmpEnableOnServer(app);
        }
        // Reached only by a state that has no case above.
        return false;
    }

    public static boolean getUmpValueByIAB(Context context) {
        // Reads the IAB TCF purpose consent string from the default shared preferences. Each
        // character is one purpose in order, so the first character is Purpose 1. For example,
        // "1011" gives true and "0111" gives false. A missing or empty value gives false.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String purposeConsent = sharedPreferences.getString("IABTCF_PurposeConsents", "");
        if (!purposeConsent.isEmpty()) {
            return String.valueOf(purposeConsent.charAt(0)).equals("1");
        }
        return false;
    }

    public static String getUmpLocalValue() {
        // Returns the build config state's own value string, not whether UMP ends up enabled.
        return Yodo1MasHelper.getInstance().getAdBuildConfig().isEnableUserMessageingPlatform().getValue();
    }

    public static String getUmpServerValue(Application app) {
        // Yields "unknown" when the server never sent the flag, otherwise "true" or "false".
        boolean isUmpEnableExist = Yodo1MasSettingConfigUtil.isUmpEnableOnServerExist(app);
        if (!isUmpEnableExist) {
            return "unknown";
        } else {
            return String.valueOf(Yodo1MasSettingConfigUtil.isUmpEnableOnServer(app));
        }
    }

    /**
     * Builds a new array on every call, so a caller may change its copy. Entries are two-letter
     * uppercase country codes compared with Locale.getCountry().
     */
    public static String[] getEUCountries() {
        return new String[]{
                "AL", //ALBANIA
                "DZ", //ALGERIA
                "AO", //ANGOLA
                "AI", //ANGUIILA
                "AW", //ARUBA
                "AT", //AUSTRIA
                "AD", //ANDORRA
                "AZ", //AZERBAIJAN
                "BE", //BELGIUM
                "BJ", //BENIN
                "BM", //BERMUDA ISLANDS  C/Z/R
                "BA", //BOSNIA AND HERZEGNINA
                "BW", //BOTSWANA
                "IO", //B.L.OF C.O.B.INDIAN
                "BG", //BULGARIA
                "BF", //BURKINA FASO /UPOLTA
                "BI", //BURUNDI
                "CM", //CAMEROON
                "KY", //CAYMAN ISLANDS
                "CF", //CENTRAL AFRICAN REP.
                "TD", //CHAD
                "KM", //COMOROS
                "CD", //CONGO DEMOCRATIC REP
                "CG", //CONGO.PEOPLES'S REP
                "CI", //COTE D'IVOIRE
                "HR", //CROATIA
                "CW", //CURACAO
                "CY", //CYPRUS
                "CZ", //CZECHIA
                "DK", //DENMARK
                "DJ", //DJIBOUTI
                "ER", //ESITREA
                "EE", //ESTONIA
                "ET", //ETHIOPIA
                "FO", //FAROE ISLANDS
                "FI", //FINLAND
                "FR", //FRANCE
                "GF", //FRENCH GUIANA
                "PF", //FRENCH POLYNESIA
                "TF", //FRENCH SOUTHERN TERR.
                "GA", //GABON
                "GM", //GAMBIA
                "GE", //GEORGIA
                "DE", //GERMANY
                "GH", //GHANA
                "GI", //GIBRALTR
                "GR", //GREECE
                "GL", //GREENLAND
                "GP", //GUADELOUPE
                "GG", //GUERNSEY
                "GN", //GUINEA
                "GW", //GUINEA-BISSAU
                "GY", //GUYANA
                "HT", //HAITI
                "HU", //HUNGARY
                "IS", //ICELAND
                "IE", //IRELAND
                "IM", //ISLE OF MAN
                "IT", //ITALY
                "JE", //JERSEY
                "KE", //KENYA
                "LV", //LATVIA
                "LS", //LESOTHO
                "LR", //LIBERIA
                "LI", //LIECHTENSTEIN
                "LT", //LITHIUANIA
                "LU", //LUXEMBOURG
                "MG", //MADAGASCAR
                "MW", //MALAWI
                "ML", //MALI
                "MT", //MALTA
                "MQ", //MARTINIQUE
                "MR", //MAURITANIA
                "MU", //MAURITIUS
                "YT", //MAYONTTE
                "MD", //MOLDOVA
                "MC", //MONACO
                "ME", //MONTENEGRO
                "MS", //MONSERRAT
                "MA", //MOROCCO
                "MZ", //MOZAMBIQUE
                "NA", //NAMIBIA
                "NL", //NETHERLANDS
                "NC", //NEW CALEDONIA
                "NE", //NIGER
                "NG", //NIGERIA
                "NO", //NORWAY
                "PN", //PITCAIRN ISLANDS
                "PL", //POLAND
                "PT", //PORTUGAL
                "RO", //ROMANIA
                "RW", //RWANDA
                "SH", //Saint Helena
                "MF", //SAINT MARTIN
                "PM", //ST.PIERRE AND MIQUELON
                "SM", //SAN MARINO
                "ST", // Sao Tome and Principe
                "SN", //SENEGAL
                "RS", //SERBIA
                "SC", //SEYCHELLES
                "SL", //SIERRA LEONE
                "SX", //SINT MAARTEN
                "SK", //SLOVAKIA
                "SI", //SLOVENIA
                "SB", //SOLOMON ISLANDS
                "SO", //SOMALIA
                "GS", // South Georgia and the South Sandwich Islands
                "ES", //SPAIN
                "SR", //SURINAME
                "SJ", //SVALBARD
                "SE", //SWEDEN
                "CH", //SWITZERLAND
                "TZ", //TANZANIA, UNITED REP. OF
                "TG", //TOGO
                "TN", //TUNISA
                "TC", //TURKS AND CAICOS ISLANDS
                "UG", //UGANDA
                "GB", //UNITED KINGDOM
                "VG", //VIRGIN ISLANDS(BRITISH)
                "WF", //WALLIS AND FUTUNA ISLAND
                "ZM", //ZAMBIA
                "ZW" //ZIMBABWE
        };
    }

    private static String getCountryCode() {
        // Uses the first system locale. If reading it throws, the default locale is used instead.
        // Either way the result can be an empty string when the locale has no country.
        Locale locale = null;
        try {
            // Resources.getSystem() reflects the device settings, not any locale set on the app's
            // own resources.
            LocaleListCompat localeList = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration());
            locale = localeList.get(0);
        } catch (Exception e) {
            locale = Locale.getDefault();
        }
        return locale.getCountry();
    }
}
