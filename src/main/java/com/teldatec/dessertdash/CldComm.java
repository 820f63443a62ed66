/*
 * Gives the rest of the app static access to one activity for dialogs, toasts, URL and mail
 * intents, device identifiers, version numbers, manifest meta-data and signing certificates. The
 * constructor stores itself in a static field, and every static method except getDeviceType
 * reaches the activity through that field, so an instance must exist before those calls. Message
 * helpers pass their text through a CldRunnable posted to the UI thread, so they can be called
 * from any thread.
 */
package com.teldatec.dessertdash;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.json.JSONObject;

public class CldComm {
	/**
	 * Set by the most recent constructor call; the static helpers dereference it without a null
	 * check.
	 */
	private static CldComm sCldComm = null;
	public static String sLogTag = "BubbleBear";
	private Activity mActivity;

	// --------------------constructor---------------------

	public CldComm(Activity activity) {
		this.mActivity = activity;
		// A later construction replaces the earlier instance, so the static helpers follow the
		// newest activity.
		sCldComm = this;
	}

	public static void alert(String message) {
		// The text travels in mParam because the dialog is built later, when the activity's UI
		// thread runs this runnable.
		CldRunnable runnable = new CldRunnable() {

			@Override
			public void run() {
				String strMessage = (String) mParam;
				// Dialogs must be created on the UI thread, which is why this code runs inside the
				// posted runnable.
				AlertDialog.Builder bld = new AlertDialog.Builder(sCldComm.mActivity);
				bld.setMessage(strMessage);
				bld.setNeutralButton("OK", null);

				Log.d(sLogTag, "Showing alert dialog: " + strMessage);
				bld.create().show();
			}
		};
		runnable.setParam(message);
		sCldComm.mActivity.runOnUiThread(runnable);
	}
	
	public static void shortMessage(String message) {
		CldRunnable runnable = new CldRunnable() {

			@Override
			public void run() {
				String strMessage = (String) mParam;
				Toast.makeText(sCldComm.mActivity, strMessage, Toast.LENGTH_SHORT).show();				
			}
		};
		runnable.setParam(message);
		sCldComm.mActivity.runOnUiThread(runnable);
	}	

	public static void urlView(String url) {
		Uri uri = Uri.parse(url);  
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		sCldComm.mActivity.startActivity(it);
	}	
	
	public static void mailTo(String uriStr) {
		Uri uri = Uri.parse(uriStr); 
		Intent it = new Intent(Intent.ACTION_SENDTO, uri);
		sCldComm.mActivity.startActivity(it);		
	}
	
	/**
	 * Returns a JSON string holding "mac" and "device_id". The id is the first non-empty value
	 * among the telephony device id, the Wi-Fi MAC and ANDROID_ID. Any exception makes it return
	 * null.
	 */
	public String getDeviceInfo() {
		
		Context context = mActivity;
		String device_id = "Unknown";
		
        try {
            JSONObject json = new JSONObject();
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Activity.TELEPHONY_SERVICE);
            device_id = tm.getDeviceId();
            
            WifiManager wifi = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);

            // The MAC is stored under "mac" even when the telephony id ends up as device_id.
            String mac = wifi.getConnectionInfo().getMacAddress();
            json.put("mac", mac);

            if (TextUtils.isEmpty(device_id)) {
                // Example: with no telephony id and a MAC m, both "mac" and "device_id" hold m.
                device_id = mac;
            }

            if (TextUtils.isEmpty(device_id)) {
                device_id = android.provider.Settings.Secure.getString(
                        context.getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID);
            }

            json.put("device_id", device_id);
            device_id = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Null here, whereas getDeviceInfo2 returns "Unknown" when it fails.
            device_id = null;
        }
        return device_id;
	}

	public static String getDeviceToken() {
		// Static entry point that returns the bare identifier from getDeviceInfo2, not the JSON
		// from getDeviceInfo.
		return sCldComm.getDeviceInfo2();
	}

	/**
	 * Uses the same fallback order as getDeviceInfo but returns the identifier itself, or
	 * "Unknown" if any step throws.
	 */
	public String getDeviceInfo2() {
		Context context = mActivity;
		String device_id = "Unknown";
		
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Activity.TELEPHONY_SERVICE);
            
            device_id = tm.getDeviceId();
            
            // Unlike getDeviceInfo, this queries the Wi-Fi service only when the telephony id is
            // empty.
            if (TextUtils.isEmpty(device_id)) {
                WifiManager wifi = (WifiManager) context
                        .getSystemService(Context.WIFI_SERVICE);

                String mac = wifi.getConnectionInfo().getMacAddress();
                device_id = mac;
            }

            if (TextUtils.isEmpty(device_id)) {
                device_id = android.provider.Settings.Secure.getString(
                        context.getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID);
            }

        } catch (Exception e) {
            e.printStackTrace();
            device_id = "Unknown";
        }
        	
        return device_id;
	}


	public static String getDeviceType() {
		// Reads only Build, so it needs no instance and works before the constructor has run.
		return android.os.Build.DEVICE;
	}

	public static int getAppVersionCode() {
		PackageManager pm = sCldComm.mActivity.getPackageManager();
		// -1 means the package lookup failed.
		int nVersionCode = -1;
		try {
			PackageInfo pi = pm.getPackageInfo(sCldComm.mActivity.getPackageName(), 0);
			nVersionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}	
		return nVersionCode;
	}

	public static String getAppVersionName() {
		PackageManager pm = sCldComm.mActivity.getPackageManager();
		String strName = "unknown";
		try {
			PackageInfo pi = pm.getPackageInfo(sCldComm.mActivity.getPackageName(), 0);
			strName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return strName;
	}	

	public static String getUMengKey() {
		return sCldComm.getMetaDataByName("umeng_key");
	}	
	
	public static String getUMengChannel() {
		return sCldComm.getMetaDataByName("umeng_channel");
	}	

	public static String getUMengSwitchStr() {
		return sCldComm.getMetaDataByName("umeng_switch");
	}		
	
	public static String getUMengOfflineStr() {
		return sCldComm.getMetaDataByName("umeng_offline");
	}		
	
	/**
	 * Reads one string from the app's manifest meta-data. "unknown" is returned only when the
	 * package lookup throws. A key that is absent, or whose value is not a string, gives null from
	 * Bundle.getString.
	 */
	public String getMetaDataByName(String name) {
		PackageManager pm = mActivity.getPackageManager();
		String strName = "unknown";
		try {
			ApplicationInfo appInfo = pm.getApplicationInfo(mActivity.getPackageName(), PackageManager.GET_META_DATA);
			strName = appInfo.metaData.getString(name);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return strName;
	}

	public void printSignature() {
		try {
			// Reads the certificates of this hard-coded package, which may not be the running app.
			// If that package is not installed, the exception is caught below and only printed.
			PackageInfo packageInfo = mActivity.getPackageManager().getPackageInfo("com.teldatec.bubblebear", PackageManager.GET_SIGNATURES);
			Signature[] sign = packageInfo.signatures;
			parseSignature(sign[0].toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Decodes the bytes as an X.509 certificate and logs its public key and its serial number in
	 * decimal. Parse failures are only printed.
	 */
	public void parseSignature(byte[] signature) {
		try {
			CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
			X509Certificate cert = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(signature));
			String pubKey = cert.getPublicKey().toString();
			String signNumber = cert.getSerialNumber().toString();
			Log.d(sLogTag, "pubKey:" + pubKey);
			Log.d(sLogTag, "signNumber:" + signNumber);
		} catch (CertificateException e) {
			e.printStackTrace();
		}
	}
}
