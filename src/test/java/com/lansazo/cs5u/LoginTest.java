/*
 * Exercises the phone-code login and registration screens, and provides the login helpers the
 * other test classes use. enterCode sets the code to be sent through the stub.verifyCode system
 * property, drives the verification screen, and retaps its button until a tap raises no new toast.
 * storeUser writes a user with a vehicle through CarOwnerDao and waits for the reply. logIn
 * combines this with LocalDataUtil so that screens built afterwards see that user as logged in.
 * BaseDataContaner's login data is process-wide state that both storeUser and the screens change.
 */
package com.lansazo.cs5u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.lansazo.core.base.BaseDataContaner;
import com.lansazo.core.data.LoginData;
import com.lansazo.core.util.CfgConst;
import com.lansazo.core.util.LocalDataUtil;
import com.lansazo.cs5u.activity.findvehicle.CarOwnerRegisterActivity;
import com.lansazo.cs5u.activity.findvehicle.CarOwnerVelidateRegActivity;
import com.lansazo.cs5u.activity.tools.SelectPicPopupWindow;
import com.lansazo.cs5u.dao.CarOwnerDao;
import com.lansazo.cs5u.dto.VehicleInfoModel;
import com.lansazo.cs5u.widget.PeopleHeaderView;

import java.io.File;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	/**
	 * The toast expected when the typed code differs from the sent one.
	 */
	private static final String WRONG_CODE = "哎呀，验证码错了，请重新获取吧！";

	static Intent withFlag(Class<?> screen, String userFlag) {
		// The screens read userFlag. These tests pass "2" to the verification screen, "1" for a
		// fresh registration form and "3" to reopen the stored profile.
		return new Intent(MainApplication.getInstance(), screen).putExtra("userFlag", userFlag);
	}

	/**
	 * Asks for a code with the phone, as the stand-in sends it, types the typed one, and goes on
	 * once the code has been sent, when the tap sends the typed code to the server.
	 */
	static Activity enterCode(String phone, String sent, String typed) {
		// The property is set before the screen is built and the code requested, so the requested
		// code equals sent.
		System.setProperty("stub.verifyCode", sent);
		Activity login = Robolectric.buildActivity(CarOwnerVelidateRegActivity.class,
				withFlag(CarOwnerVelidateRegActivity.class, "2")).setup().get();
		((EditText) login.findViewById(R.id.carOwnerPhoneReg)).setText(phone);
		login.findViewById(R.id.btnGetVerifyCode).performClick();
		((EditText) login.findViewById(R.id.texVerifyCode)).setText(typed);
		// A tap that raises a new toast was refused and is retried. The loop stops at the first
		// tap that raises none, which is the one that submits the typed code. With a wrong code,
		// the refusal toast comes later and is awaited separately.
		Waits.until(() -> {
			int shown = ShadowToast.shownToastCount();
			login.findViewById(R.id.title_btn_right).performClick();
			return ShadowToast.shownToastCount() == shown;
		});
		return login;
	}

	/** A user with a vehicle, stored on the stand-in as the registration screen stores one. */
	static Map<?, ?> storeUser(String phone, String name) {
		// The bare Activity only serves as a context for the DAO.
		Activity any = Robolectric.buildActivity(Activity.class).setup().get();
		// The phone goes on the shared login data, not on the new LoginData, and it stays there
		// after this method returns.
		BaseDataContaner.instance().getLoginData().setPhone(phone);
		LoginData user = new LoginData();
		user.setUserName(name);
		user.setSex("1");
		VehicleInfoModel car = new VehicleInfoModel();
		// The plate is built from the phone digits from index 7 on, so 13900000102 gives 鲁B0102,
		// as knownPhoneLogsStraightIn asserts.
		car.setVehicleNum("鲁B" + phone.substring(7));
		car.setVehicleName("朗逸");
		car.setVehicleType("2");
		AtomicReference<Map<?, ?>> stored = new AtomicReference<Map<?, ?>>();
		// The callback data is read as a Map; logIn takes its userModel and vehicleInfo entries.
		new CarOwnerDao(any).addUserAndCar("2", user, car, data -> stored.set((Map<?, ?>) data));
		Waits.until(() -> stored.get() != null);
		return stored.get();
	}

	/** A stored user with a vehicle, logged in on this device. */
	static LoginData logIn(String phone, String name) throws Exception {
		Waits.restart();
		Map<?, ?> stored = storeUser(phone, name);
		Waits.restart();
		LoginData user = (LoginData) stored.get("userModel");
		// Saving the stored user and vehicle through LocalDataUtil is what HomeTest and PushTest
		// rely on for a logged-in home.
		LocalDataUtil.saveUserInfoData(user, (VehicleInfoModel) stored.get("vehicleInfo"), true, true);
		return user;
	}

	@Test
	public void newPhoneRegistersAsCarOwner() throws Exception {
		Waits.restart();
		// A new phone with matching codes goes on to registration instead of finishing.
		Activity login = enterCode("13900000101", "4321", "4321");
		AtomicReference<ShadowActivity.IntentForResult> next = new AtomicReference<ShadowActivity.IntentForResult>();
		Waits.until(() -> {
			next.set(shadowOf(login).getNextStartedActivityForResult());
			return next.get() != null;
		});
		assertEquals(CarOwnerRegisterActivity.class.getName(), next.get().intent.getComponent().getClassName());

		// Building from the recorded intent gives the registration screen the extras the login
		// screen passed.
		Activity register = Robolectric.buildActivity(CarOwnerRegisterActivity.class, next.get().intent).setup().get();
		((EditText) register.findViewById(R.id.carOwnerName)).setText("张三");
		((EditText) register.findViewById(R.id.carNumber)).setText("鲁B12345");
		((EditText) register.findViewById(R.id.carType)).setText("大众朗逸");
		register.findViewById(R.id.btnCommit).performClick();
		// Commit finishes the screen later, so the test waits for it; loginOk 1 in the result
		// intent marks success.
		Waits.until(register::isFinishing);
		assertEquals(1, shadowOf(register).getResultIntent().getIntExtra("loginOk", 0));

		Waits.restart();
		// Reopening with flag "3" must load back the name, phone and plate that were just
		// registered.
		Activity profile = Robolectric.buildActivity(CarOwnerRegisterActivity.class,
				withFlag(CarOwnerRegisterActivity.class, "3")).setup().get();
		assertEquals("张三", ((EditText) profile.findViewById(R.id.carOwnerName)).getText().toString());
		assertEquals("13900000101", ((EditText) profile.findViewById(R.id.carOwnerPhone)).getText().toString());
		assertEquals("鲁B12345", ((EditText) profile.findViewById(R.id.carNumber)).getText().toString());
	}

	@Test
	public void knownPhoneLogsStraightIn() throws Exception {
		Waits.restart();
		// Storing the user first makes the phone known, so the code login finishes directly with
		// the success toast and loginOk 1.
		LoginData stored = (LoginData) storeUser("13900000102", "李四").get("userModel");
		Waits.restart();
		Activity login = enterCode("13900000102", "5678", "5678");
		Waits.until(login::isFinishing);
		assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, shadowOf(login).getResultIntent().getIntExtra("loginOk", 0));
		// The logged-in user is cached as JSON text under CACHE_LOGININ_USER in this preferences
		// file; the check looks for the stored rowId as a quoted field.
		String cached = login.getSharedPreferences("kyyongche.zhurongsoft.com_preferences", Context.MODE_PRIVATE)
				.getString(CfgConst.CACHE_LOGININ_USER, "");
		assertTrue(cached, cached.contains("\"rowId\":\"" + stored.getRowId() + "\""));
		assertEquals("鲁B0102", BaseDataContaner.instance().getVehicleInfo().getVehicleNum());
	}

	@Test
	public void wrongCodeAndEmptyNameAreRefused() throws Exception {
		Waits.restart();
		Activity login = enterCode("13900000103", "1111", "2222");
		// The count is taken after enterCode returns. The wrong-code toast follows the server's
		// reply, so the test waits for a higher count.
		int shown = ShadowToast.shownToastCount();
		Waits.until(() -> ShadowToast.shownToastCount() > shown);
		assertEquals(WRONG_CODE, ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(login).getNextStartedActivityForResult());
		// the code stays on the server: what the client gets for a sent code holds none
		AtomicReference<Map<?, ?>> sent = new AtomicReference<Map<?, ?>>();
		// A code sent to another phone must come back in a reply map with no verifyCode entry.
		new CarOwnerDao(login).sendVerifyCode("13900000105", data -> sent.set((Map<?, ?>) data));
		Waits.until(() -> sent.get() != null);
		assertEquals(null, sent.get().get("verifyCode"));

		Activity register = Robolectric.buildActivity(CarOwnerRegisterActivity.class,
				withFlag(CarOwnerRegisterActivity.class, "1")).setup().get();
		// The empty-name toast is checked without waiting, so it must be raised during the click
		// itself.
		register.findViewById(R.id.btnCommit).performClick();
		assertEquals("请输入您的姓名", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void headPhotoIsUploadedAndShown() throws Exception {
		logIn("13900000104", "王五");
		ActivityController<CarOwnerRegisterActivity> controller = Robolectric.buildActivity(CarOwnerRegisterActivity.class,
				withFlag(CarOwnerRegisterActivity.class, "3")).setup();
		CarOwnerRegisterActivity profile = controller.get();
		profile.findViewById(R.id.headerImageRow).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
		assertEquals(SelectPicPopupWindow.class.getName(), pick.intent.getComponent().getClassName());

		File photo = SettingsTest.photo(profile);
		// Result code 1, with chosePicOralUri holding the photo's path, makes the profile start a
		// crop intent.
		shadowOf(profile).receiveResult(pick.intent, 1, new Intent().putExtra("chosePicOralUri", photo.getAbsolutePath()));
		ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// No crop screen runs, so the test copies the photo to the crop path itself, then reports
		// RESULT_OK with no data.
		com.lansazo.core.util.FileUtil.inputStream2File(new java.io.FileInputStream(photo),
				new File(LocalDataUtil.getCropImgPath()));
		shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, null);

		PeopleHeaderView head = (PeopleHeaderView) profile.findViewById(R.id.myHeadImage);
		// The header view gets a file name once the upload is done. Its URL must then answer HTTP
		// 200, and the login data's head image id must come to hold the same name.
		Waits.until(() -> head.getFileName() != null);
		assertEquals(200, ChatTest.served(head.getImgUrl()));
		Waits.until(() -> head.getFileName().equals(BaseDataContaner.instance().getLoginData().getHeadImageId()));
	}
}
