/*
 * Runs container operations asynchronously through the shared SecurityService2 connection. Each
 * public method queues an IKeyEstablishmentObserver with the service's expiration period and
 * returns at once. When a session key is established, the observer calls the matching remote
 * method on the IBroadcastMessenger and passes the returned string through processOnReturned. The
 * caller's adapter then receives the result, converted to container DTOs where the adapter type
 * expects them. A Throwable during that work, or a denied key request, goes to processOnError with
 * the same adapter, so results reach callers only through adapters. getInstance keeps one instance
 * bound to the first SecurityService2 it was given.
 */
package com.lansabex.mobile.mdm.client.SecurityServiceLib;

import android.os.ParcelFileDescriptor;

import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.ContainerPolicyDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.ContainerSetDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.ContainerSoftwareDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.ResultDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer.IKeyEstablishmentObserver;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer2.ContainerPolicyResultAdapter2;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer2.ContainerSetResultAdapter2;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer2.ContainerSoftwareResultAdapter2;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer2.ResultAdapter2;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.vo.RequestContainerPolicyVO;
import com.lansabex.mobile.mdm.client.broadcastmessenger.IBroadcastMessenger;

import java.util.ArrayList;
import java.util.List;

public class KnoxContainerService {
	/**
	 * Connection that every request is queued on and whose result and error processing every
	 * callback reuses; fixed for the life of the singleton.
	 */
	private final SecurityService2 service2;

	private KnoxContainerService(SecurityService2 service) {
		this.service2 = service;
	}

	/**
	 * Creates the instance lazily on the first call; later calls ignore their argument and return
	 * that first instance, so passing a different SecurityService2 afterwards has no effect.
	 */
	static KnoxContainerService getInstance(SecurityService2 service) {
		if (KnoxContainerService.instance == null) {
			KnoxContainerService.instance = new KnoxContainerService(service);
		}
		return KnoxContainerService.instance;
	}

	public void getContainerSet(final List<String> containerSetIdList, final ContainerSetResultAdapter2 resultAdapter) {
		// The remote call happens inside the observer, only after a session key exists, so the
		// method returns before any result is available.
		service2.getMdm().addQueue(service2.getExpirationPeriodInMilliseconds(), new IKeyEstablishmentObserver() {
			public void onKeyEstablished(IBroadcastMessenger service, String sessionKey, long expirationTimeInMilliseconds) {
				try {
					String result = service.getContainerSet2(sessionKey, containerSetIdList);
					ResultDto raw = service2.processOnReturned(result);
					// This call sits inside the try, so an exception thrown by the adapter's own
					// onReturned is also caught and reported to the same adapter through
					// processOnError.
					resultAdapter.onReturned(raw, ContainerSetDto.toList(raw));
				} catch (Throwable t) {
					service2.processOnError(t, resultAdapter);
				}
			}

			// Key establishment was refused, so no remote call is made and the adapter gets only
			// this error.
			@Override
			public void onRequestDenied(ResultDto errorResult) {
				service2.processOnError(resultAdapter, errorResult);
			}
		});
	}

	/**
	 * Same queued flow as getContainerSet, but asks for every container set without an id filter.
	 */
	public void getAllContainerSetList(final ContainerSetResultAdapter2 resultAdapter) {
		service2.getMdm().addQueue(service2.getExpirationPeriodInMilliseconds(), new IKeyEstablishmentObserver() {
			public void onKeyEstablished(IBroadcastMessenger service, String sessionKey, long expirationTimeInMilliseconds) {
				try {
					String result = service.getAllContainerSetList2(sessionKey);
					ResultDto raw = service2.processOnReturned(result);
					resultAdapter.onReturned(raw, ContainerSetDto.toList(raw));
				} catch (Throwable t) {
					service2.processOnError(t, resultAdapter);
				}
			}

			@Override
			public void onRequestDenied(ResultDto errorResult) {
				service2.processOnError(resultAdapter, errorResult);
			}
		});
	}

	/**
	 * Sends the alias unchanged to getContainerListByAlias2 and converts the reply to a container
	 * set list.
	 */
	public void getContainerSetListByAlias(final String alias, final ContainerSetResultAdapter2 resultAdapter) {
		service2.getMdm().addQueue(service2.getExpirationPeriodInMilliseconds(), new IKeyEstablishmentObserver() {
			public void onKeyEstablished(IBroadcastMessenger service, String sessionKey, long expirationTimeInMilliseconds) {
				try {
					String result = service.getContainerListByAlias2(sessionKey, alias);
					ResultDto raw = service2.processOnReturned(result);
					resultAdapter.onReturned(raw, ContainerSetDto.toList(raw));
				} catch (Throwable t) {
					service2.processOnError(t, resultAdapter);
				}
			}

			@Override
			public void onRequestDenied(ResultDto errorResult) {
				service2.processOnError(resultAdapter, errorResult);
			}
		});
	}

