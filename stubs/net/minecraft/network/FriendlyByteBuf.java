// Stand-in for Minecraft 1.20.1 (not the game's code), written for this project.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public class FriendlyByteBuf {
    private final ByteBuf buf;

    public FriendlyByteBuf(ByteBuf buf) { this.buf = buf; }

    public void writeByte(int v) { buf.writeByte(v); }

    public void writeFloat(float v) { buf.writeFloat(v); }

    public void writeDouble(double v) { buf.writeDouble(v); }

    public byte readByte() { return buf.readByte(); }

    public float readFloat() { return buf.readFloat(); }

    public double readDouble() { return buf.readDouble(); }
}
