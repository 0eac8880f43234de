/*
 * Drives the settings screens under Robolectric: the ID and licence authentication flows, photo
 * picking, refused input, feedback and the update check. Activity results are passed by hand.
 * pickPhoto answers a step's picker request with a file path. confirmSubmitted waits for the step
 * to open AuthOKActivity, confirms it and feeds its result back, and the caller hands the step's
 * result to the screen that opened it, so each flow settles from the innermost screen outward.
 * loadAuthStates asks AppInitDao for the auth states and waits for the callback, which is how the
 * states come back after Waits.restart.
 */
package com.lansazo.cs5u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.lansazo.cs5u.activity.mine.AuthDriverLicenseActivity;
import com.lansazo.cs5u.activity.mine.AuthDrivingLicenseActivity;
import com.lansazo.cs5u.activity.mine.AuthIDActivity;
import com.lansazo.cs5u.activity.mine.AuthOKActivity;
import com.lansazo.cs5u.activity.set.SetAdviceActivity;
import com.lansazo.cs5u.activity.set.SettingActivity;
import com.lansazo.cs5u.activity.tools.SelectPicPopupWindow;
import com.lansazo.cs5u.dao.AppInitDao;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/** A JPEG file the user could pick, in the screen's cache folder. */
	static File photo(Activity screen) throws Exception {
		// createTempFile picks a unique name, so repeated picks never overwrite one another.
		File photo = File.createTempFile("photo", ".jpg", screen.getCacheDir());
		FileOutputStream out = new FileOutputStream(photo);
		// A 300×200 bitmap compressed at JPEG quality 90, so the file decodes as a real image.
		Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		// Closed before its path is handed on, so all bytes are written.
		out.close();
		return photo;
	}

	/** Picks a photo for the image view through the picture picker. */
	static void pickPhoto(Activity screen, int image) throws Exception {
		screen.findViewById(image).performClick();
		// The click must start an activity for result. Otherwise pick is null and the next line
		// throws.
		ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		// Answers with result code 1, not RESULT_OK (-1), and puts the file path under
		// "chosePicOralUri".
		shadowOf(screen).receiveResult(pick.intent, 1, new Intent().putExtra("chosePicOralUri", photo(screen).getAbsolutePath()));
	}

	/** Confirms the "submitted" screen that the step opens once the stand-in has the photos. */
	static Intent confirmSubmitted(Activity step) {
		java.util.concurrent.atomic.AtomicReference<ShadowActivity.IntentForResult> ok =
				new java.util.concurrent.atomic.AtomicReference<ShadowActivity.IntentForResult>();
		// The upload answers from another thread, so the step may open AuthOKActivity only after
		// several looper passes.
		Waits.until(() -> {
			ok.set(shadowOf(step).getNextStartedActivityForResult());
			return ok.get() != null;
		});
		assertEquals(AuthOKActivity.class.getName(), ok.get().intent.getComponent().getClassName());
		Activity done = Robolectric.buildActivity(AuthOKActivity.class, ok.get().intent).setup().get();
		done.findViewById(R.id.btnOk).performClick();
		// Feeds the confirmation screen's result to the step as RESULT_OK. The step then sets its
		// own result, which is returned for the caller to pass up.
		shadowOf(step).receiveResult(ok.get().intent, Activity.RESULT_OK, shadowOf(done).getResultIntent());
		return shadowOf(step).getResultIntent();
	}

	static String state(Activity settings, int id) {
		return ((TextView) settings.findViewById(id)).getText().toString();
	}

	/** Loads the user's auth states from the backend, as the app does when it starts. */
	static void loadAuthStates(Activity any) {
		AtomicBoolean loaded = new AtomicBoolean();
		new AppInitDao(any).getUserAuthInfo(data -> loaded.set(true));
		Waits.until(loaded::get);
	}

	@Test
	public void idAuthenticationShowsSubmittedAlsoAfterARestart() throws Exception {
		LoginTest.logIn("13900000601", "用户0601");
		Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// Before any submission the ID state reads "未认证".
		assertEquals("未认证", state(settings, R.id.auth_ID_info_state_text));
		settings.findViewById(R.id.auth_personal_info).performClick();
		ShadowActivity.IntentForResult open = shadowOf(settings).getNextStartedActivityForResult();
		Activity id = Robolectric.buildActivity(AuthIDActivity.class, open.intent).setup().get();
		pickPhoto(id, R.id.img_1);
		pickPhoto(id, R.id.img_2);
		id.findViewById(R.id.btnOK).performClick();
		// The ID step's result reaches settings, which then shows "已提交" without asking the
		// backend.
		shadowOf(settings).receiveResult(open.intent, Activity.RESULT_OK, confirmSubmitted(id));
		assertEquals("已提交", state(settings, R.id.auth_ID_info_state_text));

		// Order matters. restart drops the cached login data, loadAuthStates fills it again from
		// the backend, and only then is a new settings screen built to read it.
		Waits.restart();
		loadAuthStates(settings);
		Activity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals("已提交", state(again, R.id.auth_ID_info_state_text));
		// Submitting the ID leaves the driver state untouched.
		assertEquals("未认证", state(again, R.id.auth_driver_info_state_text));
	}

	@Test
	public void licenceStepsSubmitFourPhotos() throws Exception {
		LoginTest.logIn("13900000602", "用户0602");
		Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.auth_driver_info).performClick();
		ShadowActivity.IntentForResult open = shadowOf(settings).getNextStartedActivityForResult();
		Activity licence = Robolectric.buildActivity(AuthDriverLicenseActivity.class, open.intent).setup().get();
		pickPhoto(licence, R.id.img_1);
		pickPhoto(licence, R.id.img_2);
		licence.findViewById(R.id.btnNext).performClick();
		// The licence step opens the vehicle step, and the results travel back from the vehicle
		// step to the licence step to settings.
		ShadowActivity.IntentForResult next = shadowOf(licence).getNextStartedActivityForResult();
		Activity vehicle = Robolectric.buildActivity(AuthDrivingLicenseActivity.class, next.intent).setup().get();
		pickPhoto(vehicle, R.id.img_1);
		pickPhoto(vehicle, R.id.img_2);
		vehicle.findViewById(R.id.btnOK).performClick();
		shadowOf(licence).receiveResult(next.intent, Activity.RESULT_OK, confirmSubmitted(vehicle));
		shadowOf(settings).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(licence).getResultIntent());
		assertEquals("已提交", state(settings, R.id.auth_driver_info_state_text));

		loadAuthStates(settings);
		// After a reload the backend reports the car auth state as "1" for this user.
		assertEquals("1", com.lansazo.core.base.BaseDataContaner.instance().getLoginData().getCarAuthState());
	}

	@Test
	public void missingPhotosAreRefused() throws Exception {
		LoginTest.logIn("13900000603", "用户0603");
		// With no intent and no photos, OK is refused with the toast for the front photo.
		Activity id = Robolectric.buildActivity(AuthIDActivity.class).setup().get();
		id.findViewById(R.id.btnOK).performClick();
		assertEquals("请上传身份证正面照片！", ShadowToast.getTextOfLatestToast());
		// The vehicle step needs an "authInfoData" extra. An empty AuthInfoData is enough here.
		Activity vehicle = Robolectric.buildActivity(AuthDrivingLicenseActivity.class,
				new Intent().putExtra("authInfoData", new com.lansazo.core.data.AuthInfoData())).setup().get();
		// Only the first photo is picked, so the toast asks for the second one.
		pickPhoto(vehicle, R.id.img_1);
		vehicle.findViewById(R.id.btnOK).performClick();
		assertEquals("请上传行驶证副本照片！", ShadowToast.getTextOfLatestToast());

		// an album photo whose reading breaks off is refused, not handed on cut short
		Activity picker = Robolectric.buildActivity(SelectPicPopupWindow.class).setup().get();
		picker.findViewById(R.id.btn_pick_photo).performClick();
		ShadowActivity.IntentForResult album = shadowOf(picker).getNextStartedActivityForResult();
		Uri photo = Uri.parse("content://media/external/images/media/7");
		// The registered stream yields 4096 zero bytes, then throws an IOException on the next
		// read.
		shadowOf(picker.getContentResolver()).registerInputStream(photo, new InputStream() {
			int left = 4096;

			public int read() throws IOException {
				if (left-- <= 0) {
					throw new IOException("connection lost");
				}
				return 0;
			}
		});
		shadowOf(picker).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(photo));
		assertEquals("图片读取失败", ShadowToast.getTextOfLatestToast());
		// No result intent is set, so the cut-short picture never reaches the caller.
		assertEquals(null, shadowOf(picker).getResultIntent());
	}

	@Test
	public void feedbackIsSentAndEmptyFeedbackRefused() throws Exception {
		LoginTest.logIn("13900000604", "用户0604");
		Activity advice = Robolectric.buildActivity(SetAdviceActivity.class).setup().get();
		advice.findViewById(R.id.btnFeedback).performClick();
		// An empty feedback is refused with a toast before anything is sent.
		assertEquals("请输入您的意见与建议", ShadowToast.getTextOfLatestToast());
		((EditText) advice.findViewById(R.id.etFeedback)).setText("希望增加夜间模式");
		advice.findViewById(R.id.btnFeedback).performClick();
		// The screen finishes once the send succeeds, and the success toast is checked after that.
		Waits.until(advice::isFinishing);
		assertEquals("提交成功，感谢您的意见与建议", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void updateCheckOffersANewerVersionOnlyAndDownloadsItForTheInstaller() {
		Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// With the property at "1" the test expects the already-latest toast. With "2" and some
		// new content it expects an offer dialog showing that content.
		System.setProperty("stub.versionCode", "1");
		settings.findViewById(R.id.checkUpdate).performClick();
		Waits.until(() -> "当前已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));

		System.setProperty("stub.versionCode", "2");
		System.setProperty("stub.versionNewContent", "新增路线推荐");
		try {
			settings.findViewById(R.id.checkUpdate).performClick();
			Waits.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
			TextView content = (TextView) offer.findViewById(R.id.txt_newversion_content);
			assertTrue(content.getText().toString(), content.getText().toString().contains("新增路线推荐"));

			// Accepting the offer starts the download. The install intent arrives only after it,
			// so the test polls for it.
			offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			java.util.concurrent.atomic.AtomicReference<Intent> install = new java.util.concurrent.atomic.AtomicReference<Intent>();
			Waits.until(() -> {
				install.set(shadowOf(settings).getNextStartedActivity());
				return install.get() != null;
			});
			assertEquals("application/vnd.android.package-archive", install.get().getType());
			// The downloaded file must have the same byte length as target/resources.ap_.
			assertEquals(new File("target/resources.ap_").length(), new File(install.get().getData().getPath()).length());
		} finally {
			// Restored even when an assertion fails, so that later tests start from version "1".
			System.setProperty("stub.versionCode", "1");
		}
	}
}
