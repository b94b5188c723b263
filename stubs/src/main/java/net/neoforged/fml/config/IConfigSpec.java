// Stand-in for FML: a config specification the loader fills from a file.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

public interface IConfigSpec {
    /** Binds the spec to its loaded file, correcting missing or invalid values to their defaults. */
    void acceptConfig(CommentedFileConfig config);
}
