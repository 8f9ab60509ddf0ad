/*
 * Sends game tracking events to the entity's URL on a background executor, merging each event's
 * JSON with the entity's base JSON and adding identity, time and random id fields. ups_delay and
 * ups_fps events are gated: each has a volatile in-flight flag and a last-refresh time, and within
 * 60 seconds of that time they reuse the device info cached by the last requestUps callback
 * instead of asking again. A post that fails is appended to track.log in the entity's file
 * directory, and the first log call per instance that reaches the end replays that file and
 * rewrites it without the entries confirmed sent.
 */
package com.dh.log.game;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.util.Base64;

import com.dh.framework.manager.CacheManager;
import com.dh.framework.manager.ExecutorManager;
import com.dh.framework.utils.DHSPUtils;
import com.dh.log.DHLogger;
import com.dh.log.base.info.DHBaseHandler;
import com.dh.log.base.util.DHDeviceUtils;
import com.dh.log.base.util.DHUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description:日志记录器，用于日志的写入
 */
public final class DHGameHandler extends DHBaseHandler {

	public static final String TAG = "DHGame";
	/**
	 * Ups的时间间隔,默认60秒
	 */
	static long mUpsTimeScope = 60000;
	/**
	 * 是否发送本地报文
	 */
	boolean isPostLocalLog = false;
	/**
	 * Ups状态开关
	 */
	volatile boolean mUpsState = false;
	/**
	 * In-flight gate for ups_fps events, set before a send and cleared only by the post callbacks
	 * or by logFpsHandler when there is no activity.
	 */
	volatile boolean mFpsState = false;
	/**
	 * Ups的时间
	 */
	long mUpsTime = 0;
	int tryCount = 2;
	/**
	 * Time in milliseconds of the last fresh device-info request for ups_fps; 0 means none yet, so
	 * the first ups_fps event always requests fresh info.
	 */
	long mFpsTime = 0;
	/**
	 * 用户id
	 */
	String account_id = "";
	/**
	 * With account_id, holds the last identity seen in any event; events without account_id are
	 * stamped with these values, which are empty strings until one arrives.
	 */
	String account_type = "";
	String account_name = "";

	/**
	 * Device info from the most recent requestUps callback of either event type, reused by both
	 * the ups_delay and ups_fps paths inside their windows.
	 */
	DHDeviceUtils.UpsInfo mUpsInfo = null;

	/**
	 * Window in milliseconds for ups_fps, used like mUpsTimeScope for ups_delay.
	 */
	static long mFpsTimeScope = 60000;

	/**
	 * Cached by getLocalFilePath on first use, so a later change to the entity's directory is not
	 * picked up.
	 */
	private String path = null;

	/**
	 * Numeric content-type codes; log() receives a type argument but this handler does not read
	 * it.
	 */
	public class GameType {
		/**
		 * 服务器content_type:默认
		 */
		public static final int GAME_SERVER = 101;
		/**
		 * 服务器的回显
		 */
		public static final int GAME_SERVER_ECHO = 102;
		/**
		 * 客户端的回显
		 */
		public static final int GAME_ECHO = 103;
		/**
		 * 本地存储的类型
		 */
		public static final int GAME_LOCAL = 104;
		/**
		 * 本地回显
		 */
		public static final int GAME_LOCAL_ECHO = 105;
		/**
		 * 单机类型
		 */
		public static final int GAME_DEFAULT = 106;

	}


	@Override
	public String tag() {
		return TAG;
	}


	/**
	 * Merges two JSON objects by text: the data loses its closing brace and the base JSON its
	 * opening brace, and the two are joined with a comma. Example: data {"a":1} and base {"b":2}
	 * give {"a":1,"b":2}. As replace removes every brace, not just the outer one, both strings are
	 * expected to be flat objects.
	 */
	private String getData(String data) {
		StringBuilder sb = new StringBuilder(2048);
		String strData = data.replace("}","");

		String base = entity.getBaseJson();//得到的是一个json格式的字符串
		String base1 = base.replace("{","");//和data格式保持一致
		sb.append(strData);
		sb.append(",");

		sb.append(base1);

		return sb.toString();
	}

