/*
 * Tests the shell command that starts an already deployed artifact, covering its usage text, its
 * argument checks, and starting an artifact by URL ("-u") or by name with an optional type ("-a").
 * Each test builds its own shell wrapper and command and binds them with setShell before calling
 * the command. The start tests first use an artifact administration from AdminFactory to deploy
 * and start artifacts, then stop them, run the command, and read the state back through the same
 * administration. Lookup failures are expected to reach the caller as a CommandException whose
 * cause is the admin exception, with every artifact left stopped.
 */
package org.ow2.petals.cli.shell.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.MalformedURLException;
import java.util.List;

import org.junit.Test;
import org.ow2.petals.admin.api.AdminFactory;
import org.ow2.petals.admin.api.ArtifactAdministration;
import org.ow2.petals.admin.api.artifact.Artifact;
import org.ow2.petals.admin.api.artifact.ArtifactState;
import org.ow2.petals.admin.api.artifact.ArtifactState.State;
import org.ow2.petals.admin.api.exception.ArtifactAdministrationException;
import org.ow2.petals.admin.api.exception.ArtifactNotFoundException;
import org.ow2.petals.admin.api.exception.ArtifactTypeIsNeededException;
import org.ow2.petals.cli.api.command.exception.CommandBadArgumentNumberException;
import org.ow2.petals.cli.api.command.exception.CommandException;
import org.ow2.petals.cli.api.exception.ShellException;

/**
 * componentURL, saSoapidURL and saURL come from the parent class; the exact counts of 1 or 2
 * asserted below expect the admin's artifact list to hold only what the current test deployed.
 */
public class StartArtifactTest extends AbstractArtifactCommandTest {

    /**
     * Compares the usage against getName() rather than a literal, so this check keeps passing if
     * the command is renamed.
     */
    @Test
    public void testUsage_0() {
        final DummyShellWrapper dummyShell = new DummyShellWrapper();

        final StartArtifact command = new StartArtifact();
        // Every test binds the shell right after construction and before getUsage or execute is
        // called on the command.
        command.setShell(dummyShell.getShell());

        final String usage = command.getUsage();
        assertNotNull("Command usage null", usage);
        assertFalse("Command usage empty", usage.isEmpty());
        assertTrue("'usage' is missing at the begining of the command usage", usage.startsWith("usage"));
        assertTrue("The command name is missing in the command usage", usage.contains(command.getName()));
    }

    /**
     * "-z" is not one of the options used elsewhere in this class, and the command must reject it
     * with the specific CommandBadArgumentNumberException subclass; only the message prefix is
     * matched, so the rest of the text may change freely.
     */
    @Test
    public void testArgumentsError_0() throws CommandException {
        final DummyShellWrapper dummyShell = new DummyShellWrapper();

        final StartArtifact command = new StartArtifact();
        command.setShell(dummyShell.getShell());

        try {
            command.execute(new String[] { "-z" });
            // Assert on exception thrown.
            fail("CommandBadArgumentNumberException is not thrown");
        } catch (final CommandBadArgumentNumberException e) {
            assertTrue("Error label is missing.", e.getMessage().startsWith("Bad number of arguments or incompatible arguments"));
        }
    }

    /**
     * Starts a single artifact addressed only by the URL it was deployed from.
     */
    @Test
    public void testStartOneArtifactByURL() throws ShellException, CommandException, MalformedURLException,
            ArtifactAdministrationException {
        final DummyShellWrapper dummyShell = new DummyShellWrapper();

        final ArtifactAdministration admin = AdminFactory.newInstance().createArtifactAdministration();
        // The artifact is deployed and started, then stopped, so the command has a STOPPED
        // artifact to act on; without the stop the final STARTED assertion would pass even if the
        // command did nothing.
        admin.deployAndStartArtifact(componentURL);
        List<Artifact> artifacts = admin.listArtifacts();
        assertEquals(1, artifacts.size());
        admin.stopArtifact(componentURL);
        Artifact artifact = admin.getArtifactInfo(componentURL);
        // getArtifactInfo returns an Artifact, which is cast to ArtifactState to read the state;
        // the test depends on the returned object implementing that interface.
        assertEquals(State.STOPPED, ((ArtifactState) artifact).getState());

        final StartArtifact command = new StartArtifact();
        command.setShell(dummyShell.getShell());
        // The URL is passed in its string form, as a user would type it after "-u".
        command.execute(new String[] { "-u", componentURL.toString() });

        artifact = admin.getArtifactInfo(componentURL);
        assertEquals(State.STARTED, ((ArtifactState) artifact).getState());
    }

