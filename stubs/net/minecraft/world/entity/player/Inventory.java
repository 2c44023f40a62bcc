// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.world.entity.player;

import java.util.*;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final Player player;
    public final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.EMPTY)),
            offhand = new ArrayList<>(List.of(ItemStack.EMPTY));
    public int selected;

    public Inventory(Player p) { player = p; }

    public ItemStack getSelected() { return selected < 9 ? items.get(selected) : ItemStack.EMPTY; }

    /** Into the first empty slot; the given stack is emptied when it fits. */
    public boolean add(ItemStack s) {
        for (int i = 0; i < items.size() && !s.m_41619_(); i++)
            if (items.get(i).m_41619_()) {
                items.set(i, s.m_41777_());
                s.m_41764_(0);
            }
        return s.m_41619_();
    }

    /** Host: takes every stack out (the death drops). */
    public List<ItemStack> removeAll() {
        List<ItemStack> out = new ArrayList<>();
        for (List<ItemStack> l : List.of(items, offhand))
            for (int i = 0; i < l.size(); i++) {
                ItemStack o = l.set(i, ItemStack.EMPTY);
                if (!o.m_41619_()) out.add(o);
            }
        return out;
    }
}
