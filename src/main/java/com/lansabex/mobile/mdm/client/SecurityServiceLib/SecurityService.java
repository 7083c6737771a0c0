/*
 * Provides a deprecated client API for a separately installed MDM service app, passing its state
 * and queueing to a SecurityService2 object obtained in the constructor. Each request method
 * follows one path: confirm the service package is installed at a supported version, confirm this
 * app's manifest declares the library's ClientService, then queue an IKeyEstablishmentObserver on
 * serviceImpl.getMdm() together with the current expiration period. When the queue reports a
 * session key, the observer calls the matching remote method on IBroadcastMessenger with that key,
 * parses the returned string into a ResultDto, and passes it, plus any converted DTOs, to the
 * caller's adapter. Denials go to the adapter's onRequestDenied, and any Throwable is wrapped in
 * MdmException for onError. Two getters call the broadcast messenger directly, without a session
 * key, and connect() binds the service.
 */
package com.lansabex.mobile.mdm.client.SecurityServiceLib;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.util.Log;

import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.ActivePolicyDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.DocumentDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.InventoryDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.MdmVersionDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.PolicyDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.PolicySetDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.PreferenceDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.ResultDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.SoftwareIntegrityDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.SoftwareUninstallationDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.exception.MdmException;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.exception.NotSupportedLowerVersionException;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.exception.ServiceInManifestNotFoundException;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.exception.ServiceNotExistsException;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer.ActivePolicyResultAdapter;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer.DocumentResultAdapter;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer.IKeyEstablishmentObserver;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer.IServiceConnectionObserver;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer.InventoryResultAdapter;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer.MdmVersionResultAdapter;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer.PolicyResultAdapter;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer.PolicySetResultAdapter;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer.PreferenceResultAdapter;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer.ResultAdapter;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer.SoftwareIntegrityResultAdapter;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer.SoftwareUninstallationResultAdapter;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.util.LogUtils;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.vo.RequestPolicyVO;
import com.lansabex.mobile.mdm.client.broadcastmessenger.IBroadcastMessenger;
import com.lansabex.mobile.mdm.client.broadcastmessenger.SecurityServiceCodes;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one lazily created instance in a static field and forwards everything except the two
 * package checks to serviceImpl. Shared state such as the expiration period therefore lives in
 * SecurityService2, not in this class.
 */
public class SecurityService {
	/**
	 * Returns whatever SecurityService2 reports; this class keeps no release data of its own.
	 */
	@Deprecated
	public static String getReleaseInfo() {
		return SecurityService2.getReleaseInfo();
	}

	/**
	 * Private, so instances come only from getInstance. The three arguments go straight to
	 * SecurityService2.getInstance, and this class stores only the object it returns.
	 */
	@Deprecated
	private SecurityService(Context context, String packageName,
			IServiceConnectionObserver outerServiceConnectionObserver) {
		serviceImpl = SecurityService2.getInstance(context, packageName, outerServiceConnectionObserver);
	}

	/**
	 * Set once in the constructor and package-private. Every non-static method reaches the
	 * context, the queue, the messenger and the outer observer through it.
	 */
	SecurityService2 serviceImpl;
	/**
	 * Filled by the first getInstance call; nothing in this class clears it afterwards.
	 */
	private static SecurityService instance;
	
	@Deprecated
	public static SecurityService getInstance(Context context, String packageName,
    		IServiceConnectionObserver outerServiceConnectionObserver) {

        // Only the first call constructs an instance. Later calls return that same object and
        // ignore their arguments, so a second call with a different observer never passes that
        // observer to SecurityService2.
        if (instance == null) {
        	instance = new SecurityService(context, packageName, outerServiceConnectionObserver);
        }
        
        return  instance;
	}
	

	/**
	 * Asks SecurityServiceCodes.ok to test the DTO's result code; resultDto must not be null,
	 * because getResultCode is called on it directly.
	 */
	@Deprecated
	public static boolean ok(ResultDto resultDto) {
		return SecurityServiceCodes.ok(resultDto.getResultCode());
	}

	@Deprecated
	public long getExpirationPeriodInMilliseconds() {
		return serviceImpl.getExpirationPeriodInMilliseconds();
	}

	/**
	 * The period is stored in serviceImpl. Each request method reads it at the moment it queues,
	 * so a new value applies only to requests queued afterwards, not to ones already waiting.
	 */
	@Deprecated
	public void setExpirationPeriodInMilliseconds(long expirationPeriodInMilliseconds) {
		serviceImpl.setExpirationPeriodInMilliseconds(expirationPeriodInMilliseconds);
	}

	@Deprecated
	public static void checkServiceInManifestRegistered(Context context)
	throws ServiceInManifestNotFoundException {
		// Stays null if the lookup throws; the scan below treats that the same as a package with
		// no services.
		PackageInfo packageInfo = null;
		try {
			PackageManager packageManager = context.getPackageManager();
			packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
		} catch(Throwable t) {
			// Every lookup failure is swallowed here, so the caller only ever sees the outcome as
			// ServiceInManifestNotFoundException.
			LogUtils.ignore(t);
		}

		boolean serviceExists = false;
		// Either the package info or its services array can be missing; in both cases
		// serviceExists stays false and the exception below is thrown.
		if(packageInfo != null && packageInfo.services != null) {
			for(ServiceInfo info : packageInfo.services) {
				// Requires an exact match on the fully qualified class name. A service declared
				// under any other name, including a subclass, does not satisfy the check.
				if("com.lansabex.mobile.mdm.client.SecurityServiceLib.service.ClientService".equals(info.name)) {
					serviceExists = true;
					break;
				}
			}
		}

		if(!serviceExists)
			throw new ServiceInManifestNotFoundException();
	}
	
