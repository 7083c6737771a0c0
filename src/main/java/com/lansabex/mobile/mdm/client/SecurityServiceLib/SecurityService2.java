/*
 * Client-side facade for a separate MDM client app: it binds to that app through AIDLHelper and
 * sends device-management requests over the app's broadcast messenger. Nearly every public request
 * method follows one pattern. It wraps its remote call in an IKeyEstablishmentObserver and queues
 * it with the helper, together with the current session-key lifetime. Once a key is established,
 * the observer calls the matching messenger method with that key, parses the JSON reply into a
 * ResultDto, and reports it to the optional global handler first and the caller's adapter second.
 * Denials and thrown errors take the same two-step route through processOnError. The shared
 * mutable state is the singleton instance, the site, the key lifetime, the global handler and the
 * connect retry timer, and none of these accesses is synchronized.
 */
package com.lansabex.mobile.mdm.client.SecurityServiceLib;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.lansabex.mobile.mdm.client.SecurityServiceLib.connector.AIDLHelper;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.ActivePolicyDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.DocumentDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.InventoryDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.LicenseDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.MdmUpdateDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.MdmVersionDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.PolicyDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.PolicySetDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.PreferenceDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.ResultDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.SiteDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.SoftwareIntegrityDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.SoftwareUninstallationDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.exception.MdmException;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer.IKeyEstablishmentObserver;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer.IServiceConnectionObserver;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer2.ActivePolicyResultAdapter2;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer2.DocumentResultAdapter2;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer2.IResultObserver2;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer2.InventoryResultAdapter2;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer2.LicenseResultAdapter2;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer2.MdmUpdateResultAdapter2;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer2.MdmVersionResultAdapter2;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer2.PolicyResultAdapter2;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer2.PolicySetResultAdapter2;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer2.PreferenceResultAdapter2;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer2.ResultAdapter2;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer2.SiteSetResultAdapter2;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer2.SoftwareIntegrityResultAdapter2;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer2.SoftwareUninstallationResultAdapter2;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.util.Constants;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.util.LogUtils;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.util.PackageUtils;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.util.PlatformSign;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.vo.RequestPolicyVO;
import com.lansabex.mobile.mdm.client.broadcastmessenger.IBroadcastMessenger;
import com.lansabex.mobile.mdm.client.broadcastmessenger.SecurityServiceCodes;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * SecurityService 클래스
 *
 */
public class SecurityService2 {

	/**
	 * Logged once under the "SecurityService" tag by the constructor and returned by
	 * getReleaseInfo. It is assigned only here, so every caller sees the same text.
	 */
	private static String releaseInfo = "SecurityService/17/4.3/20151030/MDM";

	/**
	 * SDC 변수 지정
	 */
	private static final String SITE_SDC = "SDC";

	/**
	 * SecurityService2 객체가 하나여야 하기 때문에 singleton으로 만든다.
	 */
	private static SecurityService2 instance = null;

	/**
	 * 기기관리 API를 수행하기 위한 AIDLHelper 객체
	 */
	private final AIDLHelper mdm;

	/**
	 * SecurityService2 객체가 생성된 Context
	 */
	private final Context context;

	/**
	 * MDM Client app과 연결을 재시도하는 Timer
	 */
	private Timer connectTimer;

	/**
	 * 외부에서 지정해줄 수 있는 ServiceConnectionObserver
	 */
	private final IServiceConnectionObserver outerServiceConnectionObserver;

	/**
	 * 세션키 유효기간
	 */
	private long expirationPeriodInMilliseconds;

	/**
	 * SecurityService2 객체가 사용하는 ServiceConnectionObserver
	 */
	private final IServiceConnectionObserver serviceConnectionObserver = new IServiceConnectionObserver() {

		/**
		 * MDM Client App과 통신 연결이 Broken 될 경우 처리
		 */
		@Override
		public void onServiceDisconnected() {
			// The outer observer is optional. When it is null, disconnect events stop here, which
			// lets this wrapper be handed to AIDLHelper without null checks anywhere else.
			if (outerServiceConnectionObserver != null) {
				outerServiceConnectionObserver.onServiceDisconnected();
			}
		}

		/**
		 * MDM Client App과 통신 연결이 되었을 경우 처리
		 */
		@Override
		public void onServiceConnected() {
			// connect's retry timer calls this method from its own Timer thread once it sees the
			// binding is up. An outer observer can therefore be notified off the thread that
			// called connect.
			if (outerServiceConnectionObserver != null) {
				outerServiceConnectionObserver.onServiceConnected();
			}
		}
	};

	/**
	 * Static, so it can be read before any instance exists.
	 */
	public static String getReleaseInfo() {
		return releaseInfo;
	}

	/**
	 * AIDLHelper객체를 리턴
	 *
	 * @return {@link AIDLHelper}
	 */
	AIDLHelper getMdm() {
		// The field is final and set once in the constructor, so every caller shares one helper
		// and therefore one binding and one request queue.
		return mdm;
	}

	/**
	 * 현재 생성되어 있는 SecurityService2 객체를 사용하고 있는 Context를 리턴
	 *
	 * @return {@link Context}
	 */
	Context getContext() {
		// This is the Context from the first getInstance call. Later getInstance calls with
		// another Context return this same instance and do not replace it.
		return context;
	}

	/**
	 * 전역 결과 이벤트를 처리할 ResultEventHandler
	 */
	private IResultObserver2 globalResultEventHandler;

	/**
	 * 전역 결과 이벤트를 처리할 ResultEventHandler를 리턴
	 *
	 */
	public IResultObserver2 getGlobalResultEventHandler() {
		// The field is read each time a result is delivered, not when a request is queued. A
		// handler installed after queuing a request still receives that request's outcome.
		return globalResultEventHandler;
	}

	/**
	 * 전역 결과 이벤트를 처리할 ResultEventHandler를 설정
	 *
	 * @param globalResultEventHandler
	 */
	public void setGlobalResultEventHandler(IResultObserver2 globalResultEventHandler) {
		// Passing null turns global reporting off. Both report methods below check for null before
		// calling.
		this.globalResultEventHandler = globalResultEventHandler;
	}

	/**
	 * 전역 결과 이벤트를 처리할 ResultEventHandler에서 MDM 서버로부터 응답을 받았을 경우 처리 결과값을 넘겨준다.
	 *
	 * @param result {@link : ResultDto}
	 */
	void reportGlobalResultOnReturned(ResultDto result) {
		// Both processOnReturned variants call this before the caller's adapter is told. The
		// global handler therefore always sees a successful parse first.
		if (globalResultEventHandler != null) {
			globalResultEventHandler.onReturned(result);
		}
	}

	/**
	 * 전역 결과 이벤트를 처리할 ResultEventHandler에서 MDM 요청 처리에 에러가 발생하였을 경우 처리 결과값을 넘겨준다.
	 *
	 * @param result {@link : ResultDto}
	 */
	void reportGlobalResultOnError(ResultDto result) {
		// Both processOnError variants call this before the caller's adapter. This matches the
		// order used on the success path.
		if (globalResultEventHandler != null) {
			globalResultEventHandler.onError(result);
		}
	}

	/**
	 * SecurityService2에서 사용하는 ServiceConnectionObserver를 리턴
	 *
	 * @return {@link : IServiceConnectionObserver}
	 */
	IServiceConnectionObserver getServiceConnectionObserver() {
		// Returns the internal wrapper, not the outer observer. Events sent through it reach the
		// outer observer only when one was supplied.
		return serviceConnectionObserver;
	}

	/**
	 * MDM Client App에서 처리 결과값을 받았을 경우 처리 결과값을 넘겨준다.
	 *
	 * @param resultAdapter {@link : ResultAdapter2}
	 * @param result
	 * @throws JSONException
	 */
	void processOnReturned(ResultAdapter2 resultAdapter, String result) throws JSONException {
		// The parse runs before the adapter is called. If the reply is malformed, the
		// JSONException leaves this method with neither handler told of success; the request
		// methods catch it and report it as an error instead.
		ResultDto resultDto = processOnReturned(result);
		resultAdapter.onReturned(resultDto);
	}

	/**
	 * Request methods that must build typed data call this directly. The global handler is
	 * notified here, before DTO conversion such as toList. If that conversion or the adapter
	 * throws, the global handler sees onReturned and then onError for the same request.
	 */
	ResultDto processOnReturned(String result) throws JSONException {
		ResultDto resultDto = ResultDto.parse(result);
		reportGlobalResultOnReturned(resultDto);
		return resultDto;
	}

	/**
	 * MDM Client App에서 요청 처리에 에러가 발생하였을 경우 처리 결과값을 넘겨준다.
	 *
	 * @param resultAdapter {@link : ResultAdapter2}
	 * @param result  {@link : ResultDto}
	 */
	void processOnError(ResultAdapter2 resultAdapter, ResultDto result) {
		// Used for denials from key establishment, where the ResultDto already comes from the
		// helper and needs no conversion.
		reportGlobalResultOnError(result);
		resultAdapter.onError(result);
	}

	/**
	 * MDM Client App에서 요청 처리에 에러가 발생하였을 경우 처리 결과값을 넘겨준다.
	 *
	 * @param throwable {@link : Throwable}
	 * @param resultAdapter   {@link : ResultAdapter2}
	 */
	void processOnError(Throwable throwable, ResultAdapter2 resultAdapter) {
		// Used when a request throws: remote failure, JSON parse error, DTO conversion, or an
		// exception from the caller's own onReturned. A JSONException with message "bad" becomes a
		// ResultDto with code CLIENT_EXCEPTION_OCCURRED and additional text
		// "org.json.JSONException: bad".
		ResultDto resultDto = convertExceptionToDto(throwable);
		reportGlobalResultOnError(resultDto);
		resultAdapter.onError(resultDto);
	}

	/**
	 * SecurityService2 생성자
	 *
	 * @param context                       {@link : Context}
	 * @param packageName
	 * @param outerServiceConnectionObserver
	 */
	private SecurityService2(Context context, String packageName,
							 IServiceConnectionObserver outerServiceConnectionObserver) {
		// Private, so getInstance is the only way to create an instance.
		this.context = context;
		this.outerServiceConnectionObserver = outerServiceConnectionObserver;
		// The default session key lifetime is one minute. Every request below
		// passes the value that is current when it is queued, so setExpirationPeriodInMilliseconds
		// only affects requests queued after the change.
		this.expirationPeriodInMilliseconds = Constants.ONE_MINUTE;

		// The release info is logged once per instance and, through the singleton, normally once
		// per process.
		Log.i("SecurityService", getReleaseInfo());

		// The helper receives the internal wrapper observer, never the outer one. packageName is
		// used only here and is not stored by this class.
		mdm = AIDLHelper.getInstance(context, packageName, this.serviceConnectionObserver);
	}

	/**
	 * SecurityService2 객체를 생성하여 리턴
	 *
	 * @param context                       {@link : Context}
	 * @param packageName
	 * @param outerServiceConnectionObserver
	 * @return {@link : SecurityService2}
	 */
	public static SecurityService2 getInstance(Context context, String packageName,
											   IServiceConnectionObserver outerServiceConnectionObserver) {
		// Lazy singleton. Only the first call's context, packageName and observer take effect;
		// later calls return the existing instance and ignore all three arguments.
		if (instance == null) {
			instance = new SecurityService2(context, packageName, outerServiceConnectionObserver);
		}

		// On every call after the first, this returns the same object regardless of the arguments.
		return instance;
	}

