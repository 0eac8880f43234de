/*
 * Backs a chat message list, inflating a left layout for received messages and a right one for
 * sent messages, so ListView recycles each kind only among rows of its own kind. getView inflates
 * a row once, wires its listeners and sender head, then on every call rebinds the time, the tags
 * and the content through ViewHolder.resetShow. Taps and long presses read the bound ChatMsgModel
 * back from the view tag and pass it to the IButtonClickCallback or to the IntercomBo given by
 * setInterComBo, so both need to be set before rows are tapped. Finished image loads report their
 * row position back to IntercomBo.
 */
package com.lansazo.cs5u.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lansazo.core.util.CfgConst;
import com.lansazo.core.util.ZrUtil;
import com.lansazo.cs5u.MainApplication;
import com.lansazo.cs5u.R;
import com.lansazo.cs5u.bo.IntercomBo;
import com.lansazo.cs5u.dto.ChatMsgModel;
import com.lansazo.cs5u.util.AppManager;
import com.lansazo.cs5u.widget.ChatImgView;
import com.lansazo.cs5u.widget.PeopleHeaderView;

import java.util.ArrayList;
import java.util.List;

public class ChatMsgViewAdapter extends BaseAdapter {
	
	/**
	 * Must equal the number of distinct values getItemViewType returns, 0 and 1, or ListView could
	 * hand back a row built from the other layout.
	 */
	private static final int ITEMCOUNT = 2;// 消息类型的总数
	
    /**
     * 按钮点击回调
     */
    public interface IButtonClickCallback
    {
        /**
         * adapter按钮点击回调接口
         */
        void onAdapterButtonClick(ChatMsgModel pt_model,int type);
    }
    /**
     * Gets type 0 for a tap on voice content, 1 for a tap on the other party's head and 2 for a
     * tap on one's own head.
     */
    private IButtonClickCallback callback;
    /**
     * 设置adapter按钮点击回调接口
     */
    public void setIButtonClickCallback(IButtonClickCallback value)
    {
    	callback = value;
    }
        
    //消息视图类型
	public interface IMsgViewType {
		//我接收别人的消息
		public static final int IMVT_COM_MSG = 0;					//对方发过来的
		//我发送的消息
		public static final int IMVT_TO_MSG = 1;					//我发出的消息
	}

	//存储列表数据
	private List<ChatMsgModel> coll;

	//系统辅助类
	private LayoutInflater mInflater;
	
	//对外部类的引用
	private IntercomBo _interComBo = null;
	
	/** 当前已经预设好的View即可显示的view */
	private ArrayList _viewList = new ArrayList(); 

	/**
	 * The caller's list is kept by reference, so items the caller adds show up after
	 * notifyDataSetChanged.
	 */
	public ChatMsgViewAdapter(Context context, List<ChatMsgModel> coll) {
		this.coll = coll;
		mInflater = LayoutInflater.from(context);
	}
	
	public void setInterComBo(IntercomBo bo) {
		_interComBo = bo;
	}

	public int getCount() {
		return coll.size();
	}

	public ChatMsgModel getItem(int position) {
		return coll.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when items are inserted above.
		return position;
	}
	
    @Override
    public int getItemViewType(int position) {
        ChatMsgModel entity = coll.get(position);
 
        // Received messages map to type 0 and sent ones to type 1, matching the left and right
        // layouts inflated in getView.
        if (entity.isReceiveMsg()) {
            return IMsgViewType.IMVT_COM_MSG;
        }else {
            return IMsgViewType.IMVT_TO_MSG;
        }
    }