    /**
     * Starts one artifact given both its name and type, with that artifact the only one deployed.
     */
    @Test
    public void testStartOneArtifactByTypeAndName_0() throws ShellException, CommandException, MalformedURLException,
            ArtifactAdministrationException {
        final DummyShellWrapper dummyShell = new DummyShellWrapper();

        final ArtifactAdministration admin = AdminFactory.newInstance().createArtifactAdministration();
        admin.deployAndStartArtifact(componentURL);
        Artifact artifact = admin.getArtifactInfo(componentURL);
        // Name and type are read while the artifact is running and reused after the stop, so they
        // describe exactly the artifact to be restarted.
        String name = artifact.getName();
        String type = artifact.getType();
        List<Artifact> artifacts = admin.listArtifacts();
        assertEquals("Check if component is deployed", 1, artifacts.size());
        admin.stopArtifact(componentURL);
        artifact = admin.getArtifactInfo(componentURL);
        assertEquals("Check if component is stopped", State.STOPPED, ((ArtifactState) artifact).getState());

        final StartArtifact command = new StartArtifact();
        command.setShell(dummyShell.getShell());
        // For "-a" the name comes first and the type second.
        command.execute(new String[] { "-a", name, type });

        artifact = admin.getArtifactInfo(componentURL);
        assertEquals(State.STARTED, ((ArtifactState) artifact).getState());
    }

    /**
     * Same setup as the previous test, but only the name is given; with a single artifact deployed
     * the name alone is expected to be enough to start it.
     */
    @Test
    public void testStartOneArtifactByTypeAndName_1() throws ShellException, CommandException, MalformedURLException,
            ArtifactAdministrationException {
        final DummyShellWrapper dummyShell = new DummyShellWrapper();

        final ArtifactAdministration admin = AdminFactory.newInstance().createArtifactAdministration();
        admin.deployAndStartArtifact(componentURL);
        Artifact artifact = admin.getArtifactInfo(componentURL);
        String name = artifact.getName();
        List<Artifact> artifacts = admin.listArtifacts();
        assertEquals("Check if component is deployed", 1, artifacts.size());
        admin.stopArtifact(componentURL);
        artifact = admin.getArtifactInfo(componentURL);
        assertEquals("Check if component is stopped", State.STOPPED, ((ArtifactState) artifact).getState());

        final StartArtifact command = new StartArtifact();
        command.setShell(dummyShell.getShell());
        command.execute(new String[] { "-a", name });

        artifact = admin.getArtifactInfo(componentURL);
        assertEquals(State.STARTED, ((ArtifactState) artifact).getState());
    }

    /**
     * With a second artifact from saSoapidURL deployed, giving only the component's name is
     * expected to fail with ArtifactTypeIsNeededException, so the type becomes mandatory here even
     * though it was optional when one artifact was deployed.
     */
    @Test
    public void testStartOneArtifactByTypeAndName_2() throws ShellException, MalformedURLException,
            ArtifactAdministrationException {
        final DummyShellWrapper dummyShell = new DummyShellWrapper();

        final ArtifactAdministration admin = AdminFactory.newInstance().createArtifactAdministration();
        admin.deployAndStartArtifact(componentURL);
        // Both artifacts are started and then stopped one by one, each stop checked, so the final
        // assertions can show the failed command started neither of them.
        admin.deployAndStartArtifact(saSoapidURL);
        Artifact artifact = admin.getArtifactInfo(componentURL);
        String name = artifact.getName();
        List<Artifact> artifacts = admin.listArtifacts();
        assertEquals("Check if components are deployed", 2, artifacts.size());
        admin.stopArtifact(componentURL);
        Artifact artifactComp = admin.getArtifactInfo(componentURL);
        assertEquals("Check if component is stopped", State.STOPPED, ((ArtifactState) artifactComp).getState());
        admin.stopArtifact(saSoapidURL);
        Artifact artifactSa = admin.getArtifactInfo(saSoapidURL);
        assertEquals("Check if sa is stopped", State.STOPPED, ((ArtifactState) artifactSa).getState());

        final StartArtifact command = new StartArtifact();
        command.setShell(dummyShell.getShell());
        // The assertions below inspect the cause, not the message, to tell which lookup error
        // occurred, because the command reports admin failures by wrapping them in a
        // CommandException.
        try {
            command.execute(new String[] { "-a", name });
            // Assert on exception thrown.
            fail("ArtifactTypeIsNeededException is not thrown through CommandException.");
        } catch (CommandException e) {
            assertNotNull("CommandException cause is missing.", e.getCause());
            assertTrue("CommandException cause is not ArtifactTypeIsNeededException",
                    e.getCause() instanceof ArtifactTypeIsNeededException);
        }

        // Both artifacts must still be STOPPED, proving the rejected command did not start either
        // of them.
        assertEquals(State.STOPPED, ((ArtifactState) admin.getArtifactInfo(componentURL)).getState());
        assertEquals(State.STOPPED, ((ArtifactState) admin.getArtifactInfo(saSoapidURL)).getState());
    }