	/**
	 * Static and stateless, so it can run before an instance exists. Every request method calls it
	 * first, on the caller's thread.
	 */
	@Deprecated
	public static void checkServiceExists(Context context)
    throws ServiceNotExistsException, NotSupportedLowerVersionException {
    	try {
    		// Looks up the service app by package name with no extra flags. If the app is not
    		// installed, the package manager throws NameNotFoundException, which the generic catch
    		// below converts.
    		PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.lansabex.mobile.mdm.client.MDMService", 0);
    		// the installed MDM service must be at least version code 31010
    		if(packageInfo != null && packageInfo.versionCode < 31010)
    			throw new NotSupportedLowerVersionException(packageInfo.versionCode, packageInfo.versionName);
    	} catch (NotSupportedLowerVersionException e) {
    		// Rethrown unchanged so the version failure reaches the caller as itself rather than
    		// being replaced in the broader catch. For example, version code 31009 yields this
    		// exception carrying 31009 and its version name, while 31010 or higher passes.
    		throw e;
    	} catch (Exception e) {
    		// Any other failure, whether a missing package or another lookup error, becomes this
    		// exception, and the original cause is not attached.
    		throw new ServiceNotExistsException();
    	}
    }
    
    /**
     * Has an empty body, so the calls to it at the start of every request method have no effect.
     */
    @Deprecated
    public void checkBound(Context context) {
    	
    }
    
    /**
     * Runs both package checks first, so a missing or outdated service, or an unregistered
     * ClientService, throws before any bind is attempted.
     */
    @Deprecated
    public boolean connect()
    throws ServiceInManifestNotFoundException, ServiceNotExistsException,
           NotSupportedLowerVersionException {
    	checkServiceExists(serviceImpl.getContext());
    	checkServiceInManifestRegistered(serviceImpl.getContext());

    	// If bindService returns true, the outer observer's onServiceConnected is called right
    	// here, directly after the call returns. If it returns false, proceedQueue is called
    	// instead and false goes back to the caller.
    	boolean result = serviceImpl.getMdm().bindService();
    	if(result)
    		serviceImpl.getServiceConnectionObserver().onServiceConnected();
    	else
    		serviceImpl.getMdm().proceedQueue();
    	return result;
    }

    /**
     * Returns as soon as the request is queued. The adapter is called later, once the queue
     * reports a session key or a denial.
     */
    @Deprecated
    @SuppressWarnings("unused")
	public void isActivated(final ResultAdapter resultAdapter)
    throws ServiceInManifestNotFoundException, ServiceNotExistsException,
           NotSupportedLowerVersionException {
	  	// The checks run in order on the caller's thread. Their exceptions reach the caller
	  	// directly, and nothing is queued when one of them fails.
	  	checkServiceExists(serviceImpl.getContext());
    	checkServiceInManifestRegistered(serviceImpl.getContext());
    	checkBound(serviceImpl.getContext());
    	
    	// The expiration period is read now, at queue time. The anonymous observer is the only
    	// link from the queued request back to resultAdapter.
    	serviceImpl.getMdm().addQueue(serviceImpl.getExpirationPeriodInMilliseconds(), new IKeyEstablishmentObserver() {
			@Override
			public void onKeyEstablished(IBroadcastMessenger service, String sessionKey, long expirationTimeInMilliseconds) {

				try {
					// The session key supplied by the queue is the only argument. The service
					// answers with a string, which ResultDto.parse turns into the result the
					// adapter receives.
					String result = service.isActivated2(sessionKey);
					resultAdapter.onReturned(ResultDto.parse(result));
				} catch (Throwable t) {
					// onReturned sits inside the try, so an exception thrown by the adapter's own
					// onReturned also lands here. The adapter can therefore see onError after
					// onReturned for a single request.
					resultAdapter.onError(new MdmException(t));
				}
			}

			@Override
			public void onRequestDenied(ResultDto requestResult) {
				// A denial skips the remote call entirely, and the ResultDto from the queue is
				// passed through unchanged.
				resultAdapter.onRequestDenied(requestResult);
			}
		});
    }
    
    /**
     * Same queued flow as isActivated with no argument beyond the session key; the adapter gets
     * only the parsed ResultDto.
     */
    @Deprecated
    @SuppressWarnings("unused")
	public void initializeOtcTime(final ResultAdapter resultAdapter)
    throws ServiceInManifestNotFoundException, ServiceNotExistsException,
           NotSupportedLowerVersionException {
	  	checkServiceExists(serviceImpl.getContext());
    	checkServiceInManifestRegistered(serviceImpl.getContext());
    	checkBound(serviceImpl.getContext());
    	
    	serviceImpl.getMdm().addQueue(serviceImpl.getExpirationPeriodInMilliseconds(), new IKeyEstablishmentObserver() {
			@Override
			public void onKeyEstablished(IBroadcastMessenger service, String sessionKey, long expirationTimeInMilliseconds) {

				try {
					// Calls initializeOtcTime2 under the session key that was just established; no
					// local state is read or changed.
					String result = service.initializeOtcTime2(sessionKey);
					resultAdapter.onReturned(ResultDto.parse(result));
				} catch (Throwable t) {
					resultAdapter.onError(new MdmException(t));
				}
			}

			@Override
			public void onRequestDenied(ResultDto requestResult) {
				resultAdapter.onRequestDenied(requestResult);
			}
		});
    }

	/**
	 * Queues an integrity request with no inputs. The outcome arrives only inside the parsed
	 * ResultDto, with no typed DTO list.
	 */
	@Deprecated
	@SuppressWarnings("unused")
	public void verifyOsIntegrity(final ResultAdapter resultAdapter)
	throws ServiceInManifestNotFoundException, ServiceNotExistsException,
		   NotSupportedLowerVersionException {
		checkServiceExists(serviceImpl.getContext());
		checkServiceInManifestRegistered(serviceImpl.getContext());
		checkBound(serviceImpl.getContext());
		
		serviceImpl.getMdm().addQueue(serviceImpl.getExpirationPeriodInMilliseconds(), new IKeyEstablishmentObserver() {
			@Override
			public void onKeyEstablished(IBroadcastMessenger service, String sessionKey, long expirationTimeInMilliseconds) {
				
				try {
					String result = service.verifyOsIntegrity2(sessionKey);
					resultAdapter.onReturned(ResultDto.parse(result));
				} catch (Throwable t) {
					resultAdapter.onError(new MdmException(t));
				}
			}

			@Override
			public void onRequestDenied(ResultDto requestResult) {
				resultAdapter.onRequestDenied(requestResult);
			}
		});		
	}

