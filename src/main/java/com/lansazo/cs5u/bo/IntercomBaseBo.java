/*
 * Drives a two-person chat screen through the InterComBaseActivity held in _context.
 * Press-and-hold voice recording runs through SoundMeter, with a 100 ms amplitude poll that swaps
 * volume images. Voice messages play through one shared MediaPlayer. A countdown timer polls the
 * other side's online state and may add an automatic offline message to mDataArrays and the
 * history database. The views, _mSensor, _myDao, _context, mAdapter and mDataArrays are used
 * without null checks by most paths, so they have to be assigned before touch, playback, timer or
 * list checks run. send has an empty body here, and OnRecTouch calls it once a recording lasts at
 * least one second.
 */
package com.lansazo.cs5u.bo;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lansazo.core.base.BaseDataContaner;
import com.lansazo.core.base.BoBase;
import com.lansazo.core.base.DaoCallback;
import com.lansazo.core.base.SoundMeter;
import com.lansazo.core.util.CfgConst;
import com.lansazo.core.util.LocalDataUtil;
import com.lansazo.cs5u.R;
import com.lansazo.cs5u.activity.base.InterComBaseActivity;
import com.lansazo.cs5u.activity.findvehicle.CarOwnerDetailsActivity;
import com.lansazo.cs5u.activity.findvehicle.CarOwnerRegisterActivity;
import com.lansazo.cs5u.activity.tools.DetailPositionActivity;
import com.lansazo.cs5u.activity.tools.ShowPicPopupWindow;
import com.lansazo.cs5u.activity.tools.LansazoDialogComfirm1;
import com.lansazo.cs5u.adapter.ChatMsgViewAdapter;
import com.lansazo.cs5u.dao.VoiceChatDao;
import com.lansazo.cs5u.dto.ChatMsgModel;
import com.lansazo.cs5u.dto.IdleRowModel;
import com.lansazo.cs5u.dto.MsgTypeModel;
import com.lansazo.cs5u.sqllite.ImChatHisDBHelper;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntercomBaseBo extends BoBase {
	protected EditText mEditTextContent;
	protected TextView mBtnRcd;
	protected RelativeLayout mLayoutAddSome;
	protected ChatMsgViewAdapter mAdapter;

	protected ListView mListView;

	protected static Map<String, IntercomBo> _intercomInstanceMap = new HashMap<String, IntercomBo>();
	/**
	 * Set while the too-short hint is showing. It stops the delayed 300 ms runnable from switching
	 * the popup back to the recording hint during that 500 ms window.
	 */
	protected boolean isShosrt = false;
	protected boolean _curIsVoice = false;
	protected GridView addSumMenuGridView;
	protected View rcChat_popup;

	protected LinearLayout voice_rcd_hint_rcding;
	protected LinearLayout voice_rcd_hint_loading;
	protected LinearLayout voice_rcd_hint_tooshort;
	protected LinearLayout del_re;
	protected File audioFile;

	protected ImageView img1;
	protected ImageView sc_img1;

	protected Handler mHandler = new Handler();
	protected SoundMeter _mSensor;

	protected InterComBaseActivity _context = null;
	/**
	 * Whole seconds of the last recording, truncated; for example, 1999 ms held gives 1.
	 */
	protected long _recordSeconds = 0;
	/**
	 * Delay in milliseconds between amplitude reads while recording.
	 */
	private static final int POLL_INTERVAL = 100;

	protected Button mBtnAddSome;
	protected Button mBtnSend;

	protected ImageView _chatting_mode_btn;
	protected ImageView volume;
	/**
	 * True while no voice is playing. playVoice uses it so that only one message plays at a time.
	 */
	protected boolean _isPlayOk = true;
	protected List<ChatMsgModel> mDataArrays = null;
	protected MediaPlayer _mediaPlayer;
	protected PlayVoiceListener _playVoiceListener = new PlayVoiceListener();
	protected VoiceChatDao _myDao;

	protected boolean _isActive = false;
	protected String _otherSideUserId = null;
	protected IdleRowModel _otherSizeIdleModel = null;// 对方的用户模型
	protected IdleRowModel _selfIdleInfoData = null;// 自己的信息模型
	protected int _NoticeId = 0;

	/**
	 * Counts down 30 seconds and ticks every 5 seconds, and each tick runs CheckUserIsOnLine. It
	 * is cancelled early as soon as the other side reports online.
	 */
	protected TimerTaskCount _timerTask = new TimerTaskCount(30000, 5000);

	/**
	 * Limits the ask-online push to one per countdown period; TimerTaskCount.onFinish clears it.
	 */
	private boolean isSendAskOnlinePush = false;
	protected boolean _isSoftInputShow = false;

	/**
	 * SystemClock.uptimeMillis values taken at press and at release; their difference gives
	 * _recordSeconds.
	 */
	protected long startVoiceT, endVoiceT;

	/**
	 * OnRecTouch calls this with a voice MsgTypeModel after a recording of one second or more; the
	 * body here does nothing.
	 */
	public void send(MsgTypeModel msgTypeModel) {

	}

	/**
	 * 获取聊天对方的用户模型
	 * 
	 * @return
	 */
	public IdleRowModel getOtherSizeIdleModel() {
		return _otherSizeIdleModel;
	}

	/**
	 * 获取自己的信息模型
	 * 
	 * @return
	 */
	public IdleRowModel getSelfIdleInfoData() {
		return _selfIdleInfoData;
	}

	/**
	 * 设置自己的信息模型，并用登录数据填充
	 * 
	 * @param selfModel
	 */
	public void setSelfIdleModel(IdleRowModel selfModel) {
		// The caller's object is kept and overwritten with the login data, so a null argument
		// throws right away. Vehicle fields are copied only when vehicle info exists; otherwise
		// the model keeps whatever it already held.
		_selfIdleInfoData = selfModel;
		_selfIdleInfoData.setUserId(BaseDataContaner.instance()
				.getLoginData().getRowId());
		_selfIdleInfoData.setUserName(BaseDataContaner.instance()
				.getLoginData().getUserName());
		_selfIdleInfoData
				.setSex(BaseDataContaner.instance().getLoginData().getSex());
		_selfIdleInfoData.setPhone(BaseDataContaner.instance().getLoginData()
				.getPhone());
		_selfIdleInfoData.setSearchType(BaseDataContaner.instance()
				.getLoginData().getUserType());
		_selfIdleInfoData.setHeadImageId(BaseDataContaner.instance()
				.getLoginData().getHeadImageId());

		if (BaseDataContaner.instance().getVehicleInfo() != null) {
			_selfIdleInfoData.setVehicleNum(BaseDataContaner.instance()
					.getVehicleInfo().getVehicleNum());
			_selfIdleInfoData.setVehicleName(BaseDataContaner.instance()
					.getVehicleInfo().getVehicleName());
		}
	}

	public void showCallMeDialog() {
		Bundle bundle = new Bundle();
		bundle.putString("msgTitle",
				getOtherSizeIdleModel().getUserName() + "不在线我要联系"
						+ getOtherSizeIdleModel().getSexText());
		bundle.putString("btn1Text", "打电话");
		bundle.putString("btn2Text", "发信息");
		bundle.putString("phoneNum", getOtherSizeIdleModel().getPhone());
		bundle.putString("message", getSelfIdleInfoData().getMessageText());
		_context.startActivityForResult(LansazoDialogComfirm1.class,
				bundle, 9);
	}

	public void showBigImg(String thumImgName) {
		Intent intent = new Intent(_context, ShowPicPopupWindow.class);
		intent.putExtra("headerImageID", thumImgName);
		_context.startActivity(intent);
	}

	public void showLocation(ChatMsgModel entity) {
		Intent intent = new Intent(_context, DetailPositionActivity.class);
		intent.putExtra("ChatMsgModel", entity);
		_context.startActivity(intent);
	}

	/**
	 * 判断是否要发送信息。如果没有发送过，则进行发送， 返回true表示要发送信息，反之不发送
	 * 
	 * @return
	 */
	public boolean isNeedSendMessage(List<IdleRowModel> sendList,
			IdleRowModel otherSizeModel) {
		// Returns false when otherSizeModel is null or when sendList has an entry matching the
		// logged-in user, the other side's user id as owner and the same request id. Otherwise it
		// returns true, including when the chat is empty or sendList is null. Example: entry (me,
		// B, r7) with other side B on request r7 gives false, but on r8 gives true. mDataArrays
		// must not be null.
		boolean result = false;
		if (otherSizeModel != null) {
			if (mDataArrays.size() == 0) {
				result = true;
			} else {
				if (sendList != null) {
					for (int i = 0; i < sendList.size(); i++) {
						IdleRowModel curModel = sendList.get(i);
						if (curModel != null
								&& curModel.getUserId() != null
								&& curModel.getUserId().equals(
										BaseDataContaner.instance()
												.getLoginData().getRowId())
								&& curModel.getOwnerId() != null
								&& otherSizeModel.getUserId() != null
								&& curModel.getOwnerId().equals(
										otherSizeModel.getUserId())
								&& curModel.getRequestId() != null
								&& otherSizeModel.getRequestId() != null
								&& curModel.getRequestId().equals(
										otherSizeModel.getRequestId())) {
							return result;
						}
					}
					result = true;
				} else {
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * 判断是否要发送电话信息。如果聊天记录中没有电话信息，返回true表示要发送，反之不发送
	 * 
	 * @return
	 */
	public boolean isNeedSendTelMessage(IdleRowModel otherSizeModel) {
		// Any history message containing "TEL：" (full-width colon) makes this false. A null model
		// also gives false, and an empty history gives true.
		boolean result = false;
		if (otherSizeModel != null) {

			for (int i = 0; i < mDataArrays.size(); i++) {
				ChatMsgModel cmodel = mDataArrays.get(i);
				if (cmodel.getMessage() != null
						&& cmodel.getMessage().length() > 0
						&& cmodel.getMessage().indexOf("TEL：") > -1) {
					return result;
				}
			}
			result = true;
		}
		return result;
	}

	/**
	 * Refreshes the adapter before jumping to the last index, so the selection uses the new row
	 * count.
	 */
	public void ScrollListToBottom() {
		if (mAdapter != null && mListView != null) {
			mAdapter.notifyDataSetChanged();
			mListView.setSelection(mAdapter.getCount() - 1);
		}
	};

	public void OnImgLoaderComplate(int position) {
		// Only the last row's image load scrolls, so loading an earlier row's image does not pull
		// the list to the bottom. Unlike ScrollListToBottom, mAdapter is not null-checked here.
		if (position == mAdapter.getCount() - 1) {
			ScrollListToBottom();
		}
	}

	public void notifyDataSetChanged() {
		if (mAdapter != null && mListView != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	public boolean isCanReceiveMsg(String sendUser) {
		// A message is accepted only while active and only from the current other side's user id;
		// a null id on either side gives false.
		return _isActive && _otherSizeIdleModel != null
				&& _otherSizeIdleModel.getUserId() != null
				&& _otherSizeIdleModel.getUserId().equals(sendUser);
	}

	class TimerTaskCount extends CountDownTimer {

		public TimerTaskCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Resetting here lets the next countdown period send the ask-online push again.
			isSendAskOnlinePush = false;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			CheckUserIsOnLine();
		}

	}

	/**
	 * Runs on each timer tick. Online state 0 while the query is out, 1 when the reply is "1",
	 * which also cancels the timer so polling stops. On the first non-online reply it only sends a
	 * push asking the other side to come online. State 2 and the automatic offline message follow
	 * a later non-online reply; the flag is reset when the polling period ends.
	 */
	private void CheckUserIsOnLine() {
		_context.SetOnlineState(0);
		// The reply arrives through the callback; any value other than "1", including null, counts
		// as not online.
		_myDao.getUserOnlineState(_otherSizeIdleModel.getUserId(),
				new DaoCallback() {

					@Override
					public void execute(Object obj) {
						String state = (String) obj;
						if (state != null && "1".equals(state)) {
							_context.SetOnlineState(1);
							_timerTask.cancel();
						} else if (!isSendAskOnlinePush) {
							_myDao.sendAskOnlinePush(_otherSizeIdleModel
									.getUserId());
							isSendAskOnlinePush = true;
						} else {
							_context.SetOnlineState(2);
							// Every non-online tick after the push reaches this branch, so the
							// scan in isNeedSendTelMessage decides whether another automatic
							// message is added. When one is added, it goes to mDataArrays, is
							// stored under _otherSideUserId, and (me, other side, request id) is
							// saved to the sent list.
							List<IdleRowModel> sendList = LocalDataUtil
									.getSendMsgUserList(_otherSizeIdleModel);
							if (isNeedSendTelMessage(_otherSizeIdleModel)) {
								ChatMsgModel entity = ChatMsgModel
										.getAutoChatModelOffLine(_otherSizeIdleModel);
								entity.addToList(mDataArrays);
								new ImChatHisDBHelper().insert(entity,
										_otherSideUserId);
								IdleRowModel newModel = new IdleRowModel();
								newModel.setUserId(BaseDataContaner.instance()
										.getLoginData().getRowId());
								newModel.setOwnerId(_otherSizeIdleModel
										.getUserId());
								newModel.setRequestId(_otherSizeIdleModel
										.getRequestId());
								LocalDataUtil.saveSendMsgUserList(sendList,
										newModel);
							}

						}
					}
				});
	}

	/**
	 * 用于关闭或者开启手机软键盘
	 */

	protected void setSoftInput(boolean isShow) {
		// _isSoftInputShow records the requested state, not the keyboard's actual state.
		if (isShow) {
			InputMethodManager m = (InputMethodManager) mEditTextContent
					.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); // 开启
		} else {
			InputMethodManager m = (InputMethodManager) mEditTextContent
					.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			m.hideSoftInputFromWindow(mEditTextContent.getWindowToken(), 0); // 关闭

		}
		_isSoftInputShow = isShow;
	}

	class PlayVoiceListener implements ChatMsgViewAdapter.IButtonClickCallback {
		@Override
		public void onAdapterButtonClick(final ChatMsgModel chatMsgModel,
				int eventType) {
			// Event 0 is a tap on a message, 1 opens the other side's details, and 2 opens
			// registration with userFlag "3"; other values do nothing.
			if (eventType == 0) {

				if (chatMsgModel != null
						&& CfgConst.MSG_TYPE_VOICE.equals(chatMsgModel
								.getType())) {
					// Only voice messages react. The unread flag is cleared in memory before
					// playback and in the database by primary key afterwards.
					chatMsgModel.setUnReadNoJson(false);
					playVoice(chatMsgModel);
					new ImChatHisDBHelper().resetUnReadFlag(chatMsgModel
							.getPkId());
				}
			} else if (eventType == 1) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("idleRowModel",
						getOtherSizeIdleModel());
				intent.putExtras(bundle);
				intent.setClass(_context, CarOwnerDetailsActivity.class);
				_context.startActivity(intent);
			} else if (eventType == 2) {
				Intent intent = new Intent();
				intent.putExtra("userFlag", "3");
				intent.setClass(_context, CarOwnerRegisterActivity.class);
				_context.startActivity(intent);
			}
		}
	}

	private void playVoice(final ChatMsgModel chatMsgModel) {
		// Status 1 marks the message playing and 2 a stopped one. While something plays, tapping a
		// status-1 message stops it; any other message only shows a "not finished" toast.
		if (_isPlayOk == false) {
			if (1 == chatMsgModel.getStatus()) {
				// The player is stopped but kept; the next playback releases it before replacing
				// it.
				_mediaPlayer.stop();
				_isPlayOk = true;
				chatMsgModel.setStatus(2);
				mAdapter.notifyDataSetChanged();
			} else {
				Toast.makeText(_context, "声音没播放完", Toast.LENGTH_SHORT).show();
			}
		} else {
			_isPlayOk = false;
			chatMsgModel.setStatus(1);
			mAdapter.notifyDataSetChanged();

			// Stops and releases the previous player before it is replaced.
			if (_mediaPlayer != null) {
				_mediaPlayer.stop();
				_mediaPlayer.release();
			}
			_mediaPlayer = new MediaPlayer();
			try {

				// The path is the audio folder string joined directly to the message's file name.
				// prepare() is synchronous, so start() runs only after it returns.
				_mediaPlayer.setDataSource(LocalDataUtil.getAudioFolder()
						+ chatMsgModel.getVoiceFileName());
				_mediaPlayer.prepare();
				_mediaPlayer.start();

				// Completion restores the idle lock and status 2 so the list redraws the message
				// as stopped.
				_mediaPlayer
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

							@Override
							public void onCompletion(MediaPlayer mp) {
								_isPlayOk = true;
								chatMsgModel.setStatus(2);
								mAdapter.notifyDataSetChanged();
							}
						});

			} catch (Exception e) {
				// On any failure the player is released and the state is reset to idle so the next
				// tap can play again.
				_mediaPlayer.release();
				_mediaPlayer = null;
				_isPlayOk = true;
				chatMsgModel.setStatus(2);
				mAdapter.notifyDataSetChanged();
				Toast.makeText(_context, "声音文件不能播放，可能已经损坏。",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	private int flag = 1;

	/**
	 * flag is 1 when idle and 2 while recording. DOWN is handled only when idle and UP, or a
	 * cancelled gesture, only while recording, so a second DOWN during a recording is ignored.
	 */
	public void OnRecTouch(MotionEvent event) {
		if (_curIsVoice) {
			// Both the button and the cancel area are measured in window coordinates on every
			// event and then compared against the event position.
			int[] location = new int[2];
			mBtnRcd.getLocationInWindow(location); // 获取在当前窗口内的绝对坐标
			int btn_rc_Y = location[1];
			int btn_rc_X = location[0];
			int[] del_location = new int[2];
			del_re.getLocationInWindow(del_location);
			int del_Y = del_location[1];
			int del_x = del_location[0];

			if (event.getAction() == MotionEvent.ACTION_DOWN && flag == 1) {
				// Without external storage the press is refused and flag stays 1, so a later UP is
				// ignored.
				if (!Environment.getExternalStorageDirectory().exists()) {
					Toast.makeText(_context, "No SDCard", Toast.LENGTH_LONG)
							.show();
					return;
				}
				// The press counts only when it falls below and to the right of the button's
				// top-left corner.
				if (event.getY() > btn_rc_Y && event.getX() > btn_rc_X) {// 判断手势按下的位置是否是语音录制按钮的范围内
					mBtnRcd.setBackgroundResource(R.drawable.btn_mass_send_again_pressed);
					mBtnRcd.setText("松开 结束");
					rcChat_popup.setVisibility(View.VISIBLE);
					voice_rcd_hint_loading.setVisibility(View.VISIBLE);
					voice_rcd_hint_rcding.setVisibility(View.GONE);
					voice_rcd_hint_tooshort.setVisibility(View.GONE);
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (!isShosrt) {
								voice_rcd_hint_loading.setVisibility(View.GONE);
								voice_rcd_hint_rcding
										.setVisibility(View.VISIBLE);
							}
						}
					}, 300);
					img1.setVisibility(View.VISIBLE);
					del_re.setVisibility(View.GONE);
					startVoiceT = SystemClock.uptimeMillis();
					// A new audio file is requested, and its path goes to start, which begins
					// capture and the amplitude polling.
					audioFile = LocalDataUtil.getAudioFile(null);
					start(audioFile.getAbsolutePath());

					flag = 2;
				}
			} else if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
					&& flag == 2) {// 松开手势时执行录制完成
				mBtnRcd.setBackgroundResource(R.drawable.btn_mass_send_again_nor);
				mBtnRcd.setText("按住 说话");
				// Releasing inside the cancel area stops capture and deletes the file, so nothing
				// is sent.
				if (event.getY() >= del_Y
						&& event.getY() <= del_Y + del_re.getHeight()
						&& event.getX() >= del_x
						&& event.getX() <= del_x + del_re.getWidth()) {
					rcChat_popup.setVisibility(View.GONE);
					img1.setVisibility(View.VISIBLE);
					del_re.setVisibility(View.GONE);
					stop();
					flag = 1;
					if (audioFile.exists()) {
						audioFile.delete();
					}
				} else {

					voice_rcd_hint_rcding.setVisibility(View.GONE);
					stop();
					endVoiceT = SystemClock.uptimeMillis();
					flag = 1;
					// Example: 999 ms held gives 0 seconds, which shows the too-short hint for 500
					// ms and returns without sending; 1200 ms gives 1 and the message is sent.
					_recordSeconds = (int) ((endVoiceT - startVoiceT) / 1000);
					if (_recordSeconds < 1) {
						isShosrt = true;
						voice_rcd_hint_loading.setVisibility(View.GONE);
						voice_rcd_hint_rcding.setVisibility(View.GONE);
						voice_rcd_hint_tooshort.setVisibility(View.VISIBLE);
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								voice_rcd_hint_tooshort.setVisibility(View.GONE);
								rcChat_popup.setVisibility(View.GONE);
								isShosrt = false;
							}
						}, 500);

						return;
					}
					send(new MsgTypeModel(CfgConst.MSG_TYPE_VOICE));
					rcChat_popup.setVisibility(View.GONE);
				}
			}

			// This runs for every event in voice mode, including moves. Being above the button
			// shows the cancel area, and being inside that area highlights and animates it.
			if (event.getY() < btn_rc_Y) {// 手势按下的位置不在语音录制按钮的范围内
				Animation mLitteAnimation = AnimationUtils.loadAnimation(
						_context, R.anim.cancel_rc);
				Animation mBigAnimation = AnimationUtils.loadAnimation(_context,
						R.anim.cancel_rc2);
				img1.setVisibility(View.GONE);
				del_re.setVisibility(View.VISIBLE);
				del_re.setBackgroundResource(R.drawable.voice_rcd_cancel_bg);
				if (event.getY() >= del_Y
						&& event.getY() <= del_Y + del_re.getHeight()
						&& event.getX() >= del_x
						&& event.getX() <= del_x + del_re.getWidth()) {
					del_re.setBackgroundResource(R.drawable.voice_rcd_cancel_bg_focused);
					sc_img1.startAnimation(mLitteAnimation);
					sc_img1.startAnimation(mBigAnimation);
				}

			} else {

				// Moving back onto or below the button's top edge hides the cancel area again.
				img1.setVisibility(View.VISIBLE);
				del_re.setVisibility(View.GONE);
				del_re.setBackgroundResource(0);
			}
		}
	}

	/**
	 * Capture starts first, and the first amplitude read comes 100 ms later.
	 */
	private void start(String name) {
		_mSensor.start(name);
		mHandler.postDelayed(mPollTask, POLL_INTERVAL);

	}

	private Runnable mSleepTask = new Runnable() {
		@Override
		public void run() {
			stop();
		}
	};
	/**
	 * Reposts itself every 100 ms until stop removes it; a 3 second recording gives about 30
	 * display updates.
	 */
	private Runnable mPollTask = new Runnable() {
		@Override
		public void run() {
			double amp = _mSensor.getAmplitude();

			updateDisplay(amp);
			mHandler.postDelayed(mPollTask, POLL_INTERVAL);

		}
	};

	private void updateDisplay(double signalEMA) {

		// The amplitude is truncated to an int, and each pair of values picks one image: 5.8
		// becomes 5 and shows amp3. Values of 12 or more, and negative ones, fall to amp7.
		switch ((int) signalEMA) {
		case 0:
		case 1:
			volume.setImageResource(R.drawable.amp1);
			break;
		case 2:
		case 3:
			volume.setImageResource(R.drawable.amp2);

			break;
		case 4:
		case 5:
			volume.setImageResource(R.drawable.amp3);
			break;
		case 6:
		case 7:
			volume.setImageResource(R.drawable.amp4);
			break;
		case 8:
		case 9:
			volume.setImageResource(R.drawable.amp5);
			break;
		case 10:
		case 11:
			volume.setImageResource(R.drawable.amp6);
			break;
		default:
			volume.setImageResource(R.drawable.amp7);
			break;
		}
	}

	private void stop() {
		// The pending tasks are removed before the sensor stops, so no poll reads the amplitude
		// after capture ends. The volume image then goes back to its lowest level.
		mHandler.removeCallbacks(mSleepTask);
		mHandler.removeCallbacks(mPollTask);
		_mSensor.stop();
		volume.setImageResource(R.drawable.amp1);
	}

}
