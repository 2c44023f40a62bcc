package com.dordalio.item;

import net.minecraft.world.item.Item;

/** The Portal Key, a rare reward of the encounter. */
public class PortalKeyItem extends Item {

    public PortalKeyItem(Properties properties) {
        super(properties);
    }
}