	/**
	 * packageList is captured by reference and read only when the key arrives. Changes made to the
	 * list after this call but before the callback are what the service receives.
	 */
	@Deprecated
	public void verifySoftwareInterity(final List<String> packageList,
										final SoftwareIntegrityResultAdapter resultAdapter)
	throws ServiceInManifestNotFoundException, ServiceNotExistsException,
		   NotSupportedLowerVersionException {
		checkServiceExists(serviceImpl.getContext());
		checkServiceInManifestRegistered(serviceImpl.getContext());
		checkBound(serviceImpl.getContext());

		serviceImpl.getMdm().addQueue(serviceImpl.getExpirationPeriodInMilliseconds(), new IKeyEstablishmentObserver() {
			@Override
			public void onKeyEstablished(IBroadcastMessenger service, String sessionKey, long expirationTimeInMilliseconds) {
				
				try {
					String result = service.verifySoftwareInterity2(sessionKey, packageList);
					ResultDto rawResult = ResultDto.parse(result);
					// The adapter receives both the raw parse and SoftwareIntegrityDto.toList of
					// it, so callers can check the result code next to the converted list.
					resultAdapter.onReturned(rawResult, SoftwareIntegrityDto.toList(rawResult));
				} catch (Throwable t) {
					resultAdapter.onError(new MdmException(t));
				}
			}

			@Override
			public void onRequestDenied(ResultDto requestResult) {
				resultAdapter.onRequestDenied(requestResult);
			}
		});	
	}
	
	/**
	 * policySetId is forwarded as given; this side performs no null or format check on it.
	 */
	@Deprecated
	@SuppressWarnings("unused")
	public void enterPolicySetByManagedApp(final String policySetId, final ResultAdapter resultAdapter)
	throws ServiceInManifestNotFoundException, ServiceNotExistsException,
		   NotSupportedLowerVersionException {
		checkServiceExists(serviceImpl.getContext());
		checkServiceInManifestRegistered(serviceImpl.getContext());
		checkBound(serviceImpl.getContext());
		
		serviceImpl.getMdm().addQueue(serviceImpl.getExpirationPeriodInMilliseconds(), new IKeyEstablishmentObserver() {
			@Override
			public void onKeyEstablished(IBroadcastMessenger service, String sessionKey, long expirationTimeInMilliseconds) {
				
				try {
					// The same flow as the other queued requests: session key plus the captured
					// id, then parse, then onReturned.
					String result = service.enterPolicySetByManagedApp2(sessionKey, policySetId);
					resultAdapter.onReturned(ResultDto.parse(result));
				} catch (Throwable t) {
					resultAdapter.onError(new MdmException(t));
				}
			}

			@Override
			public void onRequestDenied(ResultDto requestResult) {
				resultAdapter.onRequestDenied(requestResult);
			}
		});		
	}

	/**
	 * Mirrors enterPolicySetByManagedApp; only the remote method differs.
	 */
	@Deprecated
	@SuppressWarnings("unused")
	public void exitPolicySetByManagedApp(final String policySetId, final ResultAdapter resultAdapter)
	throws ServiceInManifestNotFoundException, ServiceNotExistsException,
	   NotSupportedLowerVersionException {
		checkServiceExists(serviceImpl.getContext());
		checkServiceInManifestRegistered(serviceImpl.getContext());
		checkBound(serviceImpl.getContext());
		
		serviceImpl.getMdm().addQueue(serviceImpl.getExpirationPeriodInMilliseconds(), new IKeyEstablishmentObserver() {
			@Override
			public void onKeyEstablished(IBroadcastMessenger service, String sessionKey, long expirationTimeInMilliseconds) {
				try {
					String result = service.exitPolicySetByManagedApp2(sessionKey, policySetId);
					resultAdapter.onReturned(ResultDto.parse(result));
				} catch (Throwable t) {
					resultAdapter.onError(new MdmException(t));
				}
			}

			@Override
			public void onRequestDenied(ResultDto requestResult) {
				resultAdapter.onRequestDenied(requestResult);
			}
		});		
	}
	
	/**
	 * inventoryCodeList is captured by reference and sent as it stands when the key is
	 * established.
	 */
	@Deprecated
	public void getInventory(final List<String> inventoryCodeList, final InventoryResultAdapter resultAdapter)
	throws ServiceInManifestNotFoundException, ServiceNotExistsException,
		   NotSupportedLowerVersionException {
		checkServiceExists(serviceImpl.getContext());
		checkServiceInManifestRegistered(serviceImpl.getContext());
		checkBound(serviceImpl.getContext());

		serviceImpl.getMdm().addQueue(serviceImpl.getExpirationPeriodInMilliseconds(), new IKeyEstablishmentObserver() {
			@Override
			public void onKeyEstablished(IBroadcastMessenger service, String sessionKey, long expirationTimeInMilliseconds) {
				try {
					String result = service.getInventory2(sessionKey, inventoryCodeList);
					ResultDto rawResult = ResultDto.parse(result);
					// InventoryDto.toList derives the typed list from the same parsed ResultDto
					// that is passed alongside it, so the two always describe one response.
					resultAdapter.onReturned(rawResult, InventoryDto.toList(rawResult));
				} catch (Throwable t) {
					resultAdapter.onError(new MdmException(t));
				}
			}

			@Override
			public void onRequestDenied(ResultDto requestResult) {
				resultAdapter.onRequestDenied(requestResult);
			}
		});		
	}
	
	
	/**
	 * Same shape as getInventory, with preference codes sent in and PreferenceDto.toList producing
	 * the typed list.
	 */
	@Deprecated
	public void getPreference(final List<String> preferenceCodeList, final PreferenceResultAdapter resultAdapter)
	throws ServiceInManifestNotFoundException,ServiceNotExistsException,
		   NotSupportedLowerVersionException {
			checkServiceExists(serviceImpl.getContext());
			checkServiceInManifestRegistered(serviceImpl.getContext());
			checkBound(serviceImpl.getContext());
			
			serviceImpl.getMdm().addQueue(serviceImpl.getExpirationPeriodInMilliseconds(), new IKeyEstablishmentObserver() {				
				@Override
				public void onKeyEstablished(IBroadcastMessenger service, String sessionKey, long expirationTimeInMilliseconds) {
					try {
						String result = service.getPreference2(sessionKey, preferenceCodeList);
						ResultDto rawResult = ResultDto.parse(result);
						resultAdapter.onReturned(rawResult, PreferenceDto.toList(rawResult));
					} catch (Throwable t) {
						resultAdapter.onError(new MdmException(t));
					}
				}

				@Override
				public void onRequestDenied(ResultDto requestResult) {
					resultAdapter.onRequestDenied(requestResult);
				}
			});			
	}
	
	
	/**
	 * Takes structured requests and flattens them only inside the callback, not when getPolicy is
	 * called, so the list is read as it is when the key arrives.
	 */
	@Deprecated
	public void getPolicy(final List<RequestPolicyVO> requestPolicyList, final PolicyResultAdapter resultAdapter)
	throws ServiceInManifestNotFoundException,ServiceNotExistsException,
		   NotSupportedLowerVersionException {
			checkServiceExists(serviceImpl.getContext());
			checkServiceInManifestRegistered(serviceImpl.getContext());
			checkBound(serviceImpl.getContext());
			
			serviceImpl.getMdm().addQueue(serviceImpl.getExpirationPeriodInMilliseconds(), new IKeyEstablishmentObserver() {				
				@Override
				public void onKeyEstablished(IBroadcastMessenger service, String sessionKey, long expirationTimeInMilliseconds) {
					// Each RequestPolicyVO is split into two parallel lists whose positions stay
					// aligned. For example, [(set A, code x), (set B, code y)] becomes [A, B] and
					// [x, y], so entry i in one list belongs with entry i in the other.
					List<String> policySetIdList = new ArrayList<String>();
					List<String> policyCodeList = new ArrayList<String>();
					
					// A null request list yields two empty lists rather than an error, and the
					// request is still sent to the service.
					if(requestPolicyList != null) {
						for(RequestPolicyVO vo : requestPolicyList) {
							policySetIdList.add(vo.getPolicySetId());
							policyCodeList.add(vo.getCode());
						}
					}
					
					try {
						// Both lists go out in one call, together with the session key.
						String result = service.getPolicy2(sessionKey, policySetIdList, policyCodeList);
						ResultDto rawResult = ResultDto.parse(result);
						resultAdapter.onReturned(rawResult, PolicyDto.toList(rawResult));
					} catch (Throwable t) {
						resultAdapter.onError(new MdmException(t));
					}
				}

				@Override
				public void onRequestDenied(ResultDto requestResult) {
					resultAdapter.onRequestDenied(requestResult);
				}
			});
	}
			
