package com.lansabex.mobile.mdm.client.SecurityServiceLib.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContainerUtils {
	
	/** Container Package Name Format*/
	private static final Pattern PATTERN = Pattern.compile("sec_container_[0-9]+\\.([a-zA-Z0-9._]+)");
	
	/**
	 * Container Package Name을 생성한다.
	 * 
	 * @param containerId 컨테이너 ID
	 * @param packageName 원본 패키지 명
	 * @return Container Package Name Format으로 변경된 이름
	 */
	public static String addContainerPackagePrefix(int containerId, String packageName) {
		// Any existing prefix is removed first, so re-prefixing replaces the id instead of
		// stacking two prefixes. For example, (2, "sec_container_1.a.b") gives
		// "sec_container_2.a.b".
		return "sec_container_" + containerId + "." + removeContainerPackagePrefix(packageName); 
	}
	
	/**
	 * Container Package Name Format인지 여부를 반환한다.
	 * 
	 * @param packageName 원본 패키지 명
	 * @return Container Package Name Format 여부
	 */
	public static boolean isContainerPackage(String packageName) {
        // A null packageName throws NullPointerException.
        Matcher matcher = PATTERN.matcher(packageName);
        return matcher.find();
	}
	
	/**
	 * Container Package Name Format으로 부터 Prefix를 제거한다.
	 * 
	 * @param packageName 원본 패키지 명
	 * @return Prefix가 제거된 패키지 명. Container Package Name Format이 아닌 경우 원래 값을 반환
	 */
	public static String removeContainerPackagePrefix(String packageName) {
        Matcher matcher = PATTERN.matcher(packageName);
        if (matcher.find()) {
            return matcher.group(1);
        } else {
            return packageName;
        }
	}
	
	public static boolean isSupportContainerLibrary() {
		try {
            // Tests for the class only at runtime, so the library still loads on devices without
            // it. Throwable also catches linkage errors.
            Class.forName("com.sec.enterprise.knox.EnterpriseKnoxManager");
            return true;
        } catch (Throwable th) {
        	return false;
        }		
	}
}
