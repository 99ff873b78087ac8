// Stand-in for NeoForge's loader: one mod file holding one mod, as file, file info and mod info at once.
// It checks no signatures, so every file counts as unsigned.
package net.neoforged.fml.loading.moddiscovery;

import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import net.neoforged.neoforgespi.language.IModFileInfo;
import net.neoforged.neoforgespi.language.IModInfo;
import net.neoforged.neoforgespi.locating.IModFile;

public final class ModFileInfo implements IModFileInfo, IModFile, IModInfo {

    private final Path path;
    private final String modId;
    private final String displayName;
    private final String version;

    public ModFileInfo(Path path, String modId, String displayName, String version) {
        this.path = path;
        this.modId = modId;
        this.displayName = displayName;
        this.version = version;
    }

    public Optional<String> getCodeSigningFingerprint() {
        return Optional.empty();
    }

    @Override
    public IModFile getFile() {
        return this;
    }

    @Override
    public Path getFilePath() {
        return this.path;
    }

    @Override
    public String getFileName() {
        return this.path.getFileName().toString();
    }

    @Override
    public List<IModInfo> getModInfos() {
        return List.of(this);
    }

    @Override
    public IModFileInfo getModFileInfo() {
        return this;
    }

    @Override
    public String getModId() {
        return this.modId;
    }

    @Override
    public String getDisplayName() {
        return this.displayName;
    }

    @Override
    public String getVersion() {
        return this.version;
    }
}
