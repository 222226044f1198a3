/*
 * Robolectric tests for registration against the server from TestServer.start. RegisternAty
 * confirms the number in a dialog and opens UserRegistrationTwoAty with the phone extra. On that
 * screen the server issues a code, which the test reads back through TestAccounts.code and types
 * in. The tests cover a right code and a wrong code, the password eye, resending the code and the
 * agreement links. Every test that opens the code step stores its controller in codeStep, so
 * tearDown can destroy the screen and stop its timer.
 */
package com.nordezo.user.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nordezo.TestServer;
import com.nordezo.config.MyApp;
import com.nordezo.jjbsmartwatch.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.Callable;

import server.StandInServer;
import server.TestAccounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

	StandInServer server;
	/** The code step on screen: its countdown timer ticks for two minutes unless the screen is destroyed. */
	ActivityController<UserRegistrationTwoAty> codeStep;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
	}

	@After
	public void tearDown() {
		// codeStep stays null only when a test never reached the code step, and then there is
		// nothing to destroy.
		if (codeStep != null) codeStep.pause().stop().destroy();
	}

	@Test
	public void newNumberIsConfirmedAndGoesOnToTheCodeStep() throws Exception {
		RegisternAty register = Robolectric.setupActivity(RegisternAty.class);
		((EditText) register.findViewById(R.id.phoneEdit)).setText("13900000021");
		register.findViewById(R.id.registerNextId).performClick();
		// Next first asks for confirmation in a dialog, and only its confirm button sends the
		// number on.
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("确认号码", ((TextView) confirm.findViewById(R.id.dialog_title)).getText().toString());
		confirm.findViewById(R.id.btn_confirm).performClick();
		// The code step opens after the server answers, with the typed number as its "phone"
		// extra.
		Intent next = TestServer.awaitStartedActivity();
		assertEquals(UserRegistrationTwoAty.class.getName(), next.getComponent().getClassName());
		assertEquals("13900000021", next.getStringExtra("phone"));
	}

	/**
	 * Stores the controller in the field for tearDown. It then waits until the server holds a code
	 * for the phone, which opening the screen requests, and fills both password fields the same.
	 */
	private UserRegistrationTwoAty codeStep(final String phone) throws Exception {
		codeStep = Robolectric.buildActivity(UserRegistrationTwoAty.class, new Intent().putExtra("phone", phone)).setup();
		UserRegistrationTwoAty step = codeStep.get();
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return TestAccounts.code(server, phone) != null;
			}
		});
		((EditText) step.findViewById(R.id.myeditId1)).setText("secret22");
		((EditText) step.findViewById(R.id.myeditId2)).setText("secret22");
		return step;
	}

	@Test
	public void rightCodeRegistersAndOpensPersonalData() throws Exception {
		UserRegistrationTwoAty step = codeStep("13900000022");
		((EditText) step.findViewById(R.id.vedittitle_edit)).setText(TestAccounts.code(server, "13900000022"));
		// With the code read from the server, Next registers the account and opens PersonalDataAty
		// marked with isRegister.
		step.findViewById(R.id.userRegistrationNextId).performClick();
		Intent next = TestServer.awaitStartedActivity();
		assertEquals(PersonalDataAty.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("isRegister", false));
		// The stored RC token starts with the login user id and "@", so an id of 42 gives a token
		// starting "42@".
		assertTrue(MyApp.getInstance().getRcToken().startsWith(MyApp.getInstance().getLoginUserId() + "@"));
	}

	@Test
	public void eyeShowsThePasswordAndAnotherCodeRestartsTheOneCountdown() throws Exception {
		UserRegistrationTwoAty step = codeStep("13900000025");
		EditText password = step.findViewById(R.id.myeditId1);
		// The first click on the suffix icon shows the password and the second hides it again,
		// while the Next button stays clickable.
		TestServer.click(step.findViewById(R.id.suffix_icon));
		assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
		assertTrue(step.findViewById(R.id.userRegistrationNextId).isClickable());
		TestServer.click(step.findViewById(R.id.suffix_icon));
		assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
		assertEquals(View.VISIBLE, step.findViewById(R.id.right_textview).getVisibility());

		final UserRegistrationTwoAty screen = step;
		// A first tick below 120 is awaited, so the countdown is known to be running before the
		// resend.
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return screen.countdown < 120;
			}
		});
		// Asking for another code resets the count to 120.
		step.findViewById(R.id.textbtn_id).performClick();
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return screen.countdown == 120;
			}
		});
		// After 1.5 s of real time and an idled main looper, exactly one decrement is expected. A
		// second timer still running would leave a lower value.
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(119, step.countdown);
	}

	@Test
	public void wrongCodeShowsTheServersMessage() throws Exception {
		UserRegistrationTwoAty step = codeStep("13900000023");
		((EditText) step.findViewById(R.id.vedittitle_edit)).setText("000000");
		step.findViewById(R.id.userRegistrationNextId).performClick();
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return "验证码错误".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals("", MyApp.getInstance().getIdentity());
	}

	@Test
	public void agreementLinksOpenTheTextsTheServerGives() throws Exception {
		// The screen is built without waiting for a code, and the controller still goes into the
		// field for tearDown.
		codeStep = Robolectric.buildActivity(UserRegistrationTwoAty.class, new Intent().putExtra("phone", "13900000024")).setup();
		UserRegistrationTwoAty step = codeStep.get();
		TextView agreement = step.findViewById(R.id.agreement_icon);
		ClickableSpan[] links = ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class);
		// The second clickable span in the agreement text opens AgreementAty with type 1.
		links[1].onClick(agreement);
		Intent privacy = shadowOf(step).getNextStartedActivity();
		assertEquals(1, privacy.getIntExtra("type", 0));
		final AgreementAty page = Robolectric.buildActivity(AgreementAty.class, privacy).setup().get();
		// The page loads its text from the server into webView through loadDataWithBaseURL, so the
		// test waits for that call and checks the text it was given.
		TestServer.await(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(page.webView).getLastLoadDataWithBaseURL() != null;
			}
		});
		ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(page.webView).getLastLoadDataWithBaseURL();
		assertTrue(loaded.data.contains("隐私政策"));
	}
}
