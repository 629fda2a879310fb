/*
 * Shows the detail screen for one scanned app. It reads a package name and a scan-count extra from
 * the launching intent and loads that app's risk record from the view model's danger store. It
 * then sorts the record's threat flags and flagged permissions into high, medium and low lists,
 * each shown in its own RecyclerView inside a card. The trust, uninstall, back and subscription
 * buttons hand off to listener objects built with this activity. The count extra decides
 * navigation: -1 leads to the main screen, and any other value leads back to the scan result list
 * with that count.
 */
package com.dranolin.phonekeeper.ui.security.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.dranolin.phonekeeper.MainActivity;

import androidx.lifecycle.ViewModelProvider;

import app.base.activity.BaseActivity;
import app.model.AppRiskInfo;
import app.prefs.PrefsManager;
import app.cache.init.KeyValue;
import app.security.scan.SecurityViewModel;
import app.security.result.ProblemAdapter;
import app.security.result.listeners.DescriptionBackClickListener;
import app.security.result.listeners.DescriptionSubscriptionClickListener;
import app.security.result.listeners.TrustAppClickListener;
import app.security.result.listeners.UninstallAppClickListener;

import java.util.ArrayList;

import mobile.guru.app.R;

public class SecurityResultDescriptionActivity extends BaseActivity {

    public TextView toolbarTitle;

    public RecyclerView highProblemsList;
    public RecyclerView mediumProblemsList;
    public RecyclerView lowProblemsList;
    public CardView hardDangersCard;
    public CardView mediumDangersCard;
    public CardView lowDangersCard;
    public TextView headerTitle;
    public TextView problemCount;
    public ImageView headerIcon;
    public TextView installationDate;
    /**
     * Read from the "package_name" extra, then used both to look up the stored risk record and to
     * load the app's launcher icon.
     */
    public String packageName;
    public Button trustButton;
    public Button deleteButton;
    public ImageButton backButton;
    public ImageButton adButton;
    /**
     * Looked up by packageName in onCreate and deleted from the danger store in onActivityResult
     * when request 112 succeeds.
     */
    public AppRiskInfo scanResult;
    public SecurityViewModel viewModel;
    /**
     * Entries pair a title with a description; for permissions the key is the permission's short
     * name, such as "CAMERA".
     */
    public ArrayList<KeyValue> highProblems;
    public ArrayList<KeyValue> mediumProblems;
    public ArrayList<KeyValue> lowProblems;
    /**
     * Each adapter receives its level as a number: 3 for high, 2 for medium and 1 for low.
     */
    public ProblemAdapter highProblemsAdapter;
    public ProblemAdapter mediumProblemsAdapter;
    public ProblemAdapter lowProblemsAdapter;
    /**
     * Root view used as the anchor for the purchase snackbar.
     */
    public View container;

