package org.dorvivex.libx;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class LibX {

    public static final Logger logger = LoggerFactory.getLogger("libx");
}