    /**
     * Same two-artifact setup as the previous test, but the type is given as well, so the command
     * is expected to start only the component.
     */
    @Test
    public void testStartOneArtifactByTypeAndName_3() throws ShellException, CommandException, MalformedURLException,
            ArtifactAdministrationException {
        final DummyShellWrapper dummyShell = new DummyShellWrapper();

        final ArtifactAdministration admin = AdminFactory.newInstance().createArtifactAdministration();
        admin.deployAndStartArtifact(componentURL);
        admin.deployAndStartArtifact(saSoapidURL);
        Artifact artifact = admin.getArtifactInfo(componentURL);
        String name = artifact.getName();
        String type = artifact.getType();
        List<Artifact> artifacts = admin.listArtifacts();
        assertEquals("Check if components are deployed", 2, artifacts.size());
        admin.stopArtifact(componentURL);
        Artifact artifactComp = admin.getArtifactInfo(componentURL);
        assertEquals("Check if component is stopped", State.STOPPED, ((ArtifactState) artifactComp).getState());
        admin.stopArtifact(saSoapidURL);
        Artifact artifactSa = admin.getArtifactInfo(saSoapidURL);
        assertEquals("Check if sa is stopped", State.STOPPED, ((ArtifactState) artifactSa).getState());

        final StartArtifact command = new StartArtifact();
        command.setShell(dummyShell.getShell());
        command.execute(new String[] { "-a", name, type });

        // The component is STARTED while the artifact from saSoapidURL stays STOPPED, showing the
        // command acted on the named artifact alone.
        assertEquals(State.STARTED, ((ArtifactState) admin.getArtifactInfo(componentURL)).getState());
        assertEquals(State.STOPPED, ((ArtifactState) admin.getArtifactInfo(saSoapidURL)).getState());
    }

    /**
     * Passes the component's type as the only value after "-a", where the name is expected; no
     * artifact carries that name, so ArtifactNotFoundException is the expected cause.
     */
    @Test
    public void testStartOneArtifactByTypeAndName_4() throws ShellException, MalformedURLException,
            ArtifactAdministrationException {
        final DummyShellWrapper dummyShell = new DummyShellWrapper();

        final ArtifactAdministration admin = AdminFactory.newInstance().createArtifactAdministration();
        admin.deployAndStartArtifact(componentURL);
        admin.deployAndStartArtifact(saSoapidURL);
        Artifact artifact = admin.getArtifactInfo(componentURL);
        String type = artifact.getType();
        List<Artifact> artifacts = admin.listArtifacts();
        assertEquals("Check if components are deployed", 2, artifacts.size());
        admin.stopArtifact(componentURL);
        Artifact artifactComp = admin.getArtifactInfo(componentURL);
        assertEquals("Check if component is stopped", State.STOPPED, ((ArtifactState) artifactComp).getState());
        admin.stopArtifact(saSoapidURL);
        Artifact artifactSa = admin.getArtifactInfo(saSoapidURL);
        assertEquals("Check if sa is stopped", State.STOPPED, ((ArtifactState) artifactSa).getState());

        final StartArtifact command = new StartArtifact();
        command.setShell(dummyShell.getShell());
        try {
            // The type string sits in the name position, which is why this is a not-found case
            // rather than an ambiguity case.
            command.execute(new String[] { "-a", type });
            // Assert on exception thrown.
            fail("ArtifactNotFoundException is not thrown through CommandException.");
        } catch (CommandException e) {
            assertNotNull("CommandException cause is missing.", e.getCause());
            assertTrue("CommandException cause is not ArtifactNotFoundException",
                    e.getCause() instanceof ArtifactNotFoundException);
        }

        // Both artifacts are checked again to confirm a failed lookup leaves all state unchanged.
        assertEquals(State.STOPPED, ((ArtifactState) admin.getArtifactInfo(componentURL)).getState());
        assertEquals(State.STOPPED, ((ArtifactState) admin.getArtifactInfo(saSoapidURL)).getState());
    }

