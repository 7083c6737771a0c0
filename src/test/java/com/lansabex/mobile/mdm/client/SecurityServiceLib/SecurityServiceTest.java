/*
 * Tests the legacy entry points. BindManager binds to the fake MDM service, and the AppManager
 * reports the app's start and finish to it. The first SecurityService runs its requests until the
 * MDM service is replaced by one with a lower version, which it refuses.
 */
package com.lansabex.mobile.mdm.client.SecurityServiceLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.InventoryDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.dto.ResultDto;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.exception.NotSupportedLowerVersionException;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer.InventoryResultAdapter;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.observer.ResultAdapter;
import com.lansabex.mobile.mdm.client.SecurityServiceLib.util.ContextStore;
import com.lansabex.mobiledesk.MDInstaller.app.TestDevice;

import host.MdmService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The legacy API: BindManager, AppManager and the first SecurityService. */
@RunWith(RobolectricTestRunner.class)
public class SecurityServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final List<Object> answers = new ArrayList<>();

	@Before
	public void boot() throws Exception {
		TestDevice.boot();
		ContextStore.setContext(app);
		// Clearing the static instance makes getInstance build a new service in each test, instead
		// of reusing one from an earlier test.
		ReflectionHelpers.setStaticField(SecurityService.class, "instance", null);
	}

	@Test
	public void bindManagerConnectsAndAppManagerTellsTheServiceOfTheAppsStartAndFinish() throws Throwable {
		MdmService mdm = MdmService.install(31010);
		// Asked for before the connection completes, the AppManager is made again once it does.
		BindManager.getAppManager();
		BindManager.bind(app, new MDMServiceConnection() {
			@Override
			public void onServiceConnected() {
				answers.add("connected");
			}

			@Override
			public void onServiceDisconnected() {
			}
		});
		TestDevice.runUntil(() -> !answers.isEmpty());
		assertEquals("connected", answers.get(0));

		// The exact list comparison checks that both notifications reach the fake in order and
		// that nothing else is logged.
		BindManager.getAppManager().notifyAppStarted();
		BindManager.getAppManager().notifyAppFinished();
		assertEquals(List.of("notifyAppStarted", "notifyAppFinished"), mdm.calls);
	}

	@Test
	public void theFirstSecurityServiceRunsItsRequestsAndRefusesAnOldService() throws Throwable {
		MdmService mdm = MdmService.install(31010);
		mdm.inventory.put("321511", "KNOX_ENTERPRISE_SDK_VERSION_2_6");
		SecurityService service = SecurityService.getInstance(app, app.getPackageName(), null);
		assertTrue(service.connect());

		service.isActivated(new ResultAdapter() {
			@Override
			public void onReturned(ResultDto resultDto) {
				answers.add(resultDto.getValue());
			}
		});
		service.getInventory(Collections.singletonList("321511"), new InventoryResultAdapter() {
			@Override
			public void onReturned(ResultDto resultDto, List<InventoryDto> inventory) {
				answers.add(inventory.get(0).getValue());
			}
		});
		// The two answers may arrive in either order, so they are compared as a set.
		TestDevice.runUntil(() -> answers.size() == 2);
		assertEquals(Set.of("T", "KNOX_ENTERPRISE_SDK_VERSION_2_6"), new HashSet<>(answers));

		// After the reinstall with the lower version 30000, isActivated itself throws
		// NotSupportedLowerVersionException, so no adapter is needed.
		MdmService.install(30000);
		try {
			service.isActivated(null);
			throw new AssertionError("an old MDM service was accepted");
		} catch (NotSupportedLowerVersionException expected) {
			// The fake from the first install logged exactly one isActivated2 call, the one made
			// before the downgrade.
			assertEquals(1, mdm.calls.stream().filter(call -> call.startsWith("isActivated2")).count());
		}
	}
}
