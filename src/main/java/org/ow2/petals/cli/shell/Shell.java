/*
 * Reads its input line by line until the end of the stream, splits each line into words on
 * whitespace, and passes the words after the first to its one start-artifact command when the
 * first word names that command. Blank lines are skipped, any other first word prints an "Unknown
 * command" line, and a CommandException from the command is printed without ending the loop. When
 * the arguments are wrong, the command's usage line is printed after the message.
 */
package org.ow2.petals.cli.shell;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;

import org.ow2.petals.cli.api.command.exception.CommandBadArgumentNumberException;
import org.ow2.petals.cli.api.command.exception.CommandException;
import org.ow2.petals.cli.shell.command.StartArtifact;

/**
 * The command shell: reads command lines from its input until its end, runs each, and prints what
 * fails.
 */
public class Shell {

    private final BufferedReader input;

    private final PrintStream output;

    private final StartArtifact startArtifact = new StartArtifact();

    public Shell(final InputStream input, final PrintStream output) {
        this.input = new BufferedReader(new InputStreamReader(input));
        this.output = output;
        // Hands the command a reference back to this shell before run can call it.
        this.startArtifact.setShell(this);
    }

    public void run() throws IOException {
        String line;
        while ((line = this.input.readLine()) != null) {
            // The trim is needed: splitting "  start-artifact" untrimmed gives ["",
            // "start-artifact"], while a blank or whitespace-only line trims to "" and splits to a
            // single empty word.
            final String[] words = line.trim().split("\\s+");
            if (words[0].isEmpty()) {
                continue;
            }
            if (!words[0].equals(this.startArtifact.getName())) {
                this.output.println("Unknown command: " + words[0]);
                continue;
            }
            try {
                // Drops the command name, so "start-artifact -a soapid BC" passes ["-a", "soapid",
                // "BC"].
                this.startArtifact.execute(Arrays.copyOfRange(words, 1, words.length));
            } catch (final CommandBadArgumentNumberException e) {
                this.output.println(e.getMessage());
                this.output.println(this.startArtifact.getUsage());
            } catch (final CommandException e) {
                this.output.println(e.getMessage());
            }
        }
    }

    public static void main(final String[] args) throws IOException {
        new Shell(System.in, System.out).run();
    }
}
