// Stand-in for NeoForge's loader: only the members that LibX calls.
package net.neoforged.neoforgespi.language;

import net.neoforged.neoforgespi.locating.IModFile;

public interface IModFileInfo {

    IModFile getFile();
}
