/*
 * Gathers facts about the installed app and the device for other code. Version code and name come
 * from the package manager, and the device model, brand and OS release come from Build. The device
 * id is computed once per install from a hash of the Wi-Fi MAC or a random UUID, stored under
 * PREF_DEVICE_ID, and then cached in a field, so later calls return the same value. Every lookup
 * goes through PeopleApplication.APP_CONTEXT, which must be set before these methods run.
 */
package com.velnebex.gugu.app;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.dratera.lib.util.MD5;
import com.dratera.lib.util.MLog;
import com.dratera.lib.util.StringUtil;

import java.util.UUID;

/**
 * 获取应用自身相关信息
 */
public class AppUtil {
	private static final String TAG = "apputil";
	private static final String PREF_DEVICE_ID = "pref_device_id";

	private static AppUtil instance;
	private String deviceId;
	private String platformString;

	private AppUtil() {
	}

	/**
	 * Double-checked creation under the class lock, so concurrent first calls still share one
	 * instance.
	 */
	public static AppUtil Instance() {
		if (instance == null) {
			synchronized (AppUtil.class) {
				if (instance == null) {
					instance = new AppUtil();
				}
			}
		}
		return instance;
	}

	/**
	 * Returns -1 when the package manager cannot find this package; the error is logged rather
	 * than thrown.
	 */
	public int getVersionCode() {
		try {
			PackageInfo pInfo = PeopleApplication.APP_CONTEXT
					.getPackageManager().getPackageInfo(
							PeopleApplication.APP_CONTEXT.getPackageName(), 0);
			return pInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			MLog.e(TAG, e.getMessage(), e);
		}
		return -1;
	}

	/**
	 * Returns an empty string on the same lookup failure.
	 */
	public String getVersionName() {
		try {
			PackageInfo pInfo = PeopleApplication.APP_CONTEXT
					.getPackageManager().getPackageInfo(
							PeopleApplication.APP_CONTEXT.getPackageName(), 0);
			return pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			MLog.e(TAG, e.getMessage(), e);
		}
		return "";
	}

	/**
	 * Lookup order is the field, then the stored preference, then a fresh value; only the last
	 * path writes to preferences, so a stored id survives process restarts.
	 */
	public String getDeviceId() {
		if (deviceId == null) {
			deviceId = PrefUtil.Instance().getByKey(PREF_DEVICE_ID);
			if (deviceId == null) {
				WifiManager wifi = (WifiManager) PeopleApplication.APP_CONTEXT
						.getSystemService(Context.WIFI_SERVICE);
				String code = wifi.getConnectionInfo().getMacAddress();
				// Since Android 6 every device reads the same placeholder MAC, so it gets a random id too.
				if (code == null || "02:00:00:00:00:00".equals(code)) {
					UUID deviceUuid = UUID.randomUUID();
					code = deviceUuid.toString();
				}
				// Whichever source was chosen, only its MD5.getDecMD5 digest is kept and stored.
				deviceId = MD5.getDecMD5(code);
				PrefUtil.Instance().setKeyValue(PREF_DEVICE_ID, deviceId);
			}
		}
		return deviceId;
	}

	public String getDeviceName() {
		return android.os.Build.MODEL;
	}

	public String getSysName() {
		return "android";
	}

	public String getSysVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	/**
	 * Returns null on devices that have no Bluetooth adapter.
	 */
	public String getBlueTooth() {
		BluetoothAdapter bAdapter = BluetoothAdapter.getDefaultAdapter();
		if (bAdapter != null)
			return bAdapter.getAddress();
		return null;
	}

	/**
	 * Returns the brand rather than the model; getDeviceName gives the model.
	 */
	public String getMode() {
		return android.os.Build.BRAND;
	}

	public int getChannelId() {
		return 1;
	}

	private String siminfo;

	/**
	 * Returns siminfo if it is already set, and otherwise builds a semicolon-joined string such as
	 * opcode:X;opname:Y;nettype:NETWORK_TYPE_UMTS;phonetype:PHONE_TYPE_GSM. Each part has its own
	 * try block, so a part that throws is left out while the others are still appended. If the
	 * first part fails, the result starts with ;opname.
	 */
	private String checkSimInfo() {
		if (siminfo != null) {
			return siminfo;
		}
		StringBuilder sb = new StringBuilder();
		TelephonyManager telManager;
		try {
			telManager = (TelephonyManager) PeopleApplication.APP_CONTEXT
					.getSystemService(Context.TELEPHONY_SERVICE);
		} catch (Exception e) {
			// If the telephony service cannot be fetched, an empty string is returned.
			return sb.toString();
		}
		String op = null;
		try {
			op = telManager.getSimOperator();
			sb.append("opcode:" + op);
		} catch (Exception e) {
		}
		try {
			String opname = telManager.getNetworkOperatorName();
			sb.append(";opname:" + opname);
		} catch (Exception e) {
		}
		try {
			int netType = telManager.getNetworkType();
			String netStr = "NETWORK_TYPE_UNKNOWN";
			// Only GPRS, EDGE, UMTS and CDMA get names; every other type, LTE included, stays
			// NETWORK_TYPE_UNKNOWN.
			switch (netType) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
				netStr = "NETWORK_TYPE_GPRS";
				break;
			case TelephonyManager.NETWORK_TYPE_EDGE:
				netStr = "NETWORK_TYPE_EDGE";
				break;
			case TelephonyManager.NETWORK_TYPE_UMTS:
				netStr = "NETWORK_TYPE_UMTS";
				break;
			case TelephonyManager.NETWORK_TYPE_CDMA:
				netStr = "NETWORK_TYPE_CDMA";
				break;
			}
			if (!StringUtil.isNullOrEmpty(netStr))
				sb.append(";nettype:" + netStr);
		} catch (Exception e) {
		}
		try {
			int phoneType = telManager.getPhoneType();
			String psStr = "PHONE_TYPE_UNKNOWN";
			// Phone types other than GSM and CDMA are written as PHONE_TYPE_UNKNOWN.
			switch (phoneType) {
			case TelephonyManager.PHONE_TYPE_GSM:
				psStr = "PHONE_TYPE_GSM";
				break;
			case TelephonyManager.PHONE_TYPE_CDMA:
				psStr = "PHONE_TYPE_CDMA";
				break;
			}
			if (!StringUtil.isNullOrEmpty(psStr))
				sb.append(";phonetype:" + psStr);
		} catch (Exception e) {
		}
		return sb.toString();
	}

}
