/*
 * Adapts the host framework's channel calls to MiCommplatform and reports each outcome back
 * through WXControlCenter. initOnApplication sets up the SDK from the Application, using the AppID
 * and AppKey read from WXSetting. login, role reporting, payment and exit are forwarded to the
 * SDK, and their result codes are translated into framework success or failure calls. When the
 * anti-addiction check is on, a successful SDK login first goes through getAuthInfo, which asks
 * the server for the player's age status, before doWxLogin hands the uid and session to the
 * framework. Apart from the singleton instance and a log tag, the object keeps no state.
 */
package com.wx.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.wx.common.tools.LogTools;
import com.wx.platform.callback.WXActivityListener;
import com.wx.platform.callback.WXChannelCallBackListener;
import com.wx.platform.channel.WXAntiadditionHelper;
import com.wx.platform.control.WXCallCenter;
import com.wx.platform.control.WXControlCenter;
import com.wx.platform.model.SubmitData;
import com.wx.platform.model.WXPayInfo;
import com.wx.platform.model.WXSetting;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.RoleData;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
  * <p>描述：小米渠道</p>
  */
public class Platform
{
	private final String TAG = "MI";

    private static Platform instance;

    private Platform() {
    }

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each building an instance.
     */
    public static Platform getInstance() {
        if (instance == null) {
            synchronized (Platform.class) {
                if (instance == null) {
                    instance = new Platform();
                }
            }
        }
        return instance;
    }

	/**
	 * Every lifecycle callback in this listener is empty, so this channel takes no action on any
	 * activity event it receives.
	 */
	public void setActivityListener() {
		WXControlCenter.getInstance().setActivityListener(new WXActivityListener() {
			@Override
			public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
				
			}

			@Override
			public void onResume(Activity activity) {

			}

			@Override
			public void onPause(Activity activity) {

			}

			@Override
			public void onConfigurationChanged(Activity activity, Configuration newConfig) {

			}

			@Override
			public void onDestroy(Activity activity) {
				
			}

			@Override
			public void onStart(Activity activity) {
				
			}

			@Override
			public void onStop(Activity activity) {
				
			}

			@Override
			public void onRestart(Activity activity) {
				
			}

			@Override
			public void onCreate(Activity activity) {
				
			}

			@Override
			public void onNewIntent(Activity activity, Intent intent) {

			}

			@Override
			public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

			}

			@Override
			public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
				
			}