	/**
	 * policySetIdList is forwarded as is. PolicySetDto.toList produces the typed result, the same
	 * conversion used by the two list-all requests below.
	 */
	@Deprecated
	public void getPolicySet(final List<String> policySetIdList, final PolicySetResultAdapter resultAdapter)
	throws ServiceInManifestNotFoundException,ServiceNotExistsException,
		   NotSupportedLowerVersionException {
			checkServiceExists(serviceImpl.getContext());
			checkServiceInManifestRegistered(serviceImpl.getContext());
			checkBound(serviceImpl.getContext());
			
			serviceImpl.getMdm().addQueue(serviceImpl.getExpirationPeriodInMilliseconds(), new IKeyEstablishmentObserver() {				
				@Override
				public void onKeyEstablished(IBroadcastMessenger service, String sessionKey, long expirationTimeInMilliseconds) {
					try {
						String result = service.getPolicySet2(sessionKey, policySetIdList);
						ResultDto rawResult = ResultDto.parse(result);
						resultAdapter.onReturned(rawResult, PolicySetDto.toList(rawResult));
					} catch (Throwable t) {
						resultAdapter.onError(new MdmException(t));
					}
				}

				@Override
				public void onRequestDenied(ResultDto requestResult) {
					resultAdapter.onRequestDenied(requestResult);
				}
			});					
	}


