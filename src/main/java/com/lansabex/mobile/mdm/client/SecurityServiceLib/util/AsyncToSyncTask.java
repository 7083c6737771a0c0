package com.lansabex.mobile.mdm.client.SecurityServiceLib.util;

import android.os.SystemClock;

/**
 * Async 프로시저를 Sync로 변환하기위한 클래스
 * 
 * Broadcast Receiver와 같이 Async Event를 받고 이에 따른 결과를 받아야할 때,
 * Async 방식의 함수를 Sync 방식으로 처리할 수 있도록 한다.
 * 
 * AsyncToSyncTask의 사용법은 아래와 같다.
 *
 * AsyncToSyncTask 객체를 생성한다.
 * 결과를 저장할 클래스를 Generic Type으로 정의 한다.
 * <pre>
 * AsyncToSyncTask task1 = new AsyncToSyncTask();
 * AsyncToSyncTask<Integer> task2 = new AsyncToSyncTask<Integer>();
 * AsyncToSyncTask<Long> task2 = new AsyncToSyncTask<Long>();
 * </pre>
 *
 * Async 동작을 start 함수 호출 이전에 진행한다.
 * 만일 아래의 코드가 onClick handler에서 호출된다면 아래와 같이 만든다.
 * <pre>
 * button.setOnClickListener{
 * 	&#64;Override
 * 	public void onClick(View v){
 * 		// My Async Procedure
 * 		
 * 		task.start(timeoutMilli);
 * 	}
 * }
 * </pre>
 * 
 * Async request에서 Event Handler가 등록되어 있다면 아래와 같이 만든다.
 * <pre>
 * myAsnycRequest.setupEventListener(){
 *	&#64;Override
 * 	public void onHandler(...){
 * 		// main procedure and finish task
 * 		
 * 		task.finish(result);
 * 	}
 * }
 * </pre>
 * 
 *
 */
public class AsyncToSyncTask<T> {

	/**
	 * Used as a timeout in milliseconds with 1000 ms ticks, this is about 2.8 hours, not an
	 * endless wait.
	 */
	public static final int INFINITY = 9999999;
	
	/**
	 * Tick size(milli second)만큼 대기할때마다 호출된다.
	 * 
	 * timeSum은 0부터 tick size(1000 milli second)만큼씩 커진다.
	 *
	 */
	public interface IAsyncToSyncTaskTick {
		void onTick(int timeSum);
	}
	
	/**
	 * 대기가 정상적으로 끝났는지 여부를 나타낸다.
	 */
	private volatile boolean finished;
	
	/**
	 * 비동기 동작 이후 결과를 저장할 변수
	 */
	private volatile T result;
	
	/**
	 * 대기가 timeout되어 종료되었는지 여부를 나타낸다.
	 */
	private boolean timeout;
	
	/**
	 * Finish 메시지를 수신하면 결과를 저장매개변수로 입력받고, 종료조건을 충족시킨다.
	 * 
	 * 비동기식 이벤트에 이 메시지를 추가해야 하는 경우, 아래와 같이 구현한다.
	 * AsyncToSyncTask task를 전역변수로 가지고 있고, result는 임의의 결과변수라 가정한다.
	 * <pre>
	 * client.onResult(new IEventResult(){	  
	 * 		public void onResult(Result result){
	 * 			task.finish(result);
	 * 		}
	 * });
	 * </pre>
	 * @param result 결과값
	 */
	public void finish(T result){
		// The result is stored before the flag is set, so a waiter that sees the flag already has
		// the value. Both fields are volatile, so the waiting thread sees them.
		this.result = result;
		finished = true;
	}
	
	/**
	 * Tick 콜백 지정이 없는 Default Task 시작
	 * 
	 * @param timeoutMilli Timeout 지정값(Milli second)
	 * @return finish or timeout시 리턴되는 결과값.
	 */
	public T start(int timeoutMilli){
		return start(null, timeoutMilli);
	}
	
	/**
	 * Tick 콜백이 지정되는 Task 시작
	 * 
	 * @param iterator 대기 주기마다 호출되는 Tick 콜백 (null 가능)
	 * @param timeoutMilli Timeout 지정값(Milli second)
	 * @return finish or timeout시 리턴되는 결과값.
	 */
	public T start(IAsyncToSyncTaskTick iterator, int timeoutMilli){
		int timeSum = 0;
		int period = 1000;
		// The wait checks the flag only once per full period, so finish() can take up to one
		// second to be noticed. A timeout of 0 or less returns at once without sleeping.
		while((timeSum < timeoutMilli) && !finished) {
			// Sleeps in whole 1000 ms steps, so the timeout is rounded up to the next second; 2500
			// ms waits 3000 ms.
			SystemClock.sleep(period);
			timeSum+=period;
			if(iterator!=null)
				iterator.onTick(timeSum);
		}
		// A task counts as timed out only if the time ran out and finish() was never called. A
		// finish that arrives during the last sleep still counts as finished.
		this.timeout = (timeSum>=timeoutMilli && !finished)? true : false;
		// On timeout this returns whatever result holds, which is null or the value from an
		// earlier run, because reset() does not clear it.
		return result;
	}
	
	public boolean isTimeout() {
		return timeout;
	}
	
	/**
	 * Clears only the flags; the previous result stays until the next finish().
	 */
	public void reset(){
		finished = false;
		timeout = false;
	}
}
