// Stand-in for Brigadier (Mojang): the command tree, its parser, dispatch and suggestions.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    /** Where a parse ended: the last node reached, the arguments read, or the error met. */
    private record Parsed<S>(CommandNode<S> node, Map<String, Object> arguments, CommandSyntaxException error, int depth) {
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Parsed<S> parsed = parse(root, new StringReader(input), source, new HashMap<>(), 0);
        if (parsed.error() != null) throw parsed.error();
        if (parsed.node().getCommand() == null) {
            throw CommandSyntaxException.error("Unknown or incomplete command", new StringReader(input));
        }
        return parsed.node().getCommand().run(new CommandContext<>(source, input, parsed.arguments()));
    }

    private static String word(StringReader reader) {
        String rest = reader.getRemaining();
        int space = rest.indexOf(' ');
        return space < 0 ? rest : rest.substring(0, space);
    }

    /** The children to try: a literal that matches the next word wins over every argument. */
    private List<CommandNode<S>> relevant(CommandNode<S> node, StringReader reader) {
        String word = word(reader);
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof LiteralCommandNode<S> literal && literal.getLiteral().equals(word)) return List.of(child);
        }
        return node.getChildren().stream().filter(child -> child instanceof ArgumentCommandNode).toList();
    }

    /** Reads one child's token; on success the reader stands after it. */
    private static <S> void read(CommandNode<S> child, StringReader reader, Map<String, Object> arguments) throws CommandSyntaxException {
        if (child instanceof LiteralCommandNode<S> literal) {
            if (!word(reader).equals(literal.getLiteral())) throw CommandSyntaxException.error("Incorrect argument for command", reader);
            reader.setCursor(reader.getCursor() + literal.getLiteral().length());
        } else if (child instanceof ArgumentCommandNode<S, ?> argument) {
            arguments.put(argument.getName(), argument.getType().parse(reader));
        }
        if (reader.canRead() && reader.peek() != ' ') {
            throw CommandSyntaxException.error("Expected whitespace to end one argument, but found trailing data", reader);
        }
    }

    private Parsed<S> parse(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments, int depth) {
        if (!reader.canRead()) return new Parsed<>(node, arguments, null, depth);
        if (node != root) reader.skip();
        int start = reader.getCursor();
        Parsed<S> best = null;
        // Returns the first child that parses with no error, whereas Brigadier parses every
        // relevant child and sorts the results, preferring those with no errors that read the
        // whole input.
        for (CommandNode<S> child : relevant(node, reader)) {
            if (!child.canUse(source)) continue;
            StringReader copy = new StringReader(reader);
            copy.setCursor(start);
            Map<String, Object> read = new HashMap<>(arguments);
            Parsed<S> result;
            try {
                read(child, copy, read);
                result = parse(child, copy, source, read, depth + 1);
            } catch (CommandSyntaxException e) {
                result = new Parsed<>(node, arguments, e, depth + 1);
            }
            if (result.error() == null) return result;
            if (best == null || result.depth() > best.depth()) best = result;
        }
        if (best != null) return best;
        String text = node == root ? "Unknown or incomplete command" : "Incorrect argument for command";
        StringReader at = new StringReader(reader);
        at.setCursor(start);
        return new Parsed<>(node, arguments, CommandSyntaxException.error(text, at), depth);
    }

    /** The completions for the last, partly typed word of the input. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        // Suggestions stay in the order they are found, whereas Brigadier merges them and sorts
        // them by text, ignoring case.
        Set<Suggestion> found = new LinkedHashSet<>();
        suggest(root, new StringReader(input), source, new HashMap<>(), found);
        return CompletableFuture.completedFuture(new Suggestions(new ArrayList<>(found)));
    }

    private void suggest(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments, Set<Suggestion> found) {
        int start = reader.getCursor();
        String input = reader.getString();
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) continue;
            StringReader copy = new StringReader(reader);
            Map<String, Object> read = new HashMap<>(arguments);
            try {
                read(child, copy, read);
                if (copy.canRead()) {
                    copy.skip();
                    suggest(child, copy, source, read, found);
                    continue;
                }
            } catch (CommandSyntaxException ignored) {
                // A token still being typed: offer what fits it.
            }
            SuggestionsBuilder builder = new SuggestionsBuilder(input, start);
            CommandContext<S> context = new CommandContext<>(source, input, read);
            try {
                if (child instanceof LiteralCommandNode<S> literal) {
                    if (literal.getLiteral().startsWith(builder.getRemainingLowerCase())) builder.suggest(literal.getLiteral());
                } else if (child instanceof ArgumentCommandNode<S, ?> argument) {
                    if (argument.getCustomSuggestions() != null) {
                        argument.getCustomSuggestions().getSuggestions(context, builder);
                    } else {
                        argument.getType().listSuggestions(context, builder);
                    }
                }
            } catch (CommandSyntaxException ignored) {
                continue;
            }
            found.addAll(builder.build().getList());
        }
    }
}