	/**
	 * KnoxContainerService 객체 리턴
	 *
	 * @return {@link : KnoxContainerService}
	 */
	public KnoxContainerService getKnoxContainerService() {
		// Passes this instance to the container service's own factory, so that service can use the
		// same helper and context through the package-private getters.
		return KnoxContainerService.getInstance(this);
	}

	/**
	 * KnoxContainerPolicyService 객체를 리턴
	 *
	 * @return {@link : KnoxContainerPolicyService}
	 */
	public KnoxContainerPolicyService getKnoxContainerPolicyService() {
		// Same hand-off as the getter above, for the container policy service.
		return KnoxContainerPolicyService.getInstance(this);
	}

	/**
	 * 예외 처리 결과 Dto로 변환하여 리턴
	 *
	 * @param throwable
	 * @return {@link : ResultDto}
	 */
	private ResultDto convertExceptionToDto(Throwable throwable) {
		// Builds a fresh ResultDto rather than reusing one, so each error report carries its own
		// code and text.
		ResultDto resultDto = new ResultDto();

		// Every locally thrown failure, whatever its type, maps to this single code. The
		// throwable's detail survives only in the additional text.
		resultDto.setResultCode(SecurityServiceCodes.CLIENT_EXCEPTION_OCCURRED);

		// toString gives the class name and, when present, the message, e.g.
		// "java.lang.NullPointerException" or "android.os.RemoteException: msg". The stack trace
		// is not kept.
		resultDto.setAdditional(throwable.toString());

		return resultDto;
	}

	/**
	 * 결과 Dto에서 성공 실패 여부 리턴
	 *
	 * @param result
	 * @return boolean
	 */
	public boolean ok(ResultDto result) {
		// The result must not be null, since getResultCode is called on it directly. Deciding
		// which codes count as success is left to SecurityServiceCodes.ok.
		return SecurityServiceCodes.ok(result.getResultCode());
	}

	/**
	 * 코드 서명코드를 리턴
	 *
	 * @return 코드 서명 코드
	 */
	public String getSignatureCode() {
		// Uses the MDM client app's package name, the same one the installation checks and connect
		// look up.
		return PlatformSign.getSignatureCode("com.lansabex.mobile.mdm.client.MDMService");
	}

	/**
	 * 세션키 유효 기간을 리턴
	 *
	 * @return long
	 */
	public long getExpirationPeriodInMilliseconds() {
		// Each request method reads this when it queues, so it reports the lifetime for future
		// requests only.
		return expirationPeriodInMilliseconds;
	}

	/**
	 * 세션키 유효기간을 세팅
	 *
	 * @param expirationPeriodInMilliseconds
	 */
	public void setExpirationPeriodInMilliseconds(long expirationPeriodInMilliseconds) {
		// Not validated. Zero or negative values are stored and handed to addQueue unchanged.
		this.expirationPeriodInMilliseconds = expirationPeriodInMilliseconds;
	}

	/**
	 * Null until setSite is called. A null site fails the SDC check in the five site-gated
	 * methods, so those methods only log an error.
	 */
	private String site;

	/**
	 * 단말의 소속 사이트를 리턴
	 * @return 소속 사이트
	 */
	public String getSite() {
		// Returns whatever setSite last stored; nothing in this class fills it from the remote
		// side.
		return site;
	}

	/**
	 * 단말의 소속 사이트를 세팅
	 * @param site 단말의 소속 사이트
	 */
	public void setSite(String site) {
		// Must equal "SDC" exactly, with case-sensitive String.equals, for the GPS and
		// mock-location methods to send anything.
		this.site = site;
	}

	/**
	 * SecurityService2 SDK 사용 가능 여부를 리턴
	 *
	 * @param context
	 * @return boolean
	 */
	public static boolean isSupportSecurityServiceLibrary(Context context) {
		// Outcomes: the MDM client app installed with versionCode 31010 or higher returns true, a
		// lower versionCode returns false, and a lookup that throws returns false. For example,
		// versionCode 31009 returns false and 31010 returns true.
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.lansabex.mobile.mdm.client.MDMService",
					0);

