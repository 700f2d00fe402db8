/*
 * Builds the in-app form for reporting a problem with a recently shown ad and hands the answer to
 * Yodo1MasAdReportHelper. showPopupToReportAd reads the stored ad records and fills one popup menu
 * with them, newest first, each labelled with its type and age. A second popup menu lists the
 * IssueType values. The picks are kept in a one-element array and in a TextView tag, and submit is
 * refused until both are set. Then a blank email or description becomes null, and sendReport
 * receives the issue value, the chosen ad's list index and the whole record list.
 */
package com.cyrevik.mas.reportad;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrevik.mas.R;
import com.cyrevik.mas.Yodo1Mas;
import com.cyrevik.mas.Yodo1MasLog;
import com.cyrevik.mas.helper.Yodo1MasHelper;
import com.cyrevik.mas.utils.RR;

import java.util.List;

public class Yodo1MasAdReportDialogHelper {
    public interface Yodo1MasReportAdinfoCallback {
        void onCancle();

        void onSubmit(int adType, int issueType, String email, String desc, List<Yodo1MasAdRecord> adList, int adListIndex);
    }

    /**
     * value is sent as issue_type and used as the popup item id, so values must stay unique;
     * nameRes is the string resource shown as the item title.
     */
    public enum IssueType {
        BLACKSCREEN(1, R.string.yodo1_mas_menu_issue_blackscreen),                    //黑屏
        WHITESCREEN(2, R.string.yodo1_mas_menu_issue_whitescreen),                //白屏
        NONCLOSEABLE(3, R.string.yodo1_mas_menu_issue_noncloseable),                //不可关闭
        CRASHEDWHENDISPLAY(4, R.string.yodo1_mas_menu_issue_gamecrash),     //展示时游戏崩
        SIZENOTFIT(5, R.string.yodo1_mas_menu_issue_adsizenotfit),                //广告大小不符
        NOTSKIPPABLE(6, R.string.yodo1_mas_menu_issue_adnotskip),                //不可跳过
        CONTENTINAPPROPRIATE(7, R.string.yodo1_mas_menu_issue_adcontent), //广告内容不当
        REWARDSNOTGRANTED(8, R.string.yodo1_mas_menu_issue_rvnotgranted),       //未授予激励
        Others(9, R.string.yodo1_mas_menu_issue_others);                                                       //其他

        private final int nameRes;
        private final int value;

        IssueType(int value, int nameRes) {
            this.value = value;
            this.nameRes = nameRes;
        }

        public int getNameRes() {
            return nameRes;
        }

        public int getValue(){
            return value;
        }

    }

    private static Yodo1MasAdReportDialogHelper instance;

    /**
     * Formats the age of a display timestamp in epoch milliseconds, rounded up, in the largest
     * unit below the next threshold; 0 means unknown and yields an empty suffix. Example: 90,000
     * ms ago is 1.5 minutes, rounded up to ': Displayed 2 minutes ago'. 59,500 ms gives '60
     * seconds ago', because rounding happens after the threshold is chosen.
     */
    private String getFormatDisplayTimeStr(long adDisplayTime) {
        if (adDisplayTime == 0) {
            return "";
        }

        StringBuffer sb = new StringBuffer(": Displayed ");
        long timeMillis = System.currentTimeMillis() - adDisplayTime;
        if (timeMillis < 1000 * 60) {
            sb.append((int) Math.ceil(timeMillis / 1000.0)).append(" seconds ago");
        } else if (timeMillis < 1000 * 60 * 60) {
            sb.append((int) Math.ceil(timeMillis / (1000 * 60.0))).append(" minutes ago");
        } else if (timeMillis < 1000 * 60 * 60 * 24) {
            sb.append((int) Math.ceil(timeMillis / (1000 * 60 * 60.0))).append(" hours ago");
        } else {
            sb.append((int) Math.ceil(timeMillis / (1000 * 60 * 60 * 24.0))).append(" days ago");
        }

        return sb.toString();
    }

    /**
     * Maps a Yodo1Mas.AdType value to its menu label; any value other than these four returns
     * null.
     */
    private String getFormatAdTypeStr(int adType) {
        if (Yodo1Mas.AdType.Interstitial.getValue() == adType) {
            return "Interstitial video";
        } else if (Yodo1Mas.AdType.Reward.getValue() == adType) {
            return "Rewarded video";
        } else if (Yodo1Mas.AdType.RewardedInterstitial.getValue() == adType) {
            return "Rewarded Interstitial";
        } else if (Yodo1Mas.AdType.AppOpen.getValue() == adType) {
            return "App open video";
        } else {
            return null;
        }
    }

    /**
     * 获取单例
     */
    public static Yodo1MasAdReportDialogHelper getInstance() {
        if (instance == null) {
            instance = new Yodo1MasAdReportDialogHelper();
        }
        return instance;
    }