	/**
	 * Asks for active policies by code; the parsed DTO is named resultDto here, but it plays the
	 * same raw-result role as rawResult elsewhere.
	 */
	@Deprecated
	public void getActivePolicy(final List<String> policyCodeList, final ActivePolicyResultAdapter resultAdapter)
	throws ServiceInManifestNotFoundException,ServiceNotExistsException,
		   NotSupportedLowerVersionException {
			checkServiceExists(serviceImpl.getContext());
			checkServiceInManifestRegistered(serviceImpl.getContext());
			checkBound(serviceImpl.getContext());
					
			serviceImpl.getMdm().addQueue(serviceImpl.getExpirationPeriodInMilliseconds(), new IKeyEstablishmentObserver() {
				@Override
				public void onKeyEstablished(IBroadcastMessenger service, String sessionKey, long expirationTimeInMilliseconds) {
					try {
						String result = service.getActivePolicy2(sessionKey, policyCodeList);
						ResultDto resultDto = ResultDto.parse(result);
						resultAdapter.onReturned(resultDto, ActivePolicyDto.toList(resultDto));
					} catch (Throwable t) {
						resultAdapter.onError(new MdmException(t));
					}
				}

				@Override
				public void onRequestDenied(ResultDto requestResult) {
					resultAdapter.onRequestDenied(requestResult);
				}
			});
	}
	
	
	/**
	 * Takes no filter and reuses PolicySetResultAdapter and PolicySetDto.toList, so one adapter
	 * type serves getPolicySet, this method and getAllPolicySetList.
	 */
	@Deprecated
	public void getActivePolicySetList(final PolicySetResultAdapter resultAdapter)
	throws ServiceInManifestNotFoundException,ServiceNotExistsException,
		   NotSupportedLowerVersionException {
			checkServiceExists(serviceImpl.getContext());
			checkServiceInManifestRegistered(serviceImpl.getContext());
			checkBound(serviceImpl.getContext());
			
			serviceImpl.getMdm().addQueue(serviceImpl.getExpirationPeriodInMilliseconds(), new IKeyEstablishmentObserver() {
				@Override
				public void onKeyEstablished(IBroadcastMessenger service, String sessionKey, long expirationTimeInMilliseconds) {
					try {
						String result = service.getActivePolicySetList2(sessionKey);
						ResultDto rawResult = ResultDto.parse(result);
						resultAdapter.onReturned(rawResult, PolicySetDto.toList(rawResult));
					} catch (Throwable t) {
						resultAdapter.onError(new MdmException(t));
					}
				}

				@Override
				public void onRequestDenied(ResultDto requestResult) {
					resultAdapter.onRequestDenied(requestResult);
				}
			});	
	}

	
	/**
	 * Identical to getActivePolicySetList except for the remote method it calls.
	 */
	@Deprecated
	public void getAllPolicySetList(final PolicySetResultAdapter resultAdapter)
	throws ServiceInManifestNotFoundException,ServiceNotExistsException,
		   NotSupportedLowerVersionException {
			checkServiceExists(serviceImpl.getContext());
			checkServiceInManifestRegistered(serviceImpl.getContext());
			checkBound(serviceImpl.getContext());
			
			serviceImpl.getMdm().addQueue(serviceImpl.getExpirationPeriodInMilliseconds(), new IKeyEstablishmentObserver() {
				@Override
				public void onKeyEstablished(IBroadcastMessenger service, String sessionKey, long expirationTimeInMilliseconds) {
					try {
						String result = service.getAllPolicySetList2(sessionKey);
						ResultDto rawResult = ResultDto.parse(result);
						resultAdapter.onReturned(rawResult, PolicySetDto.toList(rawResult));
					} catch (Throwable t) {
						resultAdapter.onError(new MdmException(t));
					}
				}

				@Override
				public void onRequestDenied(ResultDto requestResult) {
					resultAdapter.onRequestDenied(requestResult);
				}
			});	
	}

	
	/**
	 * Sends the package list to the service in a single remote call and converts the reply with
	 * SoftwareUninstallationDto.toList.
	 */
	@Deprecated
	public void uninstallSoftware(final List<String> packageList, final SoftwareUninstallationResultAdapter resultAdapter)
	throws ServiceInManifestNotFoundException, ServiceNotExistsException,
		   NotSupportedLowerVersionException {
		// Logs at error level before any check and calls toString on packageList, so a null list
		// throws NullPointerException before the service checks run.
		Log.e("MDMLib", "MDMLib-uninstallSoftware"+packageList.toString());
		checkServiceExists(serviceImpl.getContext());
		checkServiceInManifestRegistered(serviceImpl.getContext());
		checkBound(serviceImpl.getContext());
		
		serviceImpl.getMdm().addQueue(serviceImpl.getExpirationPeriodInMilliseconds(), new IKeyEstablishmentObserver() {
			@Override
			public void onKeyEstablished(IBroadcastMessenger service, String sessionKey, long expirationTimeInMilliseconds) {
				try {
					// The whole captured list is sent at once, as it stands when the key is
					// established.
					String result = service.uninstallSoftware2(sessionKey, packageList);
					ResultDto rawResult = ResultDto.parse(result);
					resultAdapter.onReturned(rawResult, SoftwareUninstallationDto.toList(rawResult));
				} catch (Throwable t) {
					resultAdapter.onError(new MdmException(t));
				}
			}

			@Override
			public void onRequestDenied(ResultDto requestResult) {
				resultAdapter.onRequestDenied(requestResult);
			}
		});		
	}

	/**
	 * Queued request with no inputs beyond the session key; the outcome is only the parsed
	 * ResultDto.
	 */
	@Deprecated
	@SuppressWarnings("unused")
	public void requestDecryptionStorageWhenDeactivated(final ResultAdapter resultAdapter)
	throws ServiceInManifestNotFoundException, ServiceNotExistsException,
		   NotSupportedLowerVersionException {
		checkServiceExists(serviceImpl.getContext());
		checkServiceInManifestRegistered(serviceImpl.getContext());
		checkBound(serviceImpl.getContext());
		
		serviceImpl.getMdm().addQueue(serviceImpl.getExpirationPeriodInMilliseconds(), new IKeyEstablishmentObserver() {
			@Override
			public void onKeyEstablished(IBroadcastMessenger service, String sessionKey, long expirationTimeInMilliseconds) {
				
				try {
					String result = service.requestDecryptionStorageWhenDeactivated2(sessionKey);
					resultAdapter.onReturned(ResultDto.parse(result));
				} catch (Throwable t) {
					resultAdapter.onError(new MdmException(t));
				}

			}

			@Override
			public void onRequestDenied(ResultDto requestResult) {
				resultAdapter.onRequestDenied(requestResult);
			}
		});		
	}

	
	/**
	 * silentActivate is captured and forwarded unchanged as the second remote argument; this class
	 * does not branch on it.
	 */
	@Deprecated
	public void activate(final boolean silentActivate, final ResultAdapter resultAdapter)
	throws ServiceInManifestNotFoundException, ServiceNotExistsException,
		   NotSupportedLowerVersionException {
		checkServiceExists(serviceImpl.getContext());
		checkServiceInManifestRegistered(serviceImpl.getContext());
		checkBound(serviceImpl.getContext());

		serviceImpl.getMdm().addQueue(serviceImpl.getExpirationPeriodInMilliseconds(), new IKeyEstablishmentObserver() {

			@Override
			public void onKeyEstablished(IBroadcastMessenger service, String sessionKey, long expirationTimeInMilliseconds) {
				
				try {
					String result = service.activate2(sessionKey, silentActivate);
					resultAdapter.onReturned(ResultDto.parse(result));
				} catch (Throwable t) {
					resultAdapter.onError(new MdmException(t));
				}
			}

			@Override
			public void onRequestDenied(ResultDto requestResult) {
				resultAdapter.onRequestDenied(requestResult);
			}
		});		
	}
	
	/**
	 * Returns a single converted object instead of a list.
	 */
	@Deprecated
	@SuppressWarnings("unused")
	public void getMdmVersion(final MdmVersionResultAdapter resultAdapter)
	throws ServiceInManifestNotFoundException, ServiceNotExistsException,
		   NotSupportedLowerVersionException {
		checkServiceExists(serviceImpl.getContext());
		checkServiceInManifestRegistered(serviceImpl.getContext());
		checkBound(serviceImpl.getContext());
		
		serviceImpl.getMdm().addQueue(serviceImpl.getExpirationPeriodInMilliseconds(), new IKeyEstablishmentObserver() {
			@Override
			public void onKeyEstablished(IBroadcastMessenger service, String sessionKey, long expirationTimeInMilliseconds) {
				
				try {
					String result = service.getMdmVersion2(sessionKey);
					ResultDto rawResult = ResultDto.parse(result);
					// MdmVersionDto.toObject converts the parsed result, so the adapter receives
					// one version object next to the raw result.
					resultAdapter.onReturned(rawResult, MdmVersionDto.toObject(rawResult));
				} catch (Throwable t) {
					resultAdapter.onError(new MdmException(t));
				}
			}

			@Override
			public void onRequestDenied(ResultDto requestResult) {
				resultAdapter.onRequestDenied(requestResult);
			}
		});		
	}
	