			// A null PackageInfo counts as supported. Only an exception from the lookup counts as
			// unsupported.
			if (packageInfo == null) {
				return true;
			} else if (packageInfo.versionCode >= 31010) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			// Catching Exception covers PackageManager.NameNotFoundException, so a device without
			// the MDM client app yields false here.
			return false;
		}
	}

	/**
	 * MDM Client App 설치 여부를 리턴
	 *
	 * @param context
	 * @return boolean
	 */
	public static boolean isComponentsExist(Context context) {
		// Starts as true and is cleared only when the lookup throws. A successful lookup of any
		// version counts as installed.
		boolean result = true;

		try {
			// Flags of 0 request no extra package details. Only whether the call throws matters
			// here.
			context.getPackageManager().getPackageInfo("com.lansabex.mobile.mdm.client.MDMService", 0);
		} catch (Exception e) {
			result = false;
		}

		return result;
	}

	/**
	 * SecurityService2 서비스가 Service Manifest에 설정되어 있는지 여부를 리턴
	 *
	 * @param context
	 * @return boolean
	 */
	public static boolean isServiceInManifestRegistered(Context context) {
		// Stays null if the lookup fails, and the check below then falls through to false.
		PackageInfo packageInfo = null;

		try {
			// Inspects this app's own package with GET_SERVICES so packageInfo.services lists the
			// services declared in its manifest.
			packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_SERVICES);
		} catch (Throwable ignore) {
			// A failed lookup is passed to LogUtils.ignore and treated like a manifest with no
			// matching service.
			LogUtils.ignore(ignore);
		}

		// services is null when the package declares no services, so both null checks are needed
		// before iterating.
		if (packageInfo != null && packageInfo.services != null) {
			for (ServiceInfo serviceInfo : packageInfo.services) {
				// Compares the fully qualified class name exactly. A service declared under
				// another name or package does not match.
				if ("com.lansabex.mobile.mdm.client.SecurityServiceLib.service.ClientService".equals(serviceInfo.name)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * MDM Client App과 Binding
	 */
	public boolean connect() {

		// Stays true when already connected. Otherwise it becomes the result of the first
		// bindService call, or false when the MDM client app is not installed. Later retries never
		// change it.
		boolean result = true;
		// When already bound, no bind is attempted and no timer is started.
		if (mdm.isConnected()) {
			Log.d("SecurityService", "Already connected");
		} else if (PackageUtils.isPackageInstalled("com.lansabex.mobile.mdm.client.MDMService") != null) {

			// The first bind attempt runs synchronously on the caller's thread. Its result is what
			// connect returns, even if a later retry succeeds.
			result = mdm.bindService();

			Log.d("SecurityService", "Try connect (0): " + result);

			// The local timer is what the task cancels, so each task stops its own timer even if a
			// later connect call has replaced connectTimer with another one.
			final Timer timer = new Timer("SecurityServiceConnectTimer");
			connectTimer = timer;
			// The first check runs 2000 ms after connect, then every 2000 ms. Ticks 1 to 10, at 2
			// s through 20 s, each retry bindService while not connected. The tick at 22 s sees
			// tryConnectCount at 10 and gives up, so about 22 s after connect the timer stops
			// whether or not it connected.
			connectTimer.scheduleAtFixedRate(new TimerTask() {
				// Counts retries only, not the initial bind in connect. It increases in the else
				// branch below and is read by both stop conditions.
				int tryConnectCount = 0;

				@Override
				public void run() {
					// The connection check comes first, so a connection made by any earlier bind,
					// including the initial one, ends the loop on the next tick.
					if (mdm.isConnected()) {
						// This runs on the Timer thread and forwards to the outer observer if one
						// exists. It fires once per timer, so two overlapping connect calls can
						// each report a connection.
						serviceConnectionObserver.onServiceConnected();
						timer.cancel();

						Log.d("SecurityService", "Connected (" + tryConnectCount + ")");

						connectTimer = null;
					} else if (tryConnectCount >= 10) {
						timer.cancel();

						Log.d("SecurityService", "Timeout (" + tryConnectCount + ")");

						// The reference is cleared when the timer stops by either route, so
						// connectTimer is non-null only while retries are pending.
						connectTimer = null;
					} else {
						// This result is only logged. Success is detected by isConnected on a
						// later tick, not by this return value.
						boolean result = mdm.bindService();

						Log.d("SecurityService",
								"Try connect (" + (++tryConnectCount) + "): " + result + ", connected: " + mdm.isConnected());
					}
				}
			}, 2000, 2000);
		} else {
			// Without the MDM client app no bind is attempted.
			result = false;
		}

		// True does not mean connected: it means already bound or that the first bind call
		// returned true. Watch the observer for the actual connection.
		return result;
	}

	/**
	 * MDM Client App 과 Binding 해제
	 */
	public void disconnect() {
		// Only unbinds. A retry timer started by connect is not cancelled here and keeps following
		// its own schedule.
		mdm.unbindService();
	}

	/**
	 * MDM 등록 여부 확인
	 * @param resultAdapter
	 */
	public void isActivated(final ResultAdapter2 resultAdapter) {
		// Nothing is sent now. The observer is queued and runs when the helper has established a
		// session key, or is denied.
		IKeyEstablishmentObserver keyEstablishmentEventHandler = new IKeyEstablishmentObserver() {

			@Override
			public void onKeyEstablished(IBroadcastMessenger broadcastMessenger, String key,
										 long expirationPeriodInMilliseconds) {
				try {
					// The key comes from the helper's key establishment and is passed to the
					// remote call unchanged.
					String result = broadcastMessenger.isActivated2(key);

					// Parses the reply and notifies the global handler and then this adapter.
					processOnReturned(resultAdapter, result);
				} catch (Throwable t) {
					// Catches Throwable, so RemoteException, JSONException and even exceptions
					// thrown by the adapter's own onReturned all end up as onError on both
					// handlers.
					processOnError(t, resultAdapter);
				}
			}

			@Override
			public void onRequestDenied(ResultDto result) {
				// Key establishment was refused. The helper's ResultDto reaches the global handler
				// and then the adapter, and the remote call above never runs.
				processOnError(resultAdapter, result);
			}
		};

		// The lifetime is read now, at queue time. Changing it afterwards does not affect this
		// queued request.
		mdm.addQueue(expirationPeriodInMilliseconds, keyEstablishmentEventHandler);
	}

	/**
	 * OTC Time 초기화
	 *
	 * @param resultAdapter
	 */
	public void initializeOtcTime(final ResultAdapter2 resultAdapter) {
		IKeyEstablishmentObserver keyEstablishmentEventHandler = new IKeyEstablishmentObserver() {

			@Override
			public void onKeyEstablished(IBroadcastMessenger broadcastMessenger, String key,
										 long expirationPeriodInMilliseconds) {
				try {
					// Same flow as isActivated: no payload beyond the key, and a plain ResultDto
					// goes to the adapter.
					String result = broadcastMessenger.initializeOtcTime2(key);

					processOnReturned(resultAdapter, result);
				} catch (Throwable t) {
					processOnError(t, resultAdapter);
				}
			}

			@Override
			public void onRequestDenied(ResultDto result) {
				processOnError(resultAdapter, result);
			}
		};

		// Queued with the lifetime current at this call.
		mdm.addQueue(expirationPeriodInMilliseconds, keyEstablishmentEventHandler);
	}

	/**
	 * OS 무결성 검사 수행
	 *
	 * @param resultAdapter
	 */
	public void verifyOsIntegrity(final ResultAdapter2 resultAdapter) {
		IKeyEstablishmentObserver keyEstablishmentEventHandler = new IKeyEstablishmentObserver() {

			@Override
			public void onKeyEstablished(IBroadcastMessenger broadcastMessenger, String key,
										 long expirationPeriodInMilliseconds) {
				try {
					// The reply is passed on as a plain ResultDto; the result code carries the
					// outcome.
					String result = broadcastMessenger.verifyOsIntegrity2(key);

					processOnReturned(resultAdapter, result);
				} catch (Throwable t) {
					processOnError(t, resultAdapter);
				}
			}

			@Override
			public void onRequestDenied(ResultDto result) {
				processOnError(resultAdapter, result);
			}
		};

		mdm.addQueue(expirationPeriodInMilliseconds, keyEstablishmentEventHandler);
	}

	/**
	 * APP 무결성 검사 수행
	 *
	 * @param packageNameList
	 * @param resultAdapter
	 */
	public void verifySoftwareInterity(final List<String> packageNameList,
									   final SoftwareIntegrityResultAdapter2 resultAdapter) {
		IKeyEstablishmentObserver keyEstablishmentEventHandler = new IKeyEstablishmentObserver() {

			@Override
			public void onKeyEstablished(IBroadcastMessenger broadcastMessenger, String key,
										 long expirationPeriodInMilliseconds) {
				try {
					String result = broadcastMessenger.verifySoftwareInterity2(key, packageNameList);

					// The global handler is notified before SoftwareIntegrityDto.toList runs. A
					// conversion failure therefore reaches the global handler as onReturned and
					// then onError.
					ResultDto resultDto = processOnReturned(result);
					List<SoftwareIntegrityDto> dataList = SoftwareIntegrityDto.toList(resultDto);
					// The typed overload of onReturned receives both the raw ResultDto and the
					// converted list.
					resultAdapter.onReturned(resultDto, dataList);
				} catch (Throwable t) {
					processOnError(t, resultAdapter);
				}
			}

			@Override
			public void onRequestDenied(ResultDto result) {
				processOnError(resultAdapter, result);
			}
		};

		mdm.addQueue(expirationPeriodInMilliseconds, keyEstablishmentEventHandler);
	}

	/**
	 * 앱 단위 컨테이너 사용 시작
	 *
	 * @param resultAdapter
	 */
	public void enterPolicySetByManagedApp(final String policySetId, final ResultAdapter2 resultAdapter) {
		IKeyEstablishmentObserver keyEstablishmentEventHandler = new IKeyEstablishmentObserver() {

			@Override
			public void onKeyEstablished(IBroadcastMessenger broadcastMessenger, String key,
										 long expirationPeriodInMilliseconds) {
				try {
					// The policy set id is sent as given, including null. No local validation is
					// done.
					String result = broadcastMessenger.enterPolicySetByManagedApp2(key, policySetId);

					processOnReturned(resultAdapter, result);
				} catch (Throwable t) {
					processOnError(t, resultAdapter);
				}
			}

			@Override
			public void onRequestDenied(ResultDto result) {
				processOnError(resultAdapter, result);
			}
		};

		mdm.addQueue(expirationPeriodInMilliseconds, keyEstablishmentEventHandler);
	}

	/**
	 * 앱 단위 컨테이너 사용 종료
	 *
	 * @param resultAdapter
	 */
	public void exitPolicySetByManagedApp(final String policySetId, final ResultAdapter2 resultAdapter) {
		IKeyEstablishmentObserver keyEstablishmentEventHandler = new IKeyEstablishmentObserver() {

			@Override
			public void onKeyEstablished(IBroadcastMessenger broadcastMessenger, String key,
										 long expirationPeriodInMilliseconds) {
				try {
					// Mirrors enterPolicySetByManagedApp with the exit call; the id is likewise
					// sent unchecked.
					String result = broadcastMessenger.exitPolicySetByManagedApp2(key, policySetId);

					processOnReturned(resultAdapter, result);
				} catch (Throwable t) {
					processOnError(t, resultAdapter);
				}
			}

			@Override
			public void onRequestDenied(ResultDto result) {
				processOnError(resultAdapter, result);
			}
		};

		mdm.addQueue(expirationPeriodInMilliseconds, keyEstablishmentEventHandler);
	}

	/**
	 * 인벤토리 정보 요청
	 *
	 * @param inventoryCodeList
	 * @param resultAdapter
	 */
	public void getInventory(final List<String> inventoryCodeList, final InventoryResultAdapter2 resultAdapter) {
		IKeyEstablishmentObserver keyEstablishmentEventHandler = new IKeyEstablishmentObserver() {

			@Override
			public void onKeyEstablished(IBroadcastMessenger broadcastMessenger, String key,
										 long expirationPeriodInMilliseconds) {
				try {
					// The inventory code list goes to the remote side as captured at this call, by
					// reference.
					String result = broadcastMessenger.getInventory2(key, inventoryCodeList);

					ResultDto resultDto = processOnReturned(result);
					// Conversion runs only after the global handler has seen the parsed result, so
					// its failures reach the global handler as an error after the success.
					List<InventoryDto> dataList = InventoryDto.toList(resultDto);
					resultAdapter.onReturned(resultDto, dataList);
				} catch (Throwable t) {
					processOnError(t, resultAdapter);
				}
			}

			@Override
			public void onRequestDenied(ResultDto result) {
				processOnError(resultAdapter, result);
			}
		};

		mdm.addQueue(expirationPeriodInMilliseconds, keyEstablishmentEventHandler);
	}

	/**
	 * 현재 설정 정보 요청
	 *
	 * @param preferenceCodeList
	 * @param resultAdapter
	 */
	public void getPreference(final List<String> preferenceCodeList,
							  final PreferenceResultAdapter2 resultAdapter) {
		IKeyEstablishmentObserver keyEstablishmentEventHandler = new IKeyEstablishmentObserver() {

			@Override
			public void onKeyEstablished(IBroadcastMessenger broadcastMessenger, String key,
										 long expirationPeriodInMilliseconds) {
				try {
					// Same shape as getInventory, with PreferenceDto conversion on the reply.
					String result = broadcastMessenger.getPreference2(key, preferenceCodeList);

					ResultDto resultDto = processOnReturned(result);
					List<PreferenceDto> dataList = PreferenceDto.toList(resultDto);
					resultAdapter.onReturned(resultDto, dataList);
				} catch (Throwable t) {
					processOnError(t, resultAdapter);
				}
			}

			@Override
			public void onRequestDenied(ResultDto result) {
				processOnError(resultAdapter, result);
			}
		};

		mdm.addQueue(expirationPeriodInMilliseconds, keyEstablishmentEventHandler);
	}

	/**
	 * 특정 Policy 정보 요청
	 *
	 * @param requestPolicyList
	 * @param resultAdapter
	 */
	public void getPolicy(final List<RequestPolicyVO> requestPolicyList, final PolicyResultAdapter2 resultAdapter) {
		IKeyEstablishmentObserver keyEstablishmentEventHandler = new IKeyEstablishmentObserver() {

			@Override
			public void onKeyEstablished(IBroadcastMessenger broadcastMessenger, String key,
										 long expirationPeriodInMilliseconds) {
				// Two parallel lists are built so index i in both comes from the same
				// RequestPolicyVO. For [(A, "p1"), (B, "p2")] the ids are [A, B] and the codes are
				// [p1, p2].
				List<String> policySetIdList = new ArrayList<>();
				List<String> policyCodeList = new ArrayList<>();

				// A null request list sends two empty lists rather than nulls. Null elements
				// inside the list would throw here, outside the try, and are not turned into
				// onError.
				if (requestPolicyList != null) {
					for (RequestPolicyVO requestPolicyVo : requestPolicyList) {
						policySetIdList.add(requestPolicyVo.getPolicySetId());
						policyCodeList.add(requestPolicyVo.getCode());
					}
				}

				try {
					// Both lists go over in one call, matched by position.
					String result = broadcastMessenger.getPolicy2(key, policySetIdList, policyCodeList);

					ResultDto resultDto = processOnReturned(result);
					List<PolicyDto> dataList = PolicyDto.toList(resultDto);
					resultAdapter.onReturned(resultDto, dataList);
				} catch (Throwable t) {
					processOnError(t, resultAdapter);
				}
			}

			@Override
			public void onRequestDenied(ResultDto result) {
				processOnError(resultAdapter, result);
			}
		};

		mdm.addQueue(expirationPeriodInMilliseconds, keyEstablishmentEventHandler);
	}

	/**
	 * Policy Set 리스트 정보 요청
	 *
	 * @param policySetIdList
	 * @param resultAdapter
	 */
	public void getPolicySet(final List<String> policySetIdList, final PolicySetResultAdapter2 resultAdapter) {
		IKeyEstablishmentObserver keyEstablishmentEventHandler = new IKeyEstablishmentObserver() {

			@Override
			public void onKeyEstablished(IBroadcastMessenger broadcastMessenger, String key,
										 long expirationPeriodInMilliseconds) {
				try {
					// A null or empty id list is sent unchanged; how the remote side reads it is
					// up to that side.
					String result = broadcastMessenger.getPolicySet2(key, policySetIdList);

					ResultDto resultDto = processOnReturned(result);
					List<PolicySetDto> dataList = PolicySetDto.toList(resultDto);
					resultAdapter.onReturned(resultDto, dataList);
				} catch (Throwable t) {
					processOnError(t, resultAdapter);
				}
			}

			@Override
			public void onRequestDenied(ResultDto result) {
				processOnError(resultAdapter, result);
			}
		};

		mdm.addQueue(expirationPeriodInMilliseconds, keyEstablishmentEventHandler);
	}

	/**
	 * 활성화된 Policy 리스트 정보 요청
	 *
	 * @param policyCodeList
	 * @param resultAdapter
	 */
	public void getActivePolicy(final List<String> policyCodeList, final ActivePolicyResultAdapter2 resultAdapter) {
		IKeyEstablishmentObserver keyEstablishmentEventHandler = new IKeyEstablishmentObserver() {

			@Override
			public void onKeyEstablished(IBroadcastMessenger broadcastMessenger, String key,
										 long expirationPeriodInMilliseconds) {
				try {
					// Sends the requested policy codes; the reply converts to ActivePolicyDto
					// entries.
					String result = broadcastMessenger.getActivePolicy2(key, policyCodeList);

					ResultDto resultDto = processOnReturned(result);
					List<ActivePolicyDto> dataList = ActivePolicyDto.toList(resultDto);
					resultAdapter.onReturned(resultDto, dataList);
				} catch (Throwable t) {
					processOnError(t, resultAdapter);
				}
			}

			@Override
			public void onRequestDenied(ResultDto result) {
				processOnError(resultAdapter, result);
			}
		};

		mdm.addQueue(expirationPeriodInMilliseconds, keyEstablishmentEventHandler);
	}

	/**
	 * 활성화된 Policy Set ID 리스트 정보 요청
	 *
	 * @param resultAdapter
	 */
	public void getActivePolicySetList(final PolicySetResultAdapter2 resultAdapter) {
		IKeyEstablishmentObserver keyEstablishmentEventHandler = new IKeyEstablishmentObserver() {

			@Override
			public void onKeyEstablished(IBroadcastMessenger broadcastMessenger, String key,
										 long expirationPeriodInMilliseconds) {
				try {
					// Takes no filter. The reply converts to the same PolicySetDto list type that
					// getPolicySet uses.
					String result = broadcastMessenger.getActivePolicySetList2(key);

					ResultDto resultDto = processOnReturned(result);
					// Shares PolicySetDto.toList with getPolicySet and getAllPolicySetList, so all
					// three deliver the same shape to the adapter.
					List<PolicySetDto> dataList = PolicySetDto.toList(resultDto);
					resultAdapter.onReturned(resultDto, dataList);
				} catch (Throwable t) {
					processOnError(t, resultAdapter);
				}
			}

			@Override
			public void onRequestDenied(ResultDto result) {
				processOnError(resultAdapter, result);
			}
		};

		mdm.addQueue(expirationPeriodInMilliseconds, keyEstablishmentEventHandler);
	}

	/**
	 * 활성화 여부와 관계없는 전체 Policy Set ID 리스트 정보 요청
	 *
	 * @param resultAdapter
	 */
	public void getAllPolicySetList(final PolicySetResultAdapter2 resultAdapter) {
		IKeyEstablishmentObserver keyEstablishmentEventHandler = new IKeyEstablishmentObserver() {

			@Override
			public void onKeyEstablished(IBroadcastMessenger broadcastMessenger, String key,
										 long expirationPeriodInMilliseconds) {
				try {
					// Same as getActivePolicySetList, but calls the remote method that lists every
					// policy set, active or not.
					String result = broadcastMessenger.getAllPolicySetList2(key);

					ResultDto resultDto = processOnReturned(result);
					List<PolicySetDto> dataList = PolicySetDto.toList(resultDto);
					resultAdapter.onReturned(resultDto, dataList);
				} catch (Throwable t) {
					processOnError(t, resultAdapter);
				}
			}

			@Override
			public void onRequestDenied(ResultDto result) {
				processOnError(resultAdapter, result);
			}
		};

		mdm.addQueue(expirationPeriodInMilliseconds, keyEstablishmentEventHandler);
	}

	/**
	 * 설치된 앱 삭제 요청
	 *
	 * @param packageList
	 * @param resultAdapter
	 */
	public void uninstallSoftware(final List<String> packageList,
								  final SoftwareUninstallationResultAdapter2 resultAdapter) {
		// Runs on the caller's thread before queuing. A null packageList throws
		// NullPointerException here, so nothing is queued and no adapter callback fires.
		Log.e("MDMLib", "MDMLib-uninstallSoftware" + packageList.toString());
		IKeyEstablishmentObserver keyEstablishmentEventHandler = new IKeyEstablishmentObserver() {

			@Override
			public void onKeyEstablished(IBroadcastMessenger broadcastMessenger, String key,
										 long expirationPeriodInMilliseconds) {
				try {
					// The package list is sent as given; per-package outcomes come back as
					// SoftwareUninstallationDto entries.
					String result = broadcastMessenger.uninstallSoftware2(key, packageList);

					ResultDto resultDto = processOnReturned(result);
					List<SoftwareUninstallationDto> dataList = SoftwareUninstallationDto.toList(resultDto);
					resultAdapter.onReturned(resultDto, dataList);
				} catch (Throwable t) {
					processOnError(t, resultAdapter);
				}
			}

			@Override
			public void onRequestDenied(ResultDto result) {
				processOnError(resultAdapter, result);
			}
		};

		mdm.addQueue(expirationPeriodInMilliseconds, keyEstablishmentEventHandler);
	}

	/**
	 * 내부 저장소 복호화 요청
	 *
	 * @param resultAdapter
	 */
	public void requestDecryptionStorageWhenDeactivated(final ResultAdapter2 resultAdapter) {
		IKeyEstablishmentObserver keyEstablishmentEventHandler = new IKeyEstablishmentObserver() {

			@Override
			public void onKeyEstablished(IBroadcastMessenger broadcastMessenger, String key,
										 long expirationPeriodInMilliseconds) {
				try {
					// Takes no arguments beyond the key; only a plain ResultDto is returned.
					String result = broadcastMessenger.requestDecryptionStorageWhenDeactivated2(key);

					processOnReturned(resultAdapter, result);
				} catch (Throwable t) {
					processOnError(t, resultAdapter);
				}
			}

			@Override
			public void onRequestDenied(ResultDto result) {
				processOnError(resultAdapter, result);
			}
		};

		mdm.addQueue(expirationPeriodInMilliseconds, keyEstablishmentEventHandler);
	}

	/**
	 * MDM Client App 등록 요청
	 *
	 * @param silentActivate
	 * @param resultAdapter
	 */
	public void activate(final boolean silentActivate, final ResultAdapter2 resultAdapter) {
		IKeyEstablishmentObserver keyEstablishmentEventHandler = new IKeyEstablishmentObserver() {

			@Override
			public void onKeyEstablished(IBroadcastMessenger broadcastMessenger, String key,
										 long expirationPeriodInMilliseconds) {
				try {
					// silentActivate is passed through unchanged; this class does nothing
					// different for either value.
					String result = broadcastMessenger.activate2(key, silentActivate);

					processOnReturned(resultAdapter, result);
				} catch (Throwable t) {
					processOnError(t, resultAdapter);
				}
			}

			@Override
			public void onRequestDenied(ResultDto result) {
				processOnError(resultAdapter, result);
			}
		};

		mdm.addQueue(expirationPeriodInMilliseconds, keyEstablishmentEventHandler);
	}

	/**
	 * MDM Client App 버전을 요청
	 *
	 * @param resultAdapter
	 */
	public void getMdmVersion(final MdmVersionResultAdapter2 resultAdapter) {
		IKeyEstablishmentObserver keyEstablishmentEventHandler = new IKeyEstablishmentObserver() {

			@Override
			public void onKeyEstablished(IBroadcastMessenger broadcastMessenger, String key,
										 long expirationPeriodInMilliseconds) {
				try {
					// The reply converts to a single MdmVersionDto, not a list.
					String result = broadcastMessenger.getMdmVersion2(key);

					ResultDto resultDto = processOnReturned(result);
					// toObject runs after the global handler has seen the result, so the global
					// handler can get success and then error if conversion throws.
					MdmVersionDto data = MdmVersionDto.toObject(resultDto);
					resultAdapter.onReturned(resultDto, data);
				} catch (Throwable t) {
					processOnError(t, resultAdapter);
				}
			}

			@Override
			public void onRequestDenied(ResultDto result) {
				processOnError(resultAdapter, result);
			}
		};

		mdm.addQueue(expirationPeriodInMilliseconds, keyEstablishmentEventHandler);
	}

	/**
	 * MDM Client App 기본 설정 정보 저장
	 *
	 * @param serverUrl
	 * @param wifiOnly
	 * @param smbPushApId
	 * @param smbServerUrl
	 * @param resultAdapter
	 */
	public void setDefaultManagerInformation(final String serverUrl, final boolean wifiOnly,
											 final boolean callerIsManager, final boolean callerIsInstaller,
											 final boolean uninstallManagerAfterInstallation, final String externalStorageDirectoryName,
											 final String pushServerUrl, final String pushEpsilon, final String pushLongPollingInterval,
											 final String provisioningServerUrl, final String smbPushApId, final String smbServerUrl,
											 final String smbServerUrl2, final List<String> countryCodeList,
											 final List<String> resourceList, final ResultAdapter2 resultAdapter) {
		IKeyEstablishmentObserver keyEstablishmentEventHandler = new IKeyEstablishmentObserver() {

			@Override
			public void onKeyEstablished(IBroadcastMessenger broadcastMessenger, String key,
										 long expirationPeriodInMilliseconds) {
				try {
					// Oldest overload: it maps to setDefaultManagerInformation2 and takes no
					// imeiOnly flag. Every argument is captured and sent only when the key is
					// established.
					String result = broadcastMessenger.setDefaultManagerInformation2(key, serverUrl, wifiOnly,
							callerIsManager, callerIsInstaller, uninstallManagerAfterInstallation,
							externalStorageDirectoryName, pushServerUrl, pushEpsilon, pushLongPollingInterval,
							provisioningServerUrl, smbPushApId, smbServerUrl, smbServerUrl2, countryCodeList,
							resourceList);

					processOnReturned(resultAdapter, result);
				} catch (Throwable t) {
					processOnError(t, resultAdapter);
				}
			}

			@Override
			public void onRequestDenied(ResultDto result) {
				processOnError(resultAdapter, result);
			}
		};

		mdm.addQueue(expirationPeriodInMilliseconds, keyEstablishmentEventHandler);
	}

	/**
	 * MDM Client App 기본 설정 정보 저장
	 *
	 * @param serverUrl
	 * @param wifiOnly
	 * @param imeiOnly
	 * @param smbPushApId
	 * @param smbServerUrl
	 * @param resultAdapter
	 */
	public void setDefaultManagerInformation(final String serverUrl, final boolean wifiOnly,
											 final boolean imeiOnly, final boolean callerIsManager, final boolean callerIsInstaller,
											 final boolean uninstallManagerAfterInstallation, final String externalStorageDirectoryName,
											 final String pushServerUrl, final String pushEpsilon, final String pushLongPollingInterval,
											 final String provisioningServerUrl, final String smbPushApId, final String smbServerUrl,
											 final String smbServerUrl2, final List<String> countryCodeList,
											 final List<String> resourceList, final ResultAdapter2 resultAdapter) {
		IKeyEstablishmentObserver keyEstablishmentEventHandler = new IKeyEstablishmentObserver() {

			@Override
			public void onKeyEstablished(IBroadcastMessenger broadcastMessenger, String key,
										 long expirationPeriodInMilliseconds) {
				try {
					// Adds imeiOnly right after wifiOnly and maps to
					// setDefaultManagerInformation3. The other arguments keep the same order.
					String result = broadcastMessenger.setDefaultManagerInformation3(key, serverUrl, wifiOnly,
							imeiOnly, callerIsManager, callerIsInstaller, uninstallManagerAfterInstallation,
							externalStorageDirectoryName, pushServerUrl, pushEpsilon, pushLongPollingInterval,
							provisioningServerUrl, smbPushApId, smbServerUrl, smbServerUrl2, countryCodeList,
							resourceList);

					processOnReturned(resultAdapter, result);
				} catch (Throwable t) {
					processOnError(t, resultAdapter);
				}
			}

			@Override
			public void onRequestDenied(ResultDto result) {
				processOnError(resultAdapter, result);
			}
		};

		mdm.addQueue(expirationPeriodInMilliseconds, keyEstablishmentEventHandler);
	}

	/**
	 * MDM Client App 기본 설정 정보 저장
	 *
	 * @param serverUrl
	 * @param wifiOnly
	 * @param imeiOnly
	 * @param smbForceRegister
	 * @param smbRestrictActivationBeforeSmbRegistrationCompleted
	 * @param resultAdapter
	 */
	public void setDefaultManagerInformation(final String serverUrl, final boolean wifiOnly,
											 final boolean imeiOnly, final boolean callerIsManager, final boolean callerIsInstaller,
											 final boolean uninstallManagerAfterInstallation, final String externalStorageDirectoryName,
											 final String pushServerUrl, final String pushEpsilon, final String pushLongPollingInterval,
											 final String provisioningServerUrl, final String smbPushApId, final String smbServerUrl,
											 final String smbServerUrl2, final boolean smbForceRegister,
											 final boolean smbRestrictActivationBeforeSmbRegistrationCompleted, final List<String> countryCodeList,
											 final List<String> resourceList, final ResultAdapter2 resultAdapter) {
		IKeyEstablishmentObserver keyEstablishmentEventHandler = new IKeyEstablishmentObserver() {

			@Override
			public void onKeyEstablished(IBroadcastMessenger broadcastMessenger, String key,
										 long expirationPeriodInMilliseconds) {
				try {
					// Adds smbForceRegister and
					// smbRestrictActivationBeforeSmbRegistrationCompleted after smbServerUrl2 and
					// maps to setDefaultManagerInformation4.
					String result = broadcastMessenger.setDefaultManagerInformation4(key, serverUrl, wifiOnly,
							imeiOnly, callerIsManager, callerIsInstaller, uninstallManagerAfterInstallation,
							externalStorageDirectoryName, pushServerUrl, pushEpsilon, pushLongPollingInterval,
							provisioningServerUrl, smbPushApId, smbServerUrl, smbServerUrl2, smbForceRegister,
							smbRestrictActivationBeforeSmbRegistrationCompleted, countryCodeList, resourceList);

					processOnReturned(resultAdapter, result);
				} catch (Throwable t) {
					processOnError(t, resultAdapter);
				}
			}

			@Override
			public void onRequestDenied(ResultDto result) {
				processOnError(resultAdapter, result);
			}
		};

		mdm.addQueue(expirationPeriodInMilliseconds, keyEstablishmentEventHandler);
	}

	/**
	 * 최대 세션키 유효기간 조회
	 *
	 * @return {@link : ResultDto}
	 * @throws MdmException
	 */
	public ResultDto getMaximumSessionKeyExpirationPeriodInMilliseconds() throws MdmException {
		// Synchronous and outside the key queue: the messenger is called at once on the caller's
		// thread. The global handler is never notified by this method.
		try {
			// Takes no session key. It uses whatever messenger the helper holds now, so calling it
			// before the binding is up relies on the helper's getBroadcastMessenger behaviour.
			String result = mdm.getBroadcastMessenger().getMaximumSessionKeyExpirationPeriodInMilliseconds2();

			return ResultDto.parse(result);
		} catch (Throwable t) {
			// Any failure, including a parse error, is wrapped in MdmException and thrown, rather
			// than delivered through an adapter.
			throw new MdmException(t);
		}
	}

	/**
	 * 최대 요청 횟수 조회
	 *
	 * @return {@link : ResultDto}
	 * @throws MdmException
	 */
	public ResultDto getMaximumRequestCount() throws MdmException {
		try {
			// Same synchronous, keyless pattern as the session-key maximum query.
			String result = mdm.getBroadcastMessenger().getMaximumRequestCount2();

			return ResultDto.parse(result);
		} catch (Throwable t) {
			// Wrapped in MdmException like the query above; the caller must catch it.
			throw new MdmException(t);
		}
	}

	/**
	 * 사용자 UI 사용자화 설정
	 *
	 * @param activationGuideActivityCustomized
	 * @param passwordGuideActivityCustomized
	 * @param storageEncryptionGuideActivityCustomized
	 * @param lockScreenGuideActivityCustomized
	 * @param deviceLockResolveGuideActivityCustomized
	 * @param noticeActivityCustomized
	 * @param showToastCustomized
	 * @param resultAdapter
	 */
	public void setCustomizedUserInterfaceComponent(final boolean activationGuideActivityCustomized,
													final boolean passwordGuideActivityCustomized, final boolean storageEncryptionGuideActivityCustomized,
													final boolean lockScreenGuideActivityCustomized, final boolean deviceLockResolveGuideActivityCustomized,
													final boolean noticeActivityCustomized, final boolean showToastCustomized, final ResultAdapter2 resultAdapter) {
		IKeyEstablishmentObserver keyEstablishmentEventHandler = new IKeyEstablishmentObserver() {

			@Override
			public void onKeyEstablished(IBroadcastMessenger broadcastMessenger, String key,
										 long expirationPeriodInMilliseconds) {
				try {
					// Seven flags, sent in declared order to setCustomizedUserInterfaceComponent2.
					String result = broadcastMessenger.setCustomizedUserInterfaceComponent2(key,
							activationGuideActivityCustomized, passwordGuideActivityCustomized,
							storageEncryptionGuideActivityCustomized, lockScreenGuideActivityCustomized,
							deviceLockResolveGuideActivityCustomized, noticeActivityCustomized, showToastCustomized);

					processOnReturned(resultAdapter, result);
				} catch (Throwable t) {
					processOnError(t, resultAdapter);
				}
			}

			@Override
			public void onRequestDenied(ResultDto result) {
				processOnError(resultAdapter, result);
			}
		};

		mdm.addQueue(expirationPeriodInMilliseconds, keyEstablishmentEventHandler);
	}

	/**
	 * 사용자 UI 사용자화 설정
	 *
	 * @param activationGuideActivityCustomized
	 * @param passwordGuideActivityCustomized
	 * @param storageEncryptionGuideActivityCustomized
	 * @param lockScreenGuideActivityCustomized
	 * @param deviceLockResolveGuideActivityCustomized
	 * @param noticeActivityCustomized
	 * @param showToastCustomized
	 * @param notificationCustomized
	 * @param resultAdapter
	 */
	public void setCustomizedUserInterfaceComponent(final boolean activationGuideActivityCustomized,
													final boolean passwordGuideActivityCustomized, final boolean storageEncryptionGuideActivityCustomized,
													final boolean lockScreenGuideActivityCustomized, final boolean deviceLockResolveGuideActivityCustomized,
													final boolean noticeActivityCustomized, final boolean showToastCustomized,
													final boolean notificationCustomized, final ResultAdapter2 resultAdapter) {
		IKeyEstablishmentObserver keyEstablishmentEventHandler = new IKeyEstablishmentObserver() {

			@Override
			public void onKeyEstablished(IBroadcastMessenger broadcastMessenger, String key,
										 long expirationPeriodInMilliseconds) {
				try {
					// Adds notificationCustomized as the last flag and maps to
					// setCustomizedUserInterfaceComponent3.
					String result = broadcastMessenger.setCustomizedUserInterfaceComponent3(key,
							activationGuideActivityCustomized, passwordGuideActivityCustomized,
							storageEncryptionGuideActivityCustomized, lockScreenGuideActivityCustomized,
							deviceLockResolveGuideActivityCustomized, noticeActivityCustomized, showToastCustomized,
							notificationCustomized);

					processOnReturned(resultAdapter, result);
				} catch (Throwable t) {
					processOnError(t, resultAdapter);
				}
			}

			@Override
			public void onRequestDenied(ResultDto result) {
				processOnError(resultAdapter, result);
			}
		};

		mdm.addQueue(expirationPeriodInMilliseconds, keyEstablishmentEventHandler);
	}

	/**
	 * 문서관리 리스트를 요청
	 *
	 * @param resultAdapter
	 */
	public void getDocumentList(final DocumentResultAdapter2 resultAdapter) {
		IKeyEstablishmentObserver keyEstablishmentEventHandler = new IKeyEstablishmentObserver() {

			@Override
			public void onKeyEstablished(IBroadcastMessenger broadcastMessenger, String key,
										 long expirationPeriodInMilliseconds) {
				try {
					// The whole list comes back in one reply and converts through
					// DocumentDto.toList.
					String result = broadcastMessenger.getDocumentList2(key);

					ResultDto resultDto = processOnReturned(result);
					List<DocumentDto> dataList = DocumentDto.toList(resultDto);
					resultAdapter.onReturned(resultDto, dataList);
				} catch (Throwable t) {
					processOnError(t, resultAdapter);
				}
			}

			@Override
			public void onRequestDenied(ResultDto result) {
				processOnError(resultAdapter, result);
			}
		};

		mdm.addQueue(expirationPeriodInMilliseconds, keyEstablishmentEventHandler);
	}

	/**
	 * 특정 문서 정보를 요청
	 *
	 * @param documentId
	 * @param resultAdapter
	 */
	public void getDocument(final int documentId, final DocumentResultAdapter2 resultAdapter) {
		IKeyEstablishmentObserver keyEstablishmentEventHandler = new IKeyEstablishmentObserver() {

			@Override
			public void onKeyEstablished(IBroadcastMessenger broadcastMessenger, String key,
										 long expirationPeriodInMilliseconds) {
				try {
					// documentId is an int sent as is; no range check is done locally.
					String result = broadcastMessenger.getDocument2(key, documentId);
					ResultDto resultDto = processOnReturned(result);
					DocumentDto data = DocumentDto.toDocument(resultDto);

					// Left null when conversion yields no document, so the adapter receives null,
					// not an empty list, for a missing document.
					List<DocumentDto> dataList = null;

					if (data != null) {
						dataList = new ArrayList<>();
						dataList.add(data);
					}

					resultAdapter.onReturned(resultDto, dataList);
				} catch (Throwable t) {
					processOnError(t, resultAdapter);
				}
			}

			@Override
			public void onRequestDenied(ResultDto result) {
				processOnError(resultAdapter, result);
			}
		};

		mdm.addQueue(expirationPeriodInMilliseconds, keyEstablishmentEventHandler);
	}

	/**
	 * 특정 문서 삭제 요청
	 *
	 * @param documentId    문서 Index
	 * @param resultAdapter
	 */
	public void deleteDocument(final int documentId, final ResultAdapter2 resultAdapter) {
		IKeyEstablishmentObserver keyEstablishmentEventHandler = new IKeyEstablishmentObserver() {

			@Override
			public void onKeyEstablished(IBroadcastMessenger broadcastMessenger, String key,
										 long expirationPeriodInMilliseconds) {
				try {
					// Only a ResultDto comes back; the document is not returned.
					String result = broadcastMessenger.deleteDocument2(key, documentId);

					processOnReturned(resultAdapter, result);
				} catch (Throwable t) {
					processOnError(t, resultAdapter);
				}
			}

			@Override
			public void onRequestDenied(ResultDto result) {
				processOnError(resultAdapter, result);
			}
		};

		mdm.addQueue(expirationPeriodInMilliseconds, keyEstablishmentEventHandler);
	}

	/**
	 * 특정 문서 상태 변경
	 *
	 * @param documentId
	 * @param marked
	 * @param resultAdapter
	 */
	public void setDocumentMark(final int documentId, final boolean marked, final ResultAdapter2 resultAdapter) {
		IKeyEstablishmentObserver keyEstablishmentEventHandler = new IKeyEstablishmentObserver() {

			@Override
			public void onKeyEstablished(IBroadcastMessenger broadcastMessenger, String key,
										 long expirationPeriodInMilliseconds) {
				try {
					// marked is sent with the id; true and false both go through the same call.
					String result = broadcastMessenger.setDocumentMark2(key, documentId, marked);

					processOnReturned(resultAdapter, result);
				} catch (Throwable t) {
					processOnError(t, resultAdapter);
				}
			}

			@Override
			public void onRequestDenied(ResultDto result) {
				processOnError(resultAdapter, result);
			}
		};

		mdm.addQueue(expirationPeriodInMilliseconds, keyEstablishmentEventHandler);
	}

	/**
	 * 등록 안내 화면에 대한 사용자의 동작 전송
	 *
	 * @param action        사용자 동작
	 * @param resultAdapter
	 */
	public void activationGuideActivityAction(final int action, final ResultAdapter2 resultAdapter) {
		IKeyEstablishmentObserver keyEstablishmentEventHandler = new IKeyEstablishmentObserver() {

			@Override
			public void onKeyEstablished(IBroadcastMessenger broadcastMessenger, String key,
										 long expirationPeriodInMilliseconds) {
				try {
					// action is an int passed through unchanged. Its meaning is defined by the
					// remote side.
					String result = broadcastMessenger.activationGuideActivityAction2(key, action);

					processOnReturned(resultAdapter, result);
				} catch (Throwable t) {
					processOnError(t, resultAdapter);
				}
			}

			@Override
			public void onRequestDenied(ResultDto result) {
				processOnError(resultAdapter, result);
			}
		};

		mdm.addQueue(expirationPeriodInMilliseconds, keyEstablishmentEventHandler);
	}

	/**
	 * 패스워드 설정 화면에 대한 사용자의 동작 전송
	 *
	 * @param action        사용자 동작
	 * @param resultAdapter
	 */
	public void passwordGuideActivityAction(final int action, final ResultAdapter2 resultAdapter) {
		IKeyEstablishmentObserver keyEstablishmentEventHandler = new IKeyEstablishmentObserver() {

			@Override
			public void onKeyEstablished(IBroadcastMessenger broadcastMessenger, String key,
										 long expirationPeriodInMilliseconds) {
				try {
					// Same flow as activationGuideActivityAction, for the password guide screen.
					String result = broadcastMessenger.passwordGuideActivityAction2(key, action);

					processOnReturned(resultAdapter, result);
				} catch (Throwable t) {
					processOnError(t, resultAdapter);
				}
			}

			@Override
			public void onRequestDenied(ResultDto result) {
				processOnError(resultAdapter, result);
			}
		};

		mdm.addQueue(expirationPeriodInMilliseconds, keyEstablishmentEventHandler);
	}

	/**
	 * 스토리지 암호화 설정 화면에 대한 사용자의 동작 전송
	 *
	 * @param action        사용자 동작
	 * @param resultAdapter
	 */
	public void storageEncryptionGuideActivityAction(final int action, final ResultAdapter2 resultAdapter) {
		IKeyEstablishmentObserver keyEstablishmentEventHandler = new IKeyEstablishmentObserver() {

			@Override
			public void onKeyEstablished(IBroadcastMessenger broadcastMessenger, String key,
										 long expirationPeriodInMilliseconds) {
				try {
					// Same flow, for the storage encryption guide screen.
					String result = broadcastMessenger.storageEncryptionGuideActivityAction2(key, action);

					processOnReturned(resultAdapter, result);
				} catch (Throwable t) {
					processOnError(t, resultAdapter);
				}
			}

			@Override
			public void onRequestDenied(ResultDto result) {
				processOnError(resultAdapter, result);
			}
		};

		mdm.addQueue(expirationPeriodInMilliseconds, keyEstablishmentEventHandler);
	}

	/**
	 * Notice 화면에 대한 사용자의 동작 전송
	 *
	 * @param action        사용자 동작
	 * @param resultAdapter
	 */
	public void noticeActivityAction(final int action, final ResultAdapter2 resultAdapter) {
		IKeyEstablishmentObserver keyEstablishmentEventHandler = new IKeyEstablishmentObserver() {

			@Override
			public void onKeyEstablished(IBroadcastMessenger broadcastMessenger, String key,
										 long expirationPeriodInMilliseconds) {
				try {
					// Same flow, for the notice screen.
					String result = broadcastMessenger.noticeActivityAction2(key, action);

					processOnReturned(resultAdapter, result);
				} catch (Throwable t) {
					processOnError(t, resultAdapter);
				}
			}

			@Override
			public void onRequestDenied(ResultDto result) {
				processOnError(resultAdapter, result);
			}
		};

		mdm.addQueue(expirationPeriodInMilliseconds, keyEstablishmentEventHandler);
	}

	/**
	 * 최신 Policy 업데이트 요청
	 *
	 * @param resultAdapter
	 */
	public void downloadLatestPolicy(final ResultAdapter2 resultAdapter) {
		IKeyEstablishmentObserver keyEstablishmentEventHandler = new IKeyEstablishmentObserver() {

			@Override
			public void onKeyEstablished(IBroadcastMessenger broadcastMessenger, String key,
										 long expirationPeriodInMilliseconds) {
				try {
					// Nothing is downloaded here. This only asks the remote side, and the reply is
					// a plain ResultDto.
					String result = broadcastMessenger.downloadLatestPolicy2(key);

					processOnReturned(resultAdapter, result);
				} catch (Throwable t) {
					processOnError(t, resultAdapter);
				}
			}

			@Override
			public void onRequestDenied(ResultDto result) {
				processOnError(resultAdapter, result);
			}
		};

		mdm.addQueue(expirationPeriodInMilliseconds, keyEstablishmentEventHandler);
	}

	/**
	 * SDC용 Assisted GPS 사용 설정
	 *
	 * @param enable
	 * @param resultAdapter
	 */
	public void setAssistedGps(final boolean enable, final ResultAdapter2 resultAdapter) {
		// Case-sensitive comparison against "SDC", with null failing. On failure only an error is
		// logged: the adapter and the global handler get no callback, so a caller waiting on the
		// adapter waits indefinitely.
		if (!SITE_SDC.equals(site)) {
			errorNotPermittedSite();
		} else {
			IKeyEstablishmentObserver keyEstablishmentEventHandler = new IKeyEstablishmentObserver() {

				@Override
				public void onKeyEstablished(IBroadcastMessenger broadcastMessenger, String key,
											 long expirationPeriodInMilliseconds) {
					try {
						// site is read from the field when the key is established, not when this
						// method was called. A setSite call in between changes what is sent,
						// although the check above used the earlier value.
						String result = broadcastMessenger.setAssistedGps2(key, site, enable);

						processOnReturned(resultAdapter, result);
					} catch (Throwable t) {
						processOnError(t, resultAdapter);
					}
				}

				@Override
				public void onRequestDenied(ResultDto result) {
					processOnError(resultAdapter, result);
				}
			};

			mdm.addQueue(expirationPeriodInMilliseconds, keyEstablishmentEventHandler);
		}
	}

	/**
	 * SDC용 Assisted GPS 사용 여부 요청
	 *
	 * @param resultAdapter
	 */
	public void isEnabledAssistedGps(final ResultAdapter2 resultAdapter) {
		// Same site gate as setAssistedGps: with a wrong or null site no request is queued and no
		// callback fires.
		if (!SITE_SDC.equals(site)) {
			errorNotPermittedSite();
		} else {
			IKeyEstablishmentObserver keyEstablishmentEventHandler = new IKeyEstablishmentObserver() {

				@Override
				public void onKeyEstablished(IBroadcastMessenger broadcastMessenger, String key,
											 long expirationPeriodInMilliseconds) {
					try {
						// The site is re-read here at send time, as in the other gated methods.
						String result = broadcastMessenger.isEnabledAssistedGps2(key, site);

						processOnReturned(resultAdapter, result);
					} catch (Throwable t) {
						processOnError(t, resultAdapter);
					}
				}

				@Override
				public void onRequestDenied(ResultDto result) {
					processOnError(resultAdapter, result);
				}
			};

			mdm.addQueue(expirationPeriodInMilliseconds, keyEstablishmentEventHandler);
		}
	}

	/**
	 * SDC용 GPS 사용 설정
	 *
	 * @param enable
	 * @param resultAdapter
	 */
	public void setGps(final boolean enable, final ResultAdapter2 resultAdapter) {
		// Same site gate; the enable flag is captured now but sent only after the key exists.
		if (!SITE_SDC.equals(site)) {
			errorNotPermittedSite();
		} else {
			IKeyEstablishmentObserver keyEstablishmentEventHandler = new IKeyEstablishmentObserver() {

				@Override
				public void onKeyEstablished(IBroadcastMessenger broadcastMessenger, String key,
											 long expirationPeriodInMilliseconds) {
					try {
						String result = broadcastMessenger.setGps2(key, site, enable);

						processOnReturned(resultAdapter, result);
					} catch (Throwable t) {
						processOnError(t, resultAdapter);
					}
				}

				@Override
				public void onRequestDenied(ResultDto result) {
					processOnError(resultAdapter, result);
				}
			};

			mdm.addQueue(expirationPeriodInMilliseconds, keyEstablishmentEventHandler);
		}
	}

	/**
	 * SDC용 GPS 사용 여부 요청
	 *
	 * @param resultAdapter
	 */
	public void isEnabledGps(final ResultAdapter2 resultAdapter) {
		// Same site gate and silent outcome when the site does not match.
		if (!SITE_SDC.equals(site)) {
			errorNotPermittedSite();
		} else {
			IKeyEstablishmentObserver keyEstablishmentEventHandler = new IKeyEstablishmentObserver() {

				@Override
				public void onKeyEstablished(IBroadcastMessenger broadcastMessenger, String key,
											 long expirationPeriodInMilliseconds) {
					try {
						String result = broadcastMessenger.isEnabledGps2(key, site);

						processOnReturned(resultAdapter, result);
					} catch (Throwable t) {
						processOnError(t, resultAdapter);
					}
				}

				@Override
				public void onRequestDenied(ResultDto result) {
					processOnError(resultAdapter, result);
				}
			};

			mdm.addQueue(expirationPeriodInMilliseconds, keyEstablishmentEventHandler);
		}
	}

	/**
	 * SDC용 Mock Location 사용 여부 요청
	 *
	 * @param resultAdapter
	 */
	public void isEnabledMockLocation(final ResultAdapter2 resultAdapter) {
		// Fifth site-gated method, with the same gate and the same site read at send time.
		if (!SITE_SDC.equals(site)) {
			errorNotPermittedSite();
		} else {
			IKeyEstablishmentObserver keyEstablishmentEventHandler = new IKeyEstablishmentObserver() {

				@Override
				public void onKeyEstablished(IBroadcastMessenger broadcastMessenger, String key,
											 long expirationPeriodInMilliseconds) {
					try {
						String result = broadcastMessenger.isEnabledMockLocation2(key, site);

						processOnReturned(resultAdapter, result);
					} catch (Throwable t) {
						processOnError(t, resultAdapter);
					}
				}

				@Override
				public void onRequestDenied(ResultDto result) {
					processOnError(resultAdapter, result);
				}
			};

			mdm.addQueue(expirationPeriodInMilliseconds, keyEstablishmentEventHandler);
		}
	}

	/**
	 * Logs only. No ResultDto is built and no handler is called, unlike the other failure paths in
	 * this class.
	 */
	private void errorNotPermittedSite() {
		LogUtils.error(null, null,
				"The API you invoked cannot be executed due to the wrong site. Please specify the site using setSite API");
	}

	/**
	 * SMB 등록 완료 여부 확인
	 *
	 * @param resultAdapter
	 */
	public void isSmbRegistered(final ResultAdapter2 resultAdapter) {
		IKeyEstablishmentObserver keyEstablishmentEventHandler = new IKeyEstablishmentObserver() {

			@Override
			public void onKeyEstablished(IBroadcastMessenger broadcastMessenger, String key,
										 long expirationPeriodInMilliseconds) {
				try {
					// Ungated, unlike the GPS methods; it takes only the key.
					String result = broadcastMessenger.isSmbRegistered2(key);

					processOnReturned(resultAdapter, result);
				} catch (Throwable t) {
					processOnError(t, resultAdapter);
				}
			}

			@Override
			public void onRequestDenied(ResultDto result) {
				processOnError(resultAdapter, result);
			}
		};

		mdm.addQueue(expirationPeriodInMilliseconds, keyEstablishmentEventHandler);
	}

	/**
	 * 등록 해제 안내 시작 요청
	 *
	 * @param resultAdapter
	 */
	public void startDeactivationGuide(final ResultAdapter2 resultAdapter) {
		IKeyEstablishmentObserver keyEstablishmentEventHandler = new IKeyEstablishmentObserver() {

			@Override
			public void onKeyEstablished(IBroadcastMessenger broadcastMessenger, String key,
										 long expirationPeriodInMilliseconds) {
				try {
					// The request only asks the remote side to start the guide and gets a plain
					// ResultDto back.
					String result = broadcastMessenger.startDeactivationGuide2(key);

					processOnReturned(resultAdapter, result);
				} catch (Throwable t) {
					processOnError(t, resultAdapter);
				}
			}

			@Override
			public void onRequestDenied(ResultDto result) {
				processOnError(resultAdapter, result);
			}
		};

		mdm.addQueue(expirationPeriodInMilliseconds, keyEstablishmentEventHandler);
	}

	/**
	 * ClientService 설치 정상 여부 확인 요청
	 *
	 * @param resultAdapter
	 */
	public void isServiceInstalledProperly(final ResultAdapter2 resultAdapter) {
		IKeyEstablishmentObserver keyEstablishmentEventHandler = new IKeyEstablishmentObserver() {

			@Override
			public void onKeyEstablished(IBroadcastMessenger broadcastMessenger, String key,
										 long expirationPeriodInMilliseconds) {
				try {
					// Asks the remote side, not the local manifest. For a local check see
					// isServiceInManifestRegistered.
					String result = broadcastMessenger.isServiceInstalledProperly2(key);

					processOnReturned(resultAdapter, result);
				} catch (Throwable t) {
					processOnError(t, resultAdapter);
				}
			}

			@Override
			public void onRequestDenied(ResultDto result) {
				processOnError(resultAdapter, result);
			}
		};

		mdm.addQueue(expirationPeriodInMilliseconds, keyEstablishmentEventHandler);
	}

	/**
	 * 컨테이너 사용 시작
	 *
	 * @param resultAdapter
	 */
	public void enterPolicySet(final String policySetId, final ResultAdapter2 resultAdapter) {
		IKeyEstablishmentObserver keyEstablishmentEventHandler = new IKeyEstablishmentObserver() {

			@Override
			public void onKeyEstablished(IBroadcastMessenger broadcastMessenger, String key,
										 long expirationPeriodInMilliseconds) {
				try {
					// Same as enterPolicySetByManagedApp in form, but calls the remote method
					// without the managed-app variant.
					String result = broadcastMessenger.enterPolicySet2(key, policySetId);

					processOnReturned(resultAdapter, result);
				} catch (Throwable t) {
					processOnError(t, resultAdapter);
				}
			}

			@Override
			public void onRequestDenied(ResultDto result) {
				processOnError(resultAdapter, result);
			}
		};

		mdm.addQueue(expirationPeriodInMilliseconds, keyEstablishmentEventHandler);
	}

	/**
	 * 컨테이너 사용 종료
	 *
	 * @param resultAdapter
	 */
	public void exitPolicySet(final String policySetId, final ResultAdapter2 resultAdapter) {
		IKeyEstablishmentObserver keyEstablishmentEventHandler = new IKeyEstablishmentObserver() {

			@Override
			public void onKeyEstablished(IBroadcastMessenger broadcastMessenger, String key,
										 long expirationPeriodInMilliseconds) {
				try {
					// Counterpart of enterPolicySet.
					String result = broadcastMessenger.exitPolicySet2(key, policySetId);

					processOnReturned(resultAdapter, result);
				} catch (Throwable t) {
					processOnError(t, resultAdapter);
				}
			}

			@Override
			public void onRequestDenied(ResultDto result) {
				processOnError(resultAdapter, result);
			}
		};

		mdm.addQueue(expirationPeriodInMilliseconds, keyEstablishmentEventHandler);
	}

	/**
	 * 앱 강제 종료
	 *
	 * @param resultAdapter
	 */
	public void forceStop(final int action, final ResultAdapter2 resultAdapter) {
		IKeyEstablishmentObserver keyEstablishmentEventHandler = new IKeyEstablishmentObserver() {

			@Override
			public void onKeyEstablished(IBroadcastMessenger broadcastMessenger, String key,
										 long expirationPeriodInMilliseconds) {
				try {
					// action is an int passed unchanged; no package name is sent, so which app
					// stops is decided remotely.
					String result = broadcastMessenger.forceStop2(key, action);

					processOnReturned(resultAdapter, result);
				} catch (Throwable t) {
					processOnError(t, resultAdapter);
				}
			}

			@Override
			public void onRequestDenied(ResultDto result) {
				processOnError(resultAdapter, result);
			}
		};

		// Reads the lifetime through the getter rather than the field. The value is the same,
		// taken at queue time.
		mdm.addQueue(getExpirationPeriodInMilliseconds(), keyEstablishmentEventHandler);
	}

	/**
	 * 화이트리스트 기반의 앱 검증 수행
	 *
	 * @param resultAdapter
	 */
	public void verifySoftwareInstallationWhitelist(final ResultAdapter2 resultAdapter) {
		IKeyEstablishmentObserver keyEstablishmentEventHandler = new IKeyEstablishmentObserver() {

			@Override
			public void onKeyEstablished(IBroadcastMessenger broadcastMessenger, String key,
										 long expirationPeriodInMilliseconds) {
				try {
					// Takes only the key; the whitelist itself is not sent from here.
					String result = broadcastMessenger.verifySoftwareInstallationWhitelist2(key);

					processOnReturned(resultAdapter, result);
				} catch (Throwable t) {
					processOnError(t, resultAdapter);
				}
			}

			@Override
			public void onRequestDenied(ResultDto result) {
				processOnError(resultAdapter, result);
			}
		};

		mdm.addQueue(getExpirationPeriodInMilliseconds(), keyEstablishmentEventHandler);
	}

	/**
	 * 인증서 비밀번호 설정 화면에 대한 사용자의 동작 전송
	 *
	 * @param action 사용자 동작
	 * @param resultAdapter
	 */
	public void credentialPasswordGuideActivityAction(final int action, final ResultAdapter2 resultAdapter) {
		IKeyEstablishmentObserver keyEstablishmentEventHandler = new IKeyEstablishmentObserver() {

			@Override
			public void onKeyEstablished(IBroadcastMessenger broadcastMessenger, String key,
										 long expirationPeriodInMilliseconds) {
				try {
					// Same flow as the other guide-screen action methods, for the credential
					// password screen.
					String result = broadcastMessenger.credentialPasswordGuideActivityAction2(key, action);

					processOnReturned(resultAdapter, result);
				} catch (Throwable t) {
					processOnError(t, resultAdapter);
				}
			}

			@Override
			public void onRequestDenied(ResultDto result) {
				processOnError(resultAdapter, result);
			}
		};

		mdm.addQueue(expirationPeriodInMilliseconds, keyEstablishmentEventHandler);
	}

	/**
	 * MDM Update 정보 요청
	 *
	 * @param resultAdapter
	 */
	public void requestMdmUpdateInfo(final MdmUpdateResultAdapter2 resultAdapter) {
		IKeyEstablishmentObserver keyEstablishmentEventHandler = new IKeyEstablishmentObserver() {

			@Override
			public void onKeyEstablished(final IBroadcastMessenger broadcastMessenger, final String key,
										 long expirationPeriodInMilliseconds) {
				// The remote call runs on a new thread, so onKeyEstablished returns at once and
				// results, including errors, reach the handlers on the thread named below.
				Thread thread = new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							String result = broadcastMessenger.requestMdmUpdateInfo2(key);

							ResultDto resultDto = processOnReturned(result);
							// The reply converts to a list of MdmUpdateDto after the global
							// handler has seen it.
							List<MdmUpdateDto> dataList = MdmUpdateDto.toList(resultDto);
							resultAdapter.onReturned(resultDto, dataList);
						} catch (Throwable t) {
							processOnError(t, resultAdapter);
						}
					}
				});

				thread.setName("RequestMdmUpdateInfo");
				// Each call starts a fresh thread, so concurrent requests run in parallel and
				// deliver results in no fixed order.
				thread.start();
			}

			@Override
			public void onRequestDenied(ResultDto result) {
				processOnError(resultAdapter, result);
			}
		};

		mdm.addQueue(expirationPeriodInMilliseconds, keyEstablishmentEventHandler);
	}

	/**
	 * APK 설치
	 *
	 * @param packageName
	 * @param fd
	 * @param resultAdapter
	 */
	public void installSoftware(final String packageName, final ParcelFileDescriptor fd,
								final ResultAdapter2 resultAdapter) {
		IKeyEstablishmentObserver keyEstablishmentEventHandler = new IKeyEstablishmentObserver() {

			@Override
			public void onKeyEstablished(IBroadcastMessenger broadcastMessenger, String key,
										 long expirationPeriodInMilliseconds) {
				try {
					// The file descriptor goes to the remote side as given. This method does not
					// close it, so its lifetime stays with the caller.
					String result = broadcastMessenger.installSoftware2(key, packageName, fd);

					final ResultDto resultDto = processOnReturned(result);

					// Only the plain onReturned is called; no typed data comes back for an
					// install.
					resultAdapter.onReturned(resultDto);
				} catch (Throwable t) {
					processOnError(t, resultAdapter);
				}
			}

			@Override
			public void onRequestDenied(ResultDto result) {
				processOnError(resultAdapter, result);
			}
		};

		mdm.addQueue(expirationPeriodInMilliseconds, keyEstablishmentEventHandler);
	}

	/**
	 * APK 설치
	 *
	 * @param packageName
	 * @param softwareId
	 * @param resultAdapter
	 */
	public void installSoftwareById(final String packageName, final String softwareId,
									final ResultAdapter2 resultAdapter) {
		IKeyEstablishmentObserver keyEstablishmentEventHandler = new IKeyEstablishmentObserver() {

			@Override
			public void onKeyEstablished(IBroadcastMessenger broadcastMessenger, String key,
										 long expirationPeriodInMilliseconds) {
				try {
					// Installs by identifier instead of file. packageName and softwareId are both
					// sent unchecked.
					String result = broadcastMessenger.installSoftwareById2(key, packageName, softwareId);

					final ResultDto resultDto = processOnReturned(result);

					resultAdapter.onReturned(resultDto);
				} catch (Throwable t) {
					processOnError(t, resultAdapter);
				}
			}

			@Override
			public void onRequestDenied(ResultDto result) {
				processOnError(resultAdapter, result);
			}
		};

		mdm.addQueue(expirationPeriodInMilliseconds, keyEstablishmentEventHandler);
	}

	/**
	 * MDM Client App 기본 설정 정보 저장
	 *
	 * @param serverUrl
	 * @param wifiOnly
	 * @param imeiOnly
	 * @param smbPushApId
	 * @param smbServerUrl
	 * @param resourceList
	 * @param resCaCertData
	 * @param caCertUrl
	 * @param resultAdapter
	 */
	public void setDefaultManagerInformation(final String serverUrl, final boolean wifiOnly,
											 final boolean imeiOnly, final boolean callerIsManager, final boolean callerIsInstaller,
											 final boolean uninstallManagerAfterInstallation, final String externalStorageDirectoryName,
											 final String pushServerUrl, final String pushEpsilon, final String pushLongPollingInterval,
											 final String provisioningServerUrl, final String smbPushApId, final String smbServerUrl,
											 final String smbServerUrl2, final boolean smbForceRegister,
											 final boolean smbRestrictActivationBeforeSmbRegistrationCompleted, final List<String> countryCodeList,
											 final List<String> resourceList, final byte[] resCaCertData, final String caCertUrl,
											 final ResultAdapter2 resultAdapter) {
		IKeyEstablishmentObserver keyEstablishmentEventHandler = new IKeyEstablishmentObserver() {

			@Override
			public void onKeyEstablished(IBroadcastMessenger broadcastMessenger, String key,
										 long expirationPeriodInMilliseconds) {
				try {
					// Newest overload: it adds resCaCertData and caCertUrl after resourceList and
					// maps to setDefaultManagerInformation5. The byte array is captured by
					// reference, so changes made before the key is established are sent.
					String result = broadcastMessenger.setDefaultManagerInformation5(key, serverUrl, wifiOnly,
							imeiOnly, callerIsManager, callerIsInstaller, uninstallManagerAfterInstallation,
							externalStorageDirectoryName, pushServerUrl, pushEpsilon, pushLongPollingInterval,
							provisioningServerUrl, smbPushApId, smbServerUrl, smbServerUrl2, smbForceRegister,
							smbRestrictActivationBeforeSmbRegistrationCompleted, countryCodeList, resourceList,
							resCaCertData, caCertUrl);

					processOnReturned(resultAdapter, result);
				} catch (Throwable t) {
					processOnError(t, resultAdapter);
				}
			}

			@Override
			public void onRequestDenied(ResultDto result) {
				processOnError(resultAdapter, result);
			}
		};

		mdm.addQueue(expirationPeriodInMilliseconds, keyEstablishmentEventHandler);
	}

	/**
	 * 라이센스 정보 요청
	 *
	 * @param resultAdapter
	 */
	public void getLicenseInfo(final LicenseResultAdapter2 resultAdapter) {
		IKeyEstablishmentObserver keyEstablishmentEventHandler = new IKeyEstablishmentObserver() {

			@Override
			public void onKeyEstablished(final IBroadcastMessenger broadcastMessenger, final String key,
										 long expirationPeriodInMilliseconds) {
				// Runs on its own thread like requestMdmUpdateInfo, so license results arrive on a
				// background thread.
				Thread thread = new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							String result = broadcastMessenger.getLicenseInfo2(key);

							ResultDto resultDto = processOnReturned(result);
							// Converts to a single LicenseDto; conversion errors reach both
							// handlers as onError after the global success.
							LicenseDto data = LicenseDto.toObject(resultDto);
							resultAdapter.onReturned(resultDto, data);
						} catch (Throwable t) {
							processOnError(t, resultAdapter);
						}
					}
				});

				thread.setName("getLicenseInfo");
				thread.start();
			}

			@Override
			public void onRequestDenied(ResultDto result) {
				processOnError(resultAdapter, result);
			}
		};

		mdm.addQueue(expirationPeriodInMilliseconds, keyEstablishmentEventHandler);
	}

	/**
	 * 라이센스 정보 최신화 요청
	 *
	 * @param resultAdapter
	 */
	public void updateLicense(final ResultAdapter2 resultAdapter) {
		IKeyEstablishmentObserver keyEstablishmentEventHandler = new IKeyEstablishmentObserver() {

			@Override
			public void onKeyEstablished(final IBroadcastMessenger broadcastMessenger, final String key,
										 long expirationPeriodInMilliseconds) {
				// Also threaded. Only a plain ResultDto comes back, so the caller needs
				// getLicenseInfo to read the refreshed data.
				Thread thread = new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							String result = broadcastMessenger.updateLicense2(key);

							processOnReturned(resultAdapter, result);
						} catch (Throwable t) {
							processOnError(t, resultAdapter);
						}
					}
				});

				thread.setName("UpdateLicense");
				thread.start();
			}

			@Override
			public void onRequestDenied(ResultDto result) {
				processOnError(resultAdapter, result);
			}
		};

		// Queued with the lifetime read through the getter, the same value as the field.
		mdm.addQueue(getExpirationPeriodInMilliseconds(), keyEstablishmentEventHandler);
	}

	/**
	 * 사이트 정보 요청
	 *
	 * @param resultAdapter
	 */
	public void getCurrentSite(final SiteSetResultAdapter2 resultAdapter) {
		IKeyEstablishmentObserver keyEstablishmentEventHandler = new IKeyEstablishmentObserver() {

			@Override
			public void onKeyEstablished(IBroadcastMessenger broadcastMessenger, String key,
										 long expirationPeriodInMilliseconds) {
				try {
					// The reply converts to a single SiteDto. The local site field is not updated
					// from it, so setSite remains the only way to set it.
					String result = broadcastMessenger.getCurrentSite2(key);

					ResultDto resultDto = processOnReturned(result);
					SiteDto data = SiteDto.toObject(resultDto);
					resultAdapter.onReturned(resultDto, data);
				} catch (Throwable t) {
					processOnError(t, resultAdapter);
				}
			}

			@Override
			public void onRequestDenied(ResultDto result) {
				processOnError(resultAdapter, result);
			}
		};

		mdm.addQueue(expirationPeriodInMilliseconds, keyEstablishmentEventHandler);
	}

	/**
	 * 사이트 정보 요청 : Own site
	 *
	 * @param resultAdapter
	 */
	public void getOwnSite(final SiteSetResultAdapter2 resultAdapter) {
		IKeyEstablishmentObserver keyEstablishmentEventHandler = new IKeyEstablishmentObserver() {

			@Override
			public void onKeyEstablished(IBroadcastMessenger broadcastMessenger, String key,
										 long expirationPeriodInMilliseconds) {
				try {
					// Same as getCurrentSite, calling the remote method for the device's own site.
					String result = broadcastMessenger.getOwnSite2(key);

					ResultDto resultDto = processOnReturned(result);
					SiteDto data = SiteDto.toObject(resultDto);
					resultAdapter.onReturned(resultDto, data);
				} catch (Throwable t) {
					processOnError(t, resultAdapter);
				}
			}

			@Override
			public void onRequestDenied(ResultDto result) {
				processOnError(resultAdapter, result);
			}
		};

		mdm.addQueue(expirationPeriodInMilliseconds, keyEstablishmentEventHandler);
	}

	/**
	 * 사이트 정보 요청 : Guest site
	 *
	 * @param resultAdapter
	 */
	public void getGuestSite(final SiteSetResultAdapter2 resultAdapter) {
		IKeyEstablishmentObserver keyEstablishmentEventHandler = new IKeyEstablishmentObserver() {

			@Override
			public void onKeyEstablished(IBroadcastMessenger broadcastMessenger, String key,
										 long expirationPeriodInMilliseconds) {
				try {
					// Same as getCurrentSite, calling the remote method for the guest site.
					String result = broadcastMessenger.getGuestSite2(key);

					ResultDto resultDto = processOnReturned(result);
					SiteDto data = SiteDto.toObject(resultDto);
					resultAdapter.onReturned(resultDto, data);
				} catch (Throwable t) {
					processOnError(t, resultAdapter);
				}
			}

			@Override
			public void onRequestDenied(ResultDto result) {
				processOnError(resultAdapter, result);
			}
		};

		mdm.addQueue(expirationPeriodInMilliseconds, keyEstablishmentEventHandler);
	}

	/**
	 * 메모리 최적화 정보 설정
	 *
	 * @param resultAdapter
	 * @param flag
	 */
	public void setMemoryOptimizationInfo(final ResultAdapter2 resultAdapter, final int flag) {
		// Parameter order differs from most methods here: the adapter comes first and the flag
		// second.
		IKeyEstablishmentObserver keyEstablishmentEventHandler = new IKeyEstablishmentObserver() {

			@Override
			public void onKeyEstablished(IBroadcastMessenger broadcastMessenger, String key,
										 long expirationPeriodInMilliseconds) {
				try {
					// Calls the unsuffixed remote method with the int flag passed through
					// unchanged.
					String result = broadcastMessenger.setMemoryOptimizationInfo(key, flag);

					processOnReturned(resultAdapter, result);
				} catch (Throwable t) {
					processOnError(t, resultAdapter);
				}
			}

			@Override
			public void onRequestDenied(ResultDto result) {
				processOnError(resultAdapter, result);
			}
		};

		mdm.addQueue(getExpirationPeriodInMilliseconds(), keyEstablishmentEventHandler);
	}

	/**
	 * 알림 플래그 설정
	 *
	 * @param resultAdapter
	 * @param flag
	 */
	public void setNotificationFlag(final ResultAdapter2 resultAdapter, final int flag) {
		IKeyEstablishmentObserver keyEstablishmentEventHandler = new IKeyEstablishmentObserver() {

			@Override
			public void onKeyEstablished(IBroadcastMessenger broadcastMessenger, String key,
										 long expirationPeriodInMilliseconds) {
				try {
					// Same adapter-first parameter order and unsuffixed remote call as
					// setMemoryOptimizationInfo.
					String result = broadcastMessenger.setNotificationFlag(key, flag);

					processOnReturned(resultAdapter, result);
				} catch (Throwable t) {
					processOnError(t, resultAdapter);
				}
			}

			@Override
			public void onRequestDenied(ResultDto result) {
				processOnError(resultAdapter, result);
			}
		};

		mdm.addQueue(getExpirationPeriodInMilliseconds(), keyEstablishmentEventHandler);
	}

	/**
	 * DM 패키지 정보 설정
	 *
	 * @param resultAdapter
	 * @param packageName
	 * @param downloadUrl
	 */
	public void setDMInfo(final ResultAdapter2 resultAdapter, final String packageName, final String downloadUrl) {
		IKeyEstablishmentObserver keyEstablishmentEventHandler = new IKeyEstablishmentObserver() {

			@Override
			public void onKeyEstablished(IBroadcastMessenger broadcastMessenger, String key,
										 long expirationPeriodInMilliseconds) {
				try {
					// packageName and downloadUrl are sent as given, with no format or null check
					// here.
					String result = broadcastMessenger.setDMInfo(key, packageName, downloadUrl);

					processOnReturned(resultAdapter, result);
				} catch (Throwable t) {
					processOnError(t, resultAdapter);
				}
			}

			@Override
			public void onRequestDenied(ResultDto result) {
				processOnError(resultAdapter, result);
			}
		};

		// Uses the getter for the lifetime, like the other adapter-first methods above.
		mdm.addQueue(getExpirationPeriodInMilliseconds(), keyEstablishmentEventHandler);
	}
}
