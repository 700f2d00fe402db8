/*
 * Runs the debugger and report-ad flows end to end against a local MasServer, which serves a probe
 * configuration from a temporary folder. The bridge is initialised before each test. A screen is
 * opened by taking the intent the previous activity started and building that activity with
 * Robolectric. Rows are found by walking the view tree for their text, and a report is checked
 * through what the server received. Work on other threads is awaited by idling the main looper and
 * sleeping in turn.
 */
package com.cyrevik.mas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.cyrevik.mas.debugger.integration.detail.Yodo1MasDebuggerIntegrationDetailAdapter;
import com.cyrevik.mas.debugger.integration.detail.Yodo1MasDebuggerIntegrationDetailItem;
import com.cyrevik.mas.debugger.integration.detail.Yodo1MasDebuggerIntegrationDetailItemHolder;
import com.cyrevik.mas.debugger.main.Yodo1MasDebuggerActivity;
import com.cyrevik.mas.mediation.probe.Yodo1MasProbeAdapter;
import com.cyrevik.mas.reportad.Yodo1MasAdRecord;
import com.cyrevik.mas.reportad.Yodo1MasAdReportHelper;
import com.cyrevik.mas.server.MasServer;
import com.google.android.gms.sda.MobileAds;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/**
 * The debugger screens and the report-an-ad dialog, opened through the bridge after an init with
 * the probe network (an interstitial and a banner placement). The tall screen lays out every row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class DebuggerAndReportAdTest {
    /**
     * Each test gets a fresh folder for the served configuration, which JUnit deletes after the
     * test.
     */
    @Rule
    public TemporaryFolder configs = new TemporaryFolder();

    private MasServer server;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        // One interstitial and one banner placement, both on the probe network with manual prices,
        // in a file named after the app key that initMas passes below.
        Files.write(new File(configs.getRoot(), "probe-key.json").toPath(), ("{\"mediation_list\":["
                + "{\"name\":\"Probe\",\"adapter\":\"probe.Yodo1MasProbeAdapter\"}],\"ad_network_config\":{"
                + "\"interstitial\":{\"placements\":[{\"network\":\"probe\",\"unit_id\":\"inter-1\",\"price\":2,\"price_type\":\"manual\"}]},"
                + "\"banner\":{\"placements\":[{\"network\":\"probe\",\"unit_id\":\"banner-1\",\"price\":1,\"price_type\":\"manual\"}]}}}")
                .getBytes(StandardCharsets.UTF_8));
        server = new MasServer(configs.getRoot(), 0);
        // The server's url is published as a system property before initMas runs, so the SDK under
        // test can read it during init.
        System.setProperty("cyrevik.mas.server", server.url());
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // The helper is one for the process and stays initialised from an earlier test, so this
        // waits for this init's own answer, which comes once its networks are in place.
        boolean[] initialised = {false};
        // The sink sees every message sent to the game object; one starting with flag 0 counts as
        // this init's answer, and |= keeps the flag true once seen.
        UnityPlayer.sink = (gameObject, method, message) -> initialised[0] |= message.startsWith("{\"flag\":0");
        UntiyYodo1Mas.initMas(game, "probe-key", "Game", "OnMasEvent");
        idleUntil(() -> initialised[0]);
    }

    @After
    public void tearDown() {
        // The system property stays set after the server stops, and the next setUp overwrites it.
        server.stop();
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Each round advances the main looper's clock by 10 ms and runs what is due, then sleeps
        // for real so background threads can progress; it gives up after 500 rounds, and the
        // caller's next assertion reports the failure.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    private static Activity open(Activity from) throws Exception {
        // getNextStartedActivity consumes the intent, unlike peekNextStartedActivity; its
        // component names the activity class, which is built with that intent and taken through
        // setup.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    private static View withText(View view, String text) {
        // contentEquals compares characters, so a styled or other CharSequence with the same text
        // also matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Searches depth-first with children in order; the first match wins, and null means none
        // in that subtree.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Taps the list row that holds the text, once the list shows it.
     */
    private static void tapRow(Activity screen, String text) throws InterruptedException {
        View root = screen.findViewById(android.R.id.content);
        // The list may fill in after the screen is set up, so this waits until the text is in the
        // view tree.
        idleUntil(() -> withText(root, text) != null);
        View row = withText(root, text);
        // The text usually sits in a child of the row, so climbing to the first ancestor with a
        // click listener reaches the row itself.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    private static View view(View root, String id) {
        // The test refers to ids by their resource names, so each is resolved in the app's package
        // at run time.
        return root.findViewById(root.getResources().getIdentifier(id, "id", root.getContext().getPackageName()));
    }

    private static String text(View root, String id) {
        return ((TextView) view(root, id)).getText().toString();
    }

    private Dialog recordAnAdAndOpenTheReportDialog() {
        Yodo1MasAdRecord record = new Yodo1MasAdRecord();
        record.mas_ad_type = Yodo1Mas.AdType.Interstitial.getValue();
        record.ad_unit_id = "inter-1";
        // Dated five seconds before now, as an ad that has already been displayed.
        record.ad_display_timestamp = System.currentTimeMillis() - 5000;
        Yodo1MasAdReportHelper.getInstance().addRecord(record);
        UntiyYodo1Mas.showPopupToReportAd(game);
        return ShadowDialog.getLatestDialog();
    }

    private static void pick(View layout, int index) {
        // Clicking the layout opens its popup menu, and the menu's listener is then called
        // directly with the item at index, as a user's pick would be.
        layout.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(index));
    }

    @Test
    public void showDebuggerOpensTheAdsConfigScreenThatLoadsAndShowsTheNetworksTestAds() throws Exception {
        UntiyYodo1Mas.showDebugger(game);
        Activity debugger = open(game);
        assertEquals("Ad Mediation Debugger", debugger.getTitle());

        tapRow(debugger, "Interstitial Video");
        View config = open(debugger).findViewById(android.R.id.content);
        assertEquals("inter-1", text(config, "yodo1_mas_debugger_ads_config_code"));
        // The probe adapter counts shows in a static field that earlier tests may have raised, so
        // the check compares against the count taken here.
        int shows = Yodo1MasProbeAdapter.Interstitial.shows;
        // The same button loads first and shows once loaded; the status text after the first click
        // tells which step ran.
        view(config, "yodo1_mas_debugger_ads_config_actions").performClick();
        assertEquals("Ad loaded", text(config, "yodo1_mas_debugger_ads_config_ad_status"));
        view(config, "yodo1_mas_debugger_ads_config_actions").performClick();
        assertEquals(shows + 1, Yodo1MasProbeAdapter.Interstitial.shows);

        tapRow(debugger, "Banner");
        config = open(debugger).findViewById(android.R.id.content);
        // For the banner, the first click loads and the second shows it in the content area, after
        // which the button offers a new load.
        view(config, "yodo1_mas_debugger_ads_config_actions").performClick();
        view(config, "yodo1_mas_debugger_ads_config_actions").performClick();
        assertNotNull(withText(view(config, "yodo1_mas_debugger_ads_config_content"), "probe banner banner-1"));
        assertEquals("Load AD", text(config, "yodo1_mas_debugger_ads_config_actions"));
    }

    @Test
    public void anIntegrationRowOpensTheNetworksDetailWithItsInitialisationState() throws Exception {
        // The debugger reads the state when its worker builds the rows, so the init must have answered.
        boolean[] initialised = {false};
        MobileAds.initialize(game, status -> initialised[0] = true);
        idleUntil(() -> initialised[0]);
        UntiyYodo1Mas.showDebugger(game);
        Activity debugger = open(game);
        tapRow(debugger, "Integration Status");
        // The platform refuses to start an activity whose intent reports a file descriptor.
        assertFalse(shadowOf(debugger).peekNextStartedActivity().hasFileDescriptors());
        Activity list = open(debugger);
        tapRow(list, "Google bomda");
        assertFalse(shadowOf(list).peekNextStartedActivity().hasFileDescriptors());

        Activity detail = open(list);
        assertEquals("Google bomda", detail.getTitle());
        assertNotNull(withText(detail.findViewById(android.R.id.content), "Initialized"));
    }

    @Test
    public void theDebuggerClosedBeforeItsRowsAreBuiltTakesItsProgressDialogAway() {
        UntiyYodo1Mas.showDebugger(game);
        // Only create runs, so the screen is left before its rows are built; the progress dialog
        // shown at create is then the latest dialog.
        ActivityController<Yodo1MasDebuggerActivity> debugger = Robolectric.buildActivity(Yodo1MasDebuggerActivity.class, shadowOf(game).getNextStartedActivity()).create();
        Dialog progress = ShadowDialog.getLatestDialog();
        // Destroying the activity while the dialog is up must dismiss it, or the dialog would
        // outlive its window.
        debugger.destroy();
        assertFalse(progress.isShowing());
    }

    @Test
    public void aDetailRowWithoutAnIconReboundFromAPermissionRowShowsNone() {
        Yodo1MasDebuggerIntegrationDetailAdapter adapter = new Yodo1MasDebuggerIntegrationDetailAdapter();
        // The first row names an icon and the second has none; binding one holder to both, in that
        // order, checks that a reused holder drops the previous row's icon.
        adapter.dataSource.add(new Yodo1MasDebuggerIntegrationDetailItem("INTERNET", "", 0, "yodo1_mas_check_error"));
        adapter.dataSource.add(new Yodo1MasDebuggerIntegrationDetailItem("SDK", "1.0.0", 0, null));
        Yodo1MasDebuggerIntegrationDetailItemHolder holder = (Yodo1MasDebuggerIntegrationDetailItemHolder) adapter.createViewHolder(new FrameLayout(game), 1);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        assertNull(holder.iconView.getDrawable());
    }

    @Test
    public void theReportDialogSendsThePickedAdAndIssueToTheServer() throws Exception {
        Dialog dialog = recordAnAdAndOpenTheReportDialog();
        View root = dialog.getWindow().getDecorView();
        pick(view(root, "reportad_adtye_slect_layout"), 0);
        // The second issue in the menu, index 1, is sent as issue_type 2, as the assertion below
        // shows.
        pick(view(root, "reportad_issue_type_slect_layout"), 1);
        ((TextView) view(root, "reportad_emial_et")).setText("player@mail.example");
        view(root, "yodo1mas_reportad_submit").performClick();

        idleUntil(() -> !server.reports.isEmpty());
        // The server keeps each request body as a string; the body is a JSON array whose first
        // element is this report.
        JSONObject report = new JSONArray(server.reports.get(0)).getJSONObject(0);
        assertEquals(2, report.getInt("issue_type"));
        assertEquals("player@mail.example", report.getString("email"));
        assertEquals("inter-1", report.getJSONArray("ads_list").getJSONObject(0).getString("ad_unit_id"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void reportingNeedsARecordedAdThenAPickedAdAndIssue() {
        UntiyYodo1Mas.showPopupToReportAd(game);
        assertEquals("No ads to report.", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        Dialog dialog = recordAnAdAndOpenTheReportDialog();
        View root = dialog.getWindow().getDecorView();
        pick(view(root, "reportad_adtye_slect_layout"), 0);
        // Only an ad is picked; without an issue type the submit is refused with a toast, and the
        // dialog stays open for another try.
        view(root, "yodo1mas_reportad_submit").performClick();

        assertEquals("Please select the problematic Ad and specify Ad Issues before submitting.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }
}
