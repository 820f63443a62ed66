/*
 * Checks, under Robolectric, the static helpers of CldComm that the game calls: dialogs, toasts
 * and started intents, the chain that picks the device id, values from Build and the manifest, and
 * signature logging. setUp starts a fresh MainActivity, and its onCreate builds a CldComm on that
 * activity, so the static helpers act on it. Tests change the telephony and Wi-Fi shadows before
 * CldComm reads them.
 */
package com.teldatec.dessertdash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import java.io.InputStream;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class CldCommTest {
	private MainActivity mActivity;

	@Before
	public void setUp() {
		mActivity = Robolectric.setupActivity(MainActivity.class);
	}

	/**
	 * Shadow of the activity's telephony service, which tests use to set the device id and the
	 * phone-state permission.
	 */
	private ShadowTelephonyManager telephony() {
		return shadowOf((TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE));
	}

	/**
	 * Sets both ids that the device id chain reads; an empty string for either one sends the chain
	 * on to its next source.
	 */
	private void setIds(String deviceId, String mac) {
		telephony().setDeviceId(deviceId);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress(mac);
		shadowOf((WifiManager) mActivity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
	}

	@Test
	public void alertFromAnotherThreadShowsOnceTheMainLooperRuns() throws Exception {
		// Calls alert from another thread, and the test expects the dialog to appear only once the
		// main looper is idled.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				CldComm.alert("Level cleared");
			}
		});
		thread.start();
		thread.join();
		// Until the main looper is idled, nothing queued for the main thread has run, so no dialog
		// would be found yet.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Level cleared", shadowOf(dialog).getMessage().toString());
		// The dialog's single button is the neutral one, labelled OK.
		assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
	}

	@Test
	public void shortMessageShowsToast() {
		CldComm.shortMessage("Saved");
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void urlViewAndMailToStartTheirActions() {
		CldComm.urlView("http://example.com/games");
		Intent view = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://example.com/games", view.getDataString());

		CldComm.mailTo("mailto:support@example.com");
		Intent mail = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:support@example.com", mail.getDataString());
	}

	@Test
	public void deviceIdIsTheTelephonyId() throws Exception {
		// With both ids present, device_id in the info JSON and the token both take the telephony
		// id, while mac holds the Wi-Fi address.
		setIds("356938035643809", "00:11:22:33:44:55");
		JSONObject info = new JSONObject(new CldComm(mActivity).getDeviceInfo());
		assertEquals("00:11:22:33:44:55", info.getString("mac"));
		assertEquals("356938035643809", info.getString("device_id"));
		assertEquals("356938035643809", CldComm.getDeviceToken());
	}

	@Test
	public void emptyTelephonyIdFallsBackToMacThenAndroidId() throws Exception {
		setIds("", "00:11:22:33:44:55");
		CldComm comm = new CldComm(mActivity);
		assertEquals("00:11:22:33:44:55", new JSONObject(comm.getDeviceInfo()).getString("device_id"));
		assertEquals("00:11:22:33:44:55", CldComm.getDeviceToken());

		setIds("", "");
		Settings.Secure.putString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
		assertEquals("a1b2c3d4", new JSONObject(comm.getDeviceInfo()).getString("device_id"));
		assertEquals("a1b2c3d4", CldComm.getDeviceToken());
	}

	@Test
	public void refusedPhoneStateGivesNullInfoAndUnknownToken() {
		setIds("356938035643809", "00:11:22:33:44:55");
		// Without the phone-state permission, the info is null instead of falling back to the MAC,
		// and the token becomes "Unknown".
		telephony().setReadPhoneStatePermission(false);
		assertNull(new CldComm(mActivity).getDeviceInfo());
		assertEquals("Unknown", CldComm.getDeviceToken());
	}

	@Test
	public void deviceTypeVersionAndMetaDataComeFromBuildAndManifest() {
		// Device type follows Build.DEVICE. The version code, version name and meta-data strings
		// come from the test manifest, and a meta-data name that is absent gives null.
		ShadowBuild.setDevice("dessert_phone");
		assertEquals("dessert_phone", CldComm.getDeviceType());
		assertEquals(1, CldComm.getAppVersionCode());
		assertEquals("1.0", CldComm.getAppVersionName());
		assertEquals("dessertdash_key", CldComm.getUMengKey());
		assertEquals("official", CldComm.getUMengChannel());
		assertEquals("on", CldComm.getUMengSwitchStr());
		assertEquals("off", CldComm.getUMengOfflineStr());
		assertNull(new CldComm(mActivity).getMetaDataByName("umeng_missing"));
	}

	@Test
	public void printSignatureLogsTheSerialOfTheInstalledCertificate() throws Exception {
		CldComm comm = new CldComm(mActivity);
		// No installed package carries the certificate yet, and three arbitrary bytes do not parse
		// as one, so neither call logs anything under the tag.
		comm.printSignature();
		comm.parseSignature(new byte[] { 1, 2, 3 });
		assertTrue(ShadowLog.getLogsForTag(CldComm.sLogTag).isEmpty());

		// Installs com.teldatec.bubblebear, signed with the DER certificate from the test
		// resources, so the next printSignature call finds it.
		PackageInfo bubbleBear = new PackageInfo();
		bubbleBear.packageName = "com.teldatec.bubblebear";
		try (InputStream in = getClass().getResourceAsStream("/bubblebear.der")) {
			bubbleBear.signatures = new Signature[] { new Signature(in.readAllBytes()) };
		}
		shadowOf(mActivity.getPackageManager()).installPackage(bubbleBear);
		comm.printSignature();
		// The serial is the second entry logged under the tag, at index 1.
		assertEquals("signNumber:17046803649033443055",
				ShadowLog.getLogsForTag(CldComm.sLogTag).get(1).msg);
	}
}