	/**
	 * Fifteen values besides the adapter are captured and sent in one
	 * setDefaultManagerInformation2 call, in their declared order. This overload has no imeiOnly
	 * flag.
	 */
	@Deprecated
	public void setDefaultManagerInformation(final String serverUrl, final boolean wifiOnly, final boolean callerIsManager, final boolean callerIsInstaller, final boolean uninstallManagerAfterInstallation, final String externalStorageDirectoryName, final String pushServerUrl, final String pushEpsilon, final String pushLongPollingInterval, final String provisioningServerUrl, final String smbPushApId, final String smbServerUrl, final String smbServerUrl2, final List<String> countryCodeList, final List<String> resourceList, final ResultAdapter resultAdapter)
	throws ServiceInManifestNotFoundException, ServiceNotExistsException,
		   NotSupportedLowerVersionException {
		checkServiceExists(serviceImpl.getContext());
		checkServiceInManifestRegistered(serviceImpl.getContext());
		checkBound(serviceImpl.getContext());
		
		serviceImpl.getMdm().addQueue(serviceImpl.getExpirationPeriodInMilliseconds(), new IKeyEstablishmentObserver() {
			@Override
			public void onKeyEstablished(IBroadcastMessenger service, String sessionKey, long expirationTimeInMilliseconds) {
				
				try {
					// Arguments are positional and several share a type (String, boolean).
					// Reordering any of them here would still compile while sending values to the
					// wrong slots.
					String result = service.setDefaultManagerInformation2(sessionKey, serverUrl, wifiOnly, callerIsManager, callerIsInstaller, uninstallManagerAfterInstallation, externalStorageDirectoryName, pushServerUrl, pushEpsilon, pushLongPollingInterval, provisioningServerUrl, smbPushApId, smbServerUrl, smbServerUrl2, countryCodeList, resourceList);
					resultAdapter.onReturned(ResultDto.parse(result));
				} catch (Throwable t) {
					resultAdapter.onError(new MdmException(t));
				}
			}

			@Override
			public void onRequestDenied(ResultDto requestResult) {
				resultAdapter.onRequestDenied(requestResult);
			}
		});		
	}
	
	/**
	 * Differs from the previous overload only by imeiOnly after wifiOnly, and routes to
	 * setDefaultManagerInformation3. The two overloads are told apart by parameter count, 16
	 * versus 17.
	 */
	@Deprecated
	public void setDefaultManagerInformation(final String serverUrl, final boolean wifiOnly, final boolean imeiOnly, final boolean callerIsManager, final boolean callerIsInstaller, final boolean uninstallManagerAfterInstallation, final String externalStorageDirectoryName, final String pushServerUrl, final String pushEpsilon, final String pushLongPollingInterval, final String provisioningServerUrl, final String smbPushApId, final String smbServerUrl, final String smbServerUrl2, final List<String> countryCodeList, final List<String> resourceList, final ResultAdapter resultAdapter)
	throws ServiceInManifestNotFoundException, ServiceNotExistsException,
		   NotSupportedLowerVersionException {
		checkServiceExists(serviceImpl.getContext());
		checkServiceInManifestRegistered(serviceImpl.getContext());
		checkBound(serviceImpl.getContext());
		
		serviceImpl.getMdm().addQueue(serviceImpl.getExpirationPeriodInMilliseconds(), new IKeyEstablishmentObserver() {
			@Override
			public void onKeyEstablished(IBroadcastMessenger service, String sessionKey, long expirationTimeInMilliseconds) {
				
				try {
					String result = service.setDefaultManagerInformation3(sessionKey, serverUrl, wifiOnly, imeiOnly, callerIsManager, callerIsInstaller, uninstallManagerAfterInstallation, externalStorageDirectoryName, pushServerUrl, pushEpsilon, pushLongPollingInterval, provisioningServerUrl, smbPushApId, smbServerUrl, smbServerUrl2, countryCodeList, resourceList);
					resultAdapter.onReturned(ResultDto.parse(result));
				} catch (Throwable t) {
					resultAdapter.onError(new MdmException(t));
				}
			}

			@Override
			public void onRequestDenied(ResultDto requestResult) {
				resultAdapter.onRequestDenied(requestResult);
			}
		});		
	}

	/**
	 * Synchronous: no queue and no session key are used. The value comes straight from the
	 * broadcast messenger, and the method returns only after that call does.
	 */
	@Deprecated
	public ResultDto getMaximumSessionKeyExpirationPeriodInMilliseconds()
	throws MdmException {
		checkServiceExists(serviceImpl.getContext());
		checkServiceInManifestRegistered(serviceImpl.getContext());
		checkBound(serviceImpl.getContext());
					
		// Only failures from obtaining the messenger, the remote call or parsing are wrapped in
		// MdmException; exceptions from the checks above propagate as thrown.
		try {
			String result = serviceImpl.getMdm().getBroadcastMessenger().getMaximumSessionKeyExpirationPeriodInMilliseconds2();
			return ResultDto.parse(result);
		} catch(Throwable t) {
			throw new MdmException(t);
		}
	}

	/**
	 * Same direct path as the previous method; the count comes back inside the parsed ResultDto
	 * rather than as a number.
	 */
	@Deprecated
	public ResultDto getMaximumRequestCount()
	throws MdmException {
		checkServiceExists(serviceImpl.getContext());
		checkServiceInManifestRegistered(serviceImpl.getContext());
		checkBound(serviceImpl.getContext());
					
		try {
			String result = serviceImpl.getMdm().getBroadcastMessenger().getMaximumRequestCount2();
			return ResultDto.parse(result);
		} catch(Throwable t) {
			throw new MdmException(t);
		}
	}
	
