/*
 * Keeps the last few shown ads and the user's ad issue reports in the app's SharedPreferences as
 * Gson JSON, and posts pending reports to the ad issue endpoint. addRecord appends one ad record
 * and keeps at most five. sendReport builds a report from device, SDK and analytics details plus
 * the chosen ad, and clears the stored records. It then saves the report into a pending list of at
 * most two and posts that list. A 200 reply deletes the pending list; any other outcome leaves it
 * for retrySendReport.
 */
package com.cyrevik.mas.reportad;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrevik.mas.Yodo1MasLog;
import com.cyrevik.mas.analytics.Yodo1MasThinkingData;
import com.cyrevik.mas.helper.Yodo1MasHelper;
import com.cyrevik.mas.network.Yodo1MasNetwork;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class Yodo1MasAdReportHelper {

    private static final String TAG = "Yodo1MasAdReportHelper";

    /**
     * Stores the JSON array of pending reports that have not yet received a 200 reply.
     */
    private static final String KEY_LATEST_AD_REPORTS = "YODO1_LASTE_AD_REPORTS";

    /**
     * Stores the JSON array of recent ad records that the report dialog lists.
     */
    private static final String KEY_LATEST_AD_RECORDS = "YODO1_LASTE_AD_RECORDS";

    private static Yodo1MasAdReportHelper instance;

    /**
     * 获取单例
     *
     * @return 实例
     */
    public static Yodo1MasAdReportHelper getInstance() {
        if (instance == null) {
            instance = new Yodo1MasAdReportHelper();
        }
        return instance;
    }

    private void sendReports(List<Yodo1MasAdReport> reports) {

        if (reports == null || reports.size() == 0) {
            return;
        }

        HashMap<String, String> headers = new HashMap<String, String>();
        // X-Signature is the MD5 of a fixed prefix, the package name and the same millisecond
        // value sent in X-Timestamp, so both headers must come from this single ts.
        long ts = System.currentTimeMillis();
        String pkgName = Yodo1MasHelper.getInstance().getPackageName(Yodo1MasHelper.getInstance().getApplication());
        String sig = Yodo1MasAdReportUtil.md5("sample-report-" + pkgName + "-" + ts);
        headers.put("X-Bundle-Id", pkgName);
        headers.put("X-Timestamp", String.valueOf(ts));
        headers.put("X-Signature", sig);

        Gson gson = new Gson();
        String json = gson.toJson(reports);

        // The Gson output is parsed into an org.json array and written out again before posting; a
        // JSONException here is rethrown unchecked to the caller.
        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(json);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        Yodo1MasNetwork.getInstance().POST(Yodo1MasNetwork.REPORT_AD_ISSUES_URL, jsonArray.toString(), headers, new Yodo1MasNetwork.ResultCallback() {
            @Override
            public void onSuccess(String result, int code, String message) {

                Yodo1MasLog.d(TAG, "send ad reports onResponse - code:" + code);

                // 发送广告上报成功
                if (code == 200) {
                    cleanReports();
                }
            }

            @Override
            public void onError(Exception e) {
                // Failures are only logged; the reports stay stored for retrySendReport.
                Yodo1MasLog.d(TAG, "send ad reports onFailure error :" + e.getMessage());
            }
        });
    }

    /**
     * 清除广告记录
     */
    private void cleanRecords() {
        SharedPreferences sp = Yodo1MasHelper.getInstance().getSharedPreferences(Yodo1MasHelper.getInstance().getApplication());
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(KEY_LATEST_AD_RECORDS);
        editor.apply();
    }

    /**
     * 清除广告上报信息
     */
    private void cleanReports() {
        SharedPreferences sp = Yodo1MasHelper.getInstance().getSharedPreferences(Yodo1MasHelper.getInstance().getApplication());
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(KEY_LATEST_AD_REPORTS);
        editor.apply();
    }

    /**
     * 获取广告上报信息
     *
     * @return 上报列表
     */
    private List<Yodo1MasAdReport> getReports() {
        SharedPreferences sp = Yodo1MasHelper.getInstance().getSharedPreferences(Yodo1MasHelper.getInstance().getApplication());
        // A missing key gives null JSON, for which Gson returns null, so callers must handle a
        // null list.
        String json = sp.getString(KEY_LATEST_AD_REPORTS, null);

        try {
            Gson gson = new Gson();
            return gson.fromJson(json, new TypeToken<List<Yodo1MasAdReport>>() {
            }.getType());
        } catch (Exception e) {
            Yodo1MasLog.d(TAG, "reportsJson: " + json);
            Yodo1MasLog.w("Mehtod: getReports: error: " + e.getMessage());
            cleanReports();
            return new ArrayList<>();
        }
    }

    /**
     * 保存广告记录
     *
     * @param records 记录
     */
    private void saveRecords(List<Yodo1MasAdRecord> records) {
        // An empty list returns without writing, so the stored value is left unchanged.
        if (records == null || records.size() == 0) {
            return;
        }

        // Drops only the oldest entry, which keeps the list at five because addRecord grows it one
        // record at a time: a sixth record pushes out record 0.
        if (records.size() > 5) {
            records.remove(0);
        }

        SharedPreferences sp = Yodo1MasHelper.getInstance().getSharedPreferences(Yodo1MasHelper.getInstance().getApplication());
        SharedPreferences.Editor editor = sp.edit();
        Gson gson = new Gson();
        String json = gson.toJson(records);
        editor.putString(KEY_LATEST_AD_RECORDS, json);
        editor.apply();
    }

    /**
     * 保存广告上报信息
     *
     * @param reports 上报列表
     */
    private void saveReports(List<Yodo1MasAdReport> reports) {
        if (reports == null || reports.size() == 0) {
            return;
        }

        // Same trimming with a limit of two: a third pending report evicts the oldest one.
        if (reports.size() > 2) {
            reports.remove(0);
        }

        SharedPreferences sp = Yodo1MasHelper.getInstance().getSharedPreferences(Yodo1MasHelper.getInstance().getApplication());
        SharedPreferences.Editor editor = sp.edit();
        Gson gson = new Gson();
        String json = gson.toJson(reports);
        editor.putString(KEY_LATEST_AD_REPORTS, json);
        editor.apply();
    }

    /**
     * 存储广告记录
     *
     * @param record 广告记录
     */
    public void addRecord(Yodo1MasAdRecord record) {
        if (record == null) {
            return;
        }

        // getRecords yields null before the first save, hence the fresh list.
        List<Yodo1MasAdRecord> records = getRecords();
        if (records == null) {
            records = new ArrayList<>();
        }

        records.add(record);
        saveRecords(records);
    }

    /**
     * 获取广告记录
     *
     * @return 记录列表
     */
    public List<Yodo1MasAdRecord> getRecords() {
        SharedPreferences sp = Yodo1MasHelper.getInstance().getSharedPreferences(Yodo1MasHelper.getInstance().getApplication());
        String json = sp.getString(KEY_LATEST_AD_RECORDS, null);
        Gson gson = new Gson();
        // Returns null when nothing is stored; parse errors are not caught here.
        return gson.fromJson(json, new TypeToken<List<Yodo1MasAdRecord>>() {
        }.getType());
    }

    /**
     * 重试发送上报
     */
    public void retrySendReport() {
        // Posts whatever pending reports remain after a failed or non-200 send.
        List<Yodo1MasAdReport> reports = getReports();
        if (reports != null && reports.size() != 0) {
            sendReports(reports);
        }
    }

    public void sendReport(int adType, int issueType, String emailAddress, String issueDesc, List<Yodo1MasAdRecord> records, int reportAdIndex) {
        Application application = Yodo1MasHelper.getInstance().getApplication();

        // Combines app, SDK, device and analytics identifiers with the user's choices; email and
        // issue_desc may be null when left blank.
        Yodo1MasAdReport model = new Yodo1MasAdReport();
        model.app_key = Yodo1MasHelper.getInstance().getAppkey();
        model.bundle_id = Yodo1MasHelper.getInstance().getPackageName(application);
        model.platform = Yodo1MasAdReportUtil.getOSPlatform();
        model.os_version = Build.VERSION.RELEASE;
        model.sdk_version = Yodo1MasHelper.getInstance().getSdkVersion();
        model.internet_type = Yodo1MasAdReportUtil.getNetworkType(application);
        model.device_type = Build.BRAND;
        model.device_model = Build.MODEL;
        model.mas_device_id = Yodo1MasHelper.getInstance().getAndroidId();
        model.gaid = Yodo1MasHelper.getInstance().getGaid();
        model.ad_type = adType;
        model.report_ad_index = reportAdIndex;
        model.issue_type = issueType;
        model.issue_desc = issueDesc;
        model.email = emailAddress;
        model.report_timestamp = System.currentTimeMillis();
        model.thinking_distinct_id = Yodo1MasThinkingData.getTDDistinctId();
        model.thinking_device_id = Yodo1MasThinkingData.getTDDeviceId();
        model.ads_list = records;

        List<Yodo1MasAdReport> reports = getReports();
        if (reports == null) {
            reports = new ArrayList<>();
        }

        reports.add(model);

        // The records are cleared because they now travel in this report's ads_list. The report is
        // saved before posting, so a failed send is kept for retrySendReport.
        cleanRecords();
        saveReports(reports);

        // Posts the whole pending list, so an earlier unsent report goes out again together with
        // this one.
        sendReports(reports);
    }
}
