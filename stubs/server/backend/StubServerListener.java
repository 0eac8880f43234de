/*
 * Part of the backend stand-in: starts it once, before the first test of the run.
 */
package backend;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

public class StubServerListener extends RunListener {
	@Override
	public void testRunStarted(Description description) throws Exception {
		StubServer.startOnce();
	}
}