	public void getActiveContainerSetList(final ContainerSetResultAdapter2 resultAdapter) {
		service2.getMdm().addQueue(service2.getExpirationPeriodInMilliseconds(), new IKeyEstablishmentObserver() {
			public void onKeyEstablished(IBroadcastMessenger service, String sessionKey, long expirationTimeInMilliseconds) {
				try {
					String result = service.getActiveContainerSetList2(sessionKey);
					ResultDto raw = service2.processOnReturned(result);
					resultAdapter.onReturned(raw, ContainerSetDto.toList(raw));
				} catch (Throwable t) {
					service2.processOnError(t, resultAdapter);
				}
			}

			@Override
			public void onRequestDenied(ResultDto errorResult) {
				service2.processOnError(resultAdapter, errorResult);
			}
		});
	}

	public void getCreatedContainerSetList(final ContainerSetResultAdapter2 resultAdapter) {
		service2.getMdm().addQueue(service2.getExpirationPeriodInMilliseconds(), new IKeyEstablishmentObserver() {
			public void onKeyEstablished(IBroadcastMessenger service, String sessionKey, long expirationTimeInMilliseconds) {
				try {
					String result = service.getCreatedContainerSetList2(sessionKey);
					ResultDto raw = service2.processOnReturned(result);
					resultAdapter.onReturned(raw, ContainerSetDto.toList(raw));
				} catch (Throwable t) {
					service2.processOnError(t, resultAdapter);
				}
			}

			@Override
			public void onRequestDenied(ResultDto errorResult) {
				service2.processOnError(resultAdapter, errorResult);
			}
		});
	}

	/**
	 * The request objects are split into two parallel lists that line up by index: for example,
	 * [(A, "p1"), (B, "p2")] is sent as ids [A, B] and codes [p1, p2].
	 */
	public void getContainerPolicy(final List<RequestContainerPolicyVO> requestContainerPolicyList,
			final ContainerPolicyResultAdapter2 resultAdapter) {
		service2.getMdm().addQueue(service2.getExpirationPeriodInMilliseconds(), new IKeyEstablishmentObserver() {
			public void onKeyEstablished(IBroadcastMessenger service, String sessionKey, long expirationTimeInMilliseconds) {
				List<String> containerPolicySetIdList = new ArrayList<String>();
				List<String> containerPolicyCodeList = new ArrayList<String>();
				// A null request list is not rejected; two empty lists are sent to the remote call
				// instead.
				if (requestContainerPolicyList != null) {
					for (RequestContainerPolicyVO vo : requestContainerPolicyList) {
						containerPolicySetIdList.add(vo.getContainerSetId());
						containerPolicyCodeList.add(vo.getCode());
					}
				}
				try {
					String result = service.getContainerPolicy2(sessionKey, containerPolicySetIdList, containerPolicyCodeList);
					ResultDto raw = service2.processOnReturned(result);
					resultAdapter.onReturned(raw, ContainerPolicyDto.toList(raw));
				} catch (Throwable t) {
					service2.processOnError(t, resultAdapter);
				}
			}

			@Override
			public void onRequestDenied(ResultDto errorResult) {
				service2.processOnError(resultAdapter, errorResult);
			}
		});
	}

	/**
	 * Only a plain ResultDto comes back, so the two-argument processOnReturned delivers it to the
	 * adapter directly instead of converting it to DTOs here.
	 */
	public void containerCreationGuideActivityAction(final int action, final ResultAdapter2 resultAdapter) {
		service2.getMdm().addQueue(service2.getExpirationPeriodInMilliseconds(), new IKeyEstablishmentObserver() {
			public void onKeyEstablished(IBroadcastMessenger service, String sessionKey, long expirationTimeInMilliseconds) {
				try {
					String result = service.containerCreationGuideActivityAction2(sessionKey, action);
					service2.processOnReturned(resultAdapter, result);
				} catch (Throwable t) {
					service2.processOnError(t, resultAdapter);
				}
			}

			@Override
			public void onRequestDenied(ResultDto errorResult) {
				service2.processOnError(resultAdapter, errorResult);
			}
		});
	}