    public void showPopupToReportAd(Activity activity) {

        final Context context = Yodo1MasHelper.getInstance().getApplication();
        // Nothing is built before initialization; the application read above is only used after
        // this check passes.
        if (!Yodo1MasHelper.getInstance().isInit()) {
            Yodo1MasLog.e("Please initialize the MAS SDK first");
            return;
        }
        final List<Yodo1MasAdRecord> list = Yodo1MasAdReportHelper.getInstance().getRecords();
        // getRecords returns null when nothing has been stored yet, so a null list and an empty
        // list both end here with a toast.
        if (list == null || list.size() == 0) {
            Toast.makeText(context, "No ads to report.", Toast.LENGTH_SHORT).show();
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = LayoutInflater.from(context).inflate(RR.layout(context, "yodo1_mas_reportad_dialog"), null);

        // show runs before setContentView so that the custom layout replaces the content
        // AlertDialog installs on first show. Turning off cancel means the dialog closes only
        // through the cancel or submit buttons.
        Dialog dialog = builder.create();
        dialog.show();
        dialog.getWindow().setContentView(view);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(false);
        // Clearing these flags lets the EditTexts inside the dialog take focus and raise the soft
        // keyboard. The input mode keeps the keyboard hidden at first and resizes the window when
        // it opens.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        ViewGroup adtypeLayout = view.findViewById(RR.id(context, "reportad_adtye_slect_layout"));
        TextView adtypeTv = view.findViewById(RR.id(context, "reportad_adtye_slected_tv"));
        ViewGroup adIssueLayout = view.findViewById(RR.id(context, "reportad_issue_type_slect_layout"));
        TextView adIssueTypeTv = view.findViewById(RR.id(context, "reportad_issue_type_slected_tv"));

        final PopupMenu adtypeMenu = new PopupMenu(context, adtypeLayout);
        Menu adtypeMenuItems = adtypeMenu.getMenu();
        // Walks the records from last to first so the newest ad is listed at the top. ad_index is
        // set to the list position and reused as the menu item id, e.g. three records give items
        // 2, 1, 0 in that order, so the click handler can map an id back to its record.
        for (int i = list.size() - 1; i >= 0; i--) {
            Yodo1MasAdRecord info = list.get(i);
            info.ad_index = i;

            StringBuffer sb = new StringBuffer();
            sb.append(getFormatAdTypeStr(info.mas_ad_type));
            sb.append(getFormatDisplayTimeStr(info.ad_display_timestamp));
            adtypeMenuItems.add(Menu.NONE, info.ad_index, Menu.NONE, sb.toString());
        }

        // This second pass shrinks every title to 85% size; menu positions 0 to size-1 are exactly
        // the items added above.
        for (int i = list.size()-1; i >= 0; i--) {
            MenuItem menuItem = adtypeMenuItems.getItem(i);
            SpannableString spanString = new SpannableString(menuItem.getTitle().toString());
            int end = spanString.length();
            spanString.setSpan(new RelativeSizeSpan(0.85f), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            menuItem.setTitle(spanString);
        }

        // One-element array so the lambda can replace the selection; it stays null until an ad is
        // picked, which submit checks.
        final Yodo1MasAdRecord[] record = {null};
        adtypeMenu.getMenuInflater().inflate(R.menu.reportad_adtype_menu, adtypeMenu.getMenu());
        adtypeLayout.setOnClickListener(v -> adtypeMenu.show());
        adtypeMenu.setOnMenuItemClickListener(item -> {
            int id = item.getItemId();
            // 查找选中的广告记录
            for (Yodo1MasAdRecord candidate : list) {
                if (candidate.ad_index == id) {
                    record[0] = candidate;
                    adtypeTv.setText(getFormatAdTypeStr(candidate.mas_ad_type));
                }
            }
            return false;
        });

        final PopupMenu adIssueMenu = new PopupMenu(context, adIssueLayout);
        Menu adIssueMenuItems = adIssueMenu.getMenu();
        // Issue items take IssueType.getValue as their id, so the value 1 to 9 is what the click
        // handler stores.
        IssueType[] values = IssueType.values();
        for (int i = 0; i < values.length; i++) {
            IssueType issueType = values[i];
            String name = context.getString(issueType.getNameRes());
            adIssueMenuItems.add(Menu.NONE, issueType.getValue(), Menu.NONE, name);
        }

        adIssueMenu.getMenuInflater().inflate(R.menu.reportad_adissue_menu, adIssueMenu.getMenu());
        adIssueLayout.setOnClickListener(v -> adIssueMenu.show());
        adIssueMenu.setOnMenuItemClickListener(item -> {
            int id = item.getItemId();
            CharSequence title = item.getTitle();
            // The tag, an Integer, both marks that an issue was chosen and carries its value to
            // submit; the title is only for display.
            adIssueTypeTv.setTag(id);
            adIssueTypeTv.setText(title);
            return false;
        });


        EditText emailEt = view.findViewById(RR.id(context, "reportad_emial_et"));
        EditText descriptionEt = view.findViewById(RR.id(context, "reportad_desc_et"));
        TextView cancel = view.findViewById(RR.id(context, "yodo1mas_reportad_cancel"));
        TextView submit = view.findViewById(RR.id(context, "yodo1mas_reportad_submit"));

        cancel.setOnClickListener(v -> {
            dialog.dismiss();
        });


        submit.setOnClickListener(v -> {
            // Both an ad and an issue must be chosen; otherwise the dialog stays open and nothing
            // is sent.
            if (record[0] == null || adIssueTypeTv.getTag() == null) {
                Toast.makeText(context, "Please select the problematic Ad and specify Ad Issues before submitting.", Toast.LENGTH_SHORT).show();
                return;
            }

            dialog.dismiss();

            // 提交广告反馈
            int issueType = (int) adIssueTypeTv.getTag();

            String adEmail = emailEt.getText().toString().trim();
            String issueDesc = descriptionEt.getText().toString().trim();

            Yodo1MasAdRecord picked = record[0];
            int adListIndex = picked.ad_index;
            int adType = picked.mas_ad_type;
            // Blank input, including text that is empty after trim, is passed on as null rather
            // than as an empty string.
            if (TextUtils.isEmpty(adEmail)) {
                adEmail = null;
            }

            if (TextUtils.isEmpty(issueDesc)) {
                issueDesc = null;
            }
            // The full record list travels with the report, and adListIndex says which entry is
            // the problem ad.
            Yodo1MasAdReportHelper.getInstance().sendReport(adType, issueType, adEmail, issueDesc, list, adListIndex);
        });

    }
}
