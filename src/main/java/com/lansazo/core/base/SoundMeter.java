package com.lansazo.core.base;

import android.media.MediaRecorder;
import android.util.Log;

/**
 * Records voice messages from the microphone as AMR, one at a time.
 */
public class SoundMeter {
	private static SoundMeter _instance = null;
	private MediaRecorder _recorder = null;
	
	public static SoundMeter instance() {
		if (_instance == null) {
			_instance = new SoundMeter();
		}
		return _instance;
	}
	
	public void start(String path) {
		if (_recorder != null) {
			return;
		}
		try {
			_recorder = new MediaRecorder();
			_recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			_recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			_recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			_recorder.setOutputFile(path);
			_recorder.prepare();
			_recorder.start();
		} catch (Exception e) {
			Log.e("SoundMeter", "start " + path, e);
		}
	}
	
	public void stop() {
		if (_recorder != null) {
			try {
				_recorder.stop();
			} catch (RuntimeException e) {
				Log.e("SoundMeter", "stop", e);
			}
			_recorder.release();
			_recorder = null;
		}
	}
	
	/**
	 * The loudness since the last call, about 0 to 12.
	 */
	public double getAmplitude() {
		if (_recorder == null) {
			return 0;
		}
		return _recorder.getMaxAmplitude() / 2700.0;
	}
}
