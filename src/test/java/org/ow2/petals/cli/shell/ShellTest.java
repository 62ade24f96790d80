/*
 * Drives the real shell with a scripted input and checks both the state it leaves in the container
 * and the exact text it prints. The inherited @After method undeploys everything after the test.
 */
package org.ow2.petals.cli.shell;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.ow2.petals.admin.api.AdminFactory;
import org.ow2.petals.admin.api.ArtifactAdministration;
import org.ow2.petals.admin.api.artifact.ArtifactState;
import org.ow2.petals.admin.api.artifact.ArtifactState.State;
import org.ow2.petals.cli.shell.command.AbstractArtifactCommandTest;

public class ShellTest extends AbstractArtifactCommandTest {

    @Test
    public void testTypedLines() throws Exception {
        final ArtifactAdministration admin = AdminFactory.newInstance().createArtifactAdministration();
        // The component is deployed and then stopped, so the STARTED state checked below can only
        // come from the shell.
        admin.deployAndStartArtifact(componentURL);
        admin.stopArtifact(componentURL);

        // The lines are traced as follows: the first starts soapid as a BC and prints nothing, the
        // blank line is skipped, the second mixes -u and -a and prints the message and usage, the
        // third gives -a three values, and the fourth is an unknown command.
        final String input = "start-artifact -a soapid BC\n\nstart-artifact -u " + componentURL
                + " -a soapid\nstart-artifact -a soapid BC SA\nstop-artifact -a soapid\n";
        final ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Auto-flush makes every println reach the byte buffer before it is read.
        new Shell(new ByteArrayInputStream(input.getBytes()), new PrintStream(output, true)).run();

        assertEquals(State.STARTED, ((ArtifactState) admin.getArtifactInfo(componentURL)).getState());
        // The trailing "" adds the line separator that println writes after the last message.
        assertEquals(String.join(System.lineSeparator(), "Bad number of arguments or incompatible arguments",
                "usage: start-artifact -u <url> | -a <name> [<type>]", "Too many arguments for -a",
                "Unknown command: stop-artifact", ""), output.toString());
    }
}
