/*
 * Prepares the app at process start. It unpacks a bundled raw zip into the files directory, then
 * starts a remote configuration task on a URL built from the package name and manifest channel
 * meta-data, and initialises the ad manager. Finally it may set the ad type to 1 when a parsed
 * expiry date lies in the past and no ad type was saved; activities read that value through the
 * static field and the "config" preferences.
 */
package com.pelmedex.common;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.yuqian.drawoneline.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class MainApplication extends Application {

	/**
	 * -1 is the default used when "ad_type" is absent from preferences; onCreate may switch it to
	 * 1.
	 */
	public static int adType = -1;

	private String getChannelKey() {
		String key = getPackageName();

		String value = "";

		try {
			ApplicationInfo appInfo = getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA);

			// If the lookup throws, the exception is printed and only the package name is
			// returned.
			value = appInfo.metaData.getString("UMENG_CHANNEL");

		} catch (Exception e) {
			e.printStackTrace();
		}

		return key + value;
	}

	private void unzipResource(boolean forceReuse) throws IOException {
		File targetDirectory = getFilesDir();
		InputStream source = getResources().openRawResource(R.raw.bb);
		// Closing the zip stream also closes the raw resource stream beneath it.
		try (ZipInputStream zis = new ZipInputStream(source)) {

			ZipEntry ze = zis.getNextEntry();
			byte[] buffer = new byte[1024];

			while (ze != null) {
				if (ze.isDirectory()) {
					File dir = new File(targetDirectory + File.separator
							+ ze.getName());
					dir.mkdir();
				} else {
					File newFile = new File(targetDirectory + File.separator
							+ ze.getName());
					newFile.createNewFile();
					// FileOutputStream truncates an existing file, so each start overwrites
					// earlier copies.
					try (FileOutputStream fos = new FileOutputStream(newFile)) {

						int len;
						// read stops at the end of the current entry, so each file receives only
						// its own bytes, copied in 1024-byte chunks.
						while ((len = zis.read(buffer)) > 0) {
							fos.write(buffer, 0, len);
						}
					}
				}

				ze = zis.getNextEntry();
			}
		}

	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Unpacking failures are only logged, so startup continues.
		try {
			long time1 = System.currentTimeMillis();
			Log.d("appdebug", "before:" + time1);
			unzipResource(true);
			long time2 = System.currentTimeMillis();
			Log.d("appdebug", "after:" + time2);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// init ads related
		String channelKey = getChannelKey();

		String url = "https://www.vendor.example/download/oneline_check_"
				+ channelKey;

		RemoteConfigTask remoteConfigTask = new RemoteConfigTask(this);
		remoteConfigTask.execute(url);

		AdManager.getInstance();
		AdManager.initAds(this);
		Date expiredDate = null;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			expiredDate = formatter.parse("");
		} catch (Exception e) {
			e.printStackTrace();
		}

		Date currentDate = new Date();

		SharedPreferences prefs = getSharedPreferences("config",
				Context.MODE_PRIVATE);

		int adType = prefs.getInt("ad_type", MainApplication.adType);

		// Overrides only when no ad type was ever stored, so a saved value always wins.
		if (expiredDate != null && expiredDate.before(currentDate)
				&& adType == -1) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("ad_type", 1);
			editor.commit();
			MainApplication.adType = 1;
			Log.d("appdebug", "match change defalut type");
		}
	}
}