			@Override
			public void onSaveInstanceState(Activity activity, Bundle outState) {
				
			}

		});
	}

    /**
     * Does no SDK work and reports initialisation success straight away; the SDK setup happens in
     * initOnApplication instead.
     */
    public void init(Activity activity, WXSetting setting) {
    	WXControlCenter.getInstance().onInitSuccess();
    }

	public void initOnApplication(Application application) {
		WXSetting setting = WXControlCenter.getInstance().getWxSetting();

		// If the settings did not load successfully, the SDK is never initialised and nothing is
		// reported.
		if(setting.isSuccessful()){
			MiAppInfo miAppInfo = new MiAppInfo();
			miAppInfo.setAppId(setting.getString("AppID"));
			miAppInfo.setAppKey(setting.getString("AppKey"));
			// Both init callbacks are empty, so neither the returned list and code nor the end of
			// the splash reaches the framework.
			MiCommplatform.Init(application, miAppInfo, new OnInitProcessListener() {
				@Override
				public void finishInitProcess(List<String> arg0, int arg1) {

				}

				@Override
				public void onMiSplashEnd() {

				}
			});
		}
	}

    public void login(final Activity activity) {
        // onUserAgreed runs before every miLogin, including when switchAccount repeats the login.
        MiCommplatform.getInstance().onUserAgreed(activity);

        MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo mi) {
                // 0 is success, -12 is a cancel, -102 is a failure, -18006 is ignored, and any
                // other code is a generic failure; for example, -12 calls onLoginFailure with the
                // cancel message.
                switch (code) {
                    case 0:
                        // 登陆成功
                        String uid = mi.getUid(); // 获取用户的登陆后的 UID(小米账号)
                        String session = mi.getSessionId(); // 获取用户的登陆的 Session

						// With anti-addiction checking on, login waits for the server's age
						// status; otherwise the uid and session go straight to the framework.
						if(WXAntiadditionHelper.getInstance().isChecked()){
							LogTools.e(TAG, "查询实名制");
							getAuthInfo(activity, uid, session);
						} else{
							doWxLogin(uid, session);
						}
                        break;
                    case -12:
                        // 取消登录
						WXControlCenter.getInstance().onLoginFailure("取消登录");
                        break;
                    case -102:
                        // 登录失败
						WXControlCenter.getInstance().onLoginFailure("登陆失败");
                        break;
                    // This code ends the flow without any success or failure callback, so the
                    // caller receives no login result for it.
                    case -18006: // 不处理
                        break;
                    default:
			            WXControlCenter.getInstance().onLoginFailure("登录失败");
                        break;
                }
            }
        });
    }

    /**
     * The uid fills both of the first two arguments of onLoginNew, and the raw uid and session
     * also travel in the extra map.
     */
    private void doWxLogin(String uid, String session){
		Map<String, String> extra = new HashMap<>();
		extra.put("channelUid", uid);
		extra.put("version", "3.1.2");
		extra.put("session", session);

        WXControlCenter.getInstance().onLoginNew(uid, uid, extra, null);
    }

	/**
	 * Sends uid and session as a "getuser" channel request and branches on the reply's adult
	 * field. A value of 407 is logged as an adult and completes login through doWxLogin. A value
	 * of 408 is logged as a minor and shows the under-18 exit message. Any other value, a missing
	 * field or a request failure shows the identity-error exit message. Only the 407 path calls
	 * doWxLogin, so every other case ends without a framework login callback from here.
	 */
	private void getAuthInfo(final Activity activity, final String uid, final String session){
		Map<String, String> params = new HashMap<>();
		params.put("uid", uid);
		params.put("session", session);
		params.put("version", "3.2.2");
		WXCallCenter.getInstance().onChannelCommonRequest("getuser", params, new WXChannelCallBackListener() {
			@Override
			public void onSuccess(Map<String, String> params) {
				// Every returned key and value is logged before the reply is examined.
				Iterator<Map.Entry<String, String>> entries = params.entrySet().iterator();
				while (entries.hasNext()) {
					Map.Entry<String, String> entry = entries.next();
					LogTools.e(TAG, "key = " + entry.getKey() + ", value = " + entry.getValue());
				}

				if(params.containsKey("adult")) {
					if ("407".equals(params.get("adult"))) {
						LogTools.e(TAG, "成年人...");
						doWxLogin(uid, session);
					} else if ("408".equals(params.get("adult"))) {
						LogTools.e(TAG, "未成年...");
						WXAntiadditionHelper.getInstance().showMessageUi(activity, "由于您未满18周岁,无法进入游戏,请点击确认退出游戏");
					} else {
						LogTools.e(TAG, "未实名验证...");
						WXAntiadditionHelper.getInstance().showMessageUi(activity, "由于您实名信息异常,请点击确认退出游戏");
					}
				} else {
					LogTools.e(TAG, "实名验证查询失败...");
					WXAntiadditionHelper.getInstance().showMessageUi(activity, "由于您实名信息异常,请点击确认退出游戏");
				}
			}

			@Override
			public void onFailure(String msg) {
				LogTools.e(TAG, "onChannelCommonRequest.onFailure... 实名验证查询失败 msg ===> " + msg);
				WXAntiadditionHelper.getInstance().showMessageUi(activity, "由于您实名信息异常,请点击确认退出游戏");
			}
		});
	}

    /**
     * The zone id and name fill both the server fields and the zone fields of RoleData.
     */
    public void submitRoleData(Activity activity, SubmitData data) {
        RoleData roleData = new RoleData();
        roleData.setLevel(data.getRoleLevel());//角色等级
        roleData.setRoleId(data.getRoleId());//角色id
        roleData.setRoleName(data.getRoleName());//角色名字
        roleData.setServerId(data.getZoneId());//区服id
        roleData.setServerName(data.getZoneName());//区服名字
        roleData.setZoneId(data.getZoneId());//游戏区组id
        roleData.setZoneName(data.getZoneName());//游戏区组名字
        MiCommplatform.getInstance().submitRoleData(activity, roleData);
    }

    public void switchAccount(Activity activity) {
        // Re-runs the whole login flow; no logout is sent to the SDK first.
        login(activity);
    }

    public void logout(Activity activity) {
    	// Reports logout success at once without calling the SDK.
    	WXControlCenter.getInstance().onLogoutSuccess();
    }

    public void pay(final Activity activity, final WXPayInfo info) {
        MiBuyInfo miBuyInfo = new MiBuyInfo();
        miBuyInfo.setCpOrderId(info.getOrderId());
		// A null or empty extra info is replaced by a placeholder string, so the field is never
		// empty.
		miBuyInfo.setCpUserInfo(TextUtils.isEmpty(info.getExtraInfo())?"无":info.getExtraInfo());

		// Integer division by 100 drops any remainder; for example, 600 becomes 6.
		int price = info.getPrice() / 100;
		miBuyInfo.setAmount(price);

		// 扩展参数设置，若无,默认传String类型的0
		Bundle mBundle = new Bundle();
		// balance, vip, lv and partyName are fixed at "0", while serverName is filled from the
		// server id.
		mBundle.putString("balance", "0"); // 游戏币余额
		mBundle.putString("vip", "0");// VIP等级
		mBundle.putString("lv", "0");// 角色等级
		mBundle.putString("partyName", "0");// 工会，帮派
		mBundle.putString("roleName", info.getRoleName());// 角色名称
		mBundle.putString("roleId", info.getRoleId());// 角色id
		mBundle.putString("serverName", info.getServerId());// 所在服务器
		miBuyInfo.setExtraInfo(mBundle);//设置透传参

        MiCommplatform.getInstance().miUniPay(activity, miBuyInfo, new OnPayProcessListener() {
			@Override
			public void finishPayProcess(int code) {
				// Logging the thread name here and again inside the Runnable shows the thread
				// before and after the switch to the UI thread.
				LogTools.e(TAG, "finishPayProcess... thread ===> " + Thread.currentThread().getName());
				LogTools.e(TAG, "finishPayProcess... code ===> " + code);
				// 切换到UI线程处理支付结果
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							LogTools.e(TAG, "finishPayProcess... thread ===> " + Thread.currentThread().getName());
							// 0 is success, -18004 is a cancel, -18003 and any unknown code are
							// failures, and -18006 sends no callback; every callback carries the
							// order id.
							switch (code) {
								case 0:
									WXControlCenter.getInstance().onPaySuccess(info.getOrderId());
									break;
								case -18004:
									// user cancel pay
									WXControlCenter.getInstance().onPayFailure("取消购买", info.getOrderId());
									break;
								case -18003:
									// buy failed
									WXControlCenter.getInstance().onPayFailure("购买失败", info.getOrderId());
									break;
								case -18006: // 不处理
									break;
								default:
									// buy failed
									WXControlCenter.getInstance().onPayFailure("购买失败", info.getOrderId());
									break;
							}
						}
					});
			}
		});
    }

    public void exit(Activity activity) {
    	MiCommplatform.getInstance().miAppExit(activity, new OnExitListner() {
			@Override
			public void onExit(int code) {
				// Only code 10001 counts as a confirmed exit; any other code reports the exit as
				// cancelled.
				if(code == 10001){
					WXControlCenter.getInstance().onExitSuccess();
				} else{
					WXControlCenter.getInstance().onExitFailure("退出取消");
				}
			}
		});
    }
    
}
