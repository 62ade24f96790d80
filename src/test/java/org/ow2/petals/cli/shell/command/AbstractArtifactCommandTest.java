package org.ow2.petals.cli.shell.command;

import java.net.URL;

import org.junit.After;
import org.ow2.petals.admin.api.AdminFactory;

/**
 * Base of the artifact command tests: the URLs of three small archives, and a container emptied
 * after each test.
 */
public abstract class AbstractArtifactCommandTest {

    /** A binding component named "soapid". */
    protected URL componentURL = AbstractArtifactCommandTest.class.getResource("/bc-soapid.zip");

    /** A service assembly named "sa-echo". */
    protected URL saURL = AbstractArtifactCommandTest.class.getResource("/sa-echo.zip");

    /** A service assembly named "soapid", as the binding component. */
    protected URL saSoapidURL = AbstractArtifactCommandTest.class.getResource("/sa-soapid.zip");

    /**
     * Tests assert exact artifact counts, so each test relies on this clearing what the previous
     * one deployed.
     */
    @After
    public void undeployAll() {
        AdminFactory.newInstance().createArtifactAdministration().undeployAllArtifacts();
    }
}
