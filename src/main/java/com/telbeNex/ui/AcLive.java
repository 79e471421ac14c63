/*
 * Shows the live video of one stored device and lets the user control it while it plays.
 * PlayerCore renders into imgLive, and ViewVisibleThread polls its state every 500 ms and posts it
 * to MyHandler. MyHandler then updates the status text, buttons, orientation and alarm sound, logs
 * alarms, and calls Reconnect on failure states. Touching the picture shows eight direction
 * buttons that EffectInVisiableHandler hides again after 10 seconds. A ViewPager holds two panels:
 * audio, alarm and talk toggles, and preset controls whose popup sends goto or set commands for
 * presets 1 to 10. Close stops the player on a worker thread and finishes, and clearing isShowInfo
 * ends the polling loop.
 */
package com.telbeNex.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.Player.Core.PlayerCore;
import com.Player.Source.TAlarmFrame;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.telbeNex.R;
import com.telbeNex.bean.ThingsInfo;
import com.telbeNex.tool.Config;
import com.telbeNex.tool.LocalFile;
import com.telbeNex.tool.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The player, both popups and the alarm MediaPlayer are created lazily and then kept in fields, so
 * the later code checks them for null or reuses them rather than building them again.
 */
public class AcLive extends ActivityBase
{
	public static final String	OWSP_AEBELL_P2P_COMPANY_IDENTITY		= "YOUR_COMPANY_IDENTITY";
	public static final String	OWSP_JINGHUI_P2P_COMPANY_IDENTITY		= "YOUR_COMPANY_IDENTITY";
	public static final String	OWSP_SZSTREAMING_P2P_COMPANY_IDENTITY	= "YOUR_COMPANY_IDENTITY";
	public static final String	OWSP_HHDIGITAL_P2P_COMPANY_IDENTITY		= "YOUR_COMPANY_IDENTITY";
	public static final String	OWSP_RAYSHARP_P2P_COMPANY_IDENTITY		= "YOUR_COMPANY_IDENTITY";
	public static final String	OWSP_NEWRAYSHARP_P2P_COMPANY_IDENTITY	= "YOUR_COMPANY_IDENTITY";
	public static final String	OWSP_JIUANGD_P2P_COMPANY_IDENTITY		= "YOUR_COMPANY_IDENTITY";
	public static final String	OWSP_HBGK_P2P_COMPANY_IDENTITY			= "YOUR_COMPANY_IDENTITY";
	public static final String	OWSP_KANGTOP_P2P_COMPANY_IDENTITY		= "YOUR_COMPANY_IDENTITY";
	public static final String	OWSP_XIONGMAI_P2P_COMPANY_IDENTITY		= "YOUR_COMPANY_IDENTITY";
	/**
	 * Message code for the delayed hide of the direction buttons, queued by InitView and resetTime
	 * and handled by EffectInVisiableHandler.
	 */
	public static final byte	SHOW_STATE								= 1;
	public static final byte	VIEW_VISIBLE							= 0;
	/**
	 * Direction codes sent through SetPtzEx or SetPtz; MD_STOP (0) ends any movement started by
	 * the other codes.
	 */
	public static final byte	MD_STOP									= 0;
	public static final byte	MD_UP									= 9;
	public static final byte	MD_DOWN									= 10;
	public static final byte	MD_DOWN_LEFT							= 22;
	public static final byte	MD_DOWN_RIGHT							= 24;
	public static final byte	MD_LEFT									= 11;
	public static final byte	MD_RIGHT								= 12;
	public static final byte	MD_UP_LEFT								= 21;
	public static final byte	MD_UP_RIGHT								= 23;
	/**
	 * Further action codes on the same SetPtz path; of these, the autorun button sends
	 * ACTION_AUTO_RUN with argument 5.
	 */
	public static final byte	ACTION_ZOOMReduce						= 5;
	public static final byte	ACTION_ZOOMADD							= 6;
	public static final byte	ACTION_FOCUSADD							= 7;
	public static final byte	ACTION_FOCUSReduce						= 8;
	public static final byte	ACTION_Circle_Add						= 13;
	public static final byte	ACTION_Circle_Reduce					= 14;
	public static final byte	ACTION_AUTO_RUN							= 15;
	/**
	 * Sent by PresetNumListen with a preset number from 1 to 10; GOTO when isStartOrSet is true,
	 * SET otherwise.
	 */
	public static final byte	PTZ_ACTION_GOTO_PRESET_POSITION			= 16;
	public static final byte	PTZ_ACTION_SET_PRESET_POSITION			= 17;
	public static final byte	PTZ_ACTION_CLEAR_PRESET_POSITION		= 18;
	/**
	 * Delay in milliseconds that ColudThread waits before it starts repeating its command.
	 */
	private final int			DETETE_ACTION_TIME						= 300;
	/**
	 * Loop flag of ViewVisibleThread: set true in InitView just before the thread starts, cleared
	 * by Close and onDestroy so the thread ends after its current sleep.
	 */
	public boolean				isShowInfo								= false;
	public boolean				isInit									= true;
	/**
	 * Parallel to IButtonList_ptz and mCHPtz by index, e.g. index 4 is btnLeftUp and sends
	 * MD_UP_LEFT (21); the three arrays must keep the same order and length 8.
	 */
	private int[]				PTZ_List								= new int[] { MD_UP, MD_DOWN, MD_LEFT,
			MD_RIGHT, MD_UP_LEFT, MD_DOWN_LEFT, MD_UP_RIGHT, MD_DOWN_RIGHT };
	private int[]				IButtonList_ptz							= new int[] { R.id.btnUp, R.id.btnDown, R.id.btnLeft, R.id.btnRight,
			R.id.btnLeftUp, R.id.btnLeftDown, R.id.btnRightUp, R.id.btnRightDown						};
	/**
	 * Sixteen channel button ids; button i in Schannels selects zero-based channel i.
	 */
	private int[]				Device_channels							= new int[] { R.id.channel_tv1, R.id.channel_tv2, R.id.channel_tv3,
			R.id.channel_tv4, R.id.channel_tv5, R.id.channel_tv6, R.id.channel_tv7, R.id.channel_tv8, R.id.channel_tv9, R.id.channel_tv10,
			R.id.channel_tv11, R.id.channel_tv12, R.id.channel_tv13, R.id.channel_tv14, R.id.channel_tv15, R.id.channel_tv16			};
	private ImageButton[]		mCHPtz									= new ImageButton[8];
	private Button[]			Schannels								= new Button[16];
	int							mGroupNbr								= 0;
	int							GroupNum								= 0;
	int							ChannelNum								= 32;
	public int					mCount									= 4;
	public int					showCount								= 0;
	int							ChannelNumEveryGroup					= 8;
	public String				CompanyID								= "";
	/**
	 * Created in InitView before the polling thread starts, because the thread posts to it on its
	 * first pass.
	 */
	private MyHandler			handler									= null;
	/**
	 * Holds the single pending SHOW_STATE message that hides the direction buttons.
	 */
	private EffectInVisiableHandler										mtimeHandler;
	private AdView												ad_main;
	/* ----------------------------定义视图控件---------------------------------- */
	/** 当前通道 */
	private int													currentChannle												= 0;
	private int													channel;
	/**
	 * Index into StreamData.deviceList taken from the "index" extra; together with currentChannle
	 * it is what Play and Reconnect replay.
	 */
	private int													currentIndex												= 0;
	private View												llCloudPanel, llChannelPanel;
	
