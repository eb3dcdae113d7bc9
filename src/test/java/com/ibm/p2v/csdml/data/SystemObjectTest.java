/*
 * Tests SystemObject behaviour outside any DataStore. A registered pre-commit handler can veto a
 * property change by throwing an exception, and a post-commit handler sees the change after it has
 * been made. A child id with no object behind it is still listed and can still be removed.
 */
package com.ibm.p2v.csdml.data;

import static org.junit.Assert.*;

import com.ibm.p2v.csdml.plugin.PostCommitHandlerI;
import com.ibm.p2v.csdml.plugin.PreCommitHandlerI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SystemObjectTest {

	@Test
	public void commitHandlersSurroundPropertyChanges() {
		// Uses category index 0 and id "1"; these tests need no DataStore.
		final SystemObject so = new SystemObject(0, "1");
		so.addPropertyValue("os", "linux");

		so.registerPreCommitHandler(new PreCommitHandlerI() {
			public void handlePropertyEvent(SystemObject systemObject, int event, Object[] args) {
				// Throwing from the pre-commit handler vetoes every property change.
				throw new IllegalStateException("vetoed");
			}
			public void handleReferenceEvent(SystemObject systemObject, int event, Object[] args) {
			}
		});
		try {
			so.addPropertyValue("os", "aix");
			fail();
		} catch (IllegalStateException e) {
			// The value list is unchanged, so the handler runs before the change and its exception
			// stops the add.
			assertEquals(Arrays.asList("linux"), so.getPropertyValues("os"));
		}
		// Unregisters the vetoing handler; without this the next add would throw again.
		so.unregisterPreCommitHandler();

		final List events = new ArrayList();
		so.registerPostCommitHandler(new PostCommitHandlerI() {
			public void handlePropertyEvent(SystemObject systemObject, int event, Object[] args) {
				// Records the event code, the arguments and the os values as they are at the time
				// of the call.
				events.add(event + " " + Arrays.asList(args) + " " + systemObject.getPropertyValues("os"));
			}
			public void handleReferenceEvent(SystemObject systemObject, int event, Object[] args) {
			}
		});
		so.addPropertyValue("os", "aix");
		// Event 0 is an add, the arguments are the name and the value, and aix is already in the
		// list, so the post-commit handler runs after the change.
		assertEquals(Arrays.asList("0 [os, aix] [linux, aix]"), events);
	}

	@Test
	public void childIdWithoutItsChildIsListedAndRemoved() {
		SystemObject so = new SystemObject(0, "1");
		// Only the id is added; no SystemObject with id "2" exists.
		so.addChildId("2");

		// toString lists the child id even though no child object exists.
		assertTrue(so.toString(), so.toString().contains("id = [2]"));
		// Removing by id works without a child object and leaves no child ids.
		so.removeChild("2");
		assertEquals(0, so.getChildIds().length);
	}
}