    /**
     * Correct name but a type of "SE" that does not match, with two artifacts deployed; the
     * name/type pair then matches nothing, so ArtifactNotFoundException is expected.
     */
    @Test
    public void testStartOneArtifactByTypeAndName_5() throws ShellException, MalformedURLException,
            ArtifactAdministrationException {
        final DummyShellWrapper dummyShell = new DummyShellWrapper();

        final ArtifactAdministration admin = AdminFactory.newInstance().createArtifactAdministration();
        admin.deployAndStartArtifact(componentURL);
        admin.deployAndStartArtifact(saSoapidURL);
        Artifact artifact = admin.getArtifactInfo(componentURL);
        String identifier = artifact.getName();
        List<Artifact> artifacts = admin.listArtifacts();
        assertEquals("Check if components are deployed", 2, artifacts.size());
        admin.stopArtifact(componentURL);
        Artifact artifactComp = admin.getArtifactInfo(componentURL);
        assertEquals("Check if component is stopped", State.STOPPED, ((ArtifactState) artifactComp).getState());
        admin.stopArtifact(saSoapidURL);
        Artifact artifactSa = admin.getArtifactInfo(saSoapidURL);
        assertEquals("Check if sa is stopped", State.STOPPED, ((ArtifactState) artifactSa).getState());

        final StartArtifact command = new StartArtifact();
        command.setShell(dummyShell.getShell());
        try {
            // Guards the premise of the test: if the component really had type "SE" the pair would
            // match and the command would start it, so this check must hold first; an
            // AssertionError here is not a CommandException and so fails the test directly.
            assertFalse("The artifact is a SE", "SE".equals(artifact.getType()));
            command.execute(new String[] { "-a", identifier, "SE" });
            // Assert on exception thrown.
            fail("ArtifactNotFoundException is not thrown through CommandException.");
        } catch (CommandException e) {
            assertNotNull("CommandException cause is missing.", e.getCause());
            assertTrue("CommandException cause is not ArtifactNotFoundException",
                    e.getCause() instanceof ArtifactNotFoundException);
        }

        // After the failed lookup neither artifact may have been started.
        assertEquals(State.STOPPED, ((ArtifactState) admin.getArtifactInfo(componentURL)).getState());
        assertEquals(State.STOPPED, ((ArtifactState) admin.getArtifactInfo(saSoapidURL)).getState());
    }

