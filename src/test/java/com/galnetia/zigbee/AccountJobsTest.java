/*
 * Drives the app's real account screens under Robolectric, end to end, against the test cloud
 * inherited from JobTest, and checks both what the screens show and what the cloud stored. Each
 * test makes its own account with newEmail and cloud.addAccount, then walks one flow (sign-in,
 * sign-up, password reset and change, nickname, sign-out, deletion, profile picture, privacy
 * consent, server switching, upgrade prompt) with clicks, typing and dialog buttons. The private
 * helpers build on each other: accountTab signs in and opens the Account tab, nickNameScreen
 * starts from it, and press finds buttons in whichever dialog is on top. Results that arrive after
 * a cloud reply are awaited with waitUntil rather than asserted at once.
 */
package com.galnetia.zigbee;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galnetia.zigbee.manager.UserCenterManager;
import com.galnetia.zigbee.ui.activity.ElementAccountDeletedActivity;
import com.galnetia.zigbee.ui.activity.ElementConfigNetworkActivity;
import com.galnetia.zigbee.ui.activity.ElementCropperAct;
import com.galnetia.zigbee.ui.activity.ElementForgetChangePasswordActivity;
import com.galnetia.zigbee.ui.activity.ElementForgetPasswordActivity;
import com.galnetia.zigbee.ui.activity.ElementGDPRGuideActivity;
import com.galnetia.zigbee.ui.activity.ElementGDPRPolicyActivity;
import com.galnetia.zigbee.ui.activity.ElementGuideActivity;
import com.galnetia.zigbee.ui.activity.ElementLoginActivity;
import com.galnetia.zigbee.ui.activity.ElementMainActivity;
import com.galnetia.zigbee.ui.activity.ElementModifyNickNameActivity;
import com.galnetia.zigbee.ui.activity.ElementModifyPwdActivity;
import com.galnetia.zigbee.ui.activity.ElementNetworkStepOneActivity;
import com.galnetia.zigbee.ui.activity.ElementRegistActivity;
import com.galnetia.zigbee.ui.fragment.AccountFragment;
import com.galnetia.zigbee.ui.fragment.FragmentType;
import com.galnetia.zigbee.ui.fragment.HomeFragment;
import com.galnetia.zigbee.ui.widget.LoginPasswordView;
import com.galnetia.zigbee.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountJobsTest extends JobTest {

    /**
     * The password every account is created with; the sign-up test shows that its all-lower-case
     * variant is rejected.
     */
    private static final String PWD = "Secret123";


    /** A new account that has already agreed to the privacy policy. */
    private static String agreedAccount() {
        String email = newEmail();
        // Status 1 lets sign-in go straight on; privacyConsentIsAskedUntilAgreed shows that with 0
        // the consent screen comes first.
        cloud.addAccount(email, PWD).privacyPolicyStatus = 1;
        return email;
    }

    /** Waits for a shown dialog with a view of that id, the one on top, and clicks that view. */
    private static void press(int id) {
        // A one-element array, because the lambda can only capture effectively final locals but
        // must hand the found view back out.
        View[] button = new View[1];
        waitUntil("a dialog button", () -> {
            List<Dialog> dialogs = ShadowDialog.getShownDialogs();
            // Walks from the newest dialog down and stops at the first one that is showing and has
            // the id, so an older or dismissed dialog with the same layout is never clicked.
            for (int i = dialogs.size() - 1; i >= 0 && button[0] == null; i--) {
                button[0] = dialogs.get(i).isShowing() ? dialogs.get(i).findViewById(id) : null;
            }
            return button[0] != null;
        });
        button[0].performClick();
    }

    /** Signed in from the launcher, on the Account tab of the main screen. */
    private static AccountFragment accountTab(String email) {
        ElementMainActivity main = signIn(email, PWD);
        waitUntil("the dashboard", () -> main.getCurrentFragment() != null);
        TabLayout tabs = (TabLayout) main.findViewById(R.id.sliding_tabs);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(HomeFragment.ACCOUNT_FRAGMENT_INDEX).performClick();
        // Lets the tab switch finish so getCurrentFragment returns the Account fragment rather
        // than the previous tab.
        settle(Duration.ZERO);
        return (AccountFragment) main.getCurrentFragment();
    }

    private static void click(Fragment screen, int id) {
        screen.getView().findViewById(id).performClick();
    }

    private static String str(int id) {
        // Strings come from the app's own context, so the expected texts are the same resources
        // the screens show.
        return ElementApplication.mContext.getString(id);
    }

    private static void waitForText(Activity screen, int id, int text) {
        // Polls because hints like this appear only after the cloud has answered.
        waitUntil(str(text), () -> str(text).equals(text(screen, id)));
    }

    @Test
    public void signInReachesMainAndKeepsTheSession() {
        String email = newEmail();
        cloud.addAccount(email, PWD);
        ElementMainActivity main = signIn(email, PWD);
        assertEquals(email, UserCenterManager.getInstance().getEmailAccount());
        // The session must be kept without the password stored in the "userid" preferences.
        assertFalse(main.getSharedPreferences("userid", 0).contains("password"));
        waitUntil("the dashboard", () -> main.getCurrentFragment() != null);
    }

    @Test
    public void launchGoesToGuideWithoutSessionAndToMainWithOne() {
        launch(ElementGuideActivity.class);
        signIn(agreedAccount(), PWD);
        // The second launch comes after newProcess, so only what the sign-in left stored can carry
        // the app to the main screen.
        newProcess();
        launch(ElementMainActivity.class);
    }

    @Test
    public void guideStartOpensRegisterAndSignInOpensLogin() {
        click(launch(ElementGuideActivity.class), R.id.rl_start);
        next(ElementRegistActivity.class);
        // Start leaves the first-open flag set, while Sign in below clears it.
        assertTrue(UserCenterManager.getInstance().isFristOpenApp());
        click(launch(ElementGuideActivity.class), R.id.rl_signin);
        next(ElementLoginActivity.class);
        assertFalse(UserCenterManager.getInstance().isFristOpenApp());
    }

    @Test
    public void signUpFromGuideChecksInputThenSignsInToAddHub() {
        click(launch(ElementGuideActivity.class), R.id.rl_start);
        ElementRegistActivity reg = next(ElementRegistActivity.class);
        String email = newEmail();
        type(reg, R.id.et_email, "not-an-email");
        type(reg, R.id.et_password, PWD);
        type(reg, R.id.et_passwordAgain, PWD);
        // An invalid e-mail alone keeps the register button disabled until the checkbox is ticked.
        assertFalse(reg.findViewById(R.id.bt_registon).isEnabled());
        click(reg, R.id.checkbox);
        click(reg, R.id.bt_registon);
        assertEquals(str(R.string.checkmailhint), text(reg, R.id.iv_errorhint));
        type(reg, R.id.et_email, email);
        type(reg, R.id.et_password, "secret123");
        type(reg, R.id.et_passwordAgain, "secret123");
        click(reg, R.id.bt_registon);
        // The all-lower-case password is refused before any request, which is why no account
        // exists in the cloud afterwards.
        assertEquals(str(R.string.pwdnotlength), text(reg, R.id.iv_errorhint));
        assertNull(cloud.account(email));

        type(reg, R.id.et_password, PWD);
        type(reg, R.id.et_passwordAgain, PWD);
        click(reg, R.id.bt_registon);
        // The success dialog's OK leads to login, which then goes on by itself to the first hub
        // setup step, signed in as the new account.
        press(R.id.rl_ok);
        next(ElementLoginActivity.class);
        next(ElementNetworkStepOneActivity.class);
        assertEquals(email, UserCenterManager.getInstance().getEmailAccount());
    }

    @Test
    public void logInShowsWrongPasswordAndEmptyEmail() throws Exception {
        String email = agreedAccount();
        // Clears the first-open flag, as Sign in on the guide does, before the login screen is
        // opened directly.
        UserCenterManager.getInstance().changeFristOpenApp();
        ElementLoginActivity login = launch(ElementLoginActivity.class);
        type(login, R.id.et_email, email);
        ((LoginPasswordView) login.findViewById(R.id.rl_password)).setPasswordText("Wrong123");
        click(login, R.id.bt_login);
        waitForText(login, R.id.iv_errorhint, R.string.login_fail);
        Thread.sleep(1000); // the button lets one click a second through
        // An empty e-mail is checked on the screen itself, so the hint can be asserted without
        // waiting.
        type(login, R.id.et_email, "");
        click(login, R.id.bt_login);
        assertEquals(str(R.string.useorpwdnoempty), text(login, R.id.iv_errorhint));
    }

    /** From the launcher: the login screen, the e-mail, Forgot password and Send, to the screen for the code. */
    private static ElementForgetChangePasswordActivity forgottenPasswordScreen(String email) {
        UserCenterManager.getInstance().changeFristOpenApp();
        ElementLoginActivity login = launch(ElementLoginActivity.class);
        type(login, R.id.et_email, email);
        click(login, R.id.bt_forget_password);
        click(next(ElementForgetPasswordActivity.class), R.id.bt_send);
        return next(ElementForgetChangePasswordActivity.class);
    }

    @Test
    public void forgottenPasswordIsResetWithTheMailedCode() {
        String email = agreedAccount();
        ElementForgetChangePasswordActivity change = forgottenPasswordScreen(email);
        type(change, R.id.et_email_code, "abcdef");
        click(change, R.id.bt_submit);
        // A wrong code is refused by the cloud, so its hint shows only after the reply.
        waitForText(change, R.id.iv_errorhint, R.string.verifyandchangepwd_verify_codefail);
        enterMailedCode(change, email);
        type(change, R.id.et_password, "NewSecret1");
        type(change, R.id.et_password_confirm, "NewSecret1");
        click(change, R.id.bt_changepasword);
        press(R.id.rl_ok);
        // After the confirm dialog the login screen must accept the new password and reach the
        // main screen.
        ElementLoginActivity login = next(ElementLoginActivity.class);
        type(login, R.id.et_email, email);
        ((LoginPasswordView) login.findViewById(R.id.rl_password)).setPasswordText("NewSecret1");
        click(login, R.id.bt_login);
        next(ElementMainActivity.class);
    }

    /** On the forgotten-password screen: the code the cloud mailed, then the new password step. */
    private static void enterMailedCode(ElementForgetChangePasswordActivity change, String email) {
        // Uses the code the cloud recorded for the account, as if read from the mail.
        type(change, R.id.et_email_code, cloud.account(email).verifyCode);
        click(change, R.id.bt_submit);
        // Step two only becomes visible once the cloud has accepted the code.
        waitUntil("the new password step", () -> change.findViewById(R.id.rl_step_two).getVisibility() == View.VISIBLE);
    }

    @Test
    public void forgottenPasswordChangeWithTheCloudUnreachableShowsTheTimeoutHint() {
        String email = agreedAccount();
        ElementForgetChangePasswordActivity change = forgottenPasswordScreen(email);
        enterMailedCode(change, email);
        // Both base URLs go to a closed local port, and reset follows so the running app uses them
        // for the next request.
        SharedPreferencesUtils.put("base_url", "http://127.0.0.1:1/"); // the network drops
        SharedPreferencesUtils.put("base_ucenter_url", "http://127.0.0.1:1/");
        ElementApplication.reset();
        type(change, R.id.et_password, "NewSecret1");
        type(change, R.id.et_password_confirm, "NewSecret1");
        click(change, R.id.bt_changepasword);
        String timeout = str(R.string.networt_request_timout);
        // The toast has a custom view, so its text is read from iv_msg rather than through
        // getTextOfLatestToast.
        waitUntil("the timeout hint", () -> ShadowToast.getLatestToast() != null
                && timeout.contentEquals(((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.iv_msg)).getText()));
        // On a timeout the screen stays open and the cloud still holds the old password.
        assertFalse(change.isFinishing());
        assertEquals(PWD, cloud.account(email).password);
    }

    @Test
    public void passwordChangeChecksTheOldOneThenSendsToLogin() {
        String email = agreedAccount();
        click(accountTab(email), R.id.password);
        ElementModifyPwdActivity pwd = next(ElementModifyPwdActivity.class);
        type(pwd, R.id.old_pwd, "Wrong123");
        type(pwd, R.id.new_pwd, "Secret456");
        type(pwd, R.id.new_pwd_confirm, "Secret456");
        click(pwd, R.id.bt_save);
        // A wrong old password is answered by the cloud, so the toast is awaited before the retry
        // with the right one.
        waitUntil("the wrong-password toast", () -> str(R.string.pwd_fail).equals(ShadowToast.getTextOfLatestToast()));
        type(pwd, R.id.old_pwd, PWD);
        click(pwd, R.id.bt_save);
        next(ElementLoginActivity.class);
        assertEquals("Secret456", cloud.account(email).password);
    }

    /** Signed in, on the nickname screen opened from the Account tab. */
    private static ElementModifyNickNameActivity nickNameScreen(String email) {
        click(accountTab(email), R.id.nick_name);
        return next(ElementModifyNickNameActivity.class);
    }

    @Test
    public void nickNameChangeReachesTheCloud() {
        String email = agreedAccount();
        ElementModifyNickNameActivity nick = nickNameScreen(email);
        type(nick, R.id.et_nick_name, "Neo");
        click(nick, R.id.bt_save);
        waitUntil("the screen to close", nick::isFinishing);
        assertEquals("Neo", cloud.account(email).nickName);
        // The new nickname must reach both the cloud and the locally kept user data.
        assertEquals("Neo", UserCenterManager.getInstance().getNickname());
    }

    @Test
    public void pasteIntoANearlyFullNickNameKeepsTheTextAndTheHeadOfThePaste() {
        String email = agreedAccount();
        ElementModifyNickNameActivity nick = nickNameScreen(email);
        String rest = "-the-one-who-signs-in-with-a-fairly-long-name"; // 45 characters
        type(nick, R.id.et_nick_name, "Neo" + rest);
        ((EditText) nick.findViewById(R.id.et_nick_name)).getText().insert(3, "12345"); // a paste, 3 too many for 50
        click(nick, R.id.bt_save);
        waitUntil("the screen to close", nick::isFinishing);
        // Only the first 2 pasted characters are kept, so the text returns to 50 with the typed
        // tail intact.
        assertEquals("Neo12" + rest, cloud.account(email).nickName);
    }

    @Test
    public void logOutEndsTheSessionAndOpensLogin() {
        String email = agreedAccount();
        click(accountTab(email), R.id.signout_button);
        press(R.id.right_button);
        next(ElementLoginActivity.class);
        // Sign-out must end the session in the cloud as well as clear the stored e-mail to "".
        assertFalse(cloud.signedIn(email));
        assertEquals("", UserCenterManager.getInstance().getEmailAccount());
    }

    @Test
    public void deleteAccountShowsEmailSentAndMarksItDeleted() {
        String email = agreedAccount();
        click(accountTab(email), R.id.delete_button);
        ElementAccountDeletedActivity delete = next(ElementAccountDeletedActivity.class);
        // Lets the deletion screen finish setting up before its continue button is clicked.
        settle(Duration.ZERO);
        click(delete, R.id.continue_button);
        waitUntil("the email-sent page", () -> delete.findViewById(R.id.tv_send_email_hint) != null);
        assertTrue(text(delete, R.id.tv_send_email_hint).contains(email));
        // The sent-mail page names the account, and the cloud has marked it deleted.
        assertTrue(cloud.account(email).deleted);
    }

    @Test
    public void profilePictureFromGalleryIsCroppedAndUploaded() throws Exception {
        String email = agreedAccount();
        AccountFragment account = accountTab(email);
        ElementMainActivity main = (ElementMainActivity) account.getActivity();
        click(account, R.id.info_icon);
        press(R.id.item_select_photo);
        PermissionsRequest asked = shadowOf(main).getLastRequestedPermission(); // the user allows
        // Grants the requested permissions and then delivers the result by hand, as the system
        // would after the user allows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        IntentForResult gallery = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        File picked = new File(main.getCacheDir(), "picked.png");
        // A real 64 by 64 PNG is written so the picked file Uri points to an image that can be
        // decoded.
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        // The cropper is built from the crop intent, and its result code and intent are fed back
        // to the main screen below.
        ElementCropperAct cropper = Robolectric.buildActivity(ElementCropperAct.class, crop.intent).setup().get();
        click(cropper, R.id.rl_ok_but);
        shadowOf(main).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        waitUntil("the uploaded picture", () -> !cloud.account(email).profile.isEmpty());
        ViewGroup tabs = (ViewGroup) ((TabLayout) main.findViewById(R.id.sliding_tabs)).getChildAt(0);
        // Leaving the Account tab and coming back makes the account screen load the profile again.
        tabs.getChildAt(HomeFragment.MAIN_FRAGMENT_INDEX).performClick();
        tabs.getChildAt(HomeFragment.ACCOUNT_FRAGMENT_INDEX).performClick();
        // The picture counts as shown once the locally kept profile equals what the cloud stored.
        waitUntil("the account screen to load it", () -> cloud.account(email).profile.equals(UserCenterManager.getInstance().getProfile()));
    }

    @Test
    public void privacyConsentIsAskedUntilAgreed() {
        String email = newEmail();
        cloud.addAccount(email, PWD);
        signIn(email, PWD);
        click(next(ElementGDPRGuideActivity.class), R.id.rl_agree_but);
        next(ElementMainActivity.class);
        // Agreeing stores status 1 in the cloud before the main screen opens.
        assertEquals(1, cloud.account(email).privacyPolicyStatus);

        // Resetting to 0 and starting a new process makes the consent screen come back on the next
        // launch.
        cloud.account(email).privacyPolicyStatus = 0;
        newProcess();
        launch(ElementMainActivity.class);
        click(next(ElementGDPRGuideActivity.class), R.id.rl_disagree_but);
        settle(Duration.ZERO);
        // A width above 0 means the disagree dialog is laid out, not only created.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.rl_ok).getWidth() > 0);
        press(R.id.rl_ok);
        next(ElementLoginActivity.class);
        assertEquals("", UserCenterManager.getInstance().getEmailAccount());
    }

    @Test
    public void legalPagesLoadAndWithdrawingConsentSignsOutLocally() {
        String email = agreedAccount();
        ElementMainActivity main = signIn(email, PWD);
        settle(Duration.ZERO);
        ((ListView) main.findViewById(R.id.drawer_menu_list)).getChildAt(FragmentType.FRAGMENT_ABOUT).performClick();
        settle(Duration.ZERO);
        View rows = main.findViewById(R.id.xr_list);
        // Scrolls the list far enough that the terms row is bound, then finds it by the tag that
        // holds its title.
        rows.scrollBy(0, 1000);
        settle(Duration.ZERO);
        rows.findViewWithTag(str(R.string.gdpr_terms_of_service)).performClick();
        ElementGDPRPolicyActivity policy = next(ElementGDPRPolicyActivity.class);
        // The policy screen must load the terms page in its WebView.
        assertEquals("https://portal.cloud.example/app/Brand/note/TermsOfService.html",
                shadowOf((WebView) policy.findViewById(R.id.webView)).getLastLoadedUrl());
        // Withdrawing consent from the toolbar takes two confirmations before the login screen
        // opens.
        click(policy, R.id.rl_toolbar_edit);
        press(R.id.right_button);
        press(R.id.rl_ok);
        next(ElementLoginActivity.class);
        assertEquals("", UserCenterManager.getInstance().getEmailAccount());
        // The withdrawal is local only: the cloud keeps status 1 and its session.
        assertEquals(1, cloud.account(email).privacyPolicyStatus);
        assertTrue(cloud.signedIn(email));
    }

    @Test
    public void hiddenServerScreenPointsTheAppAtAnotherCloud() {
        // Both URLs point to a closed port, so signing in can only work after the hidden screen
        // has redirected the app.
        SharedPreferencesUtils.put("base_url", "http://127.0.0.1:1/");
        SharedPreferencesUtils.put("base_ucenter_url", "http://127.0.0.1:1/");
        String email = agreedAccount();
        UserCenterManager.getInstance().changeFristOpenApp();
        ElementLoginActivity login = launch(ElementLoginActivity.class);
        for (int i = 0; i < 7; i++) { // a first tap, then six fast ones
            click(login, R.id.iv_logo);
        }
        ElementConfigNetworkActivity config = next(ElementConfigNetworkActivity.class);
        settle(Duration.ZERO);
        ((Spinner) config.findViewById(R.id.spinner)).setSelection(8); // custom
        settle(Duration.ZERO);
        type(config, R.id.et_base_url, cloud.url());
        type(config, R.id.et_base_ucenter_url, cloud.url());
        click(config, R.id.bt_confirm);
        // Confirm stores both URLs in the preferences the app reads them from.
        assertEquals(cloud.url(), SharedPreferencesUtils.get("base_url", ""));
        assertEquals(cloud.url(), SharedPreferencesUtils.get("base_ucenter_url", ""));
        type(login, R.id.et_email, email);
        ((LoginPasswordView) login.findViewById(R.id.rl_password)).setPasswordText(PWD);
        click(login, R.id.bt_login);
        next(ElementMainActivity.class);
    }

    @Test
    public void serverUpStatusPromptsTheMoveToTheOtherApp() {
        cloud.setUpToLifeStatus(1);
        try {
            ElementGuideActivity guide = launch(ElementGuideActivity.class);
            press(R.id.left_button); // Ignore
            // Ignoring the optional prompt stores 3, and the prompt is then not shown again on the
            // login screen.
            assertEquals(3, SharedPreferencesUtils.get("customer_update_to_life", 0));
            click(guide, R.id.rl_signin);
            next(ElementLoginActivity.class);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());

            // Status 2 makes the prompt forced; without the other app installed, OK opens a store
            // details link for that package.
            cloud.setUpToLifeStatus(2);
            launch(ElementLoginActivity.class);
            press(R.id.rl_ok);
            assertTrue(nextIntent().getDataString().endsWith("details?id=com.galnetia.life2"));
            PackageInfo life = new PackageInfo();
            life.packageName = "com.galnetia.life2";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(life);
            press(R.id.rl_ok); // the forced prompt stays
            // Once the package is installed, the same OK launches that app's main activity
            // instead.
            assertEquals("com.galnetia.life2.MainActivity", nextIntent().getComponent().getClassName());
        } finally {
            // Set back to 0 even on failure, so the upgrade prompt does not reach the other tests.
            cloud.setUpToLifeStatus(0);
        }
    }
}