	/**
	 * 发送Logger
	 */
	@Override
	public void log(final String eventType, final int type, final String data) {
		// All work runs on the executor, so callers return at once and account fields and gates
		// are touched from that thread and the post callbacks.
		ExecutorManager.post(new Runnable() {
			@Override
			public void run() {
				String json = getData(data);
				JSONObject map = null;
				// A parse failure leaves map null, which is reported below and ends the call with
				// nothing sent or stored.
				try {
					map = new JSONObject(json);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				if (map == null) {
					DHLogger.d("track_base_" + eventType,
							DHLogger.LoggerModel.UPSERVER,
							true,
							"logHandler map is null  " + json);
					return;
				}
				//将中文编码为base64字符串
				if (map.has("role_name")) {
					// Base64.DEFAULT wraps lines and ends with a newline, so every "\n" is
					// stripped to keep the value on one line; the bytes come from the platform
					// default charset.
					String role_name = null;
					try {
						role_name = map.getString("role_name");
						String brole_name = new String(
								Base64.encode(role_name.getBytes(), Base64.DEFAULT),
								"UTF-8");
						map.put("role_name", brole_name.replace("\n", ""));
					} catch (UnsupportedEncodingException | JSONException e) {
						e.printStackTrace();
					}
				}
				// An event that carries account_id replaces the remembered identity, with missing
				// account_name or account_type becoming empty strings through optString.
				if (map.has("account_id")) {
					try {
						account_id = map.getString("account_id");
						account_name = map.optString("account_name");
						account_type = map.optString("account_type");

					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					// Example: after a login event with account_id "42", a later event without it
					// is sent with account_id "42" and the remembered name and type.
					try {
						map.put("account_id", account_id);
						map.put("account_name", account_name);
						map.put("account_type", account_type);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				// session_id and record_id are each a fresh 32-character random string per event,
				// so neither links events together.
				try {
					map.put("client_time", com.dh.framework.utils.DHDeviceUtils.getCurrentDate());
					map.put("log_type", eventType);
					map.put("timestamp", com.dh.framework.utils.DHDeviceUtils.getCurrentTime());
					map.put("session_id",
							com.dh.framework.utils.DHDeviceUtils.getStringRandom(32));
					map.put("record_id",
							com.dh.framework.utils.DHDeviceUtils.getStringRandom(32));
				} catch (JSONException e) {
					e.printStackTrace();
				}

				if ("pay".equals(eventType)) {
					// The lifetime pay count lives in shared preferences and is bumped before the
					// send, so failed sends still count. Example: stored 4 becomes 5 and is sent
					// as the string "5". The context must be an Activity for this cast.
					long pay_cnt_all= DHSPUtils.getInstance(
							(Activity) entity.getContext())
							.getLong("pay_cnt_all", 0L)+1;
					DHSPUtils.getInstance(
							(Activity) entity.getContext()).setLong(
							"pay_cnt_all", pay_cnt_all);
					try {
						map.put("pay_cnt_all", String.valueOf(pay_cnt_all));
						map.put("currency_unit",
								CacheManager.getString("currency_unit"));
						map.put("currency_type",
								CacheManager.getString("currency_type"));
					} catch (JSONException e) {
						e.printStackTrace();

					}
				}

				// While one ups_delay upload is in flight, mUpsState stays true and later
				// ups_delay events are dropped. The post callbacks clear it, or logDelayHandler when
				// there is no activity.
				if ("ups_delay".equals(eventType)) {
					if (mUpsState)
						return;
					mUpsState = true;
					// The first ups_delay event after creation always requests fresh device info.
					if (mUpsTime == 0) {
						mUpsTime = System.currentTimeMillis();
						logDelayHandler(eventType, map);
					} else {
						// Example: last refresh at 1,000,000 ms; at 1,050,000 the check is 990,000
						// > 1,000,000, false, so cached info is used; at 1,070,000 it is 1,010,000
						// > 1,000,000, true, so info is requested again and the time moves
						// forward.
						if (System.currentTimeMillis() - mUpsTimeScope > mUpsTime) {
							mUpsTime = System.currentTimeMillis();
							logDelayHandler(eventType, map);
						}
						else{
							// Inside the window, cached info is copied in without a new request
							// and without moving mUpsTime; without any cache it falls back to a
							// fresh request.
							DHDeviceUtils.UpsInfo upsInfo = mUpsInfo;
							if (upsInfo != null) {
								try {
									map.put("RSSI",
											upsInfo.RSSI == null ? ""
													: upsInfo.RSSI);
									map.put("hot_name",
											upsInfo.hot_name == null ? ""
													: upsInfo.hot_name);
									map.put("ping_baidu_min",
											upsInfo.ping_baidu_min == null ? ""
													: upsInfo.ping_baidu_min);
									map.put("baidu_lost_rate",
											upsInfo.baidu_lost_rate == null ? ""
													: upsInfo.baidu_lost_rate);
									map.put("ping_baidu_avg",
											upsInfo.ping_baidu_avg == null ? "": upsInfo.ping_baidu_avg);
									map.put("ping_baidu_max",
											upsInfo.ping_baidu_max==null?"": upsInfo.ping_baidu_max);
									map.put("ping_taobao_min",
											upsInfo.ping_taobao_min == null ? ""
													: upsInfo.ping_taobao_min);
									map.put("taobao_lost_rate",
											upsInfo.taobao_lost_rate == null ? ""
													: upsInfo.taobao_lost_rate);
									map.put("ping_taobao_avg",
											upsInfo.ping_taobao_avg == null ? ""
													: upsInfo.ping_taobao_avg);
									map.put("ping_taobao_max",
											upsInfo.ping_taobao_max == null ? ""
													: upsInfo.ping_taobao_max);
									map.put("dev_power",
											upsInfo.dev_power == null ? "": upsInfo.dev_power);
									map.put("dev_ram",
											upsInfo.dev_ram==null?"": upsInfo.dev_ram);
									map.put("dev_ram_use",
											upsInfo.dev_ram_use == null ? "": upsInfo.dev_ram_use);
									map.put("dev_cpu",
											upsInfo.dev_cpu == null ? "": upsInfo.dev_cpu);
									map.put("dev_cpu_useinfo",
											upsInfo.dev_cpu_useinfo == null ? "": upsInfo.dev_cpu_useinfo);
									map.put("dev_gpu",
											upsInfo.dev_gpu == null ? "": upsInfo.dev_gpu);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// Payloads are always a JSON array of one object, the same shape
								// the replay below reads back from the file.
								final String content = "[" + map.toString() + "]";
								DHUtils.syncPost(
										(Context) entity.getContext(),
										entity.getUrl(),
										content,
										new AjaxCallBack<String>() {
											@Override
											public void onFailure(
													Throwable t, int errorNo, String strMsg) {
												mUpsState = false;
												DHUtils.writeStringToFile(
														content,
														getLocalFilePath(),
														true);
											}

											@Override
											public void onSuccess(
													String t) {
												mUpsState = false;
											}
										});
							} else {
								mUpsTime = System.currentTimeMillis();
								logDelayHandler(eventType, map);
							}
						}
					}
				} else if ("ups_fps".equals(eventType)) {
					// Same gating as ups_delay, but with its own flag and time, and only the radio
					// and device fields, no ping fields.
					if (mFpsState)
						return;
					mFpsState = true;
					if (mFpsTime == 0) {
						mFpsTime = System.currentTimeMillis();
						logFpsHandler(eventType, map);
					} else {
						if (System.currentTimeMillis() - mFpsTimeScope > mFpsTime) {
							mFpsTime = System.currentTimeMillis();
							logFpsHandler(eventType, map);
						}
						else{
							DHDeviceUtils.UpsInfo upsInfo = mUpsInfo;
							if (upsInfo != null) {
								try {
									map.put("RSSI",
											upsInfo.RSSI == null ? ""
													: upsInfo.RSSI);
									map.put("hot_name",
											upsInfo.hot_name == null ? ""
													: upsInfo.hot_name);
									map.put("dev_power",
											upsInfo.dev_power == null ? ""
													: upsInfo.dev_power);
									map.put("dev_ram",
											upsInfo.dev_ram==null?"": upsInfo.dev_ram);
									map.put("dev_ram_use",
											upsInfo.dev_ram_use == null ? "": upsInfo.dev_ram_use);
									map.put("dev_cpu",
											upsInfo.dev_cpu == null ? "": upsInfo.dev_cpu);
									map.put("dev_cpu_useinfo",
											upsInfo.dev_cpu_useinfo == null ? "": upsInfo.dev_cpu_useinfo);
									map.put("dev_gpu",
											upsInfo.dev_gpu == null ? "": upsInfo.dev_gpu);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								final String content = "[" + map.toString() + "]";
								DHUtils.syncPost(
										(Context) entity.getContext(),
										entity.getUrl(),
										content,
										new AjaxCallBack<String>() {
											@Override
											public void onFailure(
													Throwable t, int errorNo, String strMsg) {
												mFpsState = false;
												DHUtils.writeStringToFile(
														content,
														getLocalFilePath(),
														true);
											}

											@Override
											public void onSuccess(
													String t) {
												mFpsState = false;
											}
										});
							} else {
								mFpsTime = System.currentTimeMillis();
								logFpsHandler(eventType, map);
							}

						}
					}
				} else {
					// Any other event type is posted at once with no gate; on failure it is
					// appended to the local file and the write result is logged.
					final String content = "[" + map.toString() + "]";

					DHUtils.syncPost(
							(Context) entity.getContext(),
							entity.getUrl(),
							content,
							new AjaxCallBack<String>() {
								@Override
								public void onFailure(
										Throwable t, int errorNo, String strMsg) {
									boolean state = DHUtils.writeStringToFile(
											content,
											getLocalFilePath(),
											true);
									DHLogger.d("save state " + state);
								}

								@Override
								public void onSuccess(String t) {}
							});
				}

				// The flag is never reset, so replay runs once per handler instance; events that
				// return early at the ups gates or on a null map do not trigger it.
				if (!isPostLocalLog) {
					isPostLocalLog = true;
					// Each element read from the file is one stored array, posted on its own.
					final List<JSONArray> array = DHUtils.readFile(getLocalFilePath());
					final List<JSONArray> removeArray = new ArrayList<>();
					if (array != null && array.size() > 0) {
						DHLogger.d("local+ array size " + array.size());
						for (final JSONArray item : array) {
							String log = item.toString();
							DHLogger.d(log);
							// Only posts whose onSuccess has run by the time the loop ends are
							// added to removeArray and dropped from the rewrite.
							DHUtils.syncPost((Context) entity.getContext(),entity.getUrl(), log,new AjaxCallBack<String>() {
										@Override
										public void onFailure(Throwable t,
															  int errorNo, String strMsg) {}

										@Override
										public void onSuccess(String t) {
											removeArray.add(item);
										}
									});
						}
						if (removeArray.size() != 0) {
							for (JSONArray removed : removeArray) {
								array.remove(removed);
							}
						}
						// The file is emptied and the remaining arrays written back one by one, so
						// entries without confirmed success stay for a later instance.
						DHUtils.clearInfoForFile(getLocalFilePath());
						for (JSONArray item : array) {
							DHUtils.writeStringToFile(item.toString(), getLocalFilePath(), true);
						}
					}
				}
			}
		});
	}

	/**
	 * This overload takes debug flag and level but does nothing.
	 */
	@Override
	public void log(String eventType, int type, boolean deBug, String msg,
					char level) {

	}

	/**
	 * The file lives in the entity's file directory under the fixed name track.log and is shared
	 * by failure writes and replay.
	 */
	private String getLocalFilePath() {
		if (path == null) {
			path = entity.getFileDirectory() + File.separator + "track.log";
		}
		return path;
	}

	/**
	 * 获取ups信息并发送到服务器
	 */
	private void logDelayHandler(final String eventType, final JSONObject map) {
		// Nothing is requested or sent when there is no activity; the ups_delay gate is reopened.
		Activity activity = (Activity) entity.getContext();
		if (activity != null) {
			// The callback fills the passed map, so the fields set in log() are kept and the
			// device fields are added on top.
			DHDeviceUtils.requestUps(activity,
					new DHDeviceUtils.UpsCallBack() {
						@Override
						public void onUps(final DHDeviceUtils.UpsInfo upsInfo) {
							// Caching here lets later ups_delay and ups_fps events within their
							// windows skip the request.
							mUpsInfo = upsInfo;
							try {

								map.put("RSSI", upsInfo.RSSI == null ? "" : upsInfo.RSSI);
								map.put("hot_name", upsInfo.hot_name == null ? "" : upsInfo.hot_name);
								map.put("ping_baidu_min", upsInfo.ping_baidu_min == null ? "" : upsInfo.ping_baidu_min);
								map.put("baidu_lost_rate", upsInfo.baidu_lost_rate == null ? "" : upsInfo.baidu_lost_rate);
								map.put("ping_baidu_avg", upsInfo.ping_baidu_avg == null ? "" : upsInfo.ping_baidu_avg);
								map.put("ping_baidu_max", upsInfo.ping_baidu_max==null?"": upsInfo.ping_baidu_max);
								map.put("ping_taobao_min", upsInfo.ping_taobao_min == null ? "" : upsInfo.ping_taobao_min);
								map.put("taobao_lost_rate", upsInfo.taobao_lost_rate == null ? "" : upsInfo.taobao_lost_rate);
								map.put("ping_taobao_avg", upsInfo.ping_taobao_avg == null ? "" : upsInfo.ping_taobao_avg);
								map.put("ping_taobao_max", upsInfo.ping_taobao_max == null ? "" : upsInfo.ping_taobao_max);
								map.put("dev_power", upsInfo.dev_power == null ? "": upsInfo.dev_power);
								map.put("dev_ram", upsInfo.dev_ram==null?"": upsInfo.dev_ram);
								map.put("dev_ram_use", upsInfo.dev_ram_use == null ? "": upsInfo.dev_ram_use);
								map.put("dev_cpu", upsInfo.dev_cpu == null ? "": upsInfo.dev_cpu);
								map.put("dev_cpu_useinfo", upsInfo.dev_cpu_useinfo == null ? "": upsInfo.dev_cpu_useinfo);
								map.put("dev_gpu", upsInfo.dev_gpu == null ? "": upsInfo.dev_gpu);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							final String content = "[" + map.toString() + "]";
							DHLogger.d(content);
							// Unlike the other paths this uses DHUtils.post; both callbacks reopen
							// the ups_delay gate and a failure also saves the payload for replay.
							DHUtils.post(
									(Context) entity.getContext(),
									entity.getUrl(),
									content,
									new AjaxCallBack<String>() {
										@Override
										public void onFailure(
												Throwable t, int errorNo, String strMsg) {
											mUpsState = false;
											DHUtils.writeStringToFile(content,getLocalFilePath(), true);
										}

										@Override
										public void onSuccess(String t) {
											mUpsState = false;
										}
									});
						}

						// Left empty; no receiver is unregistered here.
						@Override
						public void unregisterUpsReceiver(BroadcastReceiver broadcastReceiver) {

						}
					});
		} else {
			mUpsState = false;
		}
	}

	/**
	 * 获取ups信息并发送到服务器
	 */
	private void logFpsHandler(final String eventType, final JSONObject map) {
		// With a null context nothing is requested or sent and only the ups_fps gate is reopened.
		Activity activity = (Activity) entity.getContext();
		if (activity != null) {
			DHDeviceUtils.requestUps(activity,
					new DHDeviceUtils.UpsCallBack() {
						@Override
						public void onUps(final DHDeviceUtils.UpsInfo upsInfo) {
							// Overwrites the shared cache, so ups_delay events in their window may
							// also reuse this info, including ping fields last set by a ups_delay
							// request.
							mUpsInfo = upsInfo;
							try {
								map.put("RSSI",
										upsInfo.RSSI == null ? ""
												: upsInfo.RSSI);
								map.put("hot_name",
										upsInfo.hot_name == null ? ""
												: upsInfo.hot_name);
								map.put("dev_power",
										upsInfo.dev_power == null ? ""
												: upsInfo.dev_power);
								map.put("dev_ram",upsInfo.dev_ram==null?"": upsInfo.dev_ram);
								map.put("dev_ram_use",
										upsInfo.dev_ram_use == null ? ""
												: upsInfo.dev_ram_use);
								map.put("dev_cpu",upsInfo.dev_cpu == null ? "": upsInfo.dev_cpu);
								map.put("dev_cpu_useinfo",
										upsInfo.dev_cpu_useinfo == null ? "": upsInfo.dev_cpu_useinfo);
								map.put("dev_gpu",
										upsInfo.dev_gpu == null ? "": upsInfo.dev_gpu);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							final String content = "[" + map.toString() + "]";
							DHLogger.d(content);
							// Both callbacks reopen the ups_fps gate; failure also appends the
							// payload to track.log.
							DHUtils.post(
									(Context) entity.getContext(),
									entity.getUrl(),
									content,
									new AjaxCallBack<String>() {
										@Override
										public void onFailure(
												Throwable t, int errorNo, String strMsg) {
											mFpsState = false;
											DHUtils.writeStringToFile(content,getLocalFilePath(), true);
										}

										@Override
										public void onSuccess(String t) {
											mFpsState = false;
										}
									});
						}

						// Left empty like the ups_delay callback.
						@Override
						public void unregisterUpsReceiver(BroadcastReceiver broadcastReceiver) {

						}
					});
		} else {
			mFpsState = false;
		}
	}

}