	public void getContainerPendingStatus(final ResultAdapter2 resultAdapter) {
		service2.getMdm().addQueue(service2.getExpirationPeriodInMilliseconds(), new IKeyEstablishmentObserver() {
			public void onKeyEstablished(IBroadcastMessenger service, String sessionKey, long expirationTimeInMilliseconds) {
				try {
					String result = service.getContainerPendingStatus2(sessionKey);
					service2.processOnReturned(resultAdapter, result);
				} catch (Throwable t) {
					service2.processOnError(t, resultAdapter);
				}
			}

			@Override
			public void onRequestDenied(ResultDto errorResult) {
				service2.processOnError(resultAdapter, errorResult);
			}
		});
	}

	/**
	 * The descriptor is captured and read only when the key arrives, so it has to stay valid until
	 * then.
	 */
	public void installSoftware(final String containerSetId, final String packageName, final ParcelFileDescriptor fd,
			final ContainerSoftwareResultAdapter2 resultAdapter) {
		service2.getMdm().addQueue(service2.getExpirationPeriodInMilliseconds(), new IKeyEstablishmentObserver() {
			public void onKeyEstablished(IBroadcastMessenger service, String sessionKey, long expirationTimeInMilliseconds) {
				try {
					String result = service.installSoftwareInContainer2(sessionKey, containerSetId, packageName, fd);
					ResultDto raw = service2.processOnReturned(result);
					// Software results are a single object built with toObject, not a list.
					resultAdapter.onReturned(raw, ContainerSoftwareDto.toObject(raw));
				} catch (Throwable t) {
					service2.processOnError(t, resultAdapter);
				}
			}

			@Override
			public void onRequestDenied(ResultDto errorResult) {
				service2.processOnError(resultAdapter, errorResult);
			}
		});
	}

	public void uninstallSoftware(final String containerSetId, final String packageName, final ContainerSoftwareResultAdapter2 resultAdapter) {
		service2.getMdm().addQueue(service2.getExpirationPeriodInMilliseconds(), new IKeyEstablishmentObserver() {
			public void onKeyEstablished(IBroadcastMessenger service, String sessionKey, long expirationTimeInMilliseconds) {
				try {
					String result = service.uninstallSoftwareInContainer2(sessionKey, containerSetId, packageName);
					ResultDto raw = service2.processOnReturned(result);
					resultAdapter.onReturned(raw, ContainerSoftwareDto.toObject(raw));
				} catch (Throwable t) {
					service2.processOnError(t, resultAdapter);
				}
			}

			@Override
			public void onRequestDenied(ResultDto errorResult) {
				service2.processOnError(resultAdapter, errorResult);
			}
		});
	}

	/**
	 * Unlike install and uninstall, which take a container set id, this call identifies the
	 * container by alias.
	 */
	public void runSoftware(final String containerAlias, final String packageName, final String className,
			final ContainerSoftwareResultAdapter2 resultAdapter) {
		service2.getMdm().addQueue(service2.getExpirationPeriodInMilliseconds(), new IKeyEstablishmentObserver() {
			public void onKeyEstablished(IBroadcastMessenger service, String sessionKey, long expirationTimeInMilliseconds) {
				try {
					String result = service.runSoftwareInContainer2(sessionKey, containerAlias, packageName, className);
					ResultDto raw = service2.processOnReturned(result);
					resultAdapter.onReturned(raw, ContainerSoftwareDto.toObject(raw));
				} catch (Throwable t) {
					service2.processOnError(t, resultAdapter);
				}
			}

			@Override
			public void onRequestDenied(ResultDto errorResult) {
				service2.processOnError(resultAdapter, errorResult);
			}
		});
	}
	
	/**
	 * Forwards the package name and the four code lists unchanged; the reply is handled as a plain
	 * ResultDto.
	 */
	public void setCodeListWithPackage(final String packageName, final List<String> policyList, final List<String> containerPolicyList, final List<String> inventoryList, final List<String> preferenceList, final ResultAdapter2 resultAdapter){
		service2.getMdm().addQueue(service2.getExpirationPeriodInMilliseconds(), new IKeyEstablishmentObserver() {
			public void onKeyEstablished(IBroadcastMessenger service, String sessionKey, long expirationTimeInMilliseconds) {
				try {
					String result = service.setCodeListWithPackageInContainer2(sessionKey, packageName, policyList, containerPolicyList, inventoryList, preferenceList);
					service2.processOnReturned(resultAdapter, result);
				} catch (Throwable t) {
					service2.processOnError(t, resultAdapter);
				}
			}

			@Override
			public void onRequestDenied(ResultDto errorResult) {
				service2.processOnError(resultAdapter, errorResult);
			}
		});
	}
	

	/**
	 * Static, so it is shared process-wide; it stays null until getInstance first runs.
	 */
	private static KnoxContainerService instance = null;
}
