// Stand-in for NeoForge's loader: the list of loaded mod files, with only the members that LibX calls.
package net.neoforged.fml;

import java.util.Comparator;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Stream;

import net.neoforged.neoforgespi.language.IModFileInfo;
import net.neoforged.neoforgespi.locating.IModFile;

public final class ModList {

    private static final ModList INSTANCE = new ModList();

    private List<IModFileInfo> modFiles = List.of();

    public static ModList get() {
        return INSTANCE;
    }

    /**
     * NeoForge's ModList has no such setter; there the loader fills the list.
     */
    public static void setModFiles(List<IModFileInfo> modFiles) {
        INSTANCE.modFiles = List.copyOf(modFiles);
    }

    public List<IModFileInfo> getModFiles() {
        return this.modFiles;
    }

    public <T> Stream<T> applyForEachModFileAlphabetical(Function<IModFile, T> function) {
        return this.modFiles.stream().map(IModFileInfo::getFile)
                .sorted(Comparator.comparing(IModFile::getFileName, String.CASE_INSENSITIVE_ORDER))
                .map(function);
    }
}
