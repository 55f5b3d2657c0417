/*
 * Sets up the logging subsystem once per process and checks the app's config license along the
 * way. bind() stores the application context, reads manifest meta-data through getMetaDataString,
 * works out a cloud environment and, for ONEX_CLOUD only, verifies an RSA signature over the
 * config fields. It then wires process info, device properties, crash handling, encryption, the
 * log context and the five loggers into LoggerFactory, in that order. In the main process it
 * schedules a daily usage report and a deduplicated license report built from the same key=value
 * text the check produced. write() and mergeCalledByJni() let native code send lines into the
 * bound loggers.
 */
package com.alipay.mobile.common.logging;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.fulllink.msg.FieldInfo;
import com.alipay.mobile.common.logging.api.BizType;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.utils.PrivacyUtil;
import com.alipay.mobile.common.logging.event.ClientEventHelper;
import com.alipay.mobile.common.logging.impl.BehavorloggerImpl;
import com.alipay.mobile.common.logging.impl.EventLoggerImpl;
import com.alipay.mobile.common.logging.impl.MonitorLoggerImpl;
import com.alipay.mobile.common.logging.impl.MpaasLoggerImpl;
import com.alipay.mobile.common.logging.impl.TraceLoggerImpl;
import com.alipay.mobile.common.logging.util.ApplicationInfoProvider;
import com.alipay.mobile.common.logging.util.Base64;
import com.alipay.mobile.common.logging.util.HybridEncryption;
import com.alipay.mobile.common.logging.util.LoggingAsyncTaskExecutor;
import com.alipay.mobile.common.logging.util.LoggingSPCache;
import com.alipay.mobile.common.logging.util.LoggingUtil;
import com.alipay.mobile.common.logging.util.MD5Util;
import com.alipay.mobile.common.logging.util.ReflectUtil;
import com.alipay.mobile.common.logging.util.perf.Judge;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-logging", ExportJarName = "unknown", Level = "lib", Product = ":android-phone-mobilesdk-logging")
public class LoggerFactoryBinder {

	/**
	 * Guards bind(); it is set before any setup work, so every later call, including one that
	 * waited on the class lock, logs and returns at once.
	 */
	private static boolean bound = false;

	/**
	 * Base64 text that baseConvertStr turns into a comma-separated list; bind() expects exactly
	 * four entries and compares the log gateway and API meta-data with the entries at index 2 and
	 * 3.
	 */
	public static final String PUBLIC_URLS = "aHR0cHM6Ly9tcGFhcy1tYXMtbG9nZ3cuYWxpeXVuY3MuY29tLGh0dHBzOi8vY24taGFuZ3pob3UtY29tcG9uZW50LWd3LmNsb3VkLmFsaXBheS5jb20vbWd3Lmh0bSxodHRwczovL2NuLWhhbmd6aG91LW1hcy1sb2cuY2xvdWQuYWxpcGF5LmNvbSxodHRwczovL2NuLWhhbmd6aG91LWNvbXBvbmVudC1ndy5jbG91ZC5hbGlwYXkuY29tL21ndy5odG0=";