    /**
     * Taken from the "count_scanning_app" extra, defaulting to 0 when absent. The value -1 routes
     * back and post-uninstall navigation to the main screen; anything else is passed on to the
     * result list.
     */
    public int scanningAppCount;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The record is removed from the store only when request 112 returns RESULT_OK with
        // non-null data. Because the removal happens before navigating, the screen opened next no
        // longer includes this app.
        if (requestCode == 112 && resultCode == RESULT_OK && data != null) {
            viewModel.getDangerStore().deleteApp(scanResult);
            if (scanningAppCount == -1) {
                Intent intent = new Intent(SecurityResultDescriptionActivity.this, MainActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            } else {
                // Reopens the result list with the same count this screen received, for example 5
                // in gives 5 out.
                Intent intent = SecurityResultActivity.createIntent(SecurityResultDescriptionActivity.this, scanningAppCount);
                startActivity(intent);
            }
            // Closes this detail screen so that back navigation cannot return to a record already
            // deleted from the store.
            finish();
        }
        // Request 555 checks only RESULT_OK, not data; it hides the subscription button for the
        // rest of this screen's life.
        if (requestCode == 555 && resultCode == RESULT_OK) {
            adButton.setVisibility(View.GONE);
            Snackbar.make(container, R.string.success_buy, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public String getScreenClass() {
        return SecurityResultDescriptionActivity.class.getCanonicalName();
    }

    @Override
    public String getScreenName() {
        return SecurityResultDescriptionActivity.class.getSimpleName();
    }

    @Override
    public void onBackPressed() {
        // With -1 the main screen is started with extra "type" set to 1. With any other count the
        // activity only finishes and returns to whatever started it.
        if (scanningAppCount == -1) {
            Intent intent = new Intent(SecurityResultDescriptionActivity.this, MainActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_result_description);
        // ViewModelProvider(this) scopes the SecurityViewModel to this activity.
        viewModel = new ViewModelProvider(this).get(SecurityViewModel.class);
        if (getIntent() != null) {
            packageName = getIntent().getStringExtra("package_name");
            scanningAppCount = getIntent().getIntExtra("count_scanning_app", 0);
        }
        // Every header value and problem list below is taken from this record, so the lookup runs
        // before any view is filled.
        scanResult = viewModel.getDangerStore().getAppByPackageName(packageName);
        headerTitle = (TextView) findViewById(R.id.tvHeaderTitle);
        toolbarTitle = (TextView) findViewById(R.id.toolbarTitle);
        problemCount = (TextView) findViewById(R.id.tvCountProblems);
        installationDate = (TextView) findViewById(R.id.tvInstallationDate);
        trustButton = (Button) findViewById(R.id.btnTrust);
        deleteButton = (Button) findViewById(R.id.btnDelete);
        backButton = (ImageButton) findViewById(R.id.btnBack);
        adButton = (ImageButton) findViewById(R.id.btnAd);
        highProblemsList = (RecyclerView) findViewById(R.id.rvHighProblems);
        mediumProblemsList = (RecyclerView) findViewById(R.id.rvMediumProblems);
        lowProblemsList = (RecyclerView) findViewById(R.id.rvLowProblems);
        headerIcon = (ImageView) findViewById(R.id.imgHeaderIcon);
        container = findViewById(R.id.container);
        hardDangersCard = (CardView) findViewById(R.id.cvHardDangers);
        mediumDangersCard = (CardView) findViewById(R.id.cvMediumDangers);
        lowDangersCard = (CardView) findViewById(R.id.cvLowDangers);
        // Premium user
        if (adButton != null && PrefsManager.getInstance().isPremium()) {
            adButton.setVisibility(View.GONE);
        } else if (adButton != null) {
            adButton.setVisibility(View.VISIBLE);
        }

        headerTitle.setText(scanResult.appName);
        toolbarTitle.setText(R.string.security_description_problems_title);
        // If the package can no longer be found, getApplicationIcon throws NameNotFoundException.
        // The stack trace is printed and the header icon keeps whatever the layout sets.
        try {
            headerIcon.setImageDrawable(getPackageManager().getApplicationIcon(packageName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The count comes from getTotalThreats on the record, not from the sizes of the three
        // lists built below.
        problemCount.setText(String.valueOf(scanResult.getTotalThreats()));
        installationDate.setText(scanResult.installationDate);

        trustButton.setOnClickListener(new TrustAppClickListener(this));
        deleteButton.setOnClickListener(new UninstallAppClickListener(this));
        backButton.setOnClickListener(new DescriptionBackClickListener(this));
        adButton.setOnClickListener(new DescriptionSubscriptionClickListener(this));

        // The lists are rebuilt on each onCreate. Each flag field adds its entry only when it
        // equals exactly 1; 0 or any other value adds nothing.
        highProblems = new ArrayList<>();
        mediumProblems = new ArrayList<>();
        lowProblems = new ArrayList<>();
        // Unpublished source and missing signature are both placed at the high level.
        if (scanResult.countThreatAppNotPublished == 1) {
            highProblems.add(new KeyValue(getString(R.string.security_third_source),
                    getString(R.string.security_third_source_description)));
        }
        if (scanResult.countThreatNoSignature == 1) {
            highProblems.add(new KeyValue(getString(R.string.security_no_signed),
                    getString(R.string.security_no_signed_description)));
        }
        // Low installs, low rating and no reviews are all placed at the medium level.
        if (scanResult.countThreatLowInstalls == 1) {
            mediumProblems.add(new KeyValue(getString(R.string.security_low_downloads),
                    getString(R.string.security_low_downloads_description)));
        }
        if (scanResult.countThreatLowRating == 1) {
            mediumProblems.add(new KeyValue(getString(R.string.security_low_rating),
                    getString(R.string.security_low_rating_description)));
        }
        if (scanResult.countThreatNoReviews == 1) {
            mediumProblems.add(new KeyValue(getString(R.string.security_no_reviews),
                    getString(R.string.security_no_reviews_description)));
        }
        // Each entry of threatReasons is compared with every permission below, and each match adds
        // one KeyValue. A permission listed twice appears twice, and strings outside this set add
        // nothing. For example, [CAMERA, READ_CALENDAR] yields one high entry "CAMERA" and one low
        // entry "READ_CALENDAR".
        if (!scanResult.threatReasons.isEmpty()) {
            for (int i = 0; i < scanResult.threatReasons.size(); i++) {
                if (scanResult.threatReasons.get(i).equals(Manifest.permission.READ_CALENDAR)) {
                    lowProblems.add(new KeyValue("READ_CALENDAR", getString(R.string.security_permission_read_calendar)));
                }
                if (scanResult.threatReasons.get(i).equals(Manifest.permission.WRITE_CALENDAR)) {
                    lowProblems.add(new KeyValue("WRITE_CALENDAR", getString(R.string.security_permission_write_calendar)));
                }
                if (scanResult.threatReasons.get(i).equals(Manifest.permission.CAMERA)) {
                    highProblems.add(new KeyValue("CAMERA", getString(R.string.security_permission_camera)));
                }
                if (scanResult.threatReasons.get(i).equals(Manifest.permission.READ_CONTACTS)) {
                    highProblems.add(new KeyValue("READ_CONTACTS", getString(R.string.security_permission_read_contacts)));
                }
                if (scanResult.threatReasons.get(i).equals(Manifest.permission.WRITE_CONTACTS)) {
                    highProblems.add(new KeyValue("WRITE_CONTACTS", getString(R.string.security_permission_write_contacts)));
                }
                if (scanResult.threatReasons.get(i).equals(Manifest.permission.GET_ACCOUNTS)) {
                    highProblems.add(new KeyValue("GET_ACCOUNTS", getString(R.string.security_permission_accounts_list)));
                }
                // Fine location and the two call-log permissions go to medium. Calendar,
                // voicemail, body sensors and external storage go to low. All other matched
                // permissions go to high.
                if (scanResult.threatReasons.get(i).equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    mediumProblems.add(new KeyValue("ACCESS_FINE_LOCATION", getString(R.string.security_permission_location)));
                }
                if (scanResult.threatReasons.get(i).equals(Manifest.permission.RECORD_AUDIO)) {
                    highProblems.add(new KeyValue("RECORD_AUDIO", getString(R.string.security_permission_audio)));
                }
                if (scanResult.threatReasons.get(i).equals(Manifest.permission.READ_PHONE_STATE)) {
                    highProblems.add(new KeyValue("READ_PHONE_STATE", getString(R.string.security_permission_phone_data)));
                }
                if (scanResult.threatReasons.get(i).equals(Manifest.permission.READ_PHONE_NUMBERS)) {
                    highProblems.add(new KeyValue("READ_PHONE_NUMBERS", getString(R.string.security_permission_contacts_number)));
                }
                if (scanResult.threatReasons.get(i).equals(Manifest.permission.CALL_PHONE)) {
                    highProblems.add(new KeyValue("CALL_PHONE", getString(R.string.security_permission_call)));
                }
                if (scanResult.threatReasons.get(i).equals(Manifest.permission.ANSWER_PHONE_CALLS)) {
                    highProblems.add(new KeyValue("ANSWER_PHONE_CALLS", getString(R.string.security_permission_call_answer)));
                }
                if (scanResult.threatReasons.get(i).equals(Manifest.permission.READ_CALL_LOG)) {
                    mediumProblems.add(new KeyValue("READ_CALL_LOG", getString(R.string.security_permission_calls_list)));
                }
                if (scanResult.threatReasons.get(i).equals(Manifest.permission.WRITE_CALL_LOG)) {
                    mediumProblems.add(new KeyValue("WRITE_CALL_LOG", getString(R.string.security_permission_edit_call)));
                }
                if (scanResult.threatReasons.get(i).equals(Manifest.permission.ADD_VOICEMAIL)) {
                    lowProblems.add(new KeyValue("ADD_VOICEMAIL", getString(R.string.security_permission_voice_mail)));
                }
                if (scanResult.threatReasons.get(i).equals(Manifest.permission.USE_SIP)) {
                    highProblems.add(new KeyValue("USE_SIP", getString(R.string.security_permission_sip)));
                }
                if (scanResult.threatReasons.get(i).equals(Manifest.permission.BODY_SENSORS)) {
                    lowProblems.add(new KeyValue("BODY_SENSORS", getString(R.string.security_permission_smart_watch)));
                }
                if (scanResult.threatReasons.get(i).equals(Manifest.permission.SEND_SMS)) {
                    highProblems.add(new KeyValue("SEND_SMS", getString(R.string.security_permission_send_sms)));
                }
                if (scanResult.threatReasons.get(i).equals(Manifest.permission.RECEIVE_SMS)) {
                    highProblems.add(new KeyValue("RECEIVE_SMS", getString(R.string.security_permission_get_sms)));
                }
                if (scanResult.threatReasons.get(i).equals(Manifest.permission.READ_SMS)) {
                    highProblems.add(new KeyValue("READ_SMS", getString(R.string.security_permission_read_sms)));
                }
                if (scanResult.threatReasons.get(i).equals(Manifest.permission.RECEIVE_WAP_PUSH)) {
                    highProblems.add(new KeyValue("RECEIVE_WAP_PUSH", getString(R.string.security_permission_get_push)));
                }
                if (scanResult.threatReasons.get(i).equals(Manifest.permission.RECEIVE_MMS)) {
                    highProblems.add(new KeyValue("RECEIVE_MMS", getString(R.string.security_permission_get_mms)));
                }
                if (scanResult.threatReasons.get(i).equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    lowProblems.add(new KeyValue("READ_EXTERNAL_STORAGE", getString(R.string.security_permission_read_external_storage)));
                }
                if (scanResult.threatReasons.get(i).equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    lowProblems.add(new KeyValue("WRITE_EXTERNAL_STORAGE", getString(R.string.security_permission_write_external_storage)));
                }
            }
        }
        // The adapters wrap the same list objects filled above, so the order of entries follows
        // the flag checks first and then the order of threatReasons.
        highProblemsAdapter = new ProblemAdapter(this, highProblems, 3);
        mediumProblemsAdapter = new ProblemAdapter(this, mediumProblems, 2);
        lowProblemsAdapter = new ProblemAdapter(this, lowProblems, 1);
        // Each RecyclerView gets its own vertical, non-reversed LinearLayoutManager, because a
        // layout manager can be attached to only one RecyclerView.
        highProblemsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mediumProblemsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        lowProblemsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        highProblemsList.setAdapter(highProblemsAdapter);
        mediumProblemsList.setAdapter(mediumProblemsAdapter);
        lowProblemsList.setAdapter(lowProblemsAdapter);

        // A card is hidden when its list is empty, while its adapter stays attached to the empty
        // list. For example, a record whose only match is READ_CALENDAR shows just the low card.
        if (highProblems.size() == 0) {
            hardDangersCard.setVisibility(View.GONE);
        }
        if (mediumProblems.size() == 0) {
            mediumDangersCard.setVisibility(View.GONE);
        }
        if (lowProblems.size() == 0) {
            lowDangersCard.setVisibility(View.GONE);
        }
    }
}
