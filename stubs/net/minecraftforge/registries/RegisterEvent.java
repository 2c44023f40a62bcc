// Stand-in for Forge 47 (not the game's code), written for this project.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

/** Posted once on the mod bus; each DeferredRegister then creates and registers its entries. */
public class RegisterEvent extends Event {}