	/**
	 * Must be called before the loggers are used, because LoggerFactory gets its process info, log
	 * context and logger instances only here.
	 */
	public synchronized static void bind(Context context) {
		if (bound) {
			Log.e("LoggerFactory", "bind repeated.");
			return;
		}
		bound = true;

		// The application context is preferred so the context stored in ApplicationInfoProvider
		// lives as long as the process; a null argument is passed on unchanged.
		Context app = context;
		if (app != null) {
			Context applicationContext = app.getApplicationContext();
			if (applicationContext != null) {
				app = applicationContext;
			}
		}

		// save ctx info
		ApplicationInfoProvider.getInstance().setContext(app);

		//验证License
		boolean deleteAnytime = "yes".equals(getMetaDataString("mpl_delete_anytime", ""));
		// Both stay empty if reading the preference or formatting the date throws, and two empty
		// strings compare equal, so the check is then treated as already done today.
		String lastCheck = "";
		String today = "";
		try {
			lastCheck = ApplicationInfoProvider.getInstance().getContext().getSharedPreferences("mpaas_crypto_plus", Context.MODE_PRIVATE).getString("last_check_license_time", "");
			today = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
			if (today == null) {
				today = "";
			}
		} catch (Exception e) {
			Log.e("mPaaSConfigLicense", "license fatigue error.", e);
		}
		// True when the check already ran on this calendar day, e.g. a stored "2020-01-05" and
		// today "2020-01-05"; the check then runs at most once per day.
		boolean fatigue = today.equals(lastCheck);
		long startCheckTime = System.currentTimeMillis();
		// checkLicenseResult collects "key=value^" pairs that are logged below and later split
		// back into report arguments; calEnvResult passes the chosen environment to the scheduled
		// report.
		StringBuilder checkLicenseResult = new StringBuilder();
		StringBuilder costTime = new StringBuilder();
		StringBuilder errorString = new StringBuilder();
		StringBuilder calEnvResult = new StringBuilder();
		// The check is skipped when meta-data mpl_delete_anytime is "yes" or it already ran today;
		// calEnvResult then stays empty and no license report is sent.
		if (!deleteAnytime && !fatigue) {
			boolean isDebuggable = ApplicationInfoProvider.getInstance().isDebuggable();
			boolean effective = false;
			//calEnv 默认是私有云
			String calEnv = "PRIVATE_CLOUD";
			checkLicenseResult.append("baseline=" + MpaasLoggerImpl.a).append("^");
			checkLicenseResult.append("debuggable=" + isDebuggable).append("^");
			try {
				String configVersion = getMetaDataString("mpaasConfigVersion", "");
				String appId = getMetaDataString("mobilegw.appid", "");
				String workSpaceId = getMetaDataString("workspaceId", "");
				String packageName = app.getPackageName();
				String logGateway = getMetaDataString("logging.gateway", "");
				String mpaasApi = getMetaDataString("mpaasapi", "");
				String env = getMetaDataString("mpaasConfigEnv", "");
				String pluginExpired = getMetaDataString("mpaasConfigPluginExpired", "");
				String license = getMetaDataString("mpaasConfigLicense", "");
				checkLicenseResult.append("version=" + configVersion).append("^");
				checkLicenseResult.append("appId=" + appId).append("^");
				checkLicenseResult.append("workspaceId=" + workSpaceId).append("^");
				checkLicenseResult.append("packageName=" + packageName).append("^");
				checkLicenseResult.append("logGW=" + logGateway).append("^");
				checkLicenseResult.append("mpaasapi=" + mpaasApi).append("^");
				checkLicenseResult.append("env=" + env).append("^");
				checkLicenseResult.append("pluginExpired=" + pluginExpired).append("^");
				String publicUrls = baseConvertStr(PUBLIC_URLS);
				String[] urls = new String[]{"", "", "", ""};
				// Environment choice, first match wins: an explicit mpaasConfigEnv; an appId of 17
				// characters starting with ONEX (four letters plus thirteen more); then the
				// decoded URL list, where matching entries 2 and 3 give ANT_CLOUD and anything
				// else PRIVATE_CLOUD.
				if (!TextUtils.isEmpty(env)) {
					calEnv = env;
					checkLicenseResult.append("calEnvProcess=useConfig").append("^");
				} else if (!TextUtils.isEmpty(appId) && (appId.startsWith("ONEX") && appId.length() == 17)) {
					// an ONEX appId of 17 characters means the ONEX cloud
					calEnv = "ONEX_CLOUD";
					checkLicenseResult.append("calEnvProcess=startWithOnex_Public").append("^");
				} else if (!TextUtils.isEmpty(publicUrls)) {
					// A URL list that fails to decode, has no comma, or does not split into four
					// parts leaves calEnv at its PRIVATE_CLOUD default and only records
					// base64Error.
					if (!publicUrls.contains(",")) {
						checkLicenseResult.append("calEnvProcess=base64Error").append("^");
					} else if (publicUrls.split(",").length != 4) {
						checkLicenseResult.append("calEnvProcess=base64Error").append("^");
					} else {
						urls = publicUrls.split(",");
						if (logGateway.equals(urls[2]) && mpaasApi.equals(urls[3])) {
							calEnv = "ANT_CLOUD";
							checkLicenseResult.append("calEnvProcess=startWithoutOnex_Public").append("^");
						} else {
							calEnv = "PRIVATE_CLOUD";
							checkLicenseResult.append("calEnvProcess=startWithoutOnex_Private").append("^");
						}
					}
				} else {
					checkLicenseResult.append("calEnvProcess=base64Error").append("^");
				}
				calEnvResult.append(calEnv);
				checkLicenseResult.append("calEnv=" + calEnv).append("^");
				// Only ONEX_CLOUD goes on to signature verification; every other environment
				// records result=skip and leaves effective false without showing a warning.
				if (isNotOnexCloud(calEnv)) {
					checkLicenseResult.append("result=skip").append("^");
				} else if (TextUtils.isEmpty(configVersion) || !"V_1.0".endsWith(configVersion)) {
					checkLicenseResult.append("result=version_not_match_" + configVersion).append("^");
					errorString.append("您的 mPaaS Config 版本不正确，请从后台配置中心从新下载 Config，并将 'com.android.boost.easyconfig:easyconfig' 升级至 2.4.3 及以上版本。");
				} else {
					// The signed payload joins the config fields with commas and keeps an empty
					// fourth field; with ONEX_CLOUD the layout is
					// version,appId,packageName,,workspaceId,logGW,mpaasapi,env,pluginExpired, and
					// any change in field order or value makes verification fail.
					StringBuffer payloadSb = new StringBuffer();
					String payload;
					String digestProcess;
					if ("PRIVATE_CLOUD".equals(calEnv)) {
						payloadSb.append(configVersion).append(',').append(appId).append(',').append(packageName).append(',')
								.append("").append(',').append(env).append(',').append(pluginExpired);
						payload = payloadSb.toString();
						digestProcess = "digestProcess=PRIVATE_CLOUD";
					} else {
						payloadSb.append(configVersion).append(',').append(appId).append(',').append(packageName).append(',')
								.append("").append(',').append(workSpaceId).append(',').append(logGateway).append(',')
								.append(mpaasApi).append(',').append(env).append(',').append(pluginExpired);
						payload = payloadSb.toString();
						digestProcess = "digestProcess=PUBLIC_CLOUD";
					}
					// An RSA public key held as Base64 X.509 text; parsePublicKey turns it into a
					// PublicKey.
					PublicKey key = parsePublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA0VwrpV6ux/gYVyJqRH14BVRn8fnAs4gSi3UI83/AQFVVtchNmxh5oqlsUbLYyUbL5kBrKOizoDG0l4NCnkGkzDz02QL+rgbDU4vqtqjqT40iJwUfC1sRGLj26nDQJ/Qafb0qgMkynZWoTI807tz51RnNNxYf/TDlxSxnNwbWOt1Jevv9qv/J7l+0FCwGqnfyq+p9vKMkVYRvVf4bsZoWGneZMNhEKjAGzh/0/adfU3/FgQxEWGmQSGV8PHP26zRfqCJ7dfTRs02fTcTM3EPHcmIZ2GVo0f8+qRrCXf+cEG+dT0CPKMwTQW5XU+16IIRzsgbGMfSM9AB+ut02iKHVOQIDAQAB");
					Signature signature = Signature.getInstance("SHA256withRSA");
					signature.initVerify(key);
					signature.update(payload.getBytes());
					// The mpaasConfigLicense meta-data value, Base64-decoded, is the SHA256withRSA
					// signature checked against the payload bytes in the platform's default
					// charset.
					effective = signature.verify(Base64.decode(license));
					checkLicenseResult.append(digestProcess).append("^");
					if (!effective) {
						errorString.append("您的 mPaaS Config License 验证失败\n请确认您的 packageName 和您运行时的包名一致，且 Config 内容没有人为修改，请从后台配置中心从新下载 Config，并将 'com.android.boost.easyconfig:easyconfig' 升级至 2.4.3 及以上版本。");
						checkLicenseResult.append("result=verify_false").append("^");
					} else {
						checkLicenseResult.append("result=success").append("^");
					}
				}
			} catch (Exception e) {
				// Any failure in the block, such as undecodable license text or a missing
				// algorithm, is kept as result=catch_error_ plus the exception text and leaves
				// effective false.
				errorString.append("您的 mPaaS Config License 验证过程中发生意外" + e.toString() + "，请从后台配置中心从新下载 Config，并将 'com.android.boost.easyconfig:easyconfig' 升级至 2.4.3 及以上版本。");
				checkLicenseResult.append("result=catch_error_" + e.toString()).append("^");
			} finally {
				// The warning appears only on debuggable builds whose ONEX_CLOUD license did not
				// verify; calEnv keeps its PRIVATE_CLOUD default if an exception came before it
				// was chosen, so no warning shows then.
				if (!isNotOnexCloud(calEnv) && !effective && isDebuggable) {
					final StringBuilder message = errorString.append("\n\n")
							.append("您可以通过工单或加入钉钉群：33214637 来获取帮助");
					// A background thread repeats the warning three times, three seconds apart, so
					// that bind() itself is not blocked by the sleeps.
					new Thread(new Runnable() {
						@Override
						public void run() {
							Handler handler = new Handler(Looper.getMainLooper());
							for (int i = 0; i < 3; i++) {
								Log.e("mPaaSConfigLicense", "----------请注意-----------");
								Log.e("mPaaSConfigLicense", "----------请注意-----------");
								Log.e("mPaaSConfigLicense", "----------请注意-----------");
								Log.e("mPaaSConfigLicense", message.toString());
								Log.e("mPaaSConfigLicense", "----------请注意-----------");
								Log.e("mPaaSConfigLicense", "----------请注意-----------");
								Log.e("mPaaSConfigLicense", "----------请注意-----------");
								// Toast must be shown from the main thread, so each round posts it
								// to a Handler on the main looper.
								handler.post(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(ApplicationInfoProvider.getInstance().getContext(), message.toString(), Toast.LENGTH_LONG).show();
									}
								});
								try {
									Thread.sleep(3 * 1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
					}).start();
				}
				costTime.append("cost=").append(System.currentTimeMillis() - startCheckTime);
				Log.d("mPaaSConfigLicense", "param4:" + checkLicenseResult.toString());
				Log.d("mPaaSConfigLicense", costTime.toString());
				try {
					// Today's date is saved whatever the result, which is what makes the fatigue
					// test above skip further checks until the date changes.
					ApplicationInfoProvider.getInstance().getContext().getSharedPreferences("mpaas_crypto_plus", Context.MODE_PRIVATE).edit().putString("last_check_license_time", today).apply();
				} catch (Exception e) {
					Log.e("mPaaSConfigLicense", "license fatigue2 error.", e);
				}
				// The environment is stored as credible only after a signature verified.
				if (effective) {
					try {
						ApplicationInfoProvider.getInstance().getContext().getSharedPreferences("mpaas_crypto_plus", Context.MODE_PRIVATE).edit().putString("credible_config_env", calEnv).apply();
					} catch (Exception e) {
						Log.e("mPaaSConfigLicense", "license write env error.", e);
					}
				}
			}
		} else {
			Log.d("mPaaSConfigLicense", "do not check license, deleteAnytime: " + deleteAnytime + ", fatigue: " + fatigue);
		}
		//License 验证结束

		ProcessInfoImpl processInfo = new ProcessInfoImpl(app);
		// Process info is attached first and its startup reason prepared here;
		// addStartupReasonParams runs only later, once the loggers are bound.
		LoggerFactory.attachProcessInfo(processInfo);

		processInfo.prepareStartupReason();

		LoggerFactory.bindImpls(new DevicePropertyImpl(app));

		// bind exception handler bridge
		CrashBridge.bind();

		// The preference cache is created before CrashBridge builds its exception handler, and the
		// handler is adapted by initExceptionHandler only after the loggers exist.
		LoggingSPCache.createInstance(app);
		CrashBridge.createExceptionHandler(app);

		// create the encryption instance before the log context
		HybridEncryption.createInstance(app);

		// init log context before create logger instances
		LogContextImpl logContext = new LogContextImpl(app);
		LoggerFactory.attachLogContext(logContext);
		logContext.a();

		// init logger instances
		LoggerFactory.bind(new TraceLoggerImpl(logContext), new BehavorloggerImpl(logContext), new MonitorLoggerImpl(logContext), new EventLoggerImpl(logContext), new MpaasLoggerImpl(logContext));

		// adapt uncaught exception handler
		CrashBridge.initExceptionHandler(app);

		// report startup reason
		processInfo.addStartupReasonParams();

		// add the process setup timestamp to the crash head
		CrashBridge.addCrashHeadInfo("processSetupTimestamp", String.valueOf(ClientEventHelper.a().a));

		// add device info to the log context
		addDeviceInfoParams();

		// Judge is created for every process; only the push process also runs the non-UI judgement
		// below.
		Judge.getInstance(app);

		// the push process additionally runs the non-UI judgement
		if (processInfo.isPushProcess()) {
			Judge.getInstance(app).judgeForNoneUIProcess();
		}

		try {
			// Optional adapter called by reflection with the application context; any Throwable,
			// including a missing class, is only logged as a warning.
			ReflectUtil.invokeMethod("com.alipay.mobile.tianyanadapter.logging.LoggingReflectedEntry", "onSetupLogging", new Class[] { Context.class }, null, new Object[] { app });
		} catch (Throwable t) {
			LoggerFactory.getTraceLogger().warn("LoggerFactory", t);
		}

		if (processInfo.isMainProcess() || processInfo.isLiteProcess()) {
			try {
				app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_META_DATA);
				// The meta-data flag perf_test turns on a reflectively loaded log interceptor in
				// the main and lite processes; all errors are ignored.
				if (ApplicationInfoProvider.getInstance().getMetaDataAppInfo().metaData.getBoolean("perf_test")) {
					ReflectUtil.invokeMethod("com.alipay.loginterceptor.LogInterceptManager", "init", new Class[] { Context.class }, null, new Object[] { app });
				}
			} catch (Throwable t) {
				// ignore
			}
		}

		// main process: log the mPaaS baseline and schedule the pv and license reports
		if (processInfo.isMainProcess()) {
			final Context appContext = app;
			String baseline = LoggerFactory.getLogContext().getMpaasBaseline();
			LoggerFactory.getTraceLogger().info("LoggerFactory", "mPaaS baseline: " + baseline);

			logContext.refreshSessionId();
			//pv
			final boolean finalDeleteAnytime = deleteAnytime;
			final boolean finalFatigue = fatigue;
			final StringBuilder finalCostTime = costTime;
			// Runs three seconds after bind() on the logging executor, after the check above has
			// finished, so checkLicenseResult and calEnvResult are complete.
			LoggingAsyncTaskExecutor.schedule(new Runnable() {
				@Override
				public void run() {
					try {
						SharedPreferences sharedPreferences = ApplicationInfoProvider.getInstance().getContext().getSharedPreferences("mpaas_crypto_plus", Context.MODE_PRIVATE);
						String lastPV = sharedPreferences.getString("last_pv_time", "");
						String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
						// The usage report goes out at most once per calendar day and only after
						// the user agreed to the privacy terms; last_pv_time is written only after
						// a send, so a launch without consent retries on the next one.
						if (PrivacyUtil.isUserAgreed(appContext) && !TextUtils.isEmpty(today) && !today.equals(lastPV)) {
							Map<String, String> args = new HashMap<String, String>(4);
							String mode = LoggerFactory.getLogContext().getMpaasMode();
							// Default values keep each argument filled: mode "pb", target SDK
							// "unknown", channel "-".
							args.put("mp_mode", TextUtils.isEmpty(mode) ? "pb" : mode);
							args.put("mp_abi", LoggerFactory.getLogContext().getProductABI());
							ApplicationInfo info = appContext.getApplicationInfo();
							String targetVer = info != null ? String.valueOf(info.targetSdkVersion) : "unknown";
							args.put("mp_target", targetVer);
							args.put("channel", getMetaDataString("mpaas_channel", "-"));
							LoggerFactory.getMpaasLogger().behavior("mpaas_client_pv", BizType.MPAAS_CLIENT, args);
							sharedPreferences.edit().putString("last_pv_time", today).apply();
						}
					} catch (Exception e) {
						LoggerFactory.getTraceLogger().error("LoggerFactory", "mpaas client pv error ", e);
					}
					//license
					if (PrivacyUtil.isUserAgreed(appContext) && !finalDeleteAnytime && !finalFatigue) {
						try {
							if (!isNotOnexCloud(calEnvResult.toString())) {
								SharedPreferences sharedPreferences = ApplicationInfoProvider.getInstance().getContext().getSharedPreferences("mpaas_crypto_plus", Context.MODE_PRIVATE);
								String lastLicenseMD5 = sharedPreferences.getString("licenseMD5", "");
								// The digest is taken before the cost entry is appended, so a
								// report is resent only when the check results change, not when
								// the time taken differs.
								String licenseMD5 = MD5Util.encrypt(checkLicenseResult.toString());
								if (licenseMD5 == null) {
									licenseMD5 = "";
								}
								if (!TextUtils.isEmpty(lastLicenseMD5) && licenseMD5.equals(lastLicenseMD5)) {
									Log.d("mPaaSConfigLicense", "mpaas license log is same.");
								} else {
									Map<String, String> args = new HashMap<String, String>();
									try {
										// checkLicenseResult ends with "^", so the cost becomes a
										// final pair, e.g. "result=success^cost=12" gives args
										// result=success and cost=12; a pair without "=" is
										// dropped, and only the text between the first and second
										// "=" is kept as the value.
										String allLog = checkLicenseResult.append(finalCostTime.toString()).toString();
										String[] logs = allLog.split("\\^");
										if (logs != null) {
											for (String s : logs) {
												String[] str = s.split("=");
												if (str.length >= 2) {
													args.put(str[0], str[1]);
												}
											}
										}
									} catch (Exception e) {
										Log.e("mPaaSConfigLicense", "license parse error.", e);
									}
									LoggerFactory.getMpaasLogger().behavior("mpaas_license", BizType.MPAAS_CLIENT, args);
									sharedPreferences.edit().putString("licenseMD5", licenseMD5).apply();
									Log.d("mPaaSConfigLicense", "mpaas license log recorded.");
								}
							}
						} catch (Exception e) {
							Log.e("mPaaSConfigLicense", "mpaas license record error ", e);
						}
					} else {
						Log.d("mPaaSConfigLicense", "do not record license, deleteAnytime: " + finalDeleteAnytime + ", fatigue: " + finalFatigue);
					}
				}
			}, 3, TimeUnit.SECONDS);

			// Both optional tools are started by reflection on the logging executor, and any
			// failure, including a missing class, is swallowed.
			if (LoggingUtil.isDebuggable(appContext)) {
				LoggingAsyncTaskExecutor.execute(new Runnable() {
					@Override
					public void run() {
						try {
							Class<?> stamperCls = Class.forName("com.alipay.stamper.Stamper");
							Object instance = stamperCls.getField("INSTANCE").get(null);
							stamperCls.getMethod("launch", Context.class).invoke(instance, appContext);
						} catch (Exception ignored) {
						}
					}
				});
			}

			if (LoggingUtil.isDebuggable(appContext) || LoggerFactory.getLogContext().isPrintTraceLogRelease()) {
				LoggingAsyncTaskExecutor.execute(new Runnable() {
					@Override
					public void run() {
						try {
							Class<?> diagnoseCls = Class.forName("com.mpaas.diagnose.DiagnoseService");
							diagnoseCls.getMethod("createInstance", Context.class).invoke(null, appContext);
						} catch (Throwable ignored) {
						}
					}
				});
			}
		}
	}

	/**
	 * Adds brand and ROM version to the log context's extra parameters, skipping empty values; it
	 * needs DevicePropertyImpl and the log context already bound.
	 */
	private static void addDeviceInfoParams() {
		String brandName = LoggerFactory.getDeviceProperty().getBrandName();
		if (!TextUtils.isEmpty(brandName)) {
			LoggerFactory.getLogContext().putBizExternParams("brand", brandName);
		}

		String romVer = LoggerFactory.getDeviceProperty().getRomVersion();
		if (!TextUtils.isEmpty(romVer)) {
			LoggerFactory.getLogContext().putBizExternParams("romVersion", romVer);
		}
	}

	/**
	 * Native log entry point: messages without a tag or text, or with priority 0, are dropped.
	 */
	public static void write(int prio, String tag, String msg, Throwable t) {
		if (tag == null || msg == null || prio == 0) {
			return;
		}

		// Priorities run 1 to 5 for verbose, debug, info, warn and error, one lower than
		// android.util.Log's constants; a throwable is forwarded only for warn and error, and any
		// other value logs an error instead.
		switch (prio) {
			case 1:
				LoggerFactory.getTraceLogger().verbose(tag, msg);
				break;
			case 2:
				LoggerFactory.getTraceLogger().debug(tag, msg);
				break;
			case 3:
				LoggerFactory.getTraceLogger().info(tag, msg);
				break;
			case 4:
				if (t == null) {
					LoggerFactory.getTraceLogger().warn(tag, msg);
				} else {
					LoggerFactory.getTraceLogger().warn(tag, msg, t);
				}
				break;
			case 5:
				if (t == null) {
					LoggerFactory.getTraceLogger().error(tag, msg);
				} else {
					LoggerFactory.getTraceLogger().error(tag, msg, t);
				}
				break;
			default:
				Log.e("LoggerFactory", "native log with error prio");
		}
	}

	/**
	 * Called from native code to merge a log in the monitor logger.
	 *
	 * @param data the data to be merged.
	 * @param prio the sample rate passed to the monitor logger.
	 */
	public static void mergeCalledByJni(String data, int prio) {
		Log.e("LoggerFactory", "mergeCalledByJni,msg: " + data + " ,sampleRate: " + prio);
		// Calls that arrive before a monitor logger is bound are dropped.
		if (LoggerFactory.getMonitorLogger() == null) {
			return;
		}
		LoggerFactory.getMonitorLogger().mergeLog(data, prio);
	}

	public static native int nativeInit();
	public static native int nativeFree();

	public static native int linkStartTransaction(String logKey, String bizCode, String uuid, String[] tagNames, String[] tagValues);
	public static native int linkRecordTransaction(String logKey, long latency, byte[] eventBuf, List<FieldInfo> fields);
	public static native int linkRollbackTransaction(String logKey);
	public static native int linkEndTransaction(String logKey);

	/**
	 * Reads the manifest meta-data from ApplicationInfoProvider, which needs the context that
	 * bind() stores first; an empty value counts as absent and yields the default.
	 */
	private static String getMetaDataString(String metaKey, String defaultStr) {
		String metaVal = ApplicationInfoProvider.getInstance().getMetaDataAppInfo().metaData.getString(metaKey);
		if (!TextUtils.isEmpty(metaVal)) {
			return metaVal;
		}
		return defaultStr;
	}

	/**
	 * Returns null for null input or any decoding failure, which bind() records as base64Error.
	 */
	public static String baseConvertStr(final String str) {
		if (str != null) {
			try {
				return new String(Base64.decode(str), "utf-8");
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}

	/**
	 * Line breaks are stripped so key text wrapped over several lines still decodes; the bytes are
	 * read as an X.509 SubjectPublicKeyInfo for an RSA key.
	 */
	private static PublicKey parsePublicKey(String data) throws Exception {
		data = data.replace("\r", "");
		data = data.replace("\n", "");
		byte[] decode = Base64.decode(data);
		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(decode);
		KeyFactory kf = KeyFactory.getInstance("RSA");
		return kf.generatePublic(keySpec);
	}

	/**
	 * Treats null, the empty string and every other environment name as not ONEX_CLOUD.
	 */
	private static boolean isNotOnexCloud(String calEnv) {
		return !"ONEX_CLOUD".equals(calEnv);
	}
}
