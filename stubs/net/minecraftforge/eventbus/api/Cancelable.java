// Stand-in for Forge 47 (not the game's code), written for this project.
package net.minecraftforge.eventbus.api;

import java.lang.annotation.*;

/** Marker only: every Event can be cancelled in this stand-in. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Cancelable {}