	public int getViewTypeCount() {
        return ITEMCOUNT;
     }

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final ChatMsgModel entity = coll.get(position);
		//是否是接收来的消息
		boolean isComMsg = entity.isReceiveMsg();
		ViewHolder holder = null;  
	    // Listeners and the head are set up only when a row is inflated. They read the model from
	    // view tags, so a recycled row serves a new item once the tags are reset further down.
	    if (convertView == null) {
	         if (isComMsg) { // 别人发来的消息
	        	 convertView = mInflater.inflate(R.layout.chatting_item_msg_text_left, null);
	         } else { // 我发送的消息
	        	 convertView = mInflater.inflate(R.layout.chatting_item_msg_text_right, null);
	         }
	         holder = new ViewHolder();
	         
	         holder.tvSendTime = (TextView) convertView
	                   .findViewById(R.id.tv_sendtime);
	         //未读标记
	         holder.tvUnreadState = (ImageView) convertView.findViewById(R.id.iv_unread_state);
	         //头像
	         holder.iv_userhead = (PeopleHeaderView) convertView.findViewById(R.id.iv_userhead);
	         //聊天内容
	         holder.tvContent = (TextView) convertView.findViewById(R.id.tv_chatcontent);
	         //点击播放语音
	         holder.tvContent.setOnClickListener(new View.OnClickListener() {
			    // A voice message goes to the callback as type 0, and a tel message opens the call
			    // dialog. A message that is both does both.
			    public void onClick(View v) {
			    	//当前模板
			    	ChatMsgModel model = (ChatMsgModel)v.getTag();
			    	if(model != null) {
			    		//是语音，根据参数不同控制是否播放
				    	if(CfgConst.MSG_TYPE_VOICE.equals(model.getType())){
							callback.onAdapterButtonClick(model, 0);
				    	}
				    	
				    	//控制打电话
				    	if(model.isTelMessage()) {
				    		//显示打电话界面
				    		_interComBo.showCallMeDialog();
				    	}
	
			    	}
			    }
			});
	         //长按复制文本
			 holder.tvContent.setOnLongClickListener(
					 new View.OnLongClickListener() {
					 	public boolean onLongClick(View v) {
					 		//当前模板
					 		ChatMsgModel pt_entity = (ChatMsgModel)v.getTag();
					 		if(pt_entity != null) {
					 			
					 			// Copying is skipped only when the other party has a non-empty
					 			// phone and the message is a tel message. Otherwise a text-type
					 			// message is copied, and other types are ignored.
					 			if( !(_interComBo.getOtherSizeIdleModel() != null
					 					&& ( _interComBo.getOtherSizeIdleModel().getPhone() != null) 
					 					&& (_interComBo.getOtherSizeIdleModel().getPhone().length() > 0) 
					 					&& pt_entity.isTelMessage() ) ) {
					 				
						 			//只有文本消息，否则不复制
						 			if(CfgConst.MSG_TYPE_TEXT.equals(pt_entity.getType())){
						 				//复制
						 				Context contex = MainApplication.getInstance().getApplicationContext() ;
						 				// A long toast reports whether the clipboard write
						 				// succeeded.
						 				if(AppManager.setToClipboard(contex, pt_entity.getMessage())) {
							 	        	Toast.makeText(MainApplication.getInstance().getApplicationContext(), "内容已经复制到粘贴板！", Toast.LENGTH_LONG).show();
							 	        } else {
							 	        	Toast.makeText(MainApplication.getInstance().getApplicationContext(), "调用粘贴板失败！", Toast.LENGTH_LONG).show();
							 	        }
						 			}
						 			
					 			}
					 			
					 			
					 		}
					 		// The long press is consumed, so no tap follows it.
					 		return true;
					 	}
			         }
			     );
			 
			 //点击头像
			 holder.iv_userhead.setOnClickListener(
					 new View.OnClickListener() {
					 	public void onClick(View v) {
					 		ChatMsgModel model = (ChatMsgModel)v.getTag();
					 		if(model != null) {
					 			// A received message reports 1 for the other party's head, and a
					 			// sent message reports 2 for one's own head.
					 			if(model.isReceiveMsg()){
						 			//点对方头像
						 			callback.onAdapterButtonClick(model, 1);

					 			} else {
					 				//点自己头像
						 			callback.onAdapterButtonClick(model, 2);
					 			}
					 		}
					 	}
			         }
			     );
			 
	   
			//点击显示图片
			holder.tvChatcontentImg = (ChatImgView) convertView.findViewById(R.id.tv_chatcontent_img);
			holder.tvChatcontentImg.setOnClickListener(
					 new View.OnClickListener() {
					 	public void onClick(View v) {
					 		ChatMsgModel model = (ChatMsgModel)v.getTag();
					 		if(model != null) {
								// Image messages open the large view using the file name held in
								// the message. Any other type goes to showLocation, and since
								// resetCommonShow makes this view visible only for image and
								// location messages, that means location.
								if(CfgConst.MSG_TYPE_IMAGE.equals(model.getType())){
									//图片
									Log.v(this.toString(), "查看大图");
									_interComBo.showBigImg(model.getMessage());
									
								} else {
									Log.v(this.toString(), "查看详细位置");
									_interComBo.showLocation(model);
								}
					 		}
					 	}
			       });
			
			holder.tvChatcontentSecond = (TextView) convertView.findViewById(R.id.tv_chatcontent_second);
			
			holder.isComMsg =isComMsg;
			
	         // The holder is stored on the row so later calls reach its child views without
	         // findViewById.
	         convertView.setTag(holder);
	         
	         //赋值
	         if(_interComBo != null ) {
	        	 // The head is set once per inflated row. Because a row is recycled only within
	        	 // its own view type, a left row keeps the other party's head and a right row
	        	 // keeps one's own. No head is assigned if IntercomBo is not set yet.
	        	 String headFileName = null;
	        	 
		         if(isComMsg) {
		        	 if( _interComBo.getOtherSizeIdleModel() != null) {
		        		 //Other图片赋值
		        		 if("1".equals(_interComBo.getOtherSizeIdleModel().getSex())) {
		        			 // Sex "1" picks the man placeholder. Any other value, null included,
		        			 // picks the woman placeholder.
		        			 holder.iv_userhead.setImageResource(R.drawable.image_head_man);
		        		 } else {
		        			 holder.iv_userhead.setImageResource(R.drawable.image_head_woman);
		        		 }
		        		 
		        		 headFileName = _interComBo.getOtherSizeIdleModel().getHeadImageId();
		        	 }
		         } else {
		        	 
		        	 if(_interComBo.getSelfIdleInfoData() != null) {
		        		 //My图片赋值
		        		 if("1".equals(_interComBo.getSelfIdleInfoData().getSex())) {
		        			 holder.iv_userhead.setImageResource(R.drawable.image_head_man);
		        		 } else {
		        			 holder.iv_userhead.setImageResource(R.drawable.image_head_woman);
		        		 }
		        		 
		        		 headFileName = _interComBo.getSelfIdleInfoData().getHeadImageId();
		        	 }

		         }
		         // headFileName stays null when the matching info model is null. LoadImage gets no
		         // listener here, so head loads report no position.
		         holder.iv_userhead.setFileName(headFileName);
		         holder.iv_userhead.LoadImage(null);
	         }
	         
	     } else {
	    	 holder = (ViewHolder) convertView.getTag();
	     }

