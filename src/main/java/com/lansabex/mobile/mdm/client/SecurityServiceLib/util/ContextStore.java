package com.lansabex.mobile.mdm.client.SecurityServiceLib.util;

import android.content.Context;

public class ContextStore {
	
	/**
	 * Context를 저장하고 Retrieve하기 위한 Store 객체
	 */
	private static Context context = null;
	
	/**
	 * Context를 설정한다.
	 * 
	 * @param c 라이브러리에 설정할 Context 객체
	 */
	public static void setContext(Context c){
		// Static, so the context is held for the life of the process; pass an application context
		// to avoid holding an Activity. UIUtils.initialize runs after the store, so it can read
		// the new context.
		context = c;
		UIUtils.initialize();
	}
	
	/**
	 * 저장된 Context를 출력한다.
	 * 
	 * @return 저장된 Context 객체
	 */
	public static Context getContext(){
		return context;
	}
}
