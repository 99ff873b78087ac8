// Stand-in for NeoForge's loader: one mod file holding one mod, as file, file info and mod info at once.
// It checks no signatures, so every file counts as unsigned.
package net.neoforged.fml.loading.moddiscovery;

import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import net.neoforged.neoforgespi.language.IModFileInfo;
import net.neoforged.neoforgespi.language.IModInfo;
import net.neoforged.neoforgespi.locating.IModFile;

public record ModFileInfo(Path getFilePath, String getModId, String getDisplayName, String getVersion)
        implements IModFileInfo, IModFile, IModInfo {

    public Optional<String> getCodeSigningFingerprint() {
        return Optional.empty();
    }

    @Override
    public IModFile getFile() {
        return this;
    }

    @Override
    public String getFileName() {
        return this.getFilePath.getFileName().toString();
    }

    @Override
    public List<IModInfo> getModInfos() {
        return List.of(this);
    }

    @Override
    public IModFileInfo getModFileInfo() {
        return this;
    }
}
