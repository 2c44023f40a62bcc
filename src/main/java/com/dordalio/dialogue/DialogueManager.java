package com.dordalio.dialogue;

import com.dordalio.encounter.Encounter;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import java.util.Locale;
import java.util.UUID;

/** Sends Dordalio's lines to the participants of an encounter. */
public final class DialogueManager {

    private DialogueManager() {}

    /** Says the line to every online participant, the first time it plays in this encounter only. */
    public static void sendOnce(Encounter e, ServerLevel level, DialogueLine line) {
        if (!e.dialoguePlayed.add(line)) return;
        MinecraftServer server = level.m_7654_();
        if (server == null) return;
        Component text = Component.m_237115_("dialogue.dordalio." + line.name().toLowerCase(Locale.ROOT))
                .m_130940_(ChatFormatting.DARK_PURPLE);
        for (UUID id : e.participants.keySet()) {
            ServerPlayer p = server.m_6846_().m_11259_(id);
            if (p != null) p.m_213846_(text);
        }
    }
}
