/*
 * Holds one chat session with another user: it keeps the message list, saves each sent or received
 * message to the chat history store, and keeps the contact summary row up to date. Instances come
 * from instance() and are cached per id. initByActivity binds the widgets and listeners and must
 * run before send() or the input-mode helpers are used. send() and OnReceiveMessage() both append
 * to mDataArrays and refresh mAdapter. setActive() decides whether an incoming message scrolls and
 * vibrates or posts a notification.
 */
package com.lansazo.cs5u.bo;

import android.content.Context;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansazo.core.base.BaseDataContaner;
import com.lansazo.core.base.DaoCallback;
import com.lansazo.core.base.SoundMeter;
import com.lansazo.core.control.Notifier;
import com.lansazo.core.data.InterComData;
import com.lansazo.core.util.CfgConst;
import com.lansazo.core.util.LocalDataUtil;
import com.lansazo.core.util.ModelBeanUtil;
import com.lansazo.core.util.ZrUtil;
import com.lansazo.cs5u.R;
import com.lansazo.cs5u.activity.base.InterComBaseActivity;
import com.lansazo.cs5u.adapter.AddSomeMenuAdapter;
import com.lansazo.cs5u.adapter.ChatMsgViewAdapter;
import com.lansazo.cs5u.dao.VoiceChatDao;
import com.lansazo.cs5u.dto.ChatMsgModel;
import com.lansazo.cs5u.dto.ContactsModel;
import com.lansazo.cs5u.dto.IdleRowModel;
import com.lansazo.cs5u.dto.MsgTypeModel;
import com.lansazo.cs5u.dto.NotificationInfoModel;
import com.lansazo.cs5u.dto.NotificationMsgModel;
import com.lansazo.cs5u.sqllite.ImChatHisDBHelper;
import com.lansazo.cs5u.sqllite.RelationUserDBHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class IntercomBo extends IntercomBaseBo {
	private boolean _isAddSomeShow = false;

	/**
	 * Returns the cached session for this id, or builds and caches one, so every later call with
	 * the same id shares the same message list and state.
	 */
	public static IntercomBo instance(String myUserId, Context context) {
		IntercomBo rtn = _intercomInstanceMap.get(myUserId);
		if (rtn == null) {
			rtn = new IntercomBo(myUserId, context);
			_intercomInstanceMap.put(myUserId, rtn);
		}
		return rtn;
	}

	private IntercomBo(String otherSideUserId, Context context) {
		super();
		this._otherSideUserId = otherSideUserId;
		Random random = new Random();
		// A random id is picked once per session, so every notification this session posts uses
		// the same id.
		_NoticeId = random.nextInt();
		this._myDao = new VoiceChatDao(context);

		if (this._otherSizeIdleModel != null) {
			this._otherSizeIdleModel.setUserId(this._otherSideUserId);
		}

		_mSensor = SoundMeter.instance();
		this.mDataArrays = new ImChatHisDBHelper().getList(otherSideUserId);
		// A null history is replaced by an empty list, because later code appends to mDataArrays
		// and reads its size without checking for null.
		if (this.mDataArrays == null) {
			this.mDataArrays = new ArrayList<ChatMsgModel>();
		}
	}

	/**
	 * 该方法可以能被反复调用。
	 */
	public void setOtherSideIdleModel(IdleRowModel otherSizeModel) {
		if (otherSizeModel != null) {
			
			// An automatic message is only considered when the new request id is non-null and
			// something has changed: there is no previous model, the history is empty, the
			// previous request id was null, or the id differs. For example, a second call with the
			// same request id and a non-empty history skips sending and only replaces the stored
			// model.
			boolean isNeedSend = otherSizeModel.getRequestId() != null && (
					_otherSizeIdleModel == null || this.mDataArrays.size()==0 ||
					_otherSizeIdleModel.getRequestId() == null || 
					!otherSizeModel.getRequestId().equals(_otherSizeIdleModel.getRequestId()));

			
			if (isNeedSend) {
				
				List<IdleRowModel> sendList = LocalDataUtil.getSendMsgUserList(otherSizeModel);
				boolean needSend = isNeedSendMessage(sendList, otherSizeModel);
				if (needSend) {
					
					// 缓存发送的用户
					//发出去的消息
					ChatMsgModel entity = ChatMsgModel.getAutoChatModel(otherSizeModel);
					entity.addToList(this.mDataArrays);
					// 保存发送出去的消息
					new ImChatHisDBHelper().insert(entity, this._otherSideUserId);
					// 从消息单中新建一个用于标识发送用户的对象。
					IdleRowModel newModel = new IdleRowModel();
					newModel.setUserId(BaseDataContaner.instance().getLoginData().getRowId());
					newModel.setOwnerId(otherSizeModel.getUserId());
					newModel.setRequestId(otherSizeModel.getRequestId());
					// Adds a marker to the locally stored list (login user as user, the other side
					// as owner, plus the request id) and saves it.
					LocalDataUtil.saveSendMsgUserList(sendList, newModel);
				}
			}
			// Replaced whenever the argument is non-null, even when nothing was sent.
			this._otherSizeIdleModel = otherSizeModel;
		}
	}

	public void ClearChartContent() {
		new ImChatHisDBHelper().deleteAllRecord(this._otherSideUserId);
		this.mDataArrays.clear();
		if (this.mAdapter != null) {
			this.mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Builds an outgoing entry (status 0, not received), shows and persists it, then hands it to
	 * the DAO as a notification carrying both idle models when they are set. Last, it refreshes
	 * the contact summary.
	 */
	@Override
	public void send(MsgTypeModel msgTypeModel) {
		ChatMsgModel entity = new ChatMsgModel();
		entity.setType(msgTypeModel.getMsgType());
		// 该格式数据库里要保存，不可以改
		entity.setDate(ZrUtil.getFormatNow());
		entity.setStatus(0);
		entity.setReceiveMsg(false);
		if (CfgConst.MSG_TYPE_VOICE.equals(msgTypeModel.getMsgType())) {
			// With no recorded audio file, a voice send stops here, so nothing is shown, saved or
			// sent.
			if (this.audioFile == null) {
				return;
			}
			entity.setSeconds(this._recordSeconds + "");
			entity.setHaveDownload(true);
			entity.setVoiceFileName(audioFile.getName());
		} else if (CfgConst.MSG_TYPE_TEXT.equals(msgTypeModel.getMsgType())) {
			entity.setMessage(msgTypeModel.getTextMsgContent());
		} else if (CfgConst.MSG_TYPE_IMAGE.equals(msgTypeModel.getMsgType())) {
			entity.setMessage(msgTypeModel.getTextMsgContent());
		} else if (CfgConst.MSG_TYPE_LOCATION.equals(msgTypeModel.getMsgType())) {
			entity.setMessage(msgTypeModel.getTextMsgContent());
			entity.setLatitude(msgTypeModel.getLocationModel().getLatitude());
			entity.setLongitude(msgTypeModel.getLocationModel().getLongitude());
			entity.setAddStr(msgTypeModel.getLocationModel().getAddrStr());
		}
		entity.addToList(this.mDataArrays);
		this.mAdapter.notifyDataSetChanged();

		// 保存发送出去的消息
		new ImChatHisDBHelper().insert(entity, this._otherSideUserId);

		NotificationInfoModel noticationModel = new NotificationInfoModel();
		NotificationMsgModel msgModel = (NotificationMsgModel) ModelBeanUtil.getModel(
				NotificationMsgModel.class, entity);
		noticationModel.setMsgModel(msgModel);
		if (this._selfIdleInfoData != null) {
			noticationModel.setSelfIdleModel(this._selfIdleInfoData);
		}
		if (this._otherSizeIdleModel != null) {
			noticationModel.setOtherSideIdleModel(this._otherSizeIdleModel);
		}

		_myDao.sendMessage(noticationModel, null);

		this.ScrollListToBottom();

		// 准备最后一次说话的内容
		String theLastChartContent = "";
		if (CfgConst.MSG_TYPE_VOICE.equals(msgTypeModel.getMsgType())) {
			theLastChartContent = "[语音]";
		} else if (CfgConst.MSG_TYPE_IMAGE.equals(msgTypeModel.getMsgType())) {
			// 图片
			theLastChartContent = "[图片]";
		} else if (CfgConst.MSG_TYPE_LOCATION.equals(msgTypeModel.getMsgType())) {
			// 位置
			theLastChartContent = "[位置]";
		} else if (CfgConst.MSG_TYPE_TITLE.equals(msgTypeModel.getMsgType()) ||
				CfgConst.MSG_TYPE_TEXT.equals(msgTypeModel.getMsgType())) {
			// Text summaries are read from the input box rather than the model, so this must run
			// before sendText clears the box.
			theLastChartContent = this.mEditTextContent.getText().toString();
		}
		// 发送消息后，将用户信息存到数据库
		SaveContactsBySendAction(theLastChartContent);

		// After an image or location send, the panel is collapsed and the keyboard hidden,
		// returning the bar to plain text mode.
		if (CfgConst.MSG_TYPE_IMAGE.equals(msgTypeModel.getMsgType()) ||
				CfgConst.MSG_TYPE_LOCATION.equals(msgTypeModel.getMsgType())) {
			this.changeToTextInputMode();
			this.showAddSomePanel(false);
			this.setSoftInput(false);
			this.ScrollListToBottom();
		}
	}

	// 每次当_selfIdleInfoData或者_otherSizeIdleModel有更新后，调用此方法都会更新。
	// theLastChartContent最后一次说话的内容，以文字为主。
	private void SaveContactsBySendAction(String theLastChartContent) {

		ContactsModel contactsModel = new ContactsModel();

		// Assumes _selfIdleInfoData is non-null, and overwrites its last-message text with the
		// given summary before the contact row is replaced.
		this._selfIdleInfoData.setTheLastChartMsg(theLastChartContent);
		contactsModel.setSelfIdleModel(this._selfIdleInfoData);
		contactsModel.setOtherSideIdleModel(this._otherSizeIdleModel);

		new RelationUserDBHelper().replace(contactsModel, false);
	}

	/**
	 * Converts incoming data into a received entry. Voice entries start unread and not downloaded,
	 * while other types carry text and location fields. The entry is shown and persisted, and the
	 * contact row is replaced from the raw data.
	 */
	public void OnReceiveMessage(InterComData interComData, Context context) {

		ChatMsgModel entity = new ChatMsgModel();
		entity.setDate(interComData.getCreateTimeFormat());
		entity.setReceiveMsg(true);
		entity.setType(interComData.getType());
		if (interComData.isVoice()) {
			entity.setUnReadNoJson(true);
			entity.setSeconds(interComData.getSeconds());
			entity.setHaveDownload(false);
			entity.setVoiceFileName(interComData.getVoiceFileName());
		} else {
			entity.setMessage(interComData.getTextMsg());
			entity.setUnReadNoJson(false);
			entity.setLatitude(interComData.getLatitude());
			entity.setLongitude(interComData.getLongitude());
			entity.setAddStr(interComData.getAddStr());
		}
		entity.addToList(this.mDataArrays);

		// 保存消息
		new ImChatHisDBHelper().insert(entity, this._otherSideUserId);
		// 修改联系人消息
		ContactsModel contactsModel = new ContactsModel(interComData);
		new RelationUserDBHelper().replace(contactsModel, true);

		// 如果是语音，就自动去下载语音文件
		if (CfgConst.MSG_TYPE_VOICE.equalsIgnoreCase(entity.getType())) {
			class Callee1 implements DaoCallback {
				@Override
				public void execute(Object obj) {
					// Runs when the download callback fires: it clears the status and marks the
					// file present so the adapter can offer playback.
					entity.setStatus(0);
					entity.setHaveDownload(true);
					// 自动下载完语音，更新列表
					if (IntercomBo.this.mAdapter != null) {
						IntercomBo.this.mAdapter.notifyDataSetChanged();
					}
				}
			}
			_myDao.RecieveVoiceFile(entity, new Callee1());
		}

		// In the foreground the list scrolls and the phone vibrates. Otherwise a notification is
		// posted with this session's fixed id.
		if (_isActive) {
			ScrollListToBottom();

			// 自动产生一个系统震动.(通用，不区分机型)
			Vibrator vibrator = (Vibrator) _context.getSystemService(Context.VIBRATOR_SERVICE);
			// Android reads this as a 100 ms wait, 100 ms on, 100 ms off, 100 ms on. A repeat
			// index of -1 plays it once.
			long[] pattern = { 100, 100, 100, 100 };
			vibrator.vibrate(pattern, -1);
		} else {
			Notifier notifier = new Notifier(context);
			notifier.notify(interComData, this._NoticeId);
		}
	}
	
	/**
	 * Going inactive saves any unsent input as a draft summary prefixed with "[草稿]:" and cancels
	 * the timer that initByActivity starts.
	 */
	public void setActive(boolean ac) {
		this._isActive = ac;
		if (this._isActive) {
			ScrollListToBottom();
		} else {
			// 将用户信息存到数据库
			if (this.mEditTextContent != null && this.mEditTextContent.getText().toString().length() > 0) {
				SaveContactsBySendAction("[草稿]:"+this.mEditTextContent.getText().toString());
			}

			if (this._timerTask != null) {
				this._timerTask.cancel();
			}
		}
	}

	/**
	 * Must be called with the chat activity before its views are used. Widgets are looked up first
	 * because the listeners and initView/initData use them. setActive(true) comes last so the list
	 * ends scrolled down.
	 */
	public void initByActivity(InterComBaseActivity contextPara) {
		// Reset on each bind, so a new activity starts with the add panel treated as hidden.
		this._isAddSomeShow = false;

		this._context = contextPara;
		this._context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		this._timerTask.start();

		this._curIsVoice = false;
		this._chatting_mode_btn = (ImageView) _context.findViewById(R.id.ivPopUp);

		// 嵌入添加其他东西的GridView
		this.addSumMenuGridView = (GridView) _context.findViewById(R.id.addSumMenuGridView);
		addSumMenuGridView.setAdapter(new AddSomeMenuAdapter(this._context));

		mBtnRcd = (TextView) this._context.findViewById(R.id.btn_rcd);// 语音按钮
		mBtnSend = (Button) this._context.findViewById(R.id.btn_send);// 发送按钮
		// 这个呀，原本不应该使用Button的。
		mBtnAddSome = (Button) this._context.findViewById(R.id.btn_add_some);// 键盘底部增加小功能的按钮。[+]
		mLayoutAddSome = (RelativeLayout) this._context.findViewById(R.id.rl_bottom_add_some);

		volume = (ImageView) this._context.findViewById(R.id.volume);

		rcChat_popup = this._context.findViewById(R.id.rcChat_popup);
		img1 = (ImageView) this._context.findViewById(R.id.img1);
		sc_img1 = (ImageView) this._context.findViewById(R.id.sc_img1);
		del_re = (LinearLayout) this._context.findViewById(R.id.del_re);
		voice_rcd_hint_rcding = (LinearLayout) this._context.findViewById(R.id.voice_rcd_hint_rcding);
		voice_rcd_hint_loading = (LinearLayout) this._context.findViewById(R.id.voice_rcd_hint_loading);
		voice_rcd_hint_tooshort = (LinearLayout) this._context.findViewById(R.id.voice_rcd_hint_tooshort);
		mEditTextContent = (EditText) this._context.findViewById(R.id.et_sendmessage);// 输入框
		// 监听文字框，出现发送按钮，取消增加小功能的按钮
		mEditTextContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				// Non-empty input shows the send button in place of the [+] button. Empty input
				// reverses this.
				if (s != null && s.length() != 0) {
					mBtnAddSome.setVisibility(View.GONE);
					mBtnSend.setVisibility(View.VISIBLE);
				} else {
					mBtnAddSome.setVisibility(View.VISIBLE);
					mBtnSend.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

		// 如果是输入框中，直接取消掉GridView。
		mEditTextContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAddSomePanel(false);
			}
		});

		// Restores the saved draft into the input box when the self model's last message is
		// non-empty.
		if (mEditTextContent != null && this._selfIdleInfoData != null && this._selfIdleInfoData.getTheLastChartMsg().length() > 0) {
			mEditTextContent.setText(this._selfIdleInfoData.getTheLastChartContentTempValue());
		}

		// 语音/文字 切换
		_chatting_mode_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (_curIsVoice) {
					// 如果当前是语音模式，就转成文字模式，并且弹出键盘
					changeToTextInputMode();
					setSoftInput(true);
				} else {
					// 如果当前是文字模式，就转成语音模式
					changeToVoiceInputMode();
				}

				// Switching modes always closes an open add panel, keeping _isAddSomeShow in step
				// with the panel height.
				if (_isAddSomeShow) {
					showAddSomePanel(false);
					_isAddSomeShow = false;
				}

				ScrollListToBottom();
			}
		});

		// 显示/隐藏添加其他功能的面板
		mBtnAddSome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (!_isAddSomeShow) {
					changeToAddSomeInputMode();
					ScrollListToBottom();
				} else {
					showAddSomePanel(false);
					changeToTextInputMode();
					setSoftInput(true);
					ScrollListToBottom();
				}

				// Flipped after either branch, so each click alternates between opening and
				// closing the panel.
				_isAddSomeShow = !_isAddSomeShow;
			}
		});

		// 发送消息
		mBtnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendText();
			}
		});

		this.initView();
		this.initData();

		this.setActive(true);
	}

	private void changeToTextInputMode() {
		mBtnRcd.setVisibility(View.GONE);
		mEditTextContent.setVisibility(View.VISIBLE);
		_curIsVoice = false;
		_chatting_mode_btn.setImageResource(R.drawable.chatting_setmode_msg_btn);

		// Focus is requested after the box is made visible, because a GONE view cannot take focus.
		ScrollListToBottom();
		if (mEditTextContent != null) {
			mEditTextContent.requestFocus();
		}
	}

	private void changeToVoiceInputMode() {
		if (mEditTextContent != null) {
			mEditTextContent.clearFocus();
		}
		mBtnRcd.setVisibility(View.VISIBLE);
		mEditTextContent.setVisibility(View.GONE);
		_chatting_mode_btn.setImageResource(R.drawable.chatting_setmode_voice_btn);
		_curIsVoice = true;

		setSoftInput(false);

		ScrollListToBottom();
	}

	private void changeToAddSomeInputMode() {
		// 当点击“添加其他功能”按钮时
		setSoftInput(false);
		showAddSomePanel(true);

		// 应该将当前的语音/键盘模式切换到键盘模式，因为+ 就相当于切换到键盘
		if (_curIsVoice) {
			this.changeToTextInputMode();
			// The keyboard is hidden again because changeToTextInputMode gives focus to the input
			// box.
			setSoftInput(false);
		}
	}

	/*
	 * 根据isShow显示或隐藏添加其他功能的布局。
	 */
	private void showAddSomePanel(boolean isShow) {
		// The panel is shown or hidden by setting its height in pixels (300 or 0), not by changing
		// visibility.
		ViewGroup.LayoutParams ls = this.mLayoutAddSome.getLayoutParams();

		ls.height = isShow ? 300 : 0;
		this.mLayoutAddSome.setLayoutParams(ls);
	}

	// 点击发送文字消息按钮
	private void sendText() {
		String contString = mEditTextContent.getText().toString();
		// Empty input is ignored. The box is cleared only after send() has read it for the contact
		// summary.
		if (contString.length() > 0) {
			this.send(new MsgTypeModel(CfgConst.MSG_TYPE_TEXT, contString));
			mEditTextContent.setText("");
		}
	}

	/**
	 * Must run before initData, which sets the adapter on mListView.
	 */
	public void initView() {
		mListView = (ListView) _context.findViewById(R.id.interComlistview);
	}

	private void initData() {
		// The adapter works on the same list object that send() and OnReceiveMessage() append to,
		// so notifyDataSetChanged is enough to show new entries.
		mAdapter = new ChatMsgViewAdapter(this._context, mDataArrays);
		mAdapter.setInterComBo(this);
		mListView.setAdapter(mAdapter);

		// 设置点击事件，实现语音播放功能

		mAdapter.setIButtonClickCallback(_playVoiceListener);

		// 自动加载所有语音文件。
		for (final ChatMsgModel col : this.mDataArrays) {
			// Only voice entries not yet downloaded are fetched. As on the receive path, the
			// callback marks the entry downloaded and refreshes the list.
			if (!col.isHaveDownload() && "voice".equalsIgnoreCase(col.getType())) {
				class Callee1 implements DaoCallback {
					@Override
					public void execute(Object obj) {
						col.setHaveDownload(true);
						mAdapter.notifyDataSetChanged();
					}
				}
				_myDao.RecieveVoiceFile(col, new Callee1());
			}
		}
	}
}