	private ToggleButton										tgBtnListen, tgBtnAlarm, tgBtnTalk;
	private ImageButton											btnFull;
	/**
	 * Created on the first alarm tick, released and nulled by alarm() so the next alarm rebuilds
	 * it with current options, and released in onDestroy.
	 */
	MediaPlayer													mediaPlayerAlarm													= null;
	/**
	 * Copy of the last alarm already handled; a null Address means none since the last clear, so
	 * the next alarm counts as new and is logged.
	 */
	private TAlarmFrame											lastAlarmFrame														= new TAlarmFrame();
	/**
	 * True while the direction buttons are hidden, so the next touch on the picture shows them;
	 * false while they are shown.
	 */
	private boolean												istouchImgview														= true									;
	private ViewPager											vpPannel;
	private Button												btnBack, btnSetting, btnPlay, btnStop, btnSnap, btnRecord,
			btnChannel;
	private ImageView											imgLive;
	private TextView											txtTitle, txtStatus, fourViewStream, tvwRec;
	private LinearLayout										llControlPanel, llIndicator;
	private RelativeLayout										rlPannel, rlTitle, rlState;
	private Button												preStop, preStartBtn, preSettingBtn, preAutoRun;
	private PopupWindow											pw, channelpw;
	/** 页卡内容 */
	private ArrayList<View>										pannelList;
	/** 指示器数组 */
	private ImageView[]											indicator_imgs;
	private HelpPanelAdapter									adapter;
	/** 播放核心类 */
	private PlayerCore											player																= null;
	/** 配置选项 */
	private OptionInfo											optionInfo;
	/**
	 * Record button icons for idle (0) and recording (1); their bounds are set in InitView because
	 * setCompoundDrawables draws nothing for a drawable without bounds.
	 */
	private Drawable											drawable0, drawable1;
	/** 尝试重连次数 */
	private int													reConnectCount														= 0;
	/**
	 * When true, ColudThread's loop stops; cleared on a direction press and set on release or on a
	 * touch-up over the pager.
	 */
	private boolean												isStopCloudCommand													= false;
	
	/**
	 * 类描述: Handler类，用来回显所有的UI变化
	 */
	class MyHandler extends Handler
	{
		/**
		 * The only message code handled; arg1 carries the player state read by ViewVisibleThread.
		 */
		static final int	DIS_CURRENT_STATE	= 0;
		
		/**
		 * All state logic runs after super.dispatchMessage on every message, on the looper of the
		 * thread that built this handler in InitView. Several blocks set the same views in turn,
		 * so the last write wins; GetDescription at the end sets the final status text.
		 */
		@Override
		public void dispatchMessage(Message msg)
		{
			// 每隔500毫秒更新状态
			super.dispatchMessage(msg);
			if (msg.what == DIS_CURRENT_STATE)
			{
				// Ready (0) and stopped (2) show a zero rate instead of asking the player.
				if (msg.arg1 == 0 || msg.arg1 == 2)
				{
					fourViewStream.setText("0fps" + "  " + "0kbp/s");
				}
				// Only while playing (state 1) are the rates read and the talk state checked; any
				// other state forces the talk icon off.
				if (msg.arg1 == 1)
				{
					String bitRate = player.GetPlayFrameRate() + "fps" + "  "
							+ player.GetFrameBitRate() + "kbp/s";
					fourViewStream.setText(bitRate);
					System.out.println("Playing..........." + player.GetIsPPT());
					// When talk is not active but the PPT state still reads 1, the PPT audio is
					// stopped so the icon and the player agree.
					if (!player.GetIsPPT())
					{
						if (player.GetPlayerPPTState() == 1)
							player.StopPPTAudio();
						tgBtnTalk.setBackgroundResource(R.drawable.talkoff);
					}
					else
					{
						tgBtnTalk.setBackgroundResource(R.drawable.talkon);
					}
					// PPT state 3 or -1 ends talk; -1 also shows the busy message.
					if (player.GetPlayerPPTState() == 3
							|| player.GetPlayerPPTState() == -1)
					{
						if (player.GetPlayerPPTState() == -1)
							openOptionsDialog(getResources().getString(
									R.string.DeviceBusy));
						player.StopPPTAudio();
						tgBtnTalk.setBackgroundResource(R.drawable.talkoff);
					}
				}
				else
				{
					tgBtnTalk.setBackgroundResource(R.drawable.talkoff);
				}
				// Shows Stop for states 1, 4 and 5, but the block below overrides this: for 4 and
				// 5 Play ends up visible, and for 0 Stop ends up visible.
				if (msg.arg1 == 1 || msg.arg1 == 5 || msg.arg1 == 4)
				{
					btnPlay.setVisibility(View.GONE);
					btnStop.setVisibility(View.VISIBLE);
				}
				else
				{
					btnPlay.setVisibility(View.VISIBLE);
					btnStop.setVisibility(View.GONE);
				}
				
				// Re-read on every tick, so the record icon and the REC label follow the player
				// even if recording stops without the button.
				if (player.GetIsSnapVideo())
				{
					btnRecord.setCompoundDrawables(null, drawable1, null,
							null);
					btnRecord.setBackgroundResource(R.drawable.btn_list_1);
					tvwRec.setVisibility(TextView.VISIBLE);
				}
				else
				{
					btnRecord.setCompoundDrawables(null, drawable0, null,
							null);
					btnRecord.setBackgroundResource(R.drawable.btn_list_0);
					tvwRec.setVisibility(TextView.GONE);
				}
				// The alarm toggle icon is on whenever the player holds an alarm address; alarm()
				// clears that address.
				if (PlayerCore.LastAlarmFrame.Address != null)
					tgBtnAlarm.setBackgroundResource(R.drawable.alarmon);
				else
					tgBtnAlarm.setBackgroundResource(R.drawable.alarmoff);
				// Only states 0 and 1 keep Stop visible and allow sensor rotation; every other
				// state locks portrait. Example: state 4 (connecting) shows Play here after the
				// earlier block hid it.
				if (msg.arg1 != 1 && msg.arg1 != 0)
				{
					txtStatus.setText(R.string.stop);
					btnPlay.setVisibility(View.VISIBLE);
					tgBtnTalk.setBackgroundResource(R.drawable.talkoff);
					btnStop.setVisibility(View.GONE);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				else
				{
					txtStatus.setText(R.string.playing);
					if (txtTitle != null)
						txtTitle.setText(StreamData.txtTitle);
					btnPlay.setVisibility(View.GONE);
					btnStop.setVisibility(View.VISIBLE);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
					// Alarms are handled only while the state is 0 or 1.
					if (PlayerCore.LastAlarmFrame.Address != null)
					{
						try
						{
							// The alarm player is created lazily and once only, until alarm()
							// nulls it. IsAlarm picks the real sound or the silent clip; AlarmType
							// RECYCLE loops and ONCE plays once.
							if (mediaPlayerAlarm == null)
							{
								if (optionInfo.IsAlarm)
								{
									mediaPlayerAlarm = MediaPlayer.create(
											AcLive.this, R.raw.alarm);
									if (optionInfo.AlarmType == OptionInfo.RECYCLE)
										mediaPlayerAlarm.setLooping(true);
									else if (optionInfo.AlarmType == OptionInfo.ONCE)
										mediaPlayerAlarm.setLooping(false);
								}
								else
								{
									mediaPlayerAlarm = MediaPlayer.create(
											AcLive.this, R.raw.alarm_none);
								}
							}
							// A sound already playing is not restarted, so repeated ticks during
							// one alarm leave it running.
							if (!mediaPlayerAlarm.isPlaying())
							{
								
								// First alarm since the last clear: its address, channel, port and
								// type are copied, it is stamped with the current time and added
								// to the saved history. Only this branch adds a history entry.
								if (lastAlarmFrame.Address == null)
								{
									lastAlarmFrame.Address = PlayerCore.LastAlarmFrame.Address;
									lastAlarmFrame.Channel = PlayerCore.LastAlarmFrame.Channel;
									lastAlarmFrame.nAlarmType = PlayerCore.LastAlarmFrame.nAlarmType;
									lastAlarmFrame.Port = PlayerCore.LastAlarmFrame.Port;
									// 获得当前日期
									SimpleDateFormat formatter = new SimpleDateFormat(
											"yyyy-MM-dd HH:mm:ss");
									java.util.Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
									String str = formatter.format(curDate);
									System.out.println("得到当前的创建时间:" + str);// 打印出当前时间
									// 获得当前日期 end
									lastAlarmFrame.year = (short) (curDate.getYear() + 1900);
									lastAlarmFrame.month = (short) (curDate.getMonth() + 1);
									lastAlarmFrame.day = (byte) curDate.getDate();
									lastAlarmFrame.hour = (byte) curDate.getHours();
									lastAlarmFrame.minute = (byte) curDate.getMinutes();
									lastAlarmFrame.second = (byte) curDate.getSeconds();
									// getThing reads the type from PlayerCore.LastAlarmFrame,
									// which was just copied, so the text matches
									// lastAlarmFrame.nAlarmType.
									String things = getThing(lastAlarmFrame.nAlarmType);
									ThingsInfo info = new ThingsInfo(
											StreamData.deviceInfo.Name,
											things, str);
									StreamData.listTalarmFrame.add(info);
									System.out
											.println("info.getAddress"
													+ lastAlarmFrame.Address
													+ "things----->" + things);
									
									Config.savaThings_show(
											StreamData.listTalarmFrame,
											AcLive.this);
									// stop() then prepare() is needed because start() on a stopped
									// MediaPlayer fails; the instance from create() is already
									// prepared, and stop() on it is valid.
									mediaPlayerAlarm.stop();
									mediaPlayerAlarm.prepare();
									mediaPlayerAlarm.start();
								}
								else
								{
									// The alarm counts as old only when all four fields match; if
									// any one differs, the copy is updated and the sound replays,
									// but no history entry is added.
									if (lastAlarmFrame.Address
											.equals(PlayerCore.LastAlarmFrame.Address)
											&& lastAlarmFrame.Channel == PlayerCore.LastAlarmFrame.Channel
											&& lastAlarmFrame.Port == PlayerCore.LastAlarmFrame.Port
											&& lastAlarmFrame.nAlarmType == PlayerCore.LastAlarmFrame.nAlarmType)
									{
										System.out
												.println("检测到旧报警。。。");
									}
									else
									{
										// 否则 为新报警
										lastAlarmFrame.Address = PlayerCore.LastAlarmFrame.Address;
										lastAlarmFrame.Channel = PlayerCore.LastAlarmFrame.Channel;
										lastAlarmFrame.nAlarmType = PlayerCore.LastAlarmFrame.nAlarmType;
										lastAlarmFrame.Port = PlayerCore.LastAlarmFrame.Port;
										System.out
												.println("收到新报警。。。");
										mediaPlayerAlarm.stop();
										mediaPlayerAlarm.prepare();
										mediaPlayerAlarm.start();
									}
								}
								
							}
						}
						catch (Exception E)
						{
							// Any failure, such as create() returning null or prepare() throwing,
							// is only printed, and the tick continues.
							System.out.println("播放报警出错");
							E.printStackTrace();
						}
						finally
						{
							// Runs on every tick that holds an alarm address, whether or not the
							// list changed.
							Config.savaThings_show(
									StreamData.listTalarmFrame, AcLive.this);
						}
						
					}
				}
				// Reads the state again, so the text can reflect a change since ViewVisibleThread
				// sampled arg1.
				txtStatus.setText(GetDescription(player.GetPlayerState()));
				// 重连 判断
				if (player.GetPlayerState() == 3
						|| player
								.GetPlayerState() == -10
						|| player.GetPlayerState() == -9)
				{
					// Reached for states 3, -10 and -9 (connect failure, no data, network error in
					// GetDescription). While such a state lasts, Reconnect runs again on each 500
					// ms tick, and the reconnect text replaces the description.
					Log.e("player.GetPlayerState()",
							"player.GetPlayerState() is:"
									+ player.GetPlayerState());
					Reconnect();
					txtStatus.setText(R.string.reconnect);
				}
			}
		}
	}
	
