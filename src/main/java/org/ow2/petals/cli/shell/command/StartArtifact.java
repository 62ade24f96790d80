/*
 * Checks the arguments of one start-artifact call, then has a new artifact administration start
 * the artifact, either by URL for "-u" or by name and optional type for "-a". A missing or unknown
 * option, or a later word starting with "-", throws CommandBadArgumentNumberException. A wrong
 * value count throws a plain CommandException. Failures from the administration or from parsing
 * the URL are wrapped in a CommandException that keeps the cause.
 */
package org.ow2.petals.cli.shell.command;

import java.net.MalformedURLException;
import java.net.URL;

import org.ow2.petals.admin.api.AdminFactory;
import org.ow2.petals.admin.api.ArtifactAdministration;
import org.ow2.petals.admin.api.exception.ArtifactAdministrationException;
import org.ow2.petals.cli.api.command.exception.CommandBadArgumentNumberException;
import org.ow2.petals.cli.api.command.exception.CommandException;
import org.ow2.petals.cli.shell.Shell;

/**
 * Starts a deployed artifact, chosen by the URL it was deployed from ("-u") or by its name,
 * optionally followed by its type ("-a").
 */
public class StartArtifact {

    private Shell shell;

    public void setShell(final Shell shell) {
        this.shell = shell;
    }

    public String getName() {
        return "start-artifact";
    }

    public String getUsage() {
        return "usage: " + this.getName() + " -u <url> | -a <name> [<type>]";
    }

    public void execute(final String[] args) throws CommandException {
        if (args.length == 0 || !("-u".equals(args[0]) || "-a".equals(args[0]))) {
            throw new CommandBadArgumentNumberException();
        }
        // Any later word starting with "-" counts as a second option, so "-u <url> -a soapid"
        // fails here before the count checks.
        for (int i = 1; i < args.length; i++) {
            if (args[i].startsWith("-")) {
                throw new CommandBadArgumentNumberException();
            }
        }
        final boolean byURL = "-u".equals(args[0]);
        if (args.length == 1) {
            throw new CommandException("Missing argument for " + args[0]);
        }
        // "-u" takes exactly one value and "-a" takes one or two: "-a soapid BC SA" has length 4 >
        // 3 and fails.
        if (args.length > (byURL ? 2 : 3)) {
            throw new CommandException("Too many arguments for " + args[0]);
        }

        try {
            final ArtifactAdministration admin = AdminFactory.newInstance().createArtifactAdministration();
            if (byURL) {
                admin.startArtifact(new URL(args[1]));
            } else {
                // With a null type the administration matches on the name alone.
                admin.startArtifact(args[1], args.length == 3 ? args[2] : null);
            }
        } catch (final ArtifactAdministrationException | MalformedURLException e) {
            throw new CommandException(e.getMessage(), e);
        }
    }
}
