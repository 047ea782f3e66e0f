package standin;

import org.junit.rules.ExternalResource;

/** Runs the backend stand-in (BackendServer) for each test: {@code @Rule public BackendServerRule server = new BackendServerRule();} */
public class BackendServerRule extends ExternalResource {

	@Override
	protected void before() throws Exception {
		BackendServer.start();
	}

	@Override
	protected void after() {
		BackendServer.stop();
	}
}
