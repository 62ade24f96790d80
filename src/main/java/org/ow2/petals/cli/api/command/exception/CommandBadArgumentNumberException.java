package org.ow2.petals.cli.api.command.exception;

/**
 * The arguments given to a command are unknown, missing or incompatible with each other.
 */
public class CommandBadArgumentNumberException extends CommandException {

    private static final long serialVersionUID = 1L;

    /**
     * The message is fixed, and Shell prints it followed by the command usage.
     */
    public CommandBadArgumentNumberException() {
        super("Bad number of arguments or incompatible arguments");
    }
}
