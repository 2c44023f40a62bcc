// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public byte getId() { return 10; }

    /**
     * Keys are never quoted and numbers use NumericTag's plain toString, unlike Minecraft's SNBT,
     * which quotes unusual keys and adds type suffixes such as 1b or 2.5f.
     */
    public String m_7916_() {
        return tags.entrySet().stream().map(e -> e.getKey() + ":" + e.getValue().m_7916_()).collect(Collectors.joining(",", "{", "}"));
    }

    public Tag m_128365_(String key, Tag t) { return tags.put(key, t); }

    public void m_128405_(String key, int v) { tags.put(key, new NumericTag(3, v)); }

    public void m_128350_(String key, float v) { tags.put(key, new NumericTag(5, v)); }

    public void m_128347_(String key, double v) { tags.put(key, new NumericTag(6, v)); }

    public void m_128379_(String key, boolean v) { tags.put(key, new NumericTag(1, (byte) (v ? 1 : 0))); }

    public void m_128359_(String key, String v) { tags.put(key, StringTag.m_129297_(v)); }

    public void m_128385_(String key, int[] v) { tags.put(key, new IntArrayTag(v)); }

    public void m_128388_(String key, long[] v) { tags.put(key, new LongArrayTag(v)); }

    public void m_128362_(String key, UUID v) { tags.put(key, NbtUtils.m_129226_(v)); }

    public boolean m_128441_(String key) { return tags.containsKey(key); }

    public boolean m_128425_(String key, int type) {
        Tag t = tags.get(key);
        return t != null && (t.getId() == type || type == 99 && t instanceof NumericTag);
    }

    public boolean m_128403_(String key) { return tags.get(key) instanceof IntArrayTag a && a.data.length == 4; }

    public UUID m_128342_(String key) { return NbtUtils.m_129233_(tags.get(key)); }

    private Number num(String key) { return tags.get(key) instanceof NumericTag n ? n.value : 0; }

    public int m_128451_(String key) { return num(key).intValue(); }

    public float m_128457_(String key) { return num(key).floatValue(); }

    public double m_128459_(String key) { return num(key).doubleValue(); }

    public boolean m_128471_(String key) { return num(key).byteValue() != 0; }

    public String m_128461_(String key) { return tags.get(key) instanceof StringTag s ? s.m_7916_() : ""; }

    public int[] m_128465_(String key) { return tags.get(key) instanceof IntArrayTag a ? a.data : new int[0]; }

    public long[] m_128467_(String key) { return tags.get(key) instanceof LongArrayTag a ? a.data : new long[0]; }

    public CompoundTag m_128469_(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    /** The stored list when its elements have the given type (or it is empty), else a new empty list. */
    public ListTag m_128437_(String key, int type) {
        return tags.get(key) instanceof ListTag l && (l.isEmpty() || l.get(0).getId() == type) ? l : new ListTag();
    }
}
