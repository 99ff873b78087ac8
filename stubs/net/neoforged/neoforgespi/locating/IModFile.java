// Stand-in for NeoForge's loader: only the members that LibX calls.
package net.neoforged.neoforgespi.locating;

import java.nio.file.Path;
import java.util.List;

import net.neoforged.neoforgespi.language.IModFileInfo;
import net.neoforged.neoforgespi.language.IModInfo;

public interface IModFile {

    Path getFilePath();

    String getFileName();

    List<IModInfo> getModInfos();

    IModFileInfo getModFileInfo();
}