	/**
	 * Seven flags are forwarded positionally. Because all of them are boolean, swapping two
	 * arguments in the remote call would compile without any warning.
	 */
	@Deprecated
	public void setCustomizedUserInterfaceComponent(final boolean activationGuideActivityCustomized, final boolean passwordGuideActivityCustomized, final boolean storageEncryptionGuideActivityCustomized, final boolean lockScreenGuideActivityCustomized, final boolean deviceLockResolveGuideActivityCustomized, final boolean noticeActivityCustomized, final boolean showToastCustomized, final ResultAdapter resultAdapter)
	throws ServiceInManifestNotFoundException, ServiceNotExistsException, NotSupportedLowerVersionException {
		checkServiceExists(serviceImpl.getContext());
		checkServiceInManifestRegistered(serviceImpl.getContext());
		checkBound(serviceImpl.getContext());
		
		serviceImpl.getMdm().addQueue(serviceImpl.getExpirationPeriodInMilliseconds(), new IKeyEstablishmentObserver() {

			@Override
			public void onKeyEstablished(IBroadcastMessenger service, String sessionKey, long expirationTimeInMilliseconds) {
				
				try {
					String result = service.setCustomizedUserInterfaceComponent2(sessionKey, activationGuideActivityCustomized, passwordGuideActivityCustomized, storageEncryptionGuideActivityCustomized, lockScreenGuideActivityCustomized, deviceLockResolveGuideActivityCustomized, noticeActivityCustomized, showToastCustomized);
					resultAdapter.onReturned(ResultDto.parse(result));
				} catch (Throwable t) {
					resultAdapter.onError(new MdmException(t));
				}
			}

			@Override
			public void onRequestDenied(ResultDto requestResult) {
				resultAdapter.onRequestDenied(requestResult);
			}
		});		
	}
	
	
	
	/**
	 * Fetches the document list through the queue and converts the reply with DocumentDto.toList.
	 */
	@Deprecated
	public void getDocumentList(final DocumentResultAdapter resultAdapter)
	throws ServiceNotExistsException, NotSupportedLowerVersionException, ServiceInManifestNotFoundException {
		checkServiceExists(serviceImpl.getContext());
		checkServiceInManifestRegistered(serviceImpl.getContext());
		checkBound(serviceImpl.getContext());
		
		serviceImpl.getMdm().addQueue(serviceImpl.getExpirationPeriodInMilliseconds(), new IKeyEstablishmentObserver() {
			@Override
			public void onKeyEstablished(IBroadcastMessenger service, String sessionKey, long expirationTimeInMilliseconds) {
				try {
					String result = service.getDocumentList2(sessionKey);
					ResultDto rawResult = ResultDto.parse(result);
					resultAdapter.onReturned(rawResult, DocumentDto.toList(rawResult));
				} catch (Throwable t) {
					resultAdapter.onError(new MdmException(t));
				}
			}

			@Override
			public void onRequestDenied(ResultDto requestResult) {
				resultAdapter.onRequestDenied(requestResult);
			}
		});			
	}

	/**
	 * Uses the same adapter type as getDocumentList, so a single fetch has to be delivered as a
	 * list.
	 */
	@Deprecated
	public void getDocument(final int documentId, final DocumentResultAdapter resultAdapter)
	throws ServiceNotExistsException, NotSupportedLowerVersionException, ServiceInManifestNotFoundException {
		checkServiceExists(serviceImpl.getContext());
		checkServiceInManifestRegistered(serviceImpl.getContext());
		checkBound(serviceImpl.getContext());
		
		serviceImpl.getMdm().addQueue(serviceImpl.getExpirationPeriodInMilliseconds(), new IKeyEstablishmentObserver() {
			@Override
			public void onKeyEstablished(IBroadcastMessenger service, String sessionKey, long expirationTimeInMilliseconds) {
				
				try {
					String result = service.getDocument2(sessionKey, documentId);
					ResultDto rawResult = ResultDto.parse(result);
					DocumentDto dto = DocumentDto.toDocument(rawResult);
					List<DocumentDto> list = null;
					if(dto != null) {
						list = new ArrayList<DocumentDto>();
						list.add(dto);
					}
					resultAdapter.onReturned(rawResult, list);
				} catch (Throwable t) {
					resultAdapter.onError(new MdmException(t));
				}
			}

			@Override
			public void onRequestDenied(ResultDto requestResult) {
				resultAdapter.onRequestDenied(requestResult);
			}
		});		
	}

	/**
	 * documentId is forwarded unchanged; there is no range check here, so zero or negative ids
	 * reach the service.
	 */
	@Deprecated
	public void deleteDocument(final int documentId, final ResultAdapter resultAdapter)
	throws ServiceNotExistsException, NotSupportedLowerVersionException, ServiceInManifestNotFoundException {
		checkServiceExists(serviceImpl.getContext());
		checkServiceInManifestRegistered(serviceImpl.getContext());
		checkBound(serviceImpl.getContext());
		
		serviceImpl.getMdm().addQueue(serviceImpl.getExpirationPeriodInMilliseconds(), new IKeyEstablishmentObserver() {
			@Override
			public void onKeyEstablished(IBroadcastMessenger service, String sessionKey, long expirationTimeInMilliseconds) {
				
				try {
					String result = service.deleteDocument2(sessionKey, documentId);
					resultAdapter.onReturned(ResultDto.parse(result));
				} catch (Throwable t) {
					resultAdapter.onError(new MdmException(t));
				}
			}

			@Override
			public void onRequestDenied(ResultDto requestResult) {
				resultAdapter.onRequestDenied(requestResult);
			}
		});		
	}

	/**
	 * Sends both the id and the marked flag; the adapter sees only the parsed ResultDto, not the
	 * updated document.
	 */
	@Deprecated
	public void setDocumentMark(final int documentId, final boolean marked, final ResultAdapter resultAdapter)
	throws ServiceNotExistsException, NotSupportedLowerVersionException, ServiceInManifestNotFoundException {
		checkServiceExists(serviceImpl.getContext());
		checkServiceInManifestRegistered(serviceImpl.getContext());
		checkBound(serviceImpl.getContext());
		
		serviceImpl.getMdm().addQueue(serviceImpl.getExpirationPeriodInMilliseconds(), new IKeyEstablishmentObserver() {
			@Override
			public void onKeyEstablished(IBroadcastMessenger service, String sessionKey, long expirationTimeInMilliseconds) {
				
				try {
					String result = service.setDocumentMark2(sessionKey, documentId, marked);
					resultAdapter.onReturned(ResultDto.parse(result));
				} catch (Throwable t) {
					resultAdapter.onError(new MdmException(t));
				}
			}

			@Override
			public void onRequestDenied(ResultDto requestResult) {
				resultAdapter.onRequestDenied(requestResult);
			}
		});		
	}