	     holder.tvSendTime.setText(entity.getShowDateForChat());
	     
	     // The time text is always filled, but the label is shown only when the model says this
	     // message carries a date.
	     if(entity.isShowDateNoJson()) {
	    	 holder.tvSendTime.setVisibility(View.VISIBLE);
	     } else {
	    	 holder.tvSendTime.setVisibility(View.GONE); 
	     }
         //显示语音时间
	     holder.tvChatcontentSecond.setText(entity.getSecondsShow());
	     
	     //设置关联Dto
	     holder.iv_userhead.setTag(entity);
	     // Tags are rebound on every call so the listeners set at inflation act on this position's
	     // message.
	     holder.tvContent.setTag(entity);
         //关联图片
	     holder.tvChatcontentImg.setTag(entity);
	     
	     //控件显示
	     holder.resetShow(entity.getType(), entity, new MyImageLoadingListener(position));
	     
		return convertView;
	}
	
	/**
	 * Each bind creates a fresh listener holding its row position, so a finished load tells
	 * IntercomBo which row's image is ready. Cancel, failure and start are ignored.
	 */
	class MyImageLoadingListener implements ImageLoadingListener {
		int _curPosition = -1;
		
		public MyImageLoadingListener(int position) {
			_curPosition = position;
		}
		@Override
		public void onLoadingCancelled(String arg0, View arg1) {
			
		}

		@Override
		public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
			// Loads that finish before setInterComBo has been called are not reported.
			if(_interComBo != null ) {
				_interComBo.OnImgLoaderComplate(_curPosition);
			}
			
		}

		@Override
		public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
			
		}

		@Override
		public void onLoadingStarted(String arg0, View arg1) {
			
		}
		
    }
	
	
	//内部类，用来描述每个Item中的内容
	static class ViewHolder {
         public TextView tvSendTime;//时间
         public TextView tvContent;//播放语音点击这一触发
         /**
          * Holds the last started playback animation so a later bind with a non-playing status can
          * stop it.
          */
         public AnimationDrawable tvContentPalying;
         public ImageView tvUnreadState;//未读标识
         public PeopleHeaderView iv_userhead;//用户头像
         public ChatImgView tvChatcontentImg;//图片显示View
         public TextView tvChatcontentSecond;//时间
         public boolean isComMsg = true;
         
         //通用显示
         private void resetCommonShow(String type, ChatMsgModel entity) {
        	 //只有是图片、位置才显示Image
	    	 if(CfgConst.MSG_TYPE_IMAGE.equals(type) || CfgConst.MSG_TYPE_LOCATION.equals(type)){
	    		//图片或位置
	    		 if(tvChatcontentImg != null) {
	    			 // For example, a location message makes the image view visible, hides the
	    			 // text, duration and unread mark, and clears the speaker icon from the text
	    			 // view.
	    			 tvChatcontentImg.setVisibility(View.VISIBLE);
	    		 }

	    		 if(tvContent != null) {
	    			 //隐藏文本显示
	    			 tvContent.setVisibility(View.GONE);
	    		 }
	    		
	    	} else {
	    		//无需显示图片
	    		if(tvChatcontentImg != null) {
	    			tvChatcontentImg.setVisibility(View.GONE);
	    		}
	    		
	    		 if(tvContent != null) {
	    			//显示文本
	    			 tvContent.setVisibility(View.VISIBLE);
	    		}
	    	}
         
         
	    	//语音显示
			if(CfgConst.MSG_TYPE_VOICE.equals(type)) {
				//显示时间
				if(tvChatcontentSecond != null) {
					tvChatcontentSecond.setVisibility(View.VISIBLE);	
				}

				
				// The unread mark shows only for voice messages that are still unread. Every other
				// type hides it in the branch below.
				if(tvUnreadState != null) {
					//未读标记：未读时显示
					if(entity.isUnReadNoJson()) {
						//显示未读
						tvUnreadState.setVisibility(View.VISIBLE);
					} else {
						//去掉未读
						tvUnreadState.setVisibility(View.GONE);
					}
				}
				
				
			} else {
				//隐藏Img小喇叭 
		   	    tvContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0); 
		   	    
		   	 if(tvUnreadState != null) {
		   		//隐藏未读图标
		   		 tvUnreadState.setVisibility(View.GONE); 
		   	 }
				
				
		   	 if(tvChatcontentSecond != null) {
		   		//隐藏时间
		   		 tvChatcontentSecond.setVisibility(View.GONE);
		   	 }
		   	 
			}

         }
         
         
         //重新赋值成需要的内容
         public void resetShow(String type, ChatMsgModel entity, MyImageLoadingListener imgLoadingListener) {
	         //常用控件处理
        	 resetCommonShow(type, entity);
        	 
    		
         	// A voice message shows its duration, formatted by ZrUtil.getBlock, in the text view.
         	// Status 1 attaches the animated playing icon, and any other status attaches the
         	// static icon.
         	if(CfgConst.MSG_TYPE_VOICE.equals(entity.getType())){
	        	 tvContent.setText(ZrUtil.getBlock(entity.getSeconds()));
	        	
	        	
	        	//语音播放状态
				if(entity.getStatus() == 1) {
					//播放状态
			        int imgSource = R.anim.anim_playing;
			   	    tvContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, imgSource, 0); 
		
		   	    	//获取播放需要的背景
		   	    	Drawable[] aa = tvContent.getCompoundDrawables();
			   	    // After only the right drawable is set, getCompoundDrawables returns left,
			   	    // top, right and bottom with just index 2 non-null, so the loop casts and
			   	    // starts that one AnimationDrawable.
			   	    if(aa != null && aa.length > 0) {
			   	    	for(int i = 0; i < aa.length; i++) {
			   	    		Drawable bb = aa[i];
			   	    		if(bb != null) {
			   	    			tvContentPalying = (AnimationDrawable) bb;
			   	    			//播放
						        if(tvContentPalying != null) {
						        	tvContentPalying.start();
						        }
			   	    		}
			   	    	}
			   	    	
			   	    }
			   	   
		
				} else {
					
			        int imgSource = R.drawable.chatfrom_voice_playing;
			   	    tvContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, imgSource, 0); 
			   	    
			   	    // Stops an animation started by an earlier playing bind of this holder, so a
			   	    // recycled row stops animating once its status is no longer 1.
			   	    if(tvContentPalying != null && tvContentPalying.isRunning()) {
			        	//停止播放
			        	tvContentPalying.stop();
			        }
					
				}
	        	
         	} else if(CfgConst.MSG_TYPE_IMAGE.equals(entity.getType())) {
         		// Image and location messages both load a thumbnail named by the message text,
         		// passing the row's listener.
         		tvChatcontentImg.setFileName(entity.getMessage());
         		tvChatcontentImg.LoadImage(imgLoadingListener);
         		
         		
         	} else if(CfgConst.MSG_TYPE_LOCATION.equals(entity.getType())) {
         		//显示缩略图
         		tvChatcontentImg.setFileName(entity.getMessage());
         		tvChatcontentImg.LoadImage(imgLoadingListener);
         		
         	} else {
         		// Other types render the message as HTML, so markup in the text is interpreted
         		// rather than shown as typed.
         		tvContent.setText(Html.fromHtml(entity.getMessage()));
         	}
         	
         }
    }
	
	/**
	 * 回收已缓存的头像视图
	 */
	private void recycleMemory() {

		for (int i = 0; i < _viewList.size(); i++) {
			PeopleHeaderView headerImgView = (PeopleHeaderView) _viewList.get(i);
			headerImgView.recycle();
			_viewList.remove(i);
		}
	} 
}