	/**
	 * 类描述: Handler类，定时隐藏云台按钮
	 */
	private class EffectInVisiableHandler extends Handler
	{
		/**
		 * Fired 10 s after the last resetTime or InitView call.
		 */
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case SHOW_STATE:
					// hide info in 10 seconds; the next touch shows them again
					closePTZ();
					// Resets the flag so the next touch on the picture shows the buttons instead
					// of hiding them.
					istouchImgview = true;
					break;
				
			}
		}
	}
	
	/** 云台方向按钮 */
	class Onclick implements View.OnTouchListener
	{
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			// Finds which direction button was touched; its index picks the code in PTZ_List.
			for (int i = 0; i < mCHPtz.length; i++)
			{
				if (v == mCHPtz[i])
				{
					// Only while playing (state 1); in any other state, touches send nothing.
					if (event.getAction() == MotionEvent.ACTION_DOWN
							&& player.GetPlayerState() == 1)
					{
						isStopCloudCommand = false;
						// Starts the movement with second argument 5; it continues until the
						// release sends MD_STOP.
						player.SetPtzEx(PTZ_List[i], 5);
						try
						{
							// Blocks the calling thread for 200 ms before the touch handler
							// returns.
							Thread.sleep(200);
						}
						catch (InterruptedException e)
						{
							e.printStackTrace();
						}
					}
					
					else if (event.getAction() == MotionEvent.ACTION_UP
							&& player.GetPlayerState() == 1)
					{
						// Releasing the button sends MD_STOP, so the movement lasts as long as the
						// press.
						isStopCloudCommand = true;
						player.SetPtzEx(MD_STOP, 5);
					}
				}
			}
			// Returning false leaves the event unconsumed, so the button's own press handling
			// still runs.
			return false;
		}
	}
	
	/**
	 * bringToFront keeps the buttons drawn above the video image in their parent.
	 */
	private void showPTZ()
	{
		for (int i = 0; i < mCHPtz.length; i++)
		{
			mCHPtz[i].setVisibility(View.VISIBLE);
			mCHPtz[i].bringToFront();
		}
	}
	
	/**
	 * GONE rather than INVISIBLE, so hidden buttons take no touches.
	 */
	private void closePTZ()
	{
		for (int i = 0; i < mCHPtz.length; i++)
		{
			mCHPtz[i].setVisibility(View.GONE);
		}
	}
	
	/**
	 * 重置计时时间
	 */
	public void resetTime()
	{
		// 重置 隐藏 云台
		mtimeHandler.removeMessages(SHOW_STATE);
		// Removing any pending message first keeps a single countdown, so each call restarts the
		// full 10 s.
		Message msg = mtimeHandler.obtainMessage(SHOW_STATE);
		mtimeHandler.sendMessageDelayed(msg, 10000);
	}
	
	/**
	 * Layout used for this activity's content.
	 */
	@Override
	public int GetViewLayout()
	{
		return R.layout.ac_live;
	}
	
	/**
	 * Wires the screen, starts playback of the chosen device and starts status polling. Everything
	 * is in one try, so an exception part-way leaves later fields null and is only printed.
	 */
	@Override
	public void InitView()
	{
		try
		{
			// The ad view stays hidden until an ad loads and is hidden again when the ad closes.
			ad_main = (AdView) this.findViewById(R.id.ad_mainLive);
			ad_main.setVisibility(View.GONE);
			// The ad request is made 500 ms after setup on a separate Handler.
			new android.os.Handler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					AdRequest adRequest = new AdRequest.Builder()
							.build();
					ad_main.setAdListener(new AdListener()
					{
						@Override
						public void onAdClosed()
						{
							Log.d("AdView", "onAdClosed");
							ad_main.setVisibility(View.GONE);
							super.onAdClosed();
						}
						
						@Override
						public void onAdLoaded()
						{
							Log.d("AdView", "onAdLoaded");
							ad_main.setVisibility(View.VISIBLE);
							super.onAdLoaded();
						}
						
						@Override
						public void onAdOpened()
						{
							Log.d("AdView", "onAdOpened");
							
							super.onAdOpened();
						}
					});
					// Start loading the ad in the background.
					ad_main.loadAd(adRequest);
				}
			}, 500);
			fourViewStream = (TextView) findViewById(R.id.fourStream);
			fourViewStream.setText("0fps" + "  " + "0kbp/s");
			// The buttons are shown at start, and this first SHOW_STATE hides them after 10 s
			// unless a touch restarts the timer.
			mtimeHandler = new EffectInVisiableHandler();
			// hide info in 10 seconds
			Message msg = mtimeHandler.obtainMessage(SHOW_STATE);
			mtimeHandler.sendMessageDelayed(msg, 10000);
			// Options are read here for the scale setting and read again before playback below.
			optionInfo = Option.Read(this);
			// Loads the saved alarm history into the shared list that MyHandler appends to.
			StreamData.listTalarmFrame = Config.readThings_show(this);
			System.out.println("StreamData.listTalarmFrame----->"
					+ StreamData.listTalarmFrame.size());
			Onclick onclick = new Onclick();
			// Button i shares one Onclick listener, which looks up its index to choose the
			// direction.
			for (int i = 0; i < IButtonList_ptz.length; i++)
			{
				mCHPtz[i] = (ImageButton) findViewById(IButtonList_ptz[i]);
				mCHPtz[i].setOnTouchListener(onclick);
			}
			imgLive = (ImageView) findViewById(R.id.imgLive);
			// Only FIT_CENTER is set here; otherwise the layout's scale type stays.
			if (optionInfo.IsScaleFitCenter)
				imgLive.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// 点击画面 显示/隐藏 云台按钮
			imgLive.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					// Each press toggles the direction buttons; showing them also restarts the 10
					// s hide timer.
					switch (event.getAction())
					{
						case MotionEvent.ACTION_DOWN:
							if (istouchImgview)
							{
								resetTime();
								istouchImgview = false;
								showPTZ();
							}
							else
							{
								closePTZ();
								istouchImgview = true;
							}
							break;
						case MotionEvent.ACTION_MOVE:
							System.out.println("move------------>");
							break;
						default:
							break;
					}
					// Returning true consumes the gesture, so this view keeps receiving its MOVE
					// and UP events.
					return true;
				}
			});
			
			rlPannel = (RelativeLayout) findViewById(R.id.rlPannel);
			rlTitle = (RelativeLayout) findViewById(R.id.rlTitle);
			llControlPanel = (LinearLayout) findViewById(R.id.llControlPanel);
			rlState = (RelativeLayout) findViewById(R.id.rlState);
			txtStatus = (TextView) findViewById(R.id.tvState);
			txtTitle = (TextView) findViewById(R.id.tvTitle);
			tvwRec = (TextView) findViewById(R.id.tvwRec);
			// Inflated without a parent; they become the two ViewPager pages, panel 0 with the
			// toggles and panel 1 with the preset controls.
			llCloudPanel = LayoutInflater.from(this).inflate(
					R.layout.layout_cloud_pannal, null);
			llChannelPanel = LayoutInflater.from(this).inflate(
					R.layout.layout_perset_pannal, null);
			// Listen, alarm and talk share one AlarmAndListen, which tells them apart by view id.
			tgBtnListen = (ToggleButton) llCloudPanel
					.findViewById(R.id.btnListen);
			tgBtnAlarm = (ToggleButton) llCloudPanel
					.findViewById(R.id.btnAlarm);
			tgBtnTalk = (ToggleButton) llCloudPanel.findViewById(R.id.btnTalk);
			preStop = (Button) llChannelPanel.findViewById(R.id.preset_stop);
			preStartBtn = (Button) llChannelPanel
					.findViewById(R.id.preset_start);
			preSettingBtn = (Button) llChannelPanel
					.findViewById(R.id.preset_set);
			preAutoRun = (Button) llChannelPanel
					.findViewById(R.id.preset_autorun);
			AlarmAndListen tgbtncheck = new AlarmAndListen();
			PresetListen preListen = new PresetListen();
			tgBtnListen.setOnCheckedChangeListener(tgbtncheck);
			tgBtnAlarm.setOnCheckedChangeListener(tgbtncheck);
			tgBtnTalk.setOnCheckedChangeListener(tgbtncheck);
			preStop.setOnClickListener(preListen);
			preStartBtn.setOnClickListener(preListen);
			preSettingBtn.setOnClickListener(preListen);
			preAutoRun.setOnClickListener(preListen);
			
			llIndicator = (LinearLayout) findViewById(R.id.llIndictator);
			pannelList = new ArrayList<View>();
			pannelList.add(llCloudPanel);
			pannelList.add(llChannelPanel);
			// One 10x10 px dot per page with a 5 px right margin; dot 0 starts selected, matching
			// page 0.
			indicator_imgs = new ImageView[pannelList.size()];
			for (int i = 0; i < indicator_imgs.length; i++)
			{
				indicator_imgs[i] = new ImageView(AcLive.this);
				indicator_imgs[i]
						.setImageResource(R.drawable.page_indicator_1);
				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(10, 10);
				p.rightMargin = 5;
				indicator_imgs[i].setLayoutParams(p);
				llIndicator.addView(indicator_imgs[i]);
			}
			indicator_imgs[0].setImageResource(R.drawable.page_indicator_0);
			vpPannel = (ViewPager) findViewById(R.id.vpPannel);
			adapter = new HelpPanelAdapter(pannelList);
			vpPannel.setAdapter(adapter);
			vpPannel.setOnPageChangeListener(new OnPageChange());
			vpPannel.setOnTouchListener(new OnPagerTocuh());
			iniviewBottom();
			isShowInfo = true;
			// Must exist before ViewVisibleThread starts a few lines below.
			handler = new MyHandler();
			// 初始各个变量
			optionInfo = Option.Read(this);
			// Defaults to device 0 when the extra is missing.
			int index = getIntent().getIntExtra("index", 0);
			currentIndex = index;
			System.out.println("CurrentIndex----->" + currentIndex);
			// Creates the player only if the device list is non-empty, which is why the calls
			// below check player for null; the polling thread is started right after.
			playvideo(currentIndex, currentChannle);
			
			// 实时刷新状态
			new ViewVisibleThread().start();
			// setChecked may fire the listen listener, which saves IsAudio again; the explicit
			// Open or CloseAudio below covers the case where the state did not change.
			tgBtnListen.setChecked(optionInfo.IsAudio);
			tgBtnTalk.setChecked(false);
			if (optionInfo.IsAudio)
			{
				if (player != null)
					player.OpenAudio();
			}
			else
			{
				if (player != null)
					player.CloseAudio();
			}
			// Frames are requested as RGBA32.
			if (player != null)
				player.SetFMT_RGB(PlayerCore.FMT_RGBA32);
			System.out.println("Play_style----->" + optionInfo.play_style);
			if (player != null)
				player.SetPlayModel(optionInfo.play_style);
			if (player != null)
				player.SetPPtMode(true);
			if (txtTitle != null)
				txtTitle.setText(StreamData.txtTitle);
			// Bounds set to the intrinsic size once, so MyHandler, startRecord and stopRecord can
			// swap the two icons directly.
			drawable0 = getResources().getDrawable(R.drawable.btn_record_0);
			drawable0.setBounds(0, 0, drawable0.getIntrinsicWidth(),
					drawable0.getIntrinsicHeight());
			drawable1 = getResources().getDrawable(R.drawable.btn_record_1);
			drawable1.setBounds(0, 0, drawable1.getIntrinsicWidth(),
					drawable1.getIntrinsicHeight());
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Applies a given option set to the live view: it can switch to FIT_CENTER and changes the
	 * play mode, but does not switch back to FIT_XY.
	 */
	public void showOption(OptionInfo optionInfoTemp)
	{
		if (optionInfoTemp.IsScaleFitCenter)
			imgLive.setScaleType(ImageView.ScaleType.FIT_CENTER);
		player.SetPlayModel(optionInfoTemp.play_style);
	}
	
	/**
	 * Only touch-up matters: it stops any repeating command, and returning false lets the pager
	 * still swipe.
	 */
	public class OnPagerTocuh implements View.OnTouchListener
	{
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			if (event.getAction() == MotionEvent.ACTION_DOWN)
			{
				System.out.println("ViewPager面板Pannel-->DOWN");
			}
			else if (event.getAction() == MotionEvent.ACTION_UP)
			{
				isStopCloudCommand = true;
				System.out.println("ViewPager面板Pannel-->UP");
			}
			return false;
		}
	}
	
	/**
	 * 类描述: 页卡切换时更新指示器
	 */
	class OnPageChange implements ViewPager.OnPageChangeListener
	{
		@Override
		public void onPageScrollStateChanged(int state)
		{
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
		{
		}
		
		/**
		 * Clears every dot, then marks the selected one; e.g. position 1 highlights the second
		 * dot.
		 */
		@Override
		public void onPageSelected(int position)
		{
			for (int i = 0; i < indicator_imgs.length; i++)
			{
				indicator_imgs[i].setImageResource(R.drawable.page_indicator_1);
			}
			indicator_imgs[position].setImageResource(R.drawable.page_indicator_0);
		}
	}
	
	/** 云台连续控制线程 */
	class ColudThread extends Thread
	{
		private int	cmd;
		
		/**
		 * Only the command is kept; the index argument is not stored.
		 */
		public ColudThread(int cmd, int index)
		{
			this.cmd = cmd;
		}
		
		/**
		 * Repeats cmd as pulses: after the initial delay, each pass sends cmd, waits 500 ms and
		 * sends MD_STOP, until isStopCloudCommand is set or playback leaves state 1. A failed pass
		 * is printed and the loop goes on.
		 */
		@Override
		public void run()
		{
			try
			{
				Thread.sleep(DETETE_ACTION_TIME);
			}
			catch (Exception e)
			{
			}
			while (!isStopCloudCommand && player.GetPlayerState() == 1)
			{
				try
				{
					player.SetPtz(cmd, 0);
					System.out.println("云台命令:" + cmd);
					try
					{
						Thread.sleep(500);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
					player.SetPtz(MD_STOP, 0);
				}
				catch (Exception e)
				{
					System.out.println("发送云台命令：" + cmd + "出错");
				}
			}
		}
	}
	
	class ViewVisibleThread extends Thread
	{
		/**
		 * Samples the state about every 500 ms and hands it to MyHandler, so all UI changes happen
		 * on the handler's thread. While player is null it sends nothing but keeps looping.
		 */
		@Override
		public void run()
		{
			while (isShowInfo)
			{
				try
				{
					int state = 0;
					if (player != null)
					{
						state = player.GetPlayerState();
						Message msg = Message.obtain();
						msg.what = MyHandler.DIS_CURRENT_STATE;
						msg.arg1 = state;
						handler.sendMessage(msg);
					}
					// An interrupt here is only printed; only isShowInfo ends the loop.
					Thread.sleep(500);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	
	public class OnControlClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// Dispatch is by view id, so every bottom button shares this one listener set in
			// iniviewBottom.
			switch (v.getId())
			{
				case R.id.btnBack:
					Close();
					break;
				case R.id.btnSetting:
					Setting();
					break;
				case R.id.btnHelp:
					Help();
					break;
				case R.id.btnFull:
					Full();
					break;
				case R.id.btnPlay:
					Play();
					break;
				case R.id.btnStop:
					Stop();
					break;
				case R.id.btnSnap:
					Snap();
					break;
				case R.id.btnRecord:
					RecordControl();
					break;
				case R.id.btnChannel:
					// The channel popup toggles once built; the first press builds it, and
					// showChannelView shows it at once.
					if (channelpw != null)
					{
						if (channelpw.isShowing())
						{
							channelpw.dismiss();
						}
						else
						{
							channelpw.showAtLocation(btnChannel,
									Gravity.CENTER, 0, 0);
						}
					}
					else
					{
						showChannelView();
					}
					break;
				default:
					break;
			}
		}
	}
	
	/** 返回当前的播放状态 */
	public int GetPlayerState(int channel)
	{
		// The channel argument is not used; the single player's state is returned, or 0 when there
		// is no player.
		return player != null ? player.GetPlayerState() : 0;
	}
	
	/** 初始化底部 */
	private void iniviewBottom()
	{
		// Bottom buttons; btnHelp gets the listener without a field.
		btnPlay = (Button) findViewById(R.id.btnPlay);
		btnStop = (Button) findViewById(R.id.btnStop);
		btnSnap = (Button) findViewById(R.id.btnSnap);
		btnRecord = (Button) findViewById(R.id.btnRecord);
		btnChannel = (Button) findViewById(R.id.btnChannel);
		btnFull = (ImageButton) findViewById(R.id.btnFull);
		// 底部
		btnBack = (Button) findViewById(R.id.btnBack);
		btnSetting = (Button) findViewById(R.id.btnSetting);
		OnControlClick onclick = new OnControlClick();
		btnPlay.setOnClickListener(onclick);
		btnStop.setOnClickListener(onclick);
		btnSnap.setOnClickListener(onclick);
		btnRecord.setOnClickListener(onclick);
		btnChannel.setOnClickListener(onclick);
		btnFull.setOnClickListener(onclick);
		btnBack.setOnClickListener(onclick);
		btnSetting.setOnClickListener(onclick);
		findViewById(R.id.btnHelp).setOnClickListener(onclick);
	}
	
	/** 播放流 */
	private void playvideo(int currentIndex, int channel)
	{
		// Does nothing when the device list is null or empty. Otherwise currentIndex must be
		// within the list, since get() throws when it is not.
		if (StreamData.deviceList != null && StreamData.deviceList.size() > 0)
		{
			StreamData.deviceInfo = StreamData.deviceList.get(currentIndex);
			// An address containing a dot selects parser HZXM; any other address selects HZXMNAT.
			if (StreamData.deviceInfo.Address.contains("."))
			{
				// 如果为IP模式的话
				StreamData.StreamParserType = StreamData.HZXM;
			}
			else
			{
				// 除此之外都为P2P模式
				StreamData.StreamParserType = StreamData.HZXMNAT;
			}
			// The player is built once, and later calls, such as from Reconnect, reuse it with
			// fresh parameters.
			if (player == null)
			{
				player = new PlayerCore(this, StreamData.StreamParserType);
			}
			// The stream choice comes from the saved options, so onActivityResult must call
			// InitParam again when it changes.
			player.InitParam(StreamData.deviceInfo.Address,
					StreamData.deviceInfo.getPort(),
					StreamData.deviceInfo.getUserName(),
					StreamData.deviceInfo.getPassword(), optionInfo.stream);
			player.SetPPtMode(true);
			player.SetStreamParserType(StreamData.StreamParserType);
			// 播放通道
			player.Play(channel, imgLive);
		}
	}
	
	/** 屏幕转至横向时，隐藏一些控件,继续播放 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// In landscape every panel is hidden so the video fills the screen; portrait shows them
		// again but keeps the last scale type.
		super.onConfigurationChanged(newConfig);
		// A preset popup open across a rotation is dismissed.
		if (pw != null)
			if (pw != null && pw.isShowing() == true)
			{
				pw.dismiss();
			}
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			// 横向 ORIENTATION_LANDSCAPE
			System.out.println("横向");
			if (optionInfo.IsScaleFitCenter)
				imgLive.setScaleType(ImageView.ScaleType.FIT_CENTER);
			else imgLive.setScaleType(ImageView.ScaleType.FIT_XY);
			llControlPanel.setVisibility(View.GONE);
			rlPannel.setVisibility(View.GONE);
			rlTitle.setVisibility(View.GONE);
			rlState.setVisibility(View.GONE);
		}
		else
		{
			// 竖向 ORIENTATION_PORTRAIT
			System.out.println("竖向");
			llControlPanel.setVisibility(View.VISIBLE);
			rlPannel.setVisibility(View.VISIBLE);
			rlTitle.setVisibility(View.VISIBLE);
			rlState.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 显示/隐藏 控制面板
	 */
	public void Full()
	{
		// Toggles only the pager panel; the title, state bar and controls stay.
		if (rlPannel.getVisibility() == View.VISIBLE)
		{
			rlPannel.setVisibility(View.GONE);
		}
		else
		{
			rlPannel.setVisibility(View.VISIBLE);
		}
	}
	
	public void Help()
	{
		Intent intent = new Intent(this, AcLiveHelp.class);
		startActivity(intent);
	}
	
	/** 跳转到 设置界面 */
	public void Setting()
	{
		// Request code 1; onActivityResult rereads the options whatever the result.
		Intent intent = new Intent(this, AcOption.class);
		intent.putExtra("isFromLive", true);
		startActivityForResult(intent, 1);
	}
	
	/** 播放当前通道 */
	public void Play()
	{
		// Replays the current zero-based channel into imgLive; player must already exist.
		player.Play(currentChannle, imgLive);
	}
	
	/** 控制停止播放 */
	public void Stop()
	{
		// Acts only while playing. It rereads the stored options and, when talk is active, writes
		// them back before stopping.
		if (player.GetPlayerState() == 1)
		{
			optionInfo = Option.Read(this);
			if (player.GetIsPPT())
				Option.Save(optionInfo, this);
			player.Stop();
		}
	}
	
	/** 控制 抓图 */
	public void Snap()
	{
		// Needs playback (state 1) and mounted external storage; it only sets the album path and
		// the snap flag on the player, and the toast names the target folder.
		if (player.GetPlayerState() == 1)
		{
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED))
			{
				player.SetAlbumPath(Config.UserImageDir);
				player.SetSnapPicture(true);
				Toast.makeText(
						this,
						getString(R.string.savetips) + Config.UserImageDir
								+ getString(R.string.dir), Toast.LENGTH_SHORT)
						.show();
			}
			else
			{
				Toast.makeText(this, R.string.NoSdcard, Toast.LENGTH_SHORT)
						.show();
			}
		}
		else
		{
			Toast.makeText(this, R.string.nopictips, Toast.LENGTH_SHORT).show();
		}
	}
	
	public void RecordControl()
	{
		// The storage check comes first, then the player's own record flag decides between
		// stopping and starting.
		if (!Utility.isSDCardAvaible())
			Toast.makeText(this, R.string.NoSdcard, Toast.LENGTH_SHORT).show();
		else if (player.GetIsSnapVideo()) // 停止录像
			stopRecord();
		else
			// 开始录像
			startRecord();
	}
	
	/**
	 * Clears the player's record flag and resets the icon; the toast names the folder the video
	 * was saved to.
	 */
	private void stopRecord()
	{
		player.SetVideoPath(Config.UserVideoDir);
		player.SetSnapVideo(false);
		btnRecord.setCompoundDrawables(null, drawable0, null, null);
		btnRecord.setBackgroundResource(R.drawable.btn_list_0);
		Toast.makeText(this,
				getString(R.string.saverecords) + Config.UserVideoDir
						+ getString(R.string.dir), Toast.LENGTH_SHORT).show();
	}
	
	private void startRecord()
	{
		// The video folder must exist or be created first. Recording starts only while playing and
		// not already recording, and video encode 3 is refused.
		if (!LocalFile.CreateDirectory(Config.UserVideoDir))
			Toast.makeText(this, R.string.failrecords, Toast.LENGTH_SHORT)
					.show();
		else if (player.GetPlayerState() == 1
				&& !player.GetIsSnapVideo())
		{
			if (player.GetVideoEncode() == 3)
			{
				Toast.makeText(this, R.string.UnsupportVideoEncode,
						Toast.LENGTH_SHORT).show();
				return;
			}
			player.SetVideoPath(Config.UserVideoDir);
			player.SetSnapVideo(true);
			Toast.makeText(this, R.string.start_record, Toast.LENGTH_SHORT)
					.show();
			btnRecord.setCompoundDrawables(null, drawable1, null, null);
			btnRecord.setBackgroundResource(R.drawable.btn_list_1);
		}
		else
			Toast.makeText(this, R.string.only_play_record, Toast.LENGTH_SHORT)
					.show();
	}
	
	/** 根据播放状态 返回 提示信息 */
	public String GetDescription(int PlayerState)
	{
		// Unlisted states fall back to the error label plus the number, e.g. -3 gives the
		// error_code text followed by ":-3".
		String description = getString(R.string.error_code) + ":"
				+ PlayerState;
		switch (PlayerState)
		{
			case 0:
				description = getString(R.string.ready);
				break;
			case 1:
				description = getString(R.string.playing);
				break;
			case 2:
				description = getString(R.string.stop);
				break;
			case 3:
				description = getString(R.string.connect_fail);
				break;
			case 4:
				description = getString(R.string.connecting);
				break;
			case 5:
				description = getString(R.string.connect_success);
				break;
			case -11:
				description = getString(R.string.exception_error);
				break;
			case -1:
				description = getString(R.string.password_error);
				break;
			case -2:
				description = getString(R.string.usererror);
				break;
			case -10:
				description = getString(R.string.no_data);
				break;
			case -12:
				description = getString(R.string.unsupport_device);
				break;
			case -9:
				description = getString(R.string.net_error);
				break;
			case -8:
				description = getString(R.string.protocal_error);
				break;
			case -13:
				description = getString(R.string.max_channel);
				break;
			case -4:
				description = getString(R.string.relogin_error);
				break;
			case -7:
				description = getString(R.string.unknown_error);
				break;
		}
		Log.i("playstate", "播放状态：" + description);
		return description;
	}
	
	/** 如果播放状态提示 连接失败时 重新连接 */
	public void Reconnect()
	{
		// Runs only once imgLive exists. It stops, sets the parser type, replays the same device
		// and channel, and counts the attempt.
		if (imgLive != null)
		{
			player.Stop();
			txtStatus.setText(R.string.reconnect);
			// playvideo sets StreamParserType again to HZXM or HZXMNAT whenever the device list is
			// not empty. So QQZMNAT is only kept when there is no device to play.
			StreamData.StreamParserType = StreamData.QQZMNAT;
			playvideo(currentIndex, currentChannle);
			reConnectCount++;
		}
	}
	
	/** 页面销毁时 关闭播放 */
	@Override
	protected void onDestroy()
	{
		// Clears isShowInfo so the polling thread exits after its current sleep, waits 200 ms,
		// then frees the alarm player.
		try
		{
			super.onDestroy();
			isShowInfo = false;
			Thread.sleep(200);// 让run()休息200ms因为也许正在画图
			if (mediaPlayerAlarm != null)
			{
				mediaPlayerAlarm.stop();
				mediaPlayerAlarm.release();
			}
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
	}
	
	/** 捕获 点击 后退 快捷键 事件 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back goes through Close so the recording check applies, and the event is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			Close();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/** （用户主动点击后退按钮 执行方法） */
	public void Close()
	{
		// Refuses to close while recording; the user must stop recording first.
		if (player != null && player.GetIsSnapVideo())
		{
			Toast.makeText(this, R.string.stop_record_first, Toast.LENGTH_SHORT)
					.show();
		}
		else
		{
			// Cleared only when closing, so a refused close leaves the status updates running.
			isShowInfo = false;
			// Stop runs on a new thread and player is then nulled; finish() does not wait for it.
			if (player != null)
			{
				Thread Threadplay = new Thread(new Runnable()
				{
					@Override
					public synchronized void run()
					{
						if (player != null)
							player.Stop();
						player = null;
					}
				});
				Threadplay.start();
			}
			finish();
		}
	}
	
	/** 报警处理 */
	public void alarm()
	{
		// Stops any alarm sound, then shows the last alarm if one was recorded.
		if (mediaPlayerAlarm != null && mediaPlayerAlarm.isPlaying())
			mediaPlayerAlarm.stop();
		// Clearing both addresses turns the alarm icon off on the next tick and makes the next
		// alarm count as first.
		if (lastAlarmFrame.Address != null)
		{
			PlayerCore.LastAlarmFrame.Address = null;
			lastAlarmFrame.Address = null;
			String title = getResources().getString(R.string.haverecivealarm);
			String deviceLabel = getResources().getString(R.string.descriptions);
			String channelLabel = getResources().getString(R.string.channel);
			String typeLabel = getResources().getString(R.string.alarmtype);
			// Only the address was cleared, so the type and channel are still read from
			// PlayerCore.LastAlarmFrame; unknown types show as their number.
			String typeName = "";
			if (PlayerCore.LastAlarmFrame.nAlarmType == 2)
			{
				typeName = getResources().getString(R.string.alarm_motion_detect);
			}
			else if (PlayerCore.LastAlarmFrame.nAlarmType == 3)
			{
				typeName = getResources().getString(R.string.alarm_video_loss);
			}
			else if (PlayerCore.LastAlarmFrame.nAlarmType == 4)
			{
				typeName = getResources().getString(R.string.alarm_hdd_space);
			}
			else if (PlayerCore.LastAlarmFrame.nAlarmType == 5)
			{
				typeName = getResources().getString(R.string.alarm_hideAlarm);
			}
			else if (PlayerCore.LastAlarmFrame.nAlarmType == 20)
			{
				typeName = getResources().getString(R.string.alarm_ioalarm);
			}
			else if (PlayerCore.LastAlarmFrame.nAlarmType == 7)
			{
				typeName = getResources().getString(R.string.alarm_hdd_loss);
			}
			else
			{
				typeName = PlayerCore.LastAlarmFrame.nAlarmType + "";
			}
			String MessageTip = "";
			for (int deviceIndex = 0; deviceIndex < 9; deviceIndex++)
			{
				if (StreamData.deviceInfo.Address != null
						&& StreamData.deviceInfo.Address
								.equals(PlayerCore.LastAlarmFrame.Address)
						&& StreamData.deviceInfo.Port == PlayerCore.LastAlarmFrame.Port)
				{
					break;
				}
			}
			// Channels are shown one-based with two digits: Channel 0 gives CH01, 8 gives CH09, 9
			// gives CH10.
			if (PlayerCore.LastAlarmFrame.Channel + 1 > 9)
			{
				MessageTip = deviceLabel + StreamData.deviceInfo.Name + "\n" + channelLabel + ":CH"
						+ (PlayerCore.LastAlarmFrame.Channel + 1) + "\n" + typeLabel
						+ ":" + typeName;
			}
			else
			{
				MessageTip = deviceLabel + StreamData.deviceInfo.Name + "\n" + channelLabel
						+ ":CH0" + (PlayerCore.LastAlarmFrame.Channel + 1)
						+ "\n" + typeLabel + ":" + typeName;
			}
			openOptionsDialog(title, MessageTip);
			// Released and set to null, so the next alarm tick creates a fresh player with the
			// current option settings.
			if (mediaPlayerAlarm != null)
				mediaPlayerAlarm.release();
			mediaPlayerAlarm = null;
		}
		else
		{
			Toast.makeText(this, R.string.no_alarm, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Maps alarm types 2, 3, 4, 5, 20 and 7 to texts and any other type to its number, e.g. 9
	 * gives "9". The type is read from PlayerCore.LastAlarmFrame, not from the argument.
	 */
	public String getThing(int nAlarmType)
	{
		String thing = "";
		if (PlayerCore.LastAlarmFrame.nAlarmType == 2)
		{
			thing = getResources().getString(R.string.alarm_motion_detect);
		}
		else if (PlayerCore.LastAlarmFrame.nAlarmType == 3)
		{
			thing = getResources().getString(R.string.alarm_video_loss);
		}
		else if (PlayerCore.LastAlarmFrame.nAlarmType == 4)
		{
			thing = getResources().getString(R.string.alarm_hdd_space);
		}
		else if (PlayerCore.LastAlarmFrame.nAlarmType == 5)
		{
			thing = getResources().getString(R.string.alarm_hideAlarm);
		}
		else if (PlayerCore.LastAlarmFrame.nAlarmType == 20)
		{
			thing = getResources().getString(R.string.alarm_ioalarm);
		}
		else if (PlayerCore.LastAlarmFrame.nAlarmType == 7)
		{
			thing = getResources().getString(R.string.alarm_hdd_loss);
		}
		else
		{
			thing = PlayerCore.LastAlarmFrame.nAlarmType + "";
		}
		return thing;
	}
	
	/** 用户点击事件的 Dialog */
	private void openOptionsDialog(String title, String MessageTip)
	{
		// The empty OK listener only lets the button dismiss the dialog, as AlertDialog buttons do
		// by default.
		new AlertDialog.Builder(this)
		// 创建AlertDialog.Builder对象 ,第一个参数为该对话框存放的环境:
		.setTitle(title)
				// 设置标题信息:
				.setMessage(MessageTip).setPositiveButton(getResources().getString(R.string.Okao),
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
					}
				}).show();// 创建按钮并设置监听器
	}
	
	/** 用户点击事件的 Dialog */
	private void openOptionsDialog(String MessageTip)
	{
		// Same dialog with the generic Message title; used for the busy notice.
		new AlertDialog.Builder(this)
		// 创建AlertDialog.Builder对象 ,第一个参数为该对话框存放的环境:
		.setTitle(getResources().getString(R.string.Message))
				// 设置标题信息:
				.setMessage(MessageTip).setPositiveButton(getResources().getString(R.string.Okao),
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
					}
				}).show();// 创建按钮并设置监听器
	}
	
	/** 设置界面返回后 更新播放参数 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Player settings are reapplied whatever the result; the result code only affects the log.
		if (resultCode == RESULT_OK)
		{
			if (requestCode == 1)
			{
				Log.w("onActivityResult", "onActivityResult~~~~~~~~~~~~~~~~~~~~~");
			}
		}
		// Keeps the old stream choice so a change can be detected after rereading.
		int stream = optionInfo.stream;
		// 重新读取播放参数
		optionInfo = Option.Read(this);
		// Only a changed stream stops the player and restarts it with new parameters; e.g.
		// switching the stream setting replays the current channel.
		if (stream != optionInfo.stream)
		{
			player.Stop();
			player.InitParam(StreamData.deviceInfo.Address,
					StreamData.deviceInfo.getPort(),
					StreamData.deviceInfo.getUserName(),
					StreamData.deviceInfo.getPassword(), optionInfo.stream);
			Play();
		}
		// setChecked fires AlarmAndListen when the state actually changes, so this may save
		// IsAudio and may toggle talk.
		tgBtnListen.setChecked(optionInfo.IsAudio);
		imgLive.setScaleType(optionInfo.IsScaleFitCenter ? ImageView.ScaleType.FIT_CENTER
				: ImageView.ScaleType.FIT_XY);
		tgBtnTalk.setChecked(false);
		if (optionInfo.IsAudio)
			player.OpenAudio();
		else player.CloseAudio();
		player.SetPlayModel(optionInfo.play_style);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private final int	MOBILE_QUERY	= 1;
	
	class AlarmAndListen implements CompoundButton.OnCheckedChangeListener
	{
		/**
		 * One listener for three toggles, told apart by id. Alarm and talk ignore isChecked: alarm
		 * always runs alarm(), and talk flips according to the player's PPT state.
		 */
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		{
			switch (buttonView.getId())
			{
				// The listen state is saved at once, so later Option.Read calls see it.
				case R.id.btnListen:
					if (isChecked)
					{
						if (player != null)
							player.OpenAudio();
						optionInfo.IsAudio = true;
						Option.Save(optionInfo, AcLive.this);
					}
					else
					{
						if (player != null)
							player.CloseAudio();
						optionInfo.IsAudio = false;
						Option.Save(optionInfo, AcLive.this);
					}
					break;
				case R.id.btnAlarm:
					alarm();
					break;
				// Talk is refused with a toast unless the player is in state 1.
				case R.id.btnTalk:
					if (player != null)
						if (player.GetPlayerState() == 1)
						{
							if (player.GetIsPPT())
							{
								System.out.println("关闭对讲");
								player.StopPPTAudio();
							}
							else
							{
								System.out.println("打开对讲");
								player.StartPPTAudio();
							}
						}
						else
						{
							Toast.makeText(AcLive.this, R.string.no_playing,
									Toast.LENGTH_SHORT).show();
						}
					break;
				default:
					break;
			}
		}
	}
	
	/** 显示 选择设备通道 */
	void showChannelView()
	{
		// Built once on the first request; after that OnControlClick shows or dismisses the same
		// popup.
		if (channelpw == null)
		{
			View viewChannel = LayoutInflater.from(this).inflate(
					R.layout.device_channel, null);
			ChannelOnClick cOnClick = new ChannelOnClick();
			for (int i = 0; i < Device_channels.length; i++)
			{
				Schannels[i] = (Button) viewChannel
						.findViewById(Device_channels[i]);
				Schannels[i].setOnClickListener(cOnClick);
			}
			// A non-focusable popup sized to its content; the PaintDrawable background is set
			// before it is shown.
			channelpw = new PopupWindow(viewChannel, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, false);
			channelpw.setBackgroundDrawable(new PaintDrawable());
			channelpw.showAtLocation(btnChannel, Gravity.CENTER, 0, 0);
		}
	}
	
	/** 选择通道类 */
	class ChannelOnClick implements View.OnClickListener
	{
		@Override
		public void onClick(View view)
		{
			// Checks all 16 buttons; a failure for one button is printed and the loop goes on.
			for (int i = 0; i < Schannels.length; i++)
			{
				try
				{
					if (view == Schannels[i])
					{
						System.out.println("select channel : " + i);
						if (player != null)
						{
							if (player.GetPlayerState() == 1)
							{
								System.out.println("切换通道，当前在播放，先停止!!");
								player.Stop();
							}
							// The index is zero-based and passed as is; Play() restarts it.
							currentChannle = i;
							player.Play(i, imgLive);
						}
						channelpw.dismiss();
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	
	/** 显示 预设值 性质 */
	void showPresetView()
	{
		// Builds the ten-button preset popup once, then only shows it if it is hidden.
		if (pw == null)
		{
			View viewPreset = LayoutInflater.from(this).inflate(
					R.layout.preset_layout, null);
			pw = new PopupWindow(viewPreset, ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, false);
			PresetNumListen presetNumListen = new PresetNumListen();
			for (int i = 0; i < preSetNum.length; i++)
			{
				preSetNum[i] = (Button) viewPreset
						.findViewById(preSetNumId[i]);
				preSetNum[i].setOnClickListener(presetNumListen);
			}
			// The second setBackgroundDrawable replaces this one; a non-null background plus
			// outside-touchable lets a touch outside dismiss the popup.
			pw.setBackgroundDrawable(this.getResources().getDrawable(
					R.drawable.popup_bg));
			pw.setFocusable(true);
			pw.setBackgroundDrawable(new BitmapDrawable());
			pw.setOutsideTouchable(true);
			// Dismissing restores the normal icons of both preset buttons that PresetListen
			// highlighted.
			pw.setOnDismissListener(new PopupWindow.OnDismissListener()
			{
				@Override
				public void onDismiss()
				{
					drawableSetBoundsAndTop(R.drawable.p_set_nomal,
							preSettingBtn);
					drawableSetBoundsAndTop(R.drawable.p_call_normal,
							preStartBtn);
				}
			});
		}
		if (!pw.isShowing())
		{
			View v = getLayoutInflater().inflate(R.layout.ac_live, null);
			pw.showAtLocation(v, Gravity.CENTER, 0, 0);
		}
		
	}
	
	/**
	 * Loads the drawable, gives it its intrinsic size as bounds and places it above the button
	 * text.
	 */
	void drawableSetBoundsAndTop(int id, Button btn)
	{
		Drawable drawable1 = getResources().getDrawable(id);
		drawable1.setBounds(0, 0, drawable1.getIntrinsicWidth(),
				drawable1.getIntrinsicHeight());
		btn.setCompoundDrawables(null, drawable1, null, null);
	}
	
	class PresetListen implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// Start and set store the mode in isStartOrSet, highlight their button and open the
			// number popup; autorun and stop send commands directly.
			switch (v.getId())
			{
				case R.id.preset_start:
					isStartOrSet = true;
					drawableSetBoundsAndTop(R.drawable.p_call_select, preStartBtn);
					showPresetView();
					break;
				case R.id.preset_set:
					isStartOrSet = false;
					drawableSetBoundsAndTop(R.drawable.p_set_select, preSettingBtn);
					showPresetView();
					break;
				case R.id.preset_autorun:
					Log.i("control", "control:AUTORUN~~~~~~~~~~~~~");
					player.SetPtz(ACTION_AUTO_RUN, 5);
					break;
				case R.id.preset_stop:
					player.SetPtz(MD_STOP, 0);
					break;
				default:
					break;
			}
		}
	}
	
	/* 定义预设点 preset */
	private Button[]	preSetNum							= new Button[10];
	/**
	 * Ten ids; button i selects preset i + 1, e.g. presetbtn3 selects preset 3.
	 */
	private int[]		preSetNumId							= new int[] {
			R.id.presetbtn1, R.id.presetbtn2, R.id.presetbtn3, R.id.presetbtn4,
			R.id.presetbtn5, R.id.presetbtn6, R.id.presetbtn7, R.id.presetbtn8,
			R.id.presetbtn9, R.id.presetbtn10										};
	/**
	 * The last chosen preset number, from 1 to 10.
	 */
	private int					preSetPosition						= 1;
	/**
	 * Chosen by PresetListen: true recalls a preset, false stores the current position as that
	 * preset.
	 */
	public boolean				isStartOrSet;
	
	/** 预设点 */
	class PresetNumListen implements View.OnClickListener
	{
		/**
		 * Sends the chosen preset number with goto or set according to isStartOrSet; the popup
		 * stays open for further choices.
		 */
		@Override
		public void onClick(View v)
		{
			for (int i = 0; i < preSetNumId.length; i++)
			{
				if (v.getId() == preSetNumId[i])
				{
					// 预置点编号从1开始
					preSetPosition = i + 1;
					if (isStartOrSet)
					{
						// 调用预置点
						player.SetPtz(PTZ_ACTION_GOTO_PRESET_POSITION,
								preSetPosition);
					}
					else
					{
						// 设置预置点
						player.SetPtz(PTZ_ACTION_SET_PRESET_POSITION,
								preSetPosition);
					}
				}
			}
		}
	}
}
