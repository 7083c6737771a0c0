package com.lansabex.mobile.mdm.client.SecurityServiceLib.connector;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import com.lansabex.mobile.mdm.client.SecurityServiceLib.SecurityService2;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.ResultDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer.IKeyEstablishmentObserver;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer.IServiceConnectionObserver;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.service.ClientService;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.util.Constants;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.util.LogUtils;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.vo.QueueVO;
import com.lansabex.mobile.mdm.client.broadcastmessenger.IBroadcastMessenger;
import com.lansabex.mobile.mdm.client.broadcastmessenger.SecurityServiceCodes;

import java.util.concurrent.CopyOnWriteArrayList;

//CHECKSTYLE:OFF
/**
 * AIDLHelper은 보안 매니저 AIDL Helper Class 입니다.
 * 
 * AIDLHelper implements the functions for operating AIDL Service.
 */
public class AIDLHelper
    {
	
    /**
     * The single shared instance. Only the first getInstance call's context, package name and
     * observer are kept; later calls return this object and ignore their arguments.
     */
    private static AIDLHelper instance;

    private final Context context;
    
    private final IServiceConnectionObserver serviceConnectionObserver;
    
    private final String requestPackageName;
    
    private IBroadcastMessenger broadcastMessenger;
    
    /**
     * Pending key requests. processQueue always takes the last element, so the newest request is
     * served first.
     */
    private final CopyOnWriteArrayList<QueueVO> observerQueue;
    
    /**
     * The request being served. It stays in observerQueue until the next processQueue pass removes
     * it. A null here keeps the item queued for a retry.
     */
    private QueueVO itemToBeDeleted;
    
    private boolean proceed = true;

    private static final String MDM_SERVICE_CLS_NAME =
        "com.lansabex.mobile.mdm.client.MDMService.ui.service.MDMService"; //$NON-NLS-1$
    
    private static final String MDM_SERVICE_PACKAGE_NAME = 
         "com.lansabex.mobile.mdm.client.MDMService";  //$NON-NLS-1$
    
    private static final String ACTION_BROADCAST_MESSENGER =
        "com.lansabex.mobile.mdm.client.MDMService.ui.service.BroadcastMessenger"; //$NON-NLS-1$

    /**
     * The connection callbacks update broadcastMessenger under this helper's lock, so isConnected
     * and the queue see a consistent value.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection()
        {

        @Override
        public void onServiceDisconnected(ComponentName name)
            {
            // The messenger is cleared first so isConnected returns false before the observer
            // hears about the disconnect.
            synchronized (AIDLHelper.this)
                {
                AIDLHelper.this.broadcastMessenger = null;
                }
            
            if (serviceConnectionObserver != null)
                {
                serviceConnectionObserver.onServiceDisconnected();
                }
            }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service)
            {
            synchronized (AIDLHelper.this)
                {
                AIDLHelper.this.broadcastMessenger =
                    IBroadcastMessenger.Stub.asInterface(service);
                
                // Sleeps 500 ms while holding the helper's lock. Every synchronized method, such
                // as addQueue and isConnected, blocks for at least that long.
                SystemClock.sleep(500);
                
                // Requests queued before the binding came up are served now.
                proceedQueue();
                }
            
            // The observer is called outside the lock, after the queue pass has finished.
            if ( serviceConnectionObserver != null)
                {
                serviceConnectionObserver.onServiceConnected();
                }
            }
        };

    /**
     * 
     * @return AIDL 서비스와의 연결 상태를 반환합니다.
     */
    public synchronized boolean isConnected()
        {
        // This checks only that a messenger is set. A dead remote process still reports true until
        // a call fails or the disconnect callback runs.
        if (this.broadcastMessenger != null)
            {
            return true;
            }
        return false;
        }
    
    /**
     * 
     * @param context 서비스 바인딩에 사용할 Context입니다.
     * @param requestPackageName 브로드캐스트 메신져 기능을 요청하는 패키지의 이름입니다.
     * @param serviceConnectionObserver Service 연결시 이벤트 콜백을 구현한 인터페이스입니다.
     */
    private AIDLHelper(Context context, String requestPackageName,
        IServiceConnectionObserver serviceConnectionObserver)
        {
        this.context = context;
        this.serviceConnectionObserver = serviceConnectionObserver;
        this.requestPackageName = requestPackageName;
        this.observerQueue = new CopyOnWriteArrayList<QueueVO>();
        }
    
    /**
     * 
     * @param context 서비스 바인딩에 사용할 Context입니다.
     * @param requestPackageName 브로드캐스트 메신져 기능을 요청하는 패키지의 이름입니다.
     * @param serviceConnectionObserver Service 연결시 이벤트 콜백을 구현한 인터페이스입니다.
     * @return AIDLHelper의 인스턴스
     */
    public static AIDLHelper getInstance(Context context, String requestPackageName,
        IServiceConnectionObserver serviceConnectionObserver)
        {
        // This check is not synchronized. Two threads calling it at the same time on first use can
        // each build an instance.
        if (instance == null)
            {
            instance = new AIDLHelper(context, requestPackageName,
                serviceConnectionObserver);
            }
        return instance;
        }

    /**
     * AIDL서비스에 연결합니다.
     * 
     * @return 바인딩 요청 성공 여부를 반환합니다.
     */
    public boolean bindService()
        {
        // ClientService에서 사용할 수 있도록 이 helper를 등록한다.
        ClientService.setHelper(this);

        boolean result = false;
        try
            {
            // The intent names both the component and the action. BIND_AUTO_CREATE starts the
            // service if it is not running.
            Intent intent = new Intent().setComponent(
                new ComponentName(MDM_SERVICE_PACKAGE_NAME,
                    MDM_SERVICE_CLS_NAME)).setAction(ACTION_BROADCAST_MESSENGER);
            result =
                context.bindService(intent, this.serviceConnection,
                    Context.BIND_AUTO_CREATE);
            }
        catch (Throwable t)
            {
            // Any failure is logged and reported as false, the same as a refused bind.
            Log.e("SecurityService", t.getMessage()); //$NON-NLS-1$
            }
        return result;
        }
    
    /**
     * AIDL서비스 연결을 해제합니다.
     */
    public void unbindService()
        {
        try
            {
            // Unbinding a connection that is not bound throws. That is logged and ignored here.
            this.context.unbindService(this.serviceConnection);
            }
        catch (Throwable t)
            {
            Log.e("SecurityService", t.getMessage()); //$NON-NLS-1$
            }
        }
    
    /**
     * 
     * @return 서비스에 연결된 브로드캐스트 메신저 객체입니다. 연결이 안되어있으면 null을 반환합니다.
     */
    public IBroadcastMessenger getBroadcastMessenger()
        {
        // May be null when not connected. The read is not synchronized.
        return this.broadcastMessenger;
        }
    
    /**
     * 
     * @return 브로드캐스트 메신저를 요청했던 패키지의 이름을 반환합니다.
     */
    public String getRequestPackageName()
        {
        return this.requestPackageName;
        }
    
    /**
     * 
     * @return AIDL 서비스와의 통신 인터페이스를 구현한 IBroadcastMessenger 객체를 반환합니다.
     */
    public IBroadcastMessenger getService()
        {
        // Returns the same field as getBroadcastMessenger.
        return this.broadcastMessenger;
        }
    
    /**
     * 대기 중인 키 요청 queue를 처리하는 메소드입니다.
     */
    public synchronized void proceedQueue()
        {
            processQueue();
        }
    
    /**
     * Pending된 요청 queue의 아이템을 차례로 꺼내 requestSessionKey를 수행해주는 메소드입니다.
     */
    private synchronized void processQueue()
        {
        StringBuilder methodName = new StringBuilder();
                
        // While disconnected the queue is left untouched. onServiceConnected drains it later.
        if (isConnected())
            {
            // 하나의 item이 처리되면 다음 아이템을 처리한다.
            do
                {
                // Removing the previous item at the start of the pass means an item is dropped
                // only after its request has been handled.
                if (this.itemToBeDeleted != null)
                    {
                    this.observerQueue.remove(this.itemToBeDeleted);
                    this.itemToBeDeleted = null;
                    }
                if (!this.observerQueue.isEmpty())
                    {
                    // Takes the last element, so requests are served last in, first out.
                    this.itemToBeDeleted = this.observerQueue
                        .get(this.observerQueue.size() - 1);
                    }
                }
            // The loop continues only when a request was sent and enhanced security is on. Without
            // enhanced security, one request is sent per pass and the rest wait.
            while ((this.itemToBeDeleted != null)
                && requestSessionKey(this.itemToBeDeleted)
                && isSupportEnhancedSecurity());
            }
        }
    
    /**
     * 키 요청을 queue에 add하고 queue 처리를 시작하는 메소드입니다.
     * 
     * @param expirationPeriodInMilliseconds 요청한 키의 만료시간(millisecond)입니다.
     * @param observer 키 요청 후 응답결과 등의 이벤트를 받기 위한 콜백 인터페이스입니다.
     */
    public synchronized void addQueue(long expirationPeriodInMilliseconds, IKeyEstablishmentObserver observer)
        {
        // The same stack depth is read for the log and for QueueVO. Which caller sits at depth 3
        // depends on the runtime's frame layout.
        Log.d("SecurityService", "addQueue: " + Thread.currentThread().getStackTrace()[3].getMethodName()); //$NON-NLS-1$ //$NON-NLS-2$
        
        this.observerQueue.add(new QueueVO(Thread.currentThread().getStackTrace()[3].getMethodName(), expirationPeriodInMilliseconds, observer));
        proceedQueue();
        }
    
    /**
     * 연결된 서비스가 Enhanced Security를 지원하는지 조회하는 메소드입니다.
     * 연결되어 있지 않거나 오류가 발생하면 false를 반환합니다.
     */
    private boolean isSupportEnhancedSecurity()
        {
        boolean supportEnhancedSecurity = false;

        // This is a remote call every time. It returns false when not connected or on
        // RemoteException.
        if (this.broadcastMessenger != null)
            {
            try
                {
                supportEnhancedSecurity =
                    this.broadcastMessenger.isSupportEnhancedSecurity();
                }
            catch (RemoteException e)
                {
                if ((e != null) && (e.getMessage() != null))
                    {
                    Log.e("SecurityService", e.getMessage()); //$NON-NLS-1$
                    }
                else
                    {
                    Log.e("SecurityService", "isSupportEnhancedSecurity: RemoteException"); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                }
            }
        return supportEnhancedSecurity;
        }
    
    /**
     * Pending된 Client에 대해서 request session key 전송하는 메소드입니다.
     * 
     * @param item pending된 내용입니다.
     * @return 키 요청이 전송되었으면 true를 반환합니다.
     */
    private synchronized boolean requestSessionKey(QueueVO item)
        {
        Log.d("SecurityService", "processQueue: " + item.getMethodName()); //$NON-NLS-1$ //$NON-NLS-2$
        
        boolean isKeyRequested = false;
        boolean isDeadObject = false;
        // 요청이 거부될 때 전달할 오류 코드
        String errorCode = null;
        
        // Without enhanced security the item is marked so the next pass removes it.
        if (!isSupportEnhancedSecurity())
            {
            this.itemToBeDeleted = item;
            }
        
        // 보안 컨테이너 구성 요소 설치 및 라이브러리 지원 여부를 확인한다.
        if (!SecurityService2.isComponentsExist(this.context))
        	errorCode = SecurityServiceCodes.SERVICE_NOT_EXISTS;
        else if (!SecurityService2.isSupportSecurityServiceLibrary(this.context))
        	errorCode = SecurityServiceCodes.NOT_SUPPORTED_LOWER_VERSION;
        
        // An error code set by the checks above skips the request and goes straight to the denial
        // path.
        if (errorCode == null && this.broadcastMessenger != null)
            {
            if (isSupportEnhancedSecurity())
                {
                // Enhanced Security 지원 시 세션 키 대신 "NotUsed"와 60초 만료시간을 전달한다.
                item.getObserver().onKeyEstablished(this.broadcastMessenger, "NotUsed", Constants.ONE_MINUTE); //$NON-NLS-1$
                // Reporting true here lets processQueue continue straight to the next item.
                isKeyRequested = true;
                }
            else
                {
                // The observer is registered before the remote call, so it is already in place
                // when the request is made.
                ClientService.setCurrentObserver(item.getObserver());
                if (this.broadcastMessenger == null)
                    {
                    isDeadObject = true;
                    }
                else
                    {
                    try
                        {
                        if (!SecurityService2.isServiceInManifestRegistered(this.context))
                            errorCode = SecurityServiceCodes.SERVICE_IN_MANIFEST_NOT_FOUND;
                        else
                            {
                            // The expiration period is passed through unchanged, in milliseconds.
                            String resultJson = this.broadcastMessenger.requestSessionKey(this.requestPackageName, item.getExpirationPeriodInMilliseconds());
                            ResultDto result = ResultDto.parse(resultJson);
                            // A null or non-ok result is reported to the observer. isKeyRequested
                            // is still set to true below, because a request was sent.
                            if (result == null
                            || !SecurityServiceCodes.ok(result.getResultCode()))
                            	{
                            	item.getObserver().onRequestDenied(result);
                            	// The lock is reentrant, so this nested queue pass runs on the
                            	// same thread before this method returns.
                            	proceedQueue();
                            	}
                            
                            isKeyRequested = true;
                            }
                        }
                    catch (DeadObjectException e)
                        {
                        // A dead binder triggers a rebind instead of a denial.
                        isDeadObject = true;
                        if ((e != null) && (e.getMessage() != null))
                            {
                            Log.e("SecurityService", e.getMessage()); //$NON-NLS-1$
                            }
                        else
                            {
                            Log.e("SecurityService", "requestSessionKey: DeadObjectException"); //$NON-NLS-1$ //$NON-NLS-2$
                            }
                        }
                    catch (Throwable t)
                        {
                        if ((t != null) && (t.getMessage() != null))
                            {
                            Log.e("SecurityService", t.getMessage()); //$NON-NLS-1$
                            }
                        else
                            {
                            Log.e("SecurityService", "requestSessionKey: Throwable"); //$NON-NLS-1$ //$NON-NLS-2$
                            }
                        }
                    }
                }
            }
        
        if (isDeadObject)
            {
            LogUtils.info(
                null,
                null,
                "Binding object is dead. Retry binding."); //$NON-NLS-1$
            
            // Rebinding calls proceedQueue again from onServiceConnected.
            bindService();

            // Clearing the mark keeps this item in the queue, so it is retried after the rebind.
            this.itemToBeDeleted = null;
            }
        else if (!isKeyRequested)
            {
            // 오류 발생 시에도 오류 코드와 함께 콜백을 전달한다.
            if(errorCode == null)
            	errorCode = SecurityServiceCodes.NOT_BOUND_SERVICE;
        	// The denial is built in the same result format the service returns. With no other
        	// error code set this is {"Result":"412"}.
        	String returnString = "{\"Result\":\"" + errorCode + "\"}";
            try
                {
            	ResultDto result = ResultDto.parse(returnString);
                item.getObserver().onRequestDenied(result);
                proceedQueue();
                }
            catch (Throwable t)
                {
                Log.e("SecurityService", t.getMessage()); //$NON-NLS-1$
                }
            }
        
        return isKeyRequested;
        }
    
    /**
     * 
     * @param binder ClientService에서 연결된 binder를 세팅하기 위한 메소드입니다.
     */
    public static void setBinder(IBroadcastMessenger binder)
        {
        // A no-op before getInstance has run. The write is not synchronized.
        if(instance != null)
            instance.broadcastMessenger = binder;
        }
    }
//CHECKSTYLE:ON
