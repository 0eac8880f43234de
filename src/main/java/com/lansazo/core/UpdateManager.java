package com.lansazo.core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lansazo.core.base.BaseDataContaner;
import com.lansazo.core.util.CfgConst;
import com.lansazo.cs5u.R;
import com.lansazo.cs5u.dto.UrlDataModel;
import com.lansazo.cs5u.util.HttpClientUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Compares the version in url.dat with the app's own, offers a newer one, downloads it and hands
 * it to the installer.
 */
public class UpdateManager {
	private Context _context;
	private Handler _handler = new Handler(Looper.getMainLooper());
	
	private UpdateManager(Context context) {
		_context = context;
	}
	
	public static UpdateManager getManager(Context context) {
		return new UpdateManager(context);
	}
	
	/**
	 * Reads url.dat anew; with isShowNoUpdate the user also hears when there is no newer version.
	 */
	public void checkUpdateInfo(final boolean isShowNoUpdate) {
		new Thread() {
			public void run() {
				final UrlDataModel urlData = HttpClientUtil.getUrlData();
				_handler.post(new Runnable() {
					public void run() {
						if (urlData == null) {
							if (isShowNoUpdate) {
								Toast.makeText(_context, CfgConst.NO_CONNECT_MSG, Toast.LENGTH_SHORT).show();
							}
							return;
						}
						BaseDataContaner.instance().setUrlData(urlData);
						if (urlData.getVersionCode() > CfgConst.getCurVersionCode()) {
							showNoticeDialog(urlData);
						} else if (isShowNoUpdate) {
							Toast.makeText(_context, R.string.update_sucess, Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}.start();
	}
	
	private void showNoticeDialog(final UrlDataModel urlData) {
		View view = LayoutInflater.from(_context).inflate(R.layout.update_msg, null);
		((TextView) view.findViewById(R.id.txt_newversion_content)).setText(urlData.getVersionName() + "\n"
				+ urlData.getVersionNewContent());
		new AlertDialog.Builder(_context).setTitle(R.string.app_update_dialogTitel).setView(view)
				.setPositiveButton(R.string.app_update_dialogOkButton, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						download(urlData.getDownloadUrl());
					}
				}).setNegativeButton(R.string.app_update_dialogCancelButton, null).show();
	}
	
	private void download(final String url) {
		View view = LayoutInflater.from(_context).inflate(R.layout.update, null);
		final ProgressBar progress = (ProgressBar) view.findViewById(R.id.progress);
		final TextView percent = (TextView) view.findViewById(R.id.txt_download_percent);
		final AlertDialog dialog = new AlertDialog.Builder(_context).setTitle(R.string.app_update_dialogTitel)
				.setView(view).setCancelable(false).show();
		final File apk = new File(_context.getExternalCacheDir(), _context.getString(R.string.app_update_savePath));
		new Thread() {
			public void run() {
				boolean ok = false;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					int length = conn.getContentLength();
					InputStream is = conn.getInputStream();
					OutputStream os = new FileOutputStream(apk);
					byte[] buf = new byte[8192];
					int done = 0;
					for (int n; (n = is.read(buf)) > 0;) {
						os.write(buf, 0, n);
						done += n;
						final int p = length > 0 ? done * 100 / length : 0;
						_handler.post(new Runnable() {
							public void run() {
								progress.setProgress(p);
								percent.setText(p + "%");
							}
						});
					}
					os.close();
					is.close();
					ok = conn.getResponseCode() == HttpURLConnection.HTTP_OK;
				} catch (Exception e) {
					ok = false;
				}
				final boolean done = ok;
				_handler.post(new Runnable() {
					public void run() {
						dialog.dismiss();
						if (done) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							_context.startActivity(intent);
						} else {
							Toast.makeText(_context, R.string.app_update_failedInfor, Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}.start();
	}
}
