// Stand-in for Brigadier (Mojang): a command that could not be parsed or refused to run.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;
import com.mojang.brigadier.StringReader;

public class CommandSyntaxException extends Exception {
    private final Message message;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(Message message) {
        this(message, null, -1);
    }

    public CommandSyntaxException(Message message, String input, int cursor) {
        // Stack traces are never filled in here, while Brigadier fills them in unless its
        // ENABLE_COMMAND_STACK_TRACES flag is turned off.
        super(message.getString(), null, false, false);
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }

    /** A plain-text error at the reader's position (the built-in errors of the parser). */
    public static CommandSyntaxException error(String text, StringReader reader) {
        return new CommandSyntaxException(() -> text, reader.getString(), reader.getCursor());
    }

    public Message getRawMessage() { return message; }
    public String getInput() { return input; }
    public int getCursor() { return cursor; }

    @Override
    public String getMessage() {
        String text = message.getString();
        if (input == null || cursor < 0) return text;
        int start = Math.max(0, cursor - 10);
        return text + " at position " + cursor + ": " + (start > 0 ? "..." : "") + input.substring(start, Math.min(cursor, input.length())) + "<--[HERE]";
    }
}