    /**
     * Same wrong-type case as the previous test but with only one artifact deployed; even then a
     * matching name with a mismatched type must not fall back to the only artifact, and
     * ArtifactNotFoundException is expected.
     */
    @Test
    public void testStartOneArtifactByTypeAndName_6() throws ShellException, MalformedURLException,
            ArtifactAdministrationException {
        final DummyShellWrapper dummyShell = new DummyShellWrapper();

        final ArtifactAdministration admin = AdminFactory.newInstance().createArtifactAdministration();
        admin.deployAndStartArtifact(componentURL);
        Artifact artifact = admin.getArtifactInfo(componentURL);
        String identifier = artifact.getName();
        List<Artifact> artifacts = admin.listArtifacts();
        assertEquals("Check if component is deployed", 1, artifacts.size());
        admin.stopArtifact(componentURL);
        artifact = admin.getArtifactInfo(componentURL);
        assertEquals("Check if component is stopped", State.STOPPED, ((ArtifactState) artifact).getState());

        final StartArtifact command = new StartArtifact();
        command.setShell(dummyShell.getShell());
        try {
            // The artifact was re-read after the stop, so its type is still available here for the
            // premise check.
            assertFalse("The artifact is a SE", "SE".equals(artifact.getType()));
            command.execute(new String[] { "-a", identifier, "SE" });
            // Assert on exception thrown.
            fail("ArtifactTypeIsNeededException is not thrown through CommandException.");
        } catch (CommandException e) {
            assertNotNull("CommandException cause is missing.", e.getCause());
            assertTrue("CommandException cause is not ArtifactNotFoundException",
                    e.getCause() instanceof ArtifactNotFoundException);
        }

        // The artifact is read again from the admin so the state reflects what the command did,
        // not the earlier snapshot.
        artifact = admin.getArtifactInfo(componentURL);
        assertEquals(State.STOPPED, ((ArtifactState) artifact).getState());
    }

    /**
     * Single-artifact version of the type-as-name case: the type string is given where the name is
     * expected, so the lookup finds nothing.
     */
    @Test
    public void testStartOneArtifactByTypeAndName_7() throws ShellException, MalformedURLException,
            ArtifactAdministrationException {
        final DummyShellWrapper dummyShell = new DummyShellWrapper();

        final ArtifactAdministration admin = AdminFactory.newInstance().createArtifactAdministration();
        admin.deployAndStartArtifact(componentURL);
        Artifact artifact = admin.getArtifactInfo(componentURL);
        String type = artifact.getType();
        List<Artifact> artifacts = admin.listArtifacts();
        assertEquals("Check if component is deployed", 1, artifacts.size());
        admin.stopArtifact(componentURL);
        artifact = admin.getArtifactInfo(componentURL);
        assertEquals("Check if component is stopped", State.STOPPED, ((ArtifactState) artifact).getState());

        final StartArtifact command = new StartArtifact();
        command.setShell(dummyShell.getShell());
        try {
            command.execute(new String[] { "-a", type });
            // Assert on exception thrown.
            fail("ArtifactNotFoundException is not thrown through CommandException.");
        } catch (CommandException e) {
            assertNotNull("CommandException cause is missing.", e.getCause());
            assertTrue("CommandException cause is not ArtifactNotFoundException",
                    e.getCause() instanceof ArtifactNotFoundException);
        }

        // The only artifact must remain STOPPED after the failed command.
        artifact = admin.getArtifactInfo(componentURL);
        assertEquals(State.STOPPED, ((ArtifactState) artifact).getState());
    }

    /**
     * "-u" takes a single URL; passing two is expected to fail with a message starting "Too many
     * arguments". Nothing is deployed in this test, so only the argument check is exercised.
     */
    @Test
    public void testStartManyArtifactThrownException_0() throws ShellException, MalformedURLException,
            ArtifactAdministrationException {
        final DummyShellWrapper dummyShell = new DummyShellWrapper();

        final StartArtifact command = new StartArtifact();
        command.setShell(dummyShell.getShell());
        try {
            // saURL is used only as a second value here and is never deployed.
            command.execute(new String[] { "-u", componentURL.toString(), saURL.toString() });
            fail("CommandException is not thrown.");
        } catch (final CommandException e) {
            assertTrue("Error label is missing.", e.getMessage().startsWith("Too many arguments"));
        }

    }

    /**
     * "-u" with no URL after it is expected to fail with a message starting "Missing argument".
     * Any CommandException is accepted, unlike the unknown-option test, which demands the
     * CommandBadArgumentNumberException subclass.
     */
    @Test
    public void testStartManyArtifactThrownException_1() throws ShellException, MalformedURLException,
            ArtifactAdministrationException {
        final DummyShellWrapper dummyShell = new DummyShellWrapper();

        final StartArtifact command = new StartArtifact();
        command.setShell(dummyShell.getShell());
        try {
            command.execute(new String[] { "-u" });
            fail("CommandException is not thrown.");
        } catch (final CommandException e) {
            assertTrue("Error label is missing.", e.getMessage().startsWith("Missing argument"));
        }
    }

}
