// Stand-in for NeoForge's loader: marks the class that the loader constructs as a mod.
package net.neoforged.fml.common;

public @interface Mod {

    String value();
}
