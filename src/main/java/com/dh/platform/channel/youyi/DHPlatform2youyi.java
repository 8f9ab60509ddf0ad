/*
 * Adapts one third-party channel, reached through the GdPay class, to the IDHPlatformUnion
 * contract through an eagerly created singleton. init, login and pay each start an asynchronous
 * GdPay call and answer through onDHSDKResult: the first argument is 0 for init, 1 for login and 2
 * for pay, and the second is 0 for success and 1 for failure. Login tokens go to the platform's
 * verifyLogin before success is reported. Pay first obtains an order from createOrder and then
 * hands that order's price and id to GdPay. Every entry point overwrites the shared activity and
 * callback fields.
 */
package com.dh.platform.channel.youyi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.clock.intel.GdInitListener;
import com.clock.intel.GdPay;
import com.clock.intel.GdPayListener;
import com.clock.intel.LgResult;
import com.clock.intel.OnLoginListener;
import com.dh.callback.IDHSDKCallback;
import com.dh.framework.DHFramework;
import com.dh.framework.exception.DHException;
import com.dh.log.DHLogger;
import com.dh.platform.DHPlatform;
import com.dh.platform.IDHPlatformUnion;
import com.dh.platform.callback.LoginResultCallback;
import com.dh.platform.callback.OrderResultCallback;
import com.dh.platform.entities.DHPlatformGameUserInfo;
import com.dh.platform.entities.DHPlatformLoginResult;
import com.dh.platform.entities.DHPlatformOrderResult;
import com.dh.platform.entities.DHPlatformPayInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class DHPlatform2youyi extends IDHPlatformUnion {

	/**
	 * Each entry point overwrites this field and the callback below, and the anonymous listeners
	 * read the fields rather than their own parameters, so a result goes to whichever callback was
	 * stored most recently when it arrives.
	 */
	private Activity mActivity;
	private IDHSDKCallback mDhsdkCallback;
	/**
	 * Built at class load, and the constructor is private, so getInstance is the only way to reach
	 * the adapter.
	 */
	private static DHPlatform2youyi mDHPlatform2youyi = new DHPlatform2youyi();
	/**
	 * Holds the last value passed to setGameUserInfo; pay attaches it to every order, so it is
	 * still null if no role info was reported before paying.
	 */
	private DHPlatformGameUserInfo gameUserInfo = null;

	private DHPlatform2youyi(){}
	
	public static DHPlatform2youyi getInstance(){
		return mDHPlatform2youyi;
	}

	@Override
	public String sdkVersion() {
		// A fixed version string reported for this adapter.
		return "20180813";
	}

	@Override
	public void setGameUserInfo(Activity activity ,String opType,DHPlatformGameUserInfo gameUserInfo) {
		this.gameUserInfo = gameUserInfo;
		if (opType.equals(DHPlatformGameUserInfo.CREATE_ROLE)) {
			/**角色创建**/
		} else if (opType.equals(DHPlatformGameUserInfo.LOGIN_GAME)) {
		    /**角色登入**/
		} else if (opType.equals(DHPlatformGameUserInfo.LEVEL_UP)) {
			/**角色升级**/
		} else if (opType.equals(DHPlatformGameUserInfo.EXIT_GAME)) {
			/**退出游戏**/
		}
	}

	@Override
	public void init(Activity activity,final IDHSDKCallback dhsdkCallback) {
		mActivity = activity;
		mDhsdkCallback = dhsdkCallback;

		// Channel settings come from the framework's configuration Bundle, and the app and source
		// ids read here are passed to GdPay.init unchanged.
		Bundle bundle = DHFramework.getInstance().getConf(mActivity).DATA;
		final boolean isLandScape = bundle.getBoolean("isLandScape", true);

		String YL_APP_ID = bundle.getString("YL_APP_ID", "");
		String YL_SOURCE_ID = bundle.getString("YL_SOURCE_ID", "");

		// 初始化
		GdPay.init(mActivity, new GdInitListener() {

			@Override
			public void onInitFinish(int code, String msg) {
				// Only code 1 becomes a successful init (status 0); code 0 and every other code
				// report status 1, and only the logged text differs between them.
				if (code == 0) {
					DHLogger.d("初始化失败！" + msg);
					mDhsdkCallback.onDHSDKResult(0,1,"初始化失败");
				} else if (code == 1) {
					DHLogger.d("初始化成功!" + msg);
					mDhsdkCallback.onDHSDKResult(0,0,"init ok");
				} else {
					DHLogger.d("未知异常，请联系开发！");
					mDhsdkCallback.onDHSDKResult(0,1,"初始化失败");
				}
			}

			@Override
			public boolean onUpdateEnd() {
				return false;
			}

			@Override
			public boolean onUpdateStart() {
				return false;
			}

		}, YL_APP_ID, YL_SOURCE_ID);
	}
	@Override
	public void login(Activity activity, final IDHSDKCallback dhsdkCallback) {
		mActivity = activity;
		mDhsdkCallback = dhsdkCallback;

		GdPay.login(mActivity, new OnLoginListener() {
			@Override
			public void onReslut(LgResult lgResult) {
				// Only code 200 counts as a channel login. openId and tokenId are then wrapped in
				// a JSON object and sent to verifyLogin, and the game hears of success only after
				// that verification answers.
				if (lgResult.getCode() == 200) {
					String openId = lgResult.getOpenId();
					String tokenId = lgResult.getTokenId();
					String msg = lgResult.getMsg();
					DHLogger.d("openId: " + openId
							+ "\nmsg: " + msg);

					JsonObject jsonObject = new JsonObject();
					jsonObject.addProperty("openId",openId);
					jsonObject.addProperty("tokenId",tokenId);
					DHPlatform.getInstance().getSDKCfg().verifyLogin(mActivity, jsonObject, new LoginResultCallback() {
						@Override
						public void onResult(DHPlatformLoginResult dhsdkResult) {
							// The verified DHPlatformLoginResult is serialized with Gson and sent
							// as the message of status 0; if serialization throws, the exception
							// is logged and status 1 carries its localized message.
							Gson gson = new Gson();
							try {
								String result = gson.toJson(dhsdkResult);
								mDhsdkCallback.onDHSDKResult(1, 0, result);
							} catch (Exception e) {
								new DHException(e).log();
								mDhsdkCallback.onDHSDKResult(1, 1, "login exception:"+e.getLocalizedMessage());
							}
						}
						@Override
						public void onFailed(int errorNo, String strMsg) {
							mDhsdkCallback.onDHSDKResult(1, 1, strMsg);
						}
					});
				} else {
					String msg = lgResult.getMsg();
					DHLogger.d("msg: " + msg);
					mDhsdkCallback.onDHSDKResult(1,1,msg);
				}
			}
		});
	}
	@Override
	public void pay(final Activity activity,final DHPlatformPayInfo dhsdkPayInfo,final IDHSDKCallback dhsdkCallback) {
		mActivity = activity;
		mDhsdkCallback = dhsdkCallback;
		// Attaches the role info from setGameUserInfo before the order is created, so createOrder
		// sees the last reported role or null.
		dhsdkPayInfo.setGameUserInfo(gameUserInfo);
		DHPlatform.getInstance().getSDKCfg().createOrder(activity,dhsdkPayInfo, new OrderResultCallback() {
			@Override
			public void onResult(DHPlatformOrderResult orderResult) {
				// The created order drives the request: the unit price is the order price,
				// quantity is fixed at 1, and the platform order id is sent both as user_order_id
				// and as extra, so the channel result can be tied back to that order.
				boolean is_online = true;
				int unit_price = orderResult.getPrice(); // 单价
				int quantity = 1; // 购买数量
				String goods_id = orderResult.getPrice() + ""; // 道具ID
				String goods_name = orderResult.getProName(); // 道具名称
				String user_order_id = orderResult.getDh_order(); // 第三方订单号
				int requestType = 1; // 支付请求类型
				String extra = orderResult.getDh_order(); // 扩充参数
				GdPay.requestPay(mActivity, is_online, unit_price, quantity,
						goods_id, goods_name, user_order_id, requestType,
						extra, new GdPayListener() {

							@Override
							public void onPayResult(int arg0, int resultCode,
									Intent data) {
								// Only resultCode 100 means success. The extras are read only for
								// logging, and a missing string extra becomes the text "null"
								// through the + "" concatenation; for example, getString returning
								// null for pay_order_id logs "null".
								Bundle bundle = data == null ? null : data.getExtras();
								if (bundle != null) {
									boolean is_success = resultCode == 100;
									String order_price = bundle.getInt("order_price")
											+ "";
									String user_order_id = bundle
											.getString("order_id") + "";
									String pay_order_id = bundle
											.getString("pay_order_id") + "";
									String pay_result_id = bundle
											.getString("pay_result_id")
											+ "";
									String error_msg = bundle
											.getString("pay_result_msg")
											+ "";

									DHLogger.d("user_order_id :" + user_order_id + "   pay_order_id" + pay_order_id);
									if (is_success) {
										DHLogger.d(error_msg);
										mDhsdkCallback.onDHSDKResult(2,0,"支付成功");

									} else {
										mDhsdkCallback.onDHSDKResult(2,1,"支付失败");
										DHLogger.d("支付失败3:" + error_msg);
									}
								} else {
									// Without an intent or its extras (a cancelled payment) the result
									// code alone decides.
									mDhsdkCallback.onDHSDKResult(2, resultCode == 100 ? 0 : 1, resultCode == 100 ? "支付成功" : "支付失败");
								}
							}
						});
			}
			@Override
			public void onFailed(int errorNo, String strMsg) {
				// Order creation failed, so GdPay is never called and status 1 carries the
				// platform's message.
				mDhsdkCallback.onDHSDKResult(2,1,strMsg);
			}
		});
	}

	@Override
	public void logout(Activity activity, final IDHSDKCallback dhsdkCallback) {
		mActivity = activity;
		mDhsdkCallback = dhsdkCallback;

	}

	@Override
	public void exit(Activity activity, final IDHSDKCallback dhsdkCallback) {
		mActivity = activity;
		mDhsdkCallback = dhsdkCallback;

		// After recording the references, the exit flow is left to IDHPlatformUnion.
		super.exit(activity,dhsdkCallback);
	}

	@Override
	public void onDestroy(Activity activity) {
		 // Clears the references so the singleton no longer holds the destroyed activity.
		 mActivity = null;
		 mDhsdkCallback = null;
	}

}
