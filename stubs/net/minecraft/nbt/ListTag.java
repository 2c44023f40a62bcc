// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();

    public Tag get(int i) { return list.get(i); }

    public int size() { return list.size(); }

    /**
     * Accepts a tag of any type, unlike Minecraft, which throws when element types are mixed.
     */
    public void add(int i, Tag t) { list.add(i, t); }

    public byte getId() { return 9; }

    public String m_7916_() { return list.stream().map(Tag::m_7916_).collect(Collectors.joining(",", "[", "]")); }
}