	/**
	 * actionCode is passed through as an int with no meaning assigned to it on this side.
	 */
	@Deprecated
	public void activationGuideActivityAction(final int actionCode, final ResultAdapter resultAdapter)
	throws ServiceNotExistsException, NotSupportedLowerVersionException, ServiceInManifestNotFoundException {
		checkServiceExists(serviceImpl.getContext());
		checkServiceInManifestRegistered(serviceImpl.getContext());
		checkBound(serviceImpl.getContext());
		
		serviceImpl.getMdm().addQueue(serviceImpl.getExpirationPeriodInMilliseconds(), new IKeyEstablishmentObserver() {
			@Override
			public void onKeyEstablished(IBroadcastMessenger service, String sessionKey, long expirationTimeInMilliseconds) {
				
				try {
					String result = service.activationGuideActivityAction2(sessionKey, actionCode);
					resultAdapter.onReturned(ResultDto.parse(result));
				} catch (Throwable t) {
					resultAdapter.onError(new MdmException(t));
				}
			}

			@Override
			public void onRequestDenied(ResultDto requestResult) {
				resultAdapter.onRequestDenied(requestResult);
			}
		});
	}


	/**
	 * Same flow as activationGuideActivityAction, routed to the password guide's remote method.
	 */
	@Deprecated
	public void passwordGuideActivityAction(final int actionCode, final ResultAdapter resultAdapter)
	throws ServiceNotExistsException, NotSupportedLowerVersionException, ServiceInManifestNotFoundException {
		checkServiceExists(serviceImpl.getContext());
		checkServiceInManifestRegistered(serviceImpl.getContext());
		checkBound(serviceImpl.getContext());
		
		serviceImpl.getMdm().addQueue(serviceImpl.getExpirationPeriodInMilliseconds(), new IKeyEstablishmentObserver() {
			@Override
			public void onKeyEstablished(IBroadcastMessenger service, String sessionKey, long expirationTimeInMilliseconds) {
				
				try {
					String result = service.passwordGuideActivityAction2(sessionKey, actionCode);
					resultAdapter.onReturned(ResultDto.parse(result));
				} catch (Throwable t) {
					resultAdapter.onError(new MdmException(t));
				}
			}

			@Override
			public void onRequestDenied(ResultDto requestResult) {
				resultAdapter.onRequestDenied(requestResult);
			}
		});
	}

	/**
	 * Same flow again, routed to storageEncryptionGuideActivityAction2.
	 */
	@Deprecated
	public void storageEncryptionGuideActivityAction(final int actionCode, final ResultAdapter resultAdapter)
	throws ServiceNotExistsException, NotSupportedLowerVersionException, ServiceInManifestNotFoundException {
		checkServiceExists(serviceImpl.getContext());
		checkServiceInManifestRegistered(serviceImpl.getContext());
		checkBound(serviceImpl.getContext());
		
		serviceImpl.getMdm().addQueue(serviceImpl.getExpirationPeriodInMilliseconds(), new IKeyEstablishmentObserver() {
			@Override
			public void onKeyEstablished(IBroadcastMessenger service, String sessionKey, long expirationTimeInMilliseconds) {
				
				try {
					String result = service.storageEncryptionGuideActivityAction2(sessionKey, actionCode);
					resultAdapter.onReturned(ResultDto.parse(result));
				} catch (Throwable t) {
					resultAdapter.onError(new MdmException(t));
				}
			}

			@Override
			public void onRequestDenied(ResultDto requestResult) {
				resultAdapter.onRequestDenied(requestResult);
			}
		});
	}

	/**
	 * Same flow, routed to noticeActivityAction2; like the other action methods, it validates
	 * nothing beyond the package checks.
	 */
	@Deprecated
	public void noticeActivityAction(final int actionCode, final ResultAdapter resultAdapter)
	throws ServiceNotExistsException, NotSupportedLowerVersionException, ServiceInManifestNotFoundException {
		checkServiceExists(serviceImpl.getContext());
		checkServiceInManifestRegistered(serviceImpl.getContext());
		checkBound(serviceImpl.getContext());
		
		serviceImpl.getMdm().addQueue(serviceImpl.getExpirationPeriodInMilliseconds(), new IKeyEstablishmentObserver() {
			@Override
			public void onKeyEstablished(IBroadcastMessenger service, String sessionKey, long expirationTimeInMilliseconds) {
				
				try {
					String result = service.noticeActivityAction2(sessionKey, actionCode);
					resultAdapter.onReturned(ResultDto.parse(result));
				} catch (Throwable t) {
					resultAdapter.onError(new MdmException(t));
				}
			}

			@Override
			public void onRequestDenied(ResultDto requestResult) {
				resultAdapter.onRequestDenied(requestResult);
			}
		});
	}


	/**
	 * The adapter receives only a ResultDto; no policy DTO conversion happens here, so callers
	 * needing policy data must use getPolicy or getActivePolicy.
	 */
	@Deprecated
	public void downloadLatestPolicy(final ResultAdapter resultAdapter)
	throws ServiceNotExistsException, NotSupportedLowerVersionException, ServiceInManifestNotFoundException {
		checkServiceExists(serviceImpl.getContext());
		checkServiceInManifestRegistered(serviceImpl.getContext());
		checkBound(serviceImpl.getContext());
		
		serviceImpl.getMdm().addQueue(serviceImpl.getExpirationPeriodInMilliseconds(), new IKeyEstablishmentObserver() {
			@Override
			public void onKeyEstablished(IBroadcastMessenger service, String sessionKey, long expirationTimeInMilliseconds) {
				
				try {
					String result = service.downloadLatestPolicy2(sessionKey);
					resultAdapter.onReturned(ResultDto.parse(result));
				} catch (Throwable t) {
					resultAdapter.onError(new MdmException(t));
				}
			}

			@Override
			public void onRequestDenied(ResultDto requestResult) {
				resultAdapter.onRequestDenied(requestResult);
			}
		});
	}
	
}
