/*
 * Checks that a container package prefix with a three-digit id is removed whole, and that adding
 * one replaces the existing prefix.
 */
package com.lansabex.mobile.mdm.client.SecurityServiceLib.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ContainerUtilsTest {

	@Test
	public void thePrefixOfAContainerWithAManyDigitIdComesOffWhole() {
		assertEquals("com.a.b", ContainerUtils.removeContainerPackagePrefix("sec_container_100.com.a.b"));
		assertEquals("sec_container_100.com.a.b", ContainerUtils.addContainerPackagePrefix(100, "sec_container_12.com.a.b"));
	}
}
